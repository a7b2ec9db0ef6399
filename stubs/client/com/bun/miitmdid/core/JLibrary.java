// Stand-in for the JLibrary of the MSA OAID SDK (com.bun.miitmdid): the library entry. This stand-in
// has nothing to load; MdidSdkHelper reads the identifiers when asked.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /**
     * Empty in this stub; the library does its loading here.
     */
    public static void InitEntry(Context base) {
    }
}
