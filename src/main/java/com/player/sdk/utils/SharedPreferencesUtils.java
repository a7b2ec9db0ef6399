/*
 * Writes and reads single values in a private SharedPreferences file named by the static
 * FILE_NAME. The typed put or get is chosen from the runtime class of the value or the default.
 * setFileName changes the file for every later call, so values written before the change stay in
 * the old file.
 */
package com.player.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写工具
 */
public class SharedPreferencesUtils {
    public static String FILE_NAME = "PlayerSdk-Info";

    public static void setFileName(String fileName) {
        FILE_NAME = fileName;
    }

    public static void setParam(Context context, String key, Object object) {

        // Dispatches on the simple class name. A value of any type other than the five listed
        // leaves the editor empty, though commit still runs; a null value throws
        // NullPointerException here. commit writes synchronously.
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default's class picks the getter, so the default must match the stored type;
        // SharedPreferences throws ClassCastException on a mismatch. Unsupported default types
        // return null, and a null default throws.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
