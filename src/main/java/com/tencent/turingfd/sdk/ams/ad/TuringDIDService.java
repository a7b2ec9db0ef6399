/*
 * Contains no Java logic. The nested class declares two static native methods that take and return
 * SparseArray<Object>, so every result comes from the native library once it is loaded.
 */
package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.util.SparseArray;

import java.util.Map;

// Class and method names are bound by the native library and must not change.
public class TuringDIDService {
    public static class aa {

        /**
         * Calling this before the native library is loaded throws UnsatisfiedLinkError.
         */
        public static native SparseArray<Object> a(
                SparseArray<Object> input, Context context, Map<String, String> params, int mode);

        /**
         * Also native, so it has the same load requirement as a.
         */
        public static native SparseArray<Object> b(SparseArray<Object> input, byte[] payload);

    }
}
