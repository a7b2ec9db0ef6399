// Stand-in for the JLibrary of the MSA OAID SDK (com.bun.miitmdid): the library entry, which here
// only keeps the application context.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static Context context;

    public static void InitEntry(Context base) {
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
    }
}
