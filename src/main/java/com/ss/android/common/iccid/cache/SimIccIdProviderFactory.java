/*
 * Lazily creates one shared CachedIccIdProvider and locks on the class so that concurrent first
 * calls build only one instance.
 */
package com.ss.android.common.iccid.cache;

import android.content.Context;

public class SimIccIdProviderFactory {

    public static IccIdSource instance;

    public static IccIdSource getInstance(final Context context) {
        if (instance == null) {
            synchronized (SimIccIdProviderFactory.class) {
                if (instance == null) {
                    // Context is checked only while the instance is being created; once it exists,
                    // later calls return it whatever context they pass, null included.
                    if (context == null) {
                        throw new IllegalArgumentException("context == null");
                    }
                    if (instance == null) {
                        instance = new CachedIccIdProvider(context);
                    }
                }
            }
        }
        return instance;
    }
}
