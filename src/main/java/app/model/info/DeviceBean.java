/*
 * Holds device description strings such as OS version, manufacturer, model, brand, identifiers,
 * IMSI and phone number. toString prints each one on its own line, and any field not set prints as
 * null.
 */
package app.model.info;

public class DeviceBean {
    public String androidVersion;
    public String manufacturer;
    public String model;
    public String brand;
    public String androidId;
    public String deviceId;
    public String imsi;
    public String phoneNumber;

    @Override
    public String toString() {
        return "DeviceBean{\n" +
                "android_version='" + androidVersion + '\n' +
                ", manufacturer='" + manufacturer + '\n' +
                ", model='" + model + '\n' +
                ", brand='" + brand + '\n' +
                ", android_id='" + androidId + '\n' +
                ", device_id='" + deviceId + '\n' +
                ", imsi='" + imsi + '\n' +
                ", phone_number='" + phoneNumber + '\n' +
                '}';
    }
}
