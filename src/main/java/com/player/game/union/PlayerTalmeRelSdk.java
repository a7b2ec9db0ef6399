/*
 * Gives game code one place to reach the union SDK. It is a lazily created singleton whose
 * account, pay and exit methods pass straight to the TalmeRelSdk singleton. initSdk hands
 * TalmeRelSdk the init params and the callback through which results come back. The activity
 * methods are meant to be called from the game's main activity. Each one logs, wraps its arguments
 * in a task object and posts it to that activity's UI thread. Exceptions raised while posting are
 * logged rather than thrown.
 */
package com.player.game.union;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talmerel.sdk.RestartTask;
import app.talmerel.sdk.ActivityResultTask;
import app.talmerel.sdk.ConfigChangedTask;
import app.talmerel.sdk.TalmeRelSdk;
import app.talmerel.sdk.NewIntentTask;
import app.talmerel.sdk.PermissionResultTask;

import com.player.game.union.impl.sdk.ITalmeRelSdkCallback;
import com.player.game.union.model.TalmeRelPayParams;
import com.player.game.union.model.TalmeRelUserExtraData;
import com.player.game.union.model.sdk.TalmeRelInitParams;

/**
 * SDK的统一管理，主要是方便CP调用
 */
public class PlayerTalmeRelSdk {

    /**
     * Public and static. It is null until getInstance first creates it.
     */
    public static PlayerTalmeRelSdk instance;

    /**
     * The lock is taken on every call, so the check and the creation happen together and two
     * threads cannot each build an instance.
     */
    public static PlayerTalmeRelSdk getInstance() {
        synchronized (PlayerTalmeRelSdk.class) {
            if (instance == null) {
                instance = new PlayerTalmeRelSdk();
            }
        }
        return instance;
    }

    //SDK初始化，需要放置在适当的位置 ,初始化后执行后的结果通过回调回传
    public void initSdk(@NonNull TalmeRelInitParams initParams, @NonNull ITalmeRelSdkCallback callback) {
        // Both arguments are passed unchanged. Results arrive later through the callback, not as a
        // return value.
        TalmeRelSdk.getInstance().init(initParams, callback);
    }

    //账号登录
    public void login() {
        TalmeRelSdk.getInstance().login();
    }

    //切换账号
    public void switchLogin() {
        TalmeRelSdk.getInstance().switchLogin();
    }

    //提交游戏角色信息
    public void submitGameRoleInfo(TalmeRelUserExtraData extraData) {
        TalmeRelSdk.getInstance().submitGameRoleInfo(extraData);
    }

    //注销账号
    public void logout() {
        TalmeRelSdk.getInstance().logout();
    }

    //账号支付
    public void pay(@NonNull TalmeRelPayParams params) {
        TalmeRelSdk.getInstance().pay(params);
    }

    //退出游戏
    public void exit() {
        TalmeRelSdk.getInstance().exit();
    }

   //NEW INTENT 回调 ，放置在主要Activty的中
    public void onNewIntent(Activity activity, Intent intent){
        TalmeRelSdk unionSdk=TalmeRelSdk.getInstance();
        unionSdk.getLogger().log("onNewIntent","");
        // Activity.runOnUiThread runs the task at once when the caller is already on the UI
        // thread, so in that case exceptions thrown by the task also land in this catch.
        try{
            activity.runOnUiThread(new NewIntentTask(unionSdk,activity,intent));
        }catch (Exception e){
            unionSdk.getLogger().error(e,"onNewIntent");
        }
    }

    //ACTIVITY RESUILT 回调 ，放置在主要Activty的中
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data){
        TalmeRelSdk sdk=TalmeRelSdk.getInstance();
        sdk.getLogger().log("onActivityForResult","");
        try{
            // The request code, result code and possibly null data are captured unchanged in the
            // task for it to use when it runs.
            activity.runOnUiThread(new ActivityResultTask(sdk,activity,requestCode,resultCode,data));
        }catch (Exception e){
            sdk.getLogger().error(e,"onNewIntent");
        }
    }

    //ACTIVITY ONRESTART 回调 ，放置在主要Activty的中
    public void onRestart(Activity activity){
        TalmeRelSdk sdk=TalmeRelSdk.getInstance();
        sdk.getLogger().log("onRestart","");
        try{
            activity.runOnUiThread(new RestartTask(sdk,activity));
        }catch (Exception e){
            sdk.getLogger().error(e,"onNewIntent");
        }
    }

    //REQUEST PERMISSION 回调 ，放置在主要Activty的中
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        TalmeRelSdk sdk=TalmeRelSdk.getInstance();
        sdk.getLogger().log("onRestart","");
        try{
            // The arrays are captured as references. If the task is posted rather than run at
            // once, changes made to them before it runs are seen by it.
            activity.runOnUiThread(new PermissionResultTask(sdk,activity,requestCode,permissions,grantResults));
        }catch (Exception e){
            sdk.getLogger().error(e,"onNewIntent");
        }
    }

    //CONFIGURATION CHANGED 回调 ，放置在主要Activty的中
    public void onConfigurationChanged(Activity activity, Configuration newConfig){
        TalmeRelSdk sdk=TalmeRelSdk.getInstance();
        sdk.getLogger().log("onRestart","");
        try{
            // The same task pattern carries the new Configuration to the SDK on the UI thread.
            activity.runOnUiThread(new ConfigChangedTask(sdk,activity,newConfig));
        }catch (Exception e){
            sdk.getLogger().error(e,"onNewIntent");
        }
    }

}
