/*
 * Application subclass that prepares shared SDK services while its base context is being attached.
 * attachBaseContext calls initApplication, which sets up logging, the network helper and the
 * preferences file name. It then reads the manifest meta-data, stores it on SdkManager and,
 * depending on boolean flags in it, starts the Gdt and TT data reporters. OAID setup runs last.
 * initApplication and the log helpers are static, so another Application can call them without
 * extending this class.
 */
package com.player.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.sdk.TtDataListener;
import sdk.core.SdkManager;
import app.util.AppUtils;

import com.taldenor.data.report.gdt.GdtDmpManager;
import com.taldenor.data.report.tt.TtAppLogManager;
import com.taldenor.data.report.tt.TtApplication;
import com.player.sdk.utils.NetWorkUtils;
import com.player.sdk.utils.SharedPreferencesUtils;

/**
 * 渠道包打包需给当前游戏做的操作
 */
public class PlayerApplication extends Application {

    /**
     * SDK渠道包初始化数据
     *
     * @param application 控制基础渠道包工程的Application
     * @param baseContext 控制基础渠道包工程的Application attachBaseContext(Context base)方法的参数
     */
    public static void initApplication(Application application, Context baseContext) {
        Log.d("PlayerSdk", "PackageName : " + application.getPackageName());
        // The package name is copied into AppUtils.packageName before the try block, so it is set
        // even if every later step fails.
        AppUtils.packageName = application.getPackageName();
        Log.d("PlayerSdk", "init");
        try {
            // 1、初始化日志
            SdkManager.getInstance().initLogger(application);
            log("init", "application : " + application + "\n" + "Context : " + baseContext);
            // 2、初始化网络
            NetWorkUtils.getInstance().initContext(baseContext);
            // 3、初始化SharedPreferences
            SharedPreferencesUtils.setFileName("PlayerShare.txt");

            PackageManager pm = application.getPackageManager();
            // GET_META_DATA makes the returned ApplicationInfo carry the manifest meta-data
            // bundle. If the package cannot be found, the call throws and control jumps to the
            // outer catch, which skips both reporters.
            ApplicationInfo info = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle bundle = info.metaData;
                log("init", "data:" + bundle);
                if (bundle != null) {
                    // The bundle is stored on SdkManager.metaData even when both reporters below
                    // stay off.
                    SdkManager.getInstance().metaData = bundle;
                    // 5.1、广点通初始化
                    log("initGdt","初始化-->腾讯广点通DMP数据上报");
                    // Each reporter has its own try block, so an exception in Gdt setup does not
                    // prevent TT setup.
                    try {
                        // Bundle.getBoolean returns false for a missing key, so Gdt stays off
                        // unless the manifest sets Gdt to true. The same holds for TT below.
                        boolean isOpenGdt = bundle.getBoolean("Gdt");
                        if (isOpenGdt) {
                            String userActionSetId = bundle.getString("Gdt_UserActionSetId");
                            String appSecretKey = bundle.getString("Gdt_AppSecretKey");
                            // 设置开启激活
                            GdtDmpManager.getInstance().setAutoActive(true);
                            GdtDmpManager.getInstance().init(application, userActionSetId, appSecretKey);
                        }
                    } catch (Exception e) {
                        error(e, "initGdt");
                    }

                    // 5.2、TT初始化
                    log("initTt","初始化-->头条数据上报");
                    try {
                        boolean isOpenTt = bundle.getBoolean("TT");
                        if (isOpenTt) {
                            boolean isOpenTtDebug = bundle.getBoolean("AppLog_Debug");
                            // A missing AppLog_Aid gives 0, and missing Game_Name or channel
                            // entries give null. These values are passed to TtAppLogManager
                            // unchecked.
                            int ttAid = bundle.getInt("AppLog_Aid");
                            String gameName = bundle.getString("Game_Name");
                            String channelName = bundle.getString("channel");
                            TtAppLogManager.getInstance().init(application, gameName, channelName, ttAid, isOpenTtDebug, new TtDataListener());
                        }
                    } catch (Exception e) {
                        error(e, "initTt");
                    }
                }
            }
        } catch (Exception e) {
            // Whatever fails inside the try block, execution still reaches the OAID setup that
            // follows, because that call sits outside it.
            error(e, "init");
        }
        // OAID上报初始化
        TtApplication.initOAid(baseContext);
    }

    public static void log(String tag, Object message) {
        AppUtils.logDebug(tag, message);
    }

    public static void warn(String tag, String warn) {
        AppUtils.logWarn(tag, warn);
    }

    public static void error(Throwable tw, String message) {
        AppUtils.logError(tw, message);
    }

    /**
     * 游戏原本的Application生命周期
     */
    @Override
    public void onCreate() {
        // Nothing is added here; all SDK setup already ran earlier in attachBaseContext.
        super.onCreate();

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext, so getPackageName and getPackageManager inside
        // initApplication have a base context to work with.
        initApplication(this, base);
    }
}
