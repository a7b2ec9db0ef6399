/*
 * Holds one account record with a uid, username, package name and data string, where identity is
 * the uid alone.
 */
package app.model.account;

import androidx.annotation.Nullable;

public class UserAccountInfo {
    public int uid;
    public String username;
    public String
            packageName;
    public String data;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two records with the same uid are equal whatever their other fields, and hashCode
        // returns uid to match; any other type falls back to reference equality.
        if (obj instanceof UserAccountInfo) {
            UserAccountInfo info = (UserAccountInfo) obj;
            return info.uid == this.uid;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return uid;
    }

    @Override
    public String toString() {
        return "{" + '\n' +
                "uid=" + uid + '\n' +
                "username=" + username + '\n' +
                ", PackageName='" + packageName + '\n' +

                ", data='" + data + '\n' +
                '}';
    }
}
