/*
 * Handles the server reply to the install report that SdkApiClient.initSdk sends. A JSON reply
 * stores is_first_install as false in shared preferences and logs success, while a text reply only
 * logs the failure with that text. Both paths cast the listener to SdkManager.SdkSessionWrapper,
 * so a listener of any other type throws ClassCastException.
 */
package app.sdk.api;

import app.sdk.callback.BaseListener;
import app.sdk.callback.JsonCallback;
import sdk.core.SdkManager;

import com.player.sdk.utils.SharedPreferencesUtils;

import org.json.JSONObject;

/**
 * 安装上报回调
 *
 */
public class InstallApkCallback implements JsonCallback {

    public final BaseListener listener;

    public InstallApkCallback(BaseListener l) {
        listener = l;
    }

    @Override
    public void onJson(JSONObject jsonObject) {
        //设置为第一次上报完成
        SharedPreferencesUtils.setParam(((SdkManager.SdkSessionWrapper) listener).parent.manager.gameContext.getGameActivity()
                , "is_first_install", false);
        ((SdkManager.SdkSessionWrapper) listener).parent.manager.getLogger().log("installApk", "上报成功");
    }

    @Override
    public void onString(String string) {
        //没设置为完成, 说明上报失败
        ((SdkManager.SdkSessionWrapper) listener).parent.manager.getLogger().log("installApk", "上报失败 , errorMsg:" + string);
    }
}
