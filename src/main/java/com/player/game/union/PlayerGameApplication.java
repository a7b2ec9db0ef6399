/*
 * Forwards the Android application lifecycle to a listener picked at runtime, so a game's own
 * Application can hand its startup work to it through the static onProxy methods. Android calls
 * attachBaseContext before onCreate. At attach time the TalmeRelSdk logger is set up, and the
 * listener class named by the manifest meta-data APPLICATION_PROXY_NAME is created by reflection
 * and kept in the static proxyApplication. onCreate then registers lifecycle callbacks with
 * TalmeRelSdk and calls the listener's create hooks, and configuration changes pass straight
 * through. Each onProxy method catches and logs its own exceptions, so a failed creation leaves
 * proxyApplication null and later forwards are skipped.
 */
package com.player.game.union;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import app.talmerel.sdk.TalmeRelSdk;
import app.util2.DeviceInfo;

import com.player.game.union.impl.sdk.IApplicationListener;

/**
 * 游戏Application的代理，实际游戏创建的Application不能做任何业务逻辑操作，所有启动逻辑交由代理执行
 */
public class PlayerGameApplication extends Application {

    /**
     * Registers the lifecycle callbacks even when no listener exists. It then calls the
     * no-argument onProxyCreate first and the Application overload second.
     */
    public static void onProxyCreate(Application gameApplication) {
        try{
            log("onProxyCreate", "gameApplication:" + gameApplication);
            TalmeRelSdk.getInstance().registerLifeCallback(gameApplication);
            if (proxyApplication != null) {
                proxyApplication.onProxyCreate();
                proxyApplication.onProxyCreate(gameApplication);
            }
        }catch (Exception e){
            error(e,"onProxyCreate");
        }
    }

    /**
     * Static, so every entry point shares the one listener. It is null before attach runs or after
     * a failed creation.
     */
    public static IApplicationListener proxyApplication;

    public static void onProxyAttachBaseContext(Application gameApplication, Context gameContext) {
        try{
            // The logger is set up first because log and error in this class go through
            // TalmeRelSdk's logger.
            TalmeRelSdk.getInstance().initLogger(gameApplication);
            // Must be set here because attachBaseContext runs before onCreate, and onProxyCreate
            // expects the listener to already exist.
            proxyApplication = createProxyApplication(gameContext);
            log("onProxyAttachBaseContext", "ProxyApplication:" + proxyApplication);
            if (proxyApplication != null) {
                proxyApplication.onProxyAttachBaseContext(gameApplication, gameContext);
            }
        }catch (Exception e){
            error(e,"onProxyAttachBaseContext");
        }
    }

    public static void onProxyConfigurationChanged(Configuration gameConfiguration) {
        try{
            log("onProxyConfigurationChanged", "gameConfiguration:" + gameConfiguration);
            if (proxyApplication != null) {
                proxyApplication.onProxyConfigurationChanged(gameConfiguration);
            }
        }catch (Exception e){
            error(e,"onProxyConfigurationChanged");
        }
    }

    /**
     * A null or blank meta-data value falls back to the default channel class. Class.forName plus
     * newInstance needs a public no-argument constructor and a class implementing
     * IApplicationListener. Any failure, such as a missing class or a wrong type, is logged and
     * null is returned.
     */
    public static IApplicationListener createProxyApplication(Context gameContext) {
        try {
            log("initProxyApplication", "gameContext:" + gameContext);
            String proxyAppName = DeviceInfo.getInstance().getMetaData(gameContext, "APPLICATION_PROXY_NAME");
            if (proxyAppName == null || DeviceInfo.getInstance().isBlank(proxyAppName)) {
                log("initProxyApplication", "No ProxyApplication , Set Default Application");
                proxyAppName = "com.player.game.union.channel.Channel_DefaultSdk_Application";
            }
            log("initProxyApplication", "proxyAppName:" + proxyAppName);
            return (IApplicationListener) Class.forName(proxyAppName).newInstance();
        } catch (Exception e) {
            error(e,"initProxyApplication");
        }
        return null;
    }

    //日志打印操作
    public static void log(String tag,Object message){
        // These helpers are first used after initLogger in onProxyAttachBaseContext.
        TalmeRelSdk.getInstance().getLogger().log(tag,message);
    }
    public static void warn(String tag,String message){
        TalmeRelSdk.getInstance().getLogger().warn(tag,message);
    }
    public static void error(Throwable e,String tag){
        TalmeRelSdk.getInstance().getLogger().error(e,tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("PlayerTalmeRel","onCreate");
        onProxyCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        // super runs first so this Application has its base context before the SDK and the
        // listener receive it.
        super.attachBaseContext(base);
        // Android's Log is used because the TalmeRelSdk logger is not set up until
        // onProxyAttachBaseContext runs.
        Log.d("PlayerTalmeRel","attachBaseContext");
        onProxyAttachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("PlayerTalmeRel","onConfigurationChanged");
        onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        // Nothing is forwarded to the listener on terminate.
        super.onTerminate();
    }

}
