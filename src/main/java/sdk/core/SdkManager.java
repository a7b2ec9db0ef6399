/*
 * Central coordinator behind the SDK's public calls. initSdk validates the InitParams, stores them
 * with fresh DAOs and an empty CurrentUserBean, asks for storage permission, and finishes in
 * initLocalAccounts whichever way the permission answer goes. Later calls check that state and
 * then open PlayerActivity on the game's Activity, passing a ViewOperation and optional JSON data.
 * initParams serves as the initialized marker: it stays null until validation passes, and it is
 * reset if setup throws. All fields are public and shared by the rest of the SDK through the
 * singleton.
 */
package sdk.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.cache.local.LocalUserCache;
import app.localdb.dao.UserDao;
import app.localdb.dao.YsdkUserDao;
import app.model.info.DeceiveParams;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;
import app.sdk.callback.BaseListener;
import app.sdk.callback.StringCallback;
import app.sdk.collect.SdkInitializer;
import app.util.AppUtils;
import floatwindow.FloatWindowManager;

import com.google.gson.Gson;
import com.player.sdk.impl.sdk.ISdkListener;
import com.player.sdk.manager.local.YybLocalAccountManager;
import com.player.sdk.model.CurrentUserBean;
import com.player.sdk.model.code.Code;
import com.player.sdk.model.code.CodeMessage;
import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.model.pay.PlayerPayParams;
import com.player.sdk.model.sdk.GameRoleParams;
import com.player.sdk.model.sdk.InitParams;
import com.player.sdk.model.sdk.PayParams;
import com.player.sdk.ui.PlayerActivity;
import com.player.sdk.utils.SharedPreferencesUtils;
import com.taldenor.data.report.gdt.GdtDmpManager;
import com.taldenor.data.report.tt.TtAppLogManager;
import com.taldenor.normal.tools.logger.base.BaseLogger;
import com.taldenor.normal.tools.permission.PermissionUtils;
import com.taldenor.normal.tools.permission.impl.IPermissionRequestCallback;

import java.util.List;

/**
 * SDK核心管理类：PlayerSdk 的每个接口都由这里完成
 */
public class SdkManager {
    /**
     * Created lazily by getInstance. Tests set it to null, after which the next getInstance builds
     * a new manager with every field unset.
     */
    public static SdkManager manager;

    /**
     * Never assigned in this class; whatever it holds when initSdk runs is passed to
     * SdkInitializer.init.
     */
    public Bundle metaData;
    public InitParams initParams;
    /**
     * Receives the same object as initParams, but unlike initParams it is not cleared when setup
     * in initSdk throws.
     */
    public InitParams gameContext;
    public ISdkListener sdkListener;
    // 未登录时为空的用户，请求参数(DataRequest)始终从这里读取
    public CurrentUserBean currentUser;
    public UserDao userDao;
    public YsdkUserDao ysdkUserDao;
    public DeceiveParams deviceIds;
    /**
     * Set by initSdk from Build markers; in this class it is only logged.
     */
    public boolean emulator;
    public String emulatorInfo;
    public BaseLogger logger;

    public static SdkManager getInstance() {
        // Creation happens under the class monitor, so two threads making the first call cannot
        // build two managers.
        synchronized (SdkManager.class) {
            if (manager == null) {
                manager = new SdkManager();
            }
        }
        return manager;
    }

    public void initLogger(Application application) {
        // The first BaseLogger argument is true only when the app's FLAG_DEBUGGABLE bit is set.
        logger = new BaseLogger((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, "PlayerSdk");
    }

    public BaseLogger getLogger() {
        // If initLogger never ran, this falls back to a logger built with true, so callers never
        // get null.
        if (logger == null) {
            logger = new BaseLogger(true, "PlayerSdk");
        }
        return logger;
    }

    public ISdkListener getSdkListener() {
        return sdkListener;
    }

    /**
     * 初始化：校验参数，建立本地数据库与缓存，首次安装上报，申请读写权限
     */
    public void initSdk(InitParams params, ISdkListener listener) {
        // Stored before validation because every failure path reports through the listener, so it
        // must not be null.
        sdkListener = listener;
        String message = null;
        // The checks run in order and the first match wins. For example, when both appId and
        // loginKey are empty the result is INIT_PARAMS_NO_COMPLETE, not the appId message.
        if (params == null) {
            message = CodeMessage.INIT_FAILED_PARAMS;
        } else if (params.getGameActivity() == null) {
            message = CodeMessage.INIT_FAILED_ACTIVITY;
        } else if (TextUtils.isEmpty(params.getAppId()) && TextUtils.isEmpty(params.getLoginKey())) {
            message = CodeMessage.INIT_PARAMS_NO_COMPLETE;
        } else if (TextUtils.isEmpty(params.getAppId())) {
            message = CodeMessage.INIT_FAILED_APPID;
        } else if (TextUtils.isEmpty(params.getLoginKey())) {
            message = CodeMessage.INIT_FAILED_LOGIN_KEY;
        }
        // A validation failure changes nothing except sdkListener, so initParams from an earlier
        // successful init is kept.
        if (message != null) {
            AppUtils.logWarn("initSdk", message);
            listener.onErrorCallback(Code.INIT_FAILED, message);
            return;
        }
        try {
            final Activity activity = params.getGameActivity();
            // Set before the steps that can throw, so the catch below can clear it again.
            initParams = params;
            gameContext = params;
            // A fresh user, which isLogin treats as logged out unless it has a uuid.
            currentUser = new CurrentUserBean();
            userDao = new UserDao(activity);
            ysdkUserDao = new YsdkUserDao(activity);
            SdkInitializer.getInstance().init(metaData);
            emulatorInfo = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.FINGERPRINT;
            // True if any marker matches. String.matches must match the whole string, so HARDWARE
            // must equal ranchu exactly, while FINGERPRINT only needs to start with generic.
            emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.matches("goldfish|ranchu|vbox86")
                    || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
            AppUtils.logDebug("initSdk", "emulator:" + emulator + " , " + emulatorInfo);
            // getParam defaults to true, so the install report is sent until that preference holds
            // false; this method never writes it.
            if ((Boolean) SharedPreferencesUtils.getParam(activity, "is_first_install", true)) {
                SdkApiClient.getInstance().initSdk(new SdkSessionWrapper(this));
            }
            // 本地账号缓存需要读写权限，结果出来后再读取
            PermissionUtils.getInstance().requestPermission(activity, new IPermissionRequestCallback() {
                @Override
                public void allGranted() {
                    initLocalAccounts();
                }

                @Override
                public void refused(String permission) {
                    // A refusal is reported but does not stop init: the PERMISSION_DENIED error
                    // comes first, and initSuccess still follows.
                    sdkListener.onErrorCallback(Code.PERMISSION_DENIED, CodeMessage.PERMISSION_DENIED);
                    initLocalAccounts();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            AppUtils.logError(e, "initSdk");
            // With initParams null, loginSdk and startActivity act as if init never happened; the
            // DAOs and currentUser built above stay in place.
            initParams = null;
            // String.valueOf turns a missing message into the text "null" instead of passing null
            // on.
            listener.onErrorCallback(Code.INIT_FAILED, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Reached only from the permission callbacks and reads initParams, so initSdk must have stored
     * it first. Both account caches are ready before the listener hears initSuccess.
     */
    private void initLocalAccounts() {
        LocalUserCache.getInstance().init(initParams);
        YybLocalAccountManager.getInstance().init(initParams);
        AppUtils.logDebug("initSdk", CodeMessage.INIT_SUCCESS);
        sdkListener.initSuccess();
    }

    /**
     * 登录：最近一次登录的账号勾选了自动登录时直接自动登录
     */
    public void loginSdk() {
        if (initParams == null) {
            sdkListener.onErrorCallback(Code.LOGIN_FAILED, CodeMessage.LOGIN_FAILED_INIT);
            return;
        }
        // If the first account in the list has autoLogin set, the AutoLogin view opens. An empty
        // list, or a first account without autoLogin, opens the Login view.
        List<LocalUserBean> users = latestAccounts();
        startAction(!users.isEmpty() && users.get(0).isAutoLogin() ? ViewType.AutoLogin : ViewType.Login);
    }

    /**
     * 与登录页相同：应用宝账号优先，其次本地账号；第一个为最近登录的账号
     */
    public List<LocalUserBean> latestAccounts() {
        // Ysdk accounts win whenever that table has rows, even if a local account logged in more
        // recently. The order inside each list comes from the DAO, newest login first.
        return ysdkUserDao.getAll().isEmpty() ? userDao.getAll() : ysdkUserDao.getAll();
    }

    /**
     * 上报角色信息
     */
    public void submitGameInfo(final GameRoleParams gameRoleParams) {
        SdkApiClient.getInstance().submitGameRoleInfo(gameRoleParams, new StringCallback() {
            @Override
            public void onString(String msg) {
                // onString is the failure path here: the message goes to the game as
                // SUBMIT_GAME_ROLE_INFO_FAILED.
                sdkListener.onErrorCallback(Code.SUBMIT_GAME_ROLE_INFO_FAILED, msg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // Best effort only. A level such as "12a" makes parseInt throw; the error is
                    // just logged and success is still reported.
                    TtAppLogManager.getInstance().updateLevel(Integer.parseInt(gameRoleParams.getRoleLV()));
                } catch (Exception e) {
                    AppUtils.logError(e, "submitGameInfo");
                }
                sdkListener.submitGameInfoSuccess(gameRoleParams);
            }
        });
    }

    /**
     * 注销：弹出确认框
     */
    public void requestLogout() {
        // Only opens the Logout view; currentUser is not touched here.
        if (!isLogin()) {
            sdkListener.onErrorCallback(Code.LOGOUT_FAILED, CodeMessage.LOGOUT_NO_USER);
            return;
        }
        startAction(ViewType.Logout);
    }

    /**
     * 切换账号：直接退出当前账号并打开登录页
     */
    public void logoutSdk() {
        // There is no login check. The user is reset so isLogin turns false, the game hears
        // logout, and only then does the Login view open for the next account.
        currentUser = new CurrentUserBean();
        FloatWindowManager.getInstance().hide();
        sdkListener.logout();
        startAction(ViewType.Login);
    }

    /**
     * 支付：须已登录，开启实名时须已实名且已成年
     */
    public void paySdk(PayParams payParams) {
        if (!isLogin()) {
            sdkListener.onErrorCallback(Code.PAY_FAILED, CodeMessage.LOGOUT_NO_USER);
            return;
        }
        // Real-name rules apply only when trueNameSwitch is 1. A missing trueName fails and opens
        // the RealName view. A named user whose isAdult is anything other than 1 fails without
        // opening a view.
        if (currentUser.getTrueNameSwitch() == 1) {
            if (TextUtils.isEmpty(currentUser.getTrueName())) {
                sdkListener.onErrorCallback(Code.PAY_FAILED, CodeMessage.PAY_TRUE_NAME);
                startAction(ViewType.RealName);
                return;
            }
            if (currentUser.getIsAdult() != 1) {
                sdkListener.onErrorCallback(Code.PAY_FAILED, CodeMessage.PAY_IS_NOT_ADULT);
                return;
            }
        }
        // The order report is sent only after every check has passed, right before the pay view
        // opens.
        GdtDmpManager.getInstance().Order();
        PlayerPayParams playerPayParams = new PlayerPayParams();
        playerPayParams.setPayParams(payParams);
        // The pay parameters reach PlayerActivity as JSON in the data extra, wrapped in
        // PlayerPayParams.
        startActivity(new ViewOperation(ViewType.Pay), new Gson().toJson(playerPayParams));
    }

    public void exitSdk() {
        // There is no init check here; before a successful init, startActivity just logs and
        // nothing opens.
        startAction(ViewType.Exit);
    }

    public void startAction(ViewType viewType) {
        startActivity(new ViewOperation(viewType), null);
    }

    private void startActivity(ViewOperation viewOperation, String data) {
        try {
            // If initParams is null this throws, and the catch below swallows it, so the caller
            // gets no callback.
            Activity activity = initParams.getGameActivity();
            Intent intent = new Intent(activity, PlayerActivity.class);
            // Stored under the key ViewOperation; tests read it back with getSerializableExtra.
            intent.putExtra("ViewOperation", viewOperation);
            if (data != null) {
                intent.putExtra("data", data);
            }
            activity.startActivity(intent);
            // Zero resources turn off the transition animation.
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            AppUtils.logError(e, "startAction");
        }
    }

    private boolean isLogin() {
        // Only a non-empty uuid counts as logged in.
        return currentUser != null && !TextUtils.isEmpty(currentUser.getUuid());
    }

    /**
     * 首次安装上报的回调持有者(InstallApkCallback 经 parent.manager 取到上下文与日志)
     */
    public static class SdkSessionWrapper implements BaseListener {
        /**
         * A back-reference handed out by initSdk; the wrapper adds no behaviour beyond
         * implementing BaseListener.
         */
        public final SdkManager parent;

        public SdkSessionWrapper(SdkManager parent) {
            this.parent = parent;
        }
    }
}
