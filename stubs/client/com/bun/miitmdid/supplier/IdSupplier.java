// Stand-in for the IdSupplier of the MSA OAID SDK (com.bun.miitmdid): name-based UUIDs of the
// device's Settings.Secure.ANDROID_ID (OAID), of it with the package (VAID, AAID). No UDID.
package com.bun.miitmdid.supplier;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class IdSupplier {
    private String androidId;
    private String packageName;

    public IdSupplier(Context context) {
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.packageName = context.getPackageName();
    }

    public boolean isSupported() {
        return androidId != null && !androidId.isEmpty();
    }

    private String id(String scope) {
        // Derived in this stub from ANDROID_ID, so one device and package always give the same
        // ids; the library gets them from the phone's identifier service instead.
        return isSupported() ? UUID.nameUUIDFromBytes((scope + androidId).getBytes(StandardCharsets.UTF_8)).toString() : null;
    }

    public String getOAID() {
        return id("oaid:");
    }

    public String getVAID() {
        return id("vaid:" + packageName + ":");
    }

    public String getAAID() {
        return id("aaid:" + packageName + ":");
    }

    public String getUDID() {
        return null;
    }

    public void shutDown() {
        androidId = null;
        packageName = null;
    }
}
