/*
 * Runs the union SDK for the game. init reads the developer and plugin configs through
 * PluginLoader, fetches channel info from the union server, and on success has UserChannelAdapter
 * and PayChannelAdapter build their plugins for mergeChannel. Game calls such as login and logout
 * go to the user plugin at once, or wait in taskQueue until setInitialized(sdk, true) posts them
 * to the main thread. pay first creates an order on the union server and then hands its id to the
 * pay plugin; channel results return through authLogin, onPayResult and the other on* methods,
 * which reach the game through callback. Every failure ends in onResult, which logs it and calls
 * onErrorCallback.
 */
package app.talmerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.plugin.PluginLoader;
import app.util2.DeviceInfo;

import channel.adapter.PayChannelAdapter;
import channel.adapter.UserChannelAdapter;

import com.google.gson.Gson;
import com.taldenor.normal.tools.logger.base.BaseLogger;
import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.game.union.impl.sdk.ITalmeRelSdkCallback;
import com.player.game.union.model.SdkToken;
import com.player.game.union.model.TalmeRelOrderParams;
import com.player.game.union.model.TalmeRelPayParams;
import com.player.game.union.model.TalmeRelUserExtraData;
import com.player.game.union.model.code.TalmeRelCode;
import com.player.game.union.model.sdk.TalmeRelInitParams;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import core.tasks.TaskQueue;
import sdk.union.action.ActionCallback;
import sdk.union.api.ChannelApiClient;
import sdk.union.callback.StringCallback;
import sdk.union.lifecycle.LifecycleListener;

/**
 * 聚合SDK核心：读取配置、加载渠道插件、与聚合服务器通信，并把结果回传给游戏
 */
public class TalmeRelSdk implements ILoggerOperation {

    /**
     * Created lazily by getInstance under the class lock, and public, so other code can read it
     * directly.
     */
    public static TalmeRelSdk instance;

    public static TalmeRelSdk getInstance() {
        synchronized (TalmeRelSdk.class) {
            if (instance == null) {
                instance = new TalmeRelSdk();
            }
        }
        return instance;
    }

    /**
     * Set by init; createUuid takes the game activity from it, so createUuid needs init to have
     * run first.
     */
    public TalmeRelInitParams initParams;
    /**
     * Set by init; every result for the game goes through it, so onResult and the other on*
     * methods need init to have run first.
     */
    public ITalmeRelSdkCallback callback;
    /**
     * Null until registerLifeCallback runs; RestartTask checks for that.
     */
    public LifeCycleDispatcher lifeCallback;
    // data of us.info.channel; its "extension" holds the default channel's appid and cpLoginKey
    public String channelInfo;
    /**
     * Read from the developer config as text and parsed with Integer.parseInt when the plugins are
     * built, so it must hold a number.
     */
    public String mergeChannel;
    public String defaultMergeChannel;
    // packaging channel, from the APK entry META-INF/channel_<id>
    public int sdkChannelId;
    /**
     * Boolean.parseBoolean is true only for "true" in any letter case; a missing key or any other
     * text gives false.
     */
    public boolean isLogApi;
    public boolean initialized = false;
    public BaseLogger logger;
    public String uuid;
    // login calls made before init finished, run once it has
    public TaskQueue taskQueue = new TaskQueue();

    /**
     * Only true queues a run of taskQueue; false just clears the flag and leaves queued calls
     * waiting.
     */
    public static void setInitialized(final TalmeRelSdk sdk, boolean initialized) {
        sdk.initialized = initialized;
        if (initialized) {
            // Posted, so calls made before init run once init has returned and the plugins are set.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sdk.taskQueue.runPendingTasks();
                }
            });
        }
    }

    public void initLogger(Application application) {
        // Logging is on only when the app is debuggable.
        logger = new BaseLogger((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, "PlayerTalmeRel");
    }

    public BaseLogger getLogger() {
        // Falls back to an enabled logger, so log, warn and error work even before initLogger
        // runs.
        if (logger == null) {
            logger = new BaseLogger(true, "PlayerTalmeRel");
        }
        return logger;
    }

    public void registerLifeCallback(Application application) {
        // Once registered, the dispatcher logs the lifecycle of every activity in the application.
        lifeCallback = new LifeCycleDispatcher();
        application.registerActivityLifecycleCallbacks(lifeCallback);
    }

    /**
     * This method never calls initSuccess itself. A failure in the synchronous part, such as a
     * missing config or a non-numeric channel id, becomes INIT_FAILED through the catch below,
     * while a failed server reply becomes INIT_FAILED through onFailure.
     */
    public void init(TalmeRelInitParams params, ITalmeRelSdkCallback sdkCallback) {
        log("init", "initParams:" + params);
        try {
            initParams = params;
            callback = sdkCallback;
            Activity activity = params.getGameActivity();
            PluginLoader.getInstance().loadDeveloperConfig(activity);
            PluginLoader.getInstance().loadPluginConfig(activity);
            Map<String, String> config = PluginLoader.getInstance().developerConfig;
            mergeChannel = config.get("mergeChannel");
            defaultMergeChannel = config.get("defaultMergeChannel");
            isLogApi = Boolean.parseBoolean(config.get("isLogApi"));
            // parseInt throws on null or non-numeric text; the catch turns that into INIT_FAILED.
            sdkChannelId = Integer.parseInt(DeviceInfo.getInstance().getLogicChannel(activity, "channel"));
            log("init", "mergeChannel:" + mergeChannel + " ,defaultMergeChannel:" + defaultMergeChannel + " ,sdkChannelId:" + sdkChannelId);
            ChannelApiClient.getInstance().getChannelInfo(new StringCallback() {
                @Override
                public void onSuccess(String msg) {
                    channelInfo = msg;
                    // building the user plugin starts the channel's own init, which ends in InitFinishTask
                    UserChannelAdapter.getInstance().initPlugin(Integer.parseInt(mergeChannel));
                    // Both plugins are built for the same channel number, and the user plugin
                    // comes first.
                    PayChannelAdapter.getInstance().initPlugin(Integer.parseInt(mergeChannel));
                }

                @Override
                public void onFailure(String msg) {
                    onResult(TalmeRelCode.INIT_FAILED, msg);
                }
            });
        } catch (Exception e) {
            error(e, "init");
            onResult(TalmeRelCode.INIT_FAILED, e.getMessage());
        }
    }

    public void login() {
        // initSuccess may come while the user plugin is still being built; login then waits for it
        runOrQueue(initialized && UserChannelAdapter.getInstance().plugin != null, new ActionCallback() {
            @Override
            public void onComplete() {
                UserChannelAdapter.getInstance().login();
            }
        });
    }

    public void switchLogin() {
        // Unlike login, this does not wait for initialized: a built user plugin is enough.
        runOrQueue(userPluginBuilt(), new ActionCallback() {
            @Override
            public void onComplete() {
                UserChannelAdapter.getInstance().switchLogin();
            }
        });
    }

    public void logout() {
        runOrQueue(userPluginBuilt(), new ActionCallback() {
            @Override
            public void onComplete() {
                UserChannelAdapter.getInstance().logout();
            }
        });
    }

    public void exit() {
        runOrQueue(userPluginBuilt(), new ActionCallback() {
            @Override
            public void onComplete() {
                UserChannelAdapter.getInstance().exit();
            }
        });
    }

    // false until init has built the user plugin (e.g. before initSdk): calls then wait for init, as login does
    private static boolean userPluginBuilt() {
        // Reads the static field directly, so a missing adapter counts as not built.
        return UserChannelAdapter.instance != null && UserChannelAdapter.instance.plugin != null;
    }

    // runs the call now when ready, else once init has finished (setInitialized)
    private void runOrQueue(boolean ready, ActionCallback call) {
        if (ready) {
            call.onComplete();
        } else {
            taskQueue.tasks.add(call);
        }
    }

    public void submitGameRoleInfo(final TalmeRelUserExtraData extraData) {
        // The server must accept the data before the user plugin receives it, and this path does
        // no readiness check.
        ChannelApiClient.getInstance().submitExtraData(extraData, new StringCallback() {
            @Override
            public void onSuccess(String msg) {
                UserChannelAdapter.getInstance().submitExtraData(extraData);
            }

            @Override
            public void onFailure(String msg) {
                onResult(TalmeRelCode.SUBMIT_GAME_ROLE_INFO_FAILED, msg);
            }
        });
    }

    public void pay(final TalmeRelPayParams params) {
        // The game's params object is changed in place: its order id is overwritten with the union
        // server's.
        ChannelApiClient.getInstance().createOrder(new TalmeRelOrderParams(params), new StringCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // the union order id goes to the channel as its cp order
                    params.setOrderID(new JSONObject(msg).getString("orderID"));
                    PayChannelAdapter.getInstance().pay(params);
                } catch (Exception e) {
                    error(e, "pay");
                    onResult(TalmeRelCode.PAY_FAILED, e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                onResult(TalmeRelCode.PAY_FAILED, msg);
            }
        });
    }

    public String createUuid() {
        if (uuid == null) {
            // The same ANDROID_ID always gives the same name-based UUID. A missing or empty one
            // gives a random UUID, which is kept only in this field for the life of the process.
            String androidId = Settings.Secure.getString(initParams.getGameActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        }
        return uuid;
    }

    public void authLogin(JSONObject obj) {
        ChannelApiClient.getInstance().authLogin(obj, new StringCallback() {
            @Override
            public void onSuccess(String msg) {
                // Gson fills SdkToken by matching field names in the reply JSON, and fields the
                // reply lacks keep their defaults.
                callback.loginSuccess(new Gson().fromJson(msg, SdkToken.class));
            }

            @Override
            public void onFailure(String msg) {
                onResult(TalmeRelCode.LOGIN_FAILED, msg);
            }
        });
    }

    public void onSubmitGameInfoResult() {
        callback.submitGameInfoSuccess();
    }

    public void onLogout() {
        callback.logout();
    }

    public void onPayResult(final String orderId) {
        // the channel reported the payment; the union server confirms the order is paid
        ChannelApiClient.getInstance().checkPay(orderId, new StringCallback() {
            @Override
            public void onSuccess(String msg) {
                callback.payCallback(orderId);
            }

            @Override
            public void onFailure(String msg) {
                onResult(TalmeRelCode.PAY_FAILED, msg);
            }
        });
    }

    /**
     * Only logs; nothing is sent.
     */
    public void reportEvent(String orderId) {
        log("reportEvent", "orderId:" + orderId);
    }

    public void onResult(TalmeRelCode code, String message) {
        log("onResult", "code:" + code + " ,message:" + message);
        callback.onErrorCallback(code, message);
    }

    @Override
    public void log(String tag, Object message) {
        getLogger().log(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        getLogger().warn(tag, message);
    }

    @Override
    public void error(Throwable e, String tag) {
        getLogger().error(e, tag);
    }

    /**
     * 游戏Activity的生命周期，以及游戏转发过来的回调
     */
    public class LifeCycleDispatcher implements LifecycleListener {

        public void dispatchRestart(Activity activity) {
            log("dispatchRestart", "activity:" + activity);
        }

        public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            log("dispatchActivityResult", "activity:" + activity + " ,requestCode:" + requestCode + " ,resultCode:" + resultCode + " ,data:" + data);
        }

        public void dispatchConfigurationChanged(Activity activity, Configuration newConfig) {
            log("dispatchConfigurationChanged", "activity:" + activity + " ,newConfig:" + newConfig);
        }

        public void dispatchNewIntent(Activity activity, Intent intent) {
            log("dispatchNewIntent", "activity:" + activity + " ,intent:" + intent);
        }

        public void dispatchPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            // Arrays.toString prints the array contents, and "null" for a null array.
            log("dispatchPermissionsResult", "activity:" + activity + " ,requestCode:" + requestCode
                    + " ,permissions:" + Arrays.toString(permissions) + " ,grantResults:" + Arrays.toString(grantResults));
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            log("onActivityCreated", "activity:" + activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            log("onActivityStarted", "activity:" + activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            log("onActivityResumed", "activity:" + activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            log("onActivityPaused", "activity:" + activity);
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            log("onActivityStopped", "activity:" + activity);
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            log("onActivitySaveInstanceState", "activity:" + activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            log("onActivityDestroyed", "activity:" + activity);
        }
    }
}
