/*
 * Opens the public key file bundled in the app's assets, under the "key" folder, and hands back an
 * open stream, or null when the file is absent or reading fails. A lazily created instance comes
 * from the synchronized getInstance, and diagnostics go through the static logging helpers to
 * AppUtils.
 */
package com.player.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import app.util.AppUtils;

import java.io.InputStream;

/**
 * 读取assets工具
 */
public class AssetsUtils {

    public static AssetsUtils instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AssetsUtils getInstance() {
        if (instance == null) {
            instance = new AssetsUtils();
        }
        return instance;
    }

    public static void log(String tag, Object data) {
        AppUtils.logDebug(tag, data);
    }

    public static void warn(String tag, String data) {
        AppUtils.logWarn(tag, data);
    }

    public static void error(Throwable e, String tag) {
        AppUtils.logError(e, tag);
    }

    /**
     * 获取API加密文件
     *
     * @return 文件流
     */
    public InputStream getApiSecretKey(Context context) {
        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getAssets();
            boolean isFind = false;
            // The folder is listed first, rather than the file opened directly, so that a missing
            // file is logged instead of thrown; an IOException lands in the catch and null is
            // returned. The caller owns the returned stream and must close it.
            for (String fileName : assetManager.list("key")) {
                if (fileName.equals("public.pem")) {
                    isFind = true;
                    inputStream = assetManager.open("key/" + fileName);
                }
            }
            if (!isFind) {
                log("getApiSecretKey", "没有找到加密文件");
            }
        } catch (Exception e) {
            error(e, "getApiSecretKey");
        }
        return inputStream;
    }
}
