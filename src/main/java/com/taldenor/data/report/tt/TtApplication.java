/*
 * An Application subclass that, as soon as its base context is attached, initialises the
 * identifier SDK's JLibrary on Android 10 (API 29) and above, the same version gate
 * TtAppLogManager.init applies before calling MdidSdkHelper.
 */
package com.taldenor.data.report.tt;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;

public class TtApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 初始化 OAid
        initOAid(base);
    }

    /**
     * 初始化 OAid
     * @param context Context
     */
    public static void initOAid(Context context) {
        // Logging uses the TtAppLogManager singleton's logger, creating that singleton if needed;
        // exceptions are logged, not propagated, so startup continues.
        try {
            TtAppLogManager.getInstance().getLoggerUtils().log("init", "OAid-->SDK Version : " + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                JLibrary.InitEntry(context);
            } else {
                TtAppLogManager.getInstance().getLoggerUtils().log("init", "OAid-->SDK Version Lower than Q");
            }
        } catch (Exception e) {
            TtAppLogManager.getInstance().getLoggerUtils().error(e, "initOAid");
        }
    }

}
