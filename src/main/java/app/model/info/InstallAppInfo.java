/*
 * Holds one app's package name and display name, printed line by line through toString.
 */
package app.model.info;

public class InstallAppInfo {

    public String packageName;
    public String appName;

    @Override
    public String toString() {
        return "InstallAppInfo{\n" +
                "packageName='" + packageName + '\n' +
                ", appName='" + appName + '\n' +
                '}';
    }
}
