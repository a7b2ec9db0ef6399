/*
 * Adapts the PlayerSdk channel to the TalmeRel union layer. It is a singleton, and init must run
 * first. init reads the app id and login key from the channel info JSON, saves the activity used
 * for UI-thread posting, starts PlayerSdk and registers a listener. That listener turns PlayerSdk
 * events into calls on the helper's sdk object and into TalmeRelCode dispatches. The initialized
 * flag is the shared state. It becomes true on initSuccess and false on an INIT_FAILED error.
 * login, switchLogin, logout, pay and submitExtendData check it and dispatch a failure code
 * instead of calling PlayerSdk while it is false. exit skips the check.
 */
package com.player.game.union.channel;

import android.app.Activity;

import app.talmerel.sdk.TalmeRelSdk;
import app.talmerel.sdk.InitFinishTask;

import core.model.EmptyModel;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.game.union.model.TalmeRelPayParams;
import com.player.game.union.model.TalmeRelUserExtraData;
import com.player.game.union.model.code.TalmeRelCode;
import com.player.sdk.PlayerSdk;
import com.player.sdk.impl.sdk.ISdkListener;
import com.player.sdk.model.code.Code;
import com.player.sdk.model.code.CodeMessage;
import com.player.sdk.model.sdk.GameRoleParams;
import com.player.sdk.model.sdk.InitParams;
import com.player.sdk.model.sdk.PayParams;
import com.player.sdk.model.sdk.UserParams;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.union.channel.ExtensionMarker;
import sdk.union.core.TalmeRelHelper;

/**
 * Player OF 默认渠道
 */
public class Channel_DefaultSdk implements ExtensionMarker,ILoggerOperation {

    public static Channel_DefaultSdk instance;

    /**
     * Creation happens under the class lock, so concurrent first calls share one instance.
     */
    public static Channel_DefaultSdk getInstance(){
        synchronized (Channel_DefaultSdk.class){
            if(instance==null){
                instance=new Channel_DefaultSdk();
            }
        }
        return instance;
    }

    public TalmeRelHelper gameHelper;
    /**
     * Gates the account, pay and role calls. It stays false until PlayerSdk reports initSuccess.
     */
    public boolean initialized=false;

    public Channel_DefaultSdk(){
        // A fresh object has no gameHelper yet, so this check always passes and every instance
        // takes the TalmeRelHelper singleton.
        if(gameHelper==null){
            gameHelper=TalmeRelHelper.getInstance();
        }
    }



    /**
     * Set by init. The posting methods use it, so calling exit before init hits a null activity,
     * and the catch logs the resulting exception.
     */
    public Activity activity;

    public void init(Activity activity) {
        log("init", "Default");
        try{
            this.activity=activity;
            InitParams initParams=new InitParams();
            // channelInfo is JSON whose "extension" field holds a second JSON string, e.g.
            // {"extension":"{\"appid\":\"a1\",\"cpLoginKey\":\"k1\"}"}. A missing key throws
            // JSONException, caught below, which leaves initialized false, PlayerSdk not
            // initialised, and reports INIT_FAILED to the game.
            JSONObject jsonObject=new JSONObject(new JSONObject(gameHelper.sdk.channelInfo).getString("extension"));
            log("init","jsonObject:"+jsonObject);
            // The activity passed here goes to PlayerSdk. The union side's own activity is read
            // separately in initSuccess.
            initParams.setGameActivity(activity);
            initParams.setAppId(jsonObject.getString("appid"));
            initParams.setLoginKey(jsonObject.getString("cpLoginKey"));
            // The anonymous listener writes this instance's initialized flag and calls through
            // gameHelper, so its callbacks affect this singleton's state.
            PlayerSdk.getInstance().init(initParams, new ISdkListener() {
                @Override
                public void initSuccess() {
                    // The flag is set before InitFinishTask is posted, so it is already true when
                    // that task runs.
                    initialized=true;
                    // Posts to the game activity held in sdk.initParams, not to the activity
                    // passed to init.
                    gameHelper.sdk.initParams.getGameActivity().runOnUiThread(new InitFinishTask(gameHelper.sdk));
                }

                @Override
                public void loginSuccess(UserParams userParams) {
                    try {
                        log("loginSuccess","userParams:"+userParams);
                        // Builds {"state":{"code":"1","msg":""},"data":ext}. For example, an
                        // extension of {"uid":"42"} becomes data {"uid":"42"}. If the extension is
                        // not valid JSON, the exception is logged and authLogin is never called.
                        JSONObject state=new JSONObject();
                        state.put("code","1");
                        state.put("msg","");
                        JSONObject jsonObjectExtension=new JSONObject(userParams.getExtension());
                        JSONObject result=new JSONObject();
                        result.put("state",state);
                        result.put("data",jsonObjectExtension);
                        gameHelper.sdk.authLogin(result);
                    }catch (JSONException e){
                        error(e,"loginSuccess");
                    }
                }

                @Override
                public void submitGameInfoSuccess( GameRoleParams params) {
                    gameHelper.sdk.onSubmitGameInfoResult();
                }

                @Override
                public void logout() {
                    gameHelper.sdk.onLogout();
                }

                @Override
                public void payCallback(String payResult) {
                    // The same result string goes both to the pay result handler and to event
                    // reporting.
                    gameHelper.sdk.onPayResult(payResult);
                    gameHelper.sdk.reportEvent(payResult);
                }

                @Override
                public void onExist(boolean isAppExist) {
                    // Calls the game's callback directly rather than going through a helper
                    // method.
                    gameHelper.sdk.callback.onExist(isAppExist);
                }

                @Override
                public void onErrorCallback(Code code, String message) {
                    // INIT_FAILED is the default, so any Code not listed below is reported as
                    // INIT_FAILED. Only the explicit INIT_FAILED case clears initialized. The
                    // message is passed on unchanged.
                    TalmeRelCode unionCode= TalmeRelCode.INIT_FAILED;
                    switch (code){
                        case INIT_FAILED:
                            unionCode=TalmeRelCode.INIT_FAILED;
                            initialized=false;
                            break;
                        case LOGIN_FAILED:
                            unionCode=TalmeRelCode.LOGIN_FAILED;
                            break;
                        case PAY_FAILED:
                            unionCode=TalmeRelCode.PAY_FAILED;
                            break;
                        case SUBMIT_GAME_ROLE_INFO_FAILED:
                            unionCode=TalmeRelCode.SUBMIT_GAME_ROLE_INFO_FAILED;
                            break;
                        case LOGOUT_FAILED:
                            unionCode=TalmeRelCode.LOGOUT_FAILED;
                            break;
                        case PERMISSION_DENIED:
                            unionCode=TalmeRelCode.PERMISSION_DENIED;
                            break;
                    }
                    gameHelper.dispatchCode(unionCode,message);
                }
            });
        }catch (Exception e){
            // Covers bad channel JSON and exceptions from PlayerSdk init. The exception's message,
            // which may be null, goes to the game with INIT_FAILED.
            error(e,"init");
            gameHelper.dispatchCode(TalmeRelCode.INIT_FAILED, e.getMessage());
        }

    }

    public void login() {
        try{
            if(initialized){
                // The call is posted to the activity saved in init, so PlayerSdk.login runs on the
                // UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlayerSdk.getInstance().login();
                    }
                });
            }else{
                // Before init succeeds, a login attempt is reported as LOGIN_FAILED and PlayerSdk
                // is not touched.
                gameHelper.dispatchCode(TalmeRelCode.LOGIN_FAILED,CodeMessage.LOGIN_FAILED_INIT);
            }
        }catch (Exception e){
            error(e,"login");
        }

    }

    public void loginCustom(String jsonData) {

    }

    public void switchLogin() {
        try{
            if(initialized){
                // Called directly on the caller's thread, not posted.
                PlayerSdk.getInstance().switchAccount();
            }else{
                log("switchLogin","切换账号失败，未初始化或初始化失败");
                // The failure is reported with its own SWITCH_LOGIN_FAILED code.
                gameHelper.dispatchCode(TalmeRelCode.SWITCH_LOGIN_FAILED, CodeMessage.LOGIN_FAILED_INIT);
            }
        }catch (Exception e){
            error(e,"switchLogin");
        }
    }

    public void logout() {
        try{
            if(initialized){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlayerSdk.getInstance().logout();
                    }
                });
            }else{
                gameHelper.dispatchCode(TalmeRelCode.LOGOUT_FAILED, CodeMessage.LOGOUT_NO_USER);
            }
        }catch (Exception e){
            error(e,"logout");
        }
    }

    public void pay(TalmeRelPayParams params) {
        log("pay","TalmeRelPayParams:"+params);
        try {
            if(initialized){
                // Final so the Runnable can capture it. Fields are copied on the caller's thread
                // before posting, and the role level is turned into its string form, for example
                // 30 becomes "30".
                final PayParams payParams=new PayParams();
                payParams.setServerId(params.getServerID());
                payParams.setServerName(params.getServerName());
                payParams.setRoleID(params.getRoleID());
                payParams.setRoleLevel(String.valueOf(params.getRoleLevel()));
                payParams.setRoleName(params.getRoleName());
                payParams.setProductId(params.getProductID());
                payParams.setProductName(params.getProductName());
                payParams.setCpOrder(params.getOrderID());
                payParams.setPrice(params.getPrice());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlayerSdk.getInstance().pay(payParams);
                    }
                });
            }else{
                gameHelper.dispatchCode(TalmeRelCode.PAY_FAILED, CodeMessage.LOGOUT_NO_USER);
            }
        }catch (Exception e){
            error(e,"pay");
        }
    }

    public void submitExtendData(TalmeRelUserExtraData extraData) {
        try{
            if(initialized){
                final GameRoleParams params=new GameRoleParams();
                params.setType(extraData.getDataType());
                params.setRoleID(extraData.getRoleId());
                params.setRoleName(extraData.getRoleName());
                params.setRoleLV(extraData.getRoleLevel());
                // The server id is converted to a String for GameRoleParams. The other fields are
                // copied as they come, and the submission then runs on the UI thread.
                params.setServerID(String.valueOf(extraData.getServerId()));
                params.setServerName(extraData.getServerName());
                params.setPayLevel(extraData.getPayLevel());
                params.setExtendstr(extraData.getExtension());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlayerSdk.getInstance().submitGameInfo(params);
                    }
                });
            }else{
                gameHelper.dispatchCode(TalmeRelCode.SUBMIT_GAME_ROLE_INFO_FAILED, CodeMessage.LOGOUT_NO_USER);
            }
        }catch (Exception e){
            error(e,"submitExtendData");
        }
    }

    public void showAccountCenter() {

    }

    public void postGiftCode(String giftcode) {

    }

    public void share(EmptyModel emptyModel) {

    }

    public void realNameRegister() {

    }

    public void queryAntiAddiction() {

    }

    /**
     * Has no initialized check and depends only on the activity saved by init. A null activity
     * raises an exception that the catch logs.
     */
    public void exit() {
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlayerSdk.getInstance().onExit();
                }
            });
        }catch (Exception e){
            error(e,"exit");
        }
    }

    /**
     * These three methods meet ILoggerOperation by sending every call to the TalmeRelSdk logger.
     */
    @Override
    public void log(String tag, Object message) {
        TalmeRelSdk.getInstance().getLogger().log(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        TalmeRelSdk.getInstance().getLogger().warn(tag, message);
    }

    @Override
    public void error(Throwable e, String message) {
        TalmeRelSdk.getInstance().getLogger().error(e, message);
    }
}
