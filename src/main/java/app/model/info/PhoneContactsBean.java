/*
 * Holds one contact's name, id and phone number, together with an int column index that stays 0
 * unless it is assigned.
 */
package app.model.info;

public class PhoneContactsBean {
    public String contact;
    public String contactId;
    public String phoneNumber;
    public int nameFieldColumnIndex;

    @Override
    public String toString() {
        return "PhoneContactsBean{" +
                "nameFieldColumnIndex=" + nameFieldColumnIndex + '\n' +
                ", contact='" + contact + '\n' +
                ", ContactId='" + contactId + '\n' +
                ", PhoneNumber='" + phoneNumber + '\n' +
                '}';
    }
}
