/*
 * Supplies the device's SIM ICC IDs through IccIdSource by calling SimIccIdReader and keeping a
 * non-empty result in a static array that every instance shares. Later calls return that array
 * without reading the SIM again.
 */
package com.ss.android.common.iccid.cache;

import android.content.Context;

import com.ss.android.common.sim.util.SimIccIdReader;

public class CachedIccIdProvider implements IccIdSource {
    public static String[] cachedIccIds = null;

    public final Context appContext;

    public CachedIccIdProvider(final Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public String[] getIccIds() {
        // An empty array is also stored below, but it fails this check, so a device with no
        // readable SIM is queried again on every call.
        if (cachedIccIds != null && cachedIccIds.length > 0) {
            return cachedIccIds;
        }
        try {
            String[] iccids = SimIccIdReader.readIccIds(this.appContext);
            if (iccids == null) {
                iccids = new String[0];
            }
            cachedIccIds = iccids;
            return cachedIccIds;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
