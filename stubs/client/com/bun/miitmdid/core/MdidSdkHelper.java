// Stand-in for the MdidSdkHelper of the MSA OAID SDK (com.bun.miitmdid). It answers at once with the
// identifiers IdSupplier derives from the device's ANDROID_ID; a device without one is unsupported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        IdSupplier supplier = new IdSupplier(context);
        if (!supplier.isSupported()) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        if (listener != null) {
            // In this stub the listener is called on the caller's thread before InitSdk returns.
            listener.OnSupport(true, supplier);
        }
        return 0;
    }
}
