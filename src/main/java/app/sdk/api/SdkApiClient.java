/*
 * Builds and sends the SDK's server requests. Each synchronized method fills a DataRequest,
 * converts it through Gson into a string map and stores that map's JSON text as the data of an
 * ApiRequest that names the service. It then flattens the ApiRequest into requestParams and hands
 * it to ApiClient.post together with a callback. Most methods wrap the caller's StringCallback in
 * a per-service JsonCallback that sends a JSON reply's text to onSuccess and a text reply to
 * onString. initSdk uses InstallApkCallback, sendSmsCode uses SmsCodeCallback, and
 * getQqInfoForgetPass passes its JsonCallback on as is. Exceptions are caught and logged under a
 * per-method tag rather than passed to the callback, and each finally block resets the shared
 * fields through clearState.
 */
package app.sdk.api;

import app.sdk.callback.BaseListener;
import app.sdk.callback.JsonCallback;
import app.sdk.callback.StringCallback;
import app.util.AppUtils;
import network.ApiClient;
import sdk.core.SdkManager;

import com.google.gson.Gson;
import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.sdk.model.api.ApiRequest;
import com.player.sdk.model.api.DataRequest;
import com.player.sdk.model.pay.PlayerPayParams;
import com.player.sdk.model.sdk.GameRoleParams;
import com.player.sdk.model.sdk.PayParams;

import java.util.Map;

/**
 * sdk请求管理类
 *
 */
public class SdkApiClient implements ILoggerOperation {

    /**
     * Shared client, created lazily by getInstance and null until its first call.
     */
    public static SdkApiClient instance;
    /**
     * Per-request state. Each request method overwrites this and requestParams, and clearState
     * sets both back to null before the method returns, so outside a call they read as null. The
     * request methods are synchronized, so calls from two threads do not mix their fields.
     */
    public ApiRequest apiRequest;
    /**
     * Flat string map given to ApiClient.post: the ApiRequest serialized by Gson and read back as
     * Map<String, String>, so each of its fields becomes one string entry.
     */
    public Map<String, String> requestParams;

    /**
     * Creates the client on the first call and returns that same object afterwards. Locking on the
     * class object stops two threads that both see null from each building their own instance.
     */
    public static SdkApiClient getInstance() {
        synchronized (SdkApiClient.class) {
            if (instance == null) {
                instance = new SdkApiClient();
            }
        }
        return instance;
    }

      /**
       * 描述:  上报信息接口
       */
    public synchronized void initSdk(BaseListener baseListener) {
        // Sends sdk.game.initsdk with a DataRequest on which no setter is called, so the data
        // carries only what a new DataRequest holds by default.
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.game.initsdk");
            DataRequest dataRequest = new DataRequest();

            // Gson round trip: object to JSON, JSON to a string map, map back to JSON. Gson leaves
            // out null fields by default, so only fields that hold a value reach the map. If
            // DataRequest held a nested object or array, reading it as a string map would throw,
            // and the catch below would log it.
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new InitSdkRequestMapType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            // Second serialization: the ApiRequest, including the data text just set, becomes one
            // JSON object in which that text is a single escaped string value.
            String requestJson = new Gson().toJson(apiRequest);
            // post takes a flat string map, so the whole request, including the service name and
            // the data string, is turned into one.
            requestParams = new Gson().fromJson(requestJson, new InitSdkResponseType().getType());
            // InstallApkCallback casts this listener to SdkManager.SdkSessionWrapper when the
            // reply arrives, so baseListener has to be one. On a JSON reply it stores
            // is_first_install as false.
            ApiClient.getInstance().post(requestParams, new InstallApkCallback(baseListener));
        } catch (Exception e) {
            // Logged under the installApk tag; baseListener hears nothing of this failure from
            // here.
            AppUtils.logError(e, "installApk");
        } finally {
            clearState();
        }
    }

    /**
     * 获取qq信息
     */
    public synchronized void getQqInfoForgetPass(JsonCallback jsonCallback) {
        // Sends sdk.faq.getQQInfoForgetPass with an empty DataRequest. The caller's JsonCallback
        // goes to post unwrapped, so it receives both onJson and onString directly. Errors are
        // logged under the tag getCustomerInfo.
        try {
            // Each request method starts with a fresh ApiRequest, so no field from an earlier call
            // carries over into this one.
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.faq.getQQInfoForgetPass");
            DataRequest dataRequest = new DataRequest();

            String dataRequestJson = new Gson().toJson(dataRequest);
            // Same Gson round trip as in initSdk. The TypeToken subclasses used here differ only
            // in name; each describes Map<String, String>.
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new InitSdkRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new QqInfoResponseType().getType());
            ApiClient.getInstance().post(requestParams, jsonCallback);
        } catch (Exception e) {
            AppUtils.logError(e, "getCustomerInfo");
        } finally {
            clearState();
        }
    }

    /**
     * 登录
     *
     * @param username 用户名
     * @param password 登陆密码
     * @param callback 登陆回调
     */
    public synchronized void login(String username, String password, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.user.login");
            DataRequest dataRequest = new DataRequest();
            // Username and password go into the data; the reply reaches the caller through
            // LoginCallback as text.
            dataRequest.setUsername(username);
            dataRequest.setPasswd(password);
            // Adds the emulator info that SdkManager's singleton holds at the moment of the call.
            dataRequest.setModelInfo(SdkManager.getInstance().emulatorInfo);
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new LoginRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new LoginResponseType().getType());
            ApiClient.getInstance().post(requestParams, new LoginCallback(callback));
        } catch (Exception e) {
            // Any failure in building or posting the login is logged under the login tag only.
            AppUtils.logError(e, "login");
        } finally {
            clearState();
        }
    }

    /**
     * 注册发送手机验证码
     *
     * @param mobile   手机号
     * @param callback 回调
     */
    public synchronized void sendSmsCode(String mobile, JsonCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.user.code");
            DataRequest dataRequest = new DataRequest();
            // Only the mobile number is set for this service.
            dataRequest.setMobile( mobile);
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new SmsCodeRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new SmsCodeResponseType().getType());
            // SmsCodeCallback forwards onJson and onString to the caller's JsonCallback unchanged,
            // so this caller gets the raw JSONObject rather than its text.
            ApiClient.getInstance().post(requestParams, new SmsCodeCallback(callback));
        } catch (Exception e) {
            // Failures here are logged under the tag login, the same tag the login method uses.
            AppUtils.logError(e, "login");
        } finally {
            clearState();
        }
    }

    /**
     * 注册
     *
     * @param mobile   用户名
     * @param smsCode  验证码
     * @param password 密码
     * @param callback 注册回调
     */
    public synchronized void phoneRegister(String mobile, String smsCode, String password, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.user.mobileReg");
            DataRequest dataRequest = new DataRequest();
            // The mobile number fills both the username and the mobile field.
            dataRequest.setUsername( mobile);
            dataRequest.setMobile( mobile);
            dataRequest.setCode( smsCode);
            // Both password setters are called, so the data carries the same password in two
            // fields.
            dataRequest.setPwd( password);
            dataRequest.setPasswd( password);
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new PhoneRegisterRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new PhoneRegisterResponseType().getType());
            ApiClient.getInstance().post(requestParams, new PhoneRegisterCallback(callback));
        } catch (Exception e) {
            AppUtils.logError(e, "phoneRegister");
        } finally {
            clearState();
        }
    }

    /**
     * 注册
     *
     * @param username 用户名
     * @param password 密码
     * @param callback 注册回调
     */
    public synchronized void register(String username, String password, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.user.reg");
            DataRequest dataRequest = new DataRequest();
            dataRequest.setUsername( username);
            // As in phoneRegister, the password is set through both password setters.
            dataRequest.setPwd( password);
            dataRequest.setPasswd( password);
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new RegisterRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new RegisterResponseType().getType());
            ApiClient.getInstance().post(requestParams, new RegisterCallback(callback));
        } catch (Exception e) {
            AppUtils.logError(e, "register");
        } finally {
            clearState();
        }
    }

    /**
     * 重置密码
     *
     * @param username 用户名
     * @param mobile   手机号
     * @param code     验证码
     * @param callback 回调
     */
    public synchronized void checkUserMobileCode(String username, String mobile, String code, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.user.checkUserMobileCode");
            DataRequest dataRequest = new DataRequest();
            // Username, mobile and code are sent together; no password is set in this step, and
            // updatePassword sends it separately.
            dataRequest.setUsername( username);
            dataRequest.setMobile( mobile);
            dataRequest.setCode( code);
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new CheckUserCodeRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new CheckUserCodeResponseType().getType());
            ApiClient.getInstance().post(requestParams, new CheckUserCodeCallback(callback));
        } catch (Exception e) {
            // Logged under checkResetUser, the same tag updatePassword uses.
            AppUtils.logError(e, "checkResetUser");
        } finally {
            clearState();
        }
    }

    /**
     * 重置密码
     *
     * @param username 用户名
     * @param password 密码
     * @param callback 回调
     */
    public synchronized void updatePassword(String username, String password, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.user.updatePwd");
            DataRequest dataRequest = new DataRequest();
            // The username and the new password are sent; the password again goes through both
            // password setters.
            dataRequest.setUsername( username);
            dataRequest.setPwd( password);
            dataRequest.setPasswd( password);
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new UpdatePasswordRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new UpdatePasswordResponseType().getType());
            ApiClient.getInstance().post(requestParams, new UpdatePasswordCallback(callback));
        } catch (Exception e) {
            AppUtils.logError(e, "checkResetUser");
        } finally {
            clearState();
        }
    }

    /**
     * 角色信息
     */
    public synchronized void submitGameRoleInfo(GameRoleParams gameRoleParams, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.game.enterGame");
            DataRequest dataRequest = new DataRequest();
            // Copies six role fields from gameRoleParams, with getRoleLV feeding setRoleLevel. A
            // null gameRoleParams throws here and is only logged.
            dataRequest.setRoleID(gameRoleParams.getRoleID());
            dataRequest.setRoleLevel( gameRoleParams.getRoleLV());
            dataRequest.setRoleName( gameRoleParams.getRoleName());
            dataRequest.setServerID( gameRoleParams.getServerID());
            dataRequest.setServerName( gameRoleParams.getServerName());
            dataRequest.setPayLevel( gameRoleParams.getPayLevel());
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new EnterGameRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new EnterGameResponseType().getType());
            ApiClient.getInstance().post(requestParams, new EnterGameCallback(callback));
        } catch (Exception e) {
            AppUtils.logError(e, "submitGameRoleInfo");
        } finally {
            clearState();
        }
    }

    /**
     * 获取支付信息
     */
    public synchronized void getPayInfo(PayParams payParams, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.pay.getPayState");
            DataRequest dataRequest = new DataRequest();
            // Only the price from payParams is sent; the reply text reaches the caller through
            // PayInfoCallback.
            dataRequest.setPrice( payParams.getPrice());
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new PayInfoRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new PayInfoResponseType().getType());
            ApiClient.getInstance().post(requestParams, new PayInfoCallback(callback));
        } catch (Exception e) {
            AppUtils.logError(e, "getPayInfo");
        } finally {
            clearState();
        }
    }

    /**
     * 获取应用订单
     */
    public synchronized void getAppPayInfo(PayParams payParams, String payCode, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.pay.getAppOrder");
            DataRequest dataRequest = new DataRequest();
            // The username comes from SdkManager's current user, not from payParams, so a user
            // must be set before this call. If currentUser is null, this line throws, the
            // exception is logged under getAppPayInfo, and no order request is posted.
            dataRequest.setUsername( SdkManager.getInstance().currentUser.getUsername());
            dataRequest.setPrice( payParams.getPrice());
            dataRequest.setServerID( payParams.getServerId());
            dataRequest.setServerName( payParams.getServerName());
            dataRequest.setRoleID( payParams.getRoleID());
            dataRequest.setRoleName( payParams.getRoleName());
            dataRequest.setRoleLevel( payParams.getRoleLevel());
            // Product id and name fill the goods fields, and payCode is sent as the pay channel.
            dataRequest.setGoodsID( payParams.getProductId());
            dataRequest.setGoodsName( payParams.getProductName());
            dataRequest.setCpOrder( payParams.getCpOrder());
            dataRequest.setExtendsData( payParams.getExtendStr());
            dataRequest.setPayChannel(payCode);

            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new AppPayInfoRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new AppPayInfoResponseType().getType());
            ApiClient.getInstance().post(requestParams, new AppPayInfoCallback(callback));
        } catch (Exception e) {
            AppUtils.logError(e, "getAppPayInfo");
        } finally {
            clearState();
        }
    }

    /**
     * 查询充值
     */
    public synchronized void checkPayResult(PlayerPayParams playerPayParams, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.pay.query");
            DataRequest dataRequest = new DataRequest();
            // Only the order id from playerPayParams is sent.
            dataRequest.setOrder_id( playerPayParams.getOrderId());
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new CheckPayRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new PayQueryResponseType().getType());
            ApiClient.getInstance().post(requestParams, new CheckPayResultCallback(callback));
        } catch (Exception e) {
            AppUtils.logError(e, "CheckPayResult");
        } finally {
            clearState();
        }
    }

    /**
     * 描述: 礼包码
     */
    public synchronized void getGiftCode(String gameID, String giftCodeID, String userID, StringCallback callback) {
        try {
            apiRequest = new ApiRequest();
            apiRequest.setService("sdk.h5.getGiftCode");
            DataRequest dataRequest = new DataRequest();
            // userID is placed in the username field, while gameID and giftCodeID fill the game
            // and gift id fields.
            dataRequest.setUsername( userID);
            dataRequest.setGame_id( gameID);
            dataRequest.setGift_id( giftCodeID);
            String dataRequestJson = new Gson().toJson(dataRequest);
            Map<String, String> dataMap = new Gson().fromJson(dataRequestJson, new GiftCodeRequestType().getType());
            String dataJson = new Gson().toJson(dataMap);
            // 存入数据
            apiRequest.setData(dataJson);
            String requestJson = new Gson().toJson(apiRequest);
            requestParams = new Gson().fromJson(requestJson, new GiftCodeResponseType().getType());
            ApiClient.getInstance().post(requestParams, new GiftCodeCallback(callback));
        } catch (Exception e) {
            AppUtils.logError(e, "getGiftCode");
        } finally {
            clearState();
        }
    }

    /**
     * The three ILoggerOperation methods pass straight to AppUtils: log goes to debug, warn to
     * warn, and error to error together with the throwable.
     */
    @Override
    public void log(String methodName, Object logMessage) {
        AppUtils.logDebug(methodName, logMessage);
    }

    @Override
    public void warn(String methodName, String logMessage) {
        AppUtils.logWarn(methodName, logMessage);
    }

    @Override
    public void error(Throwable e, String methodName) {
        AppUtils.logError(e, methodName);
    }

    // 清除资源
    public final void clearState() {
        // Writes a debug entry under recycle with empty text, so every request method leaves one
        // such entry whether or not it succeeded.
        AppUtils.logDebug("recycle", "");
        // Resets both per-request fields, so a finished request's data does not stay on the shared
        // instance.
        if (apiRequest != null) {
            apiRequest = null;
        }
        if (requestParams != null) {
            requestParams = null;
        }
    }
}
