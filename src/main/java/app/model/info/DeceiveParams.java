/*
 * Holds four identifier strings, oaid, aaid, vaid and udid, and toString prints each on its own
 * line.
 */
package app.model.info;

public class DeceiveParams {
    public String oaid;
    public String aaid;
    public String vaid;
    public String udid;

    @Override
    public String toString() {
        return "DeceiveParams{\n" +
                "OAid='" + oaid + '\n' +
                ", AAid='" + aaid + '\n' +
                ", VAid='" + vaid + '\n' +
                ", Udid='" + udid + '\n' +
                '}';
    }
}
