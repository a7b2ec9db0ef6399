/*
 * Wraps the TeaAgent analytics SDK and the MdidSdkHelper device-identifier SDK behind one lazily
 * created shared instance. init must run first: it configures TeaAgent, sets the initialized flag,
 * and on API 29 and above starts identifier retrieval with this object as the callback. The event
 * and lifecycle reporting methods check that flag and forward to EventUtils or TeaAgent, otherwise
 * doing nothing. OnSupport later packs the returned identifiers into a JSON string for the
 * listener that init stored. SDK calls are wrapped so exceptions go to the shared LoggerUtils
 * instead of the caller.
 */
package com.taldenor.data.report.tt;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import library.base.android.common.log.utils.LoggerUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.taldenor.data.report.tt.impl.ISupportListener;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 日志汇报管理
 */
public class TtAppLogManager implements IIdentifierListener {

    /**
     * volatile so a thread that sees a non-null reference in getInstance's unlocked first check
     * also sees a fully constructed object.
     */
    public static volatile TtAppLogManager instance;

    // 是否初始化
    public boolean initialized = false;

    // 日志工具
    public LoggerUtils loggerUtils;

    // OAid SDK 回调监听
    public ISupportListener supportListener;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static TtAppLogManager getInstance() {
        if (instance == null) {
            synchronized (TtAppLogManager.class) {
                if (instance == null) {
                    instance = new TtAppLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * loggerUtils has no initializer, so this check always passes and creates the logger that log,
     * warn and error rely on.
     */
    public TtAppLogManager() {
        if (loggerUtils == null) {
            loggerUtils = new LoggerUtils(true);
        }
    }

    // 初始化
    public void init(Application application, String appName, String channel, int aid,
                     boolean isDebug, ISupportListener listener) {
        // Any exception from TeaAgent or the identifier SDK is logged and swallowed, so init never
        // throws to its caller.
        try {
            // 是否已初始化 没有才可初始化
            if (initialized) {
                // A second call returns here without touching TeaAgent or replacing
                // supportListener, so the first call's arguments stay in effect.
                log("init", "初始化已完成");
                return;
            }
            TeaAgent.setDebug(isDebug);
            // The application itself: called from attachBaseContext, its getApplicationContext() is still null.
            TeaAgent.init(TeaConfigBuilder.create(application)
                .setAppName(appName)
                .setChannel(channel)
                .setAid(aid)
                .createTeaConfig());
            // Set only after TeaAgent.init returns; if that throws, the flag stays false,
            // reporting stays disabled and a later init call can try again. Failures in the
            // identifier part below still leave the flag true.
            initialized = true;
            log("init", "头条上报-->初始化成功");
            // OAid SDK & 监听
            supportListener = listener;
            log("init", "OAid-->SDK Version : " + Build.VERSION.SDK_INT);
            // Identifier retrieval runs only on Android 10 (API 29) and above; older versions just
            // log a message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Passes this as the IIdentifierListener, so results arrive in OnSupport; the
                // returned code is only logged with the messages below, and codes not listed fall
                // through silently.
                int initSdk = MdidSdkHelper.InitSdk(application, true, this);
                switch (initSdk) {
                    case 1008611:
                        log("init", "不支持的设备厂商");
                        break;
                    case MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT:
                        log("init", "不支持的设备");
                        break;
                    case 1008613:
                        log("init", "加载配置文件出错");
                        break;
                    case 1008614:
                        log("init", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                        break;
                    case 1008615:
                        log("init", "反射调用出错");
                        break;
                    default:
                        break;
                }
            } else {
                log("init", "OAid-->SDK Version Lower than Q");
            }
        } catch (Exception e) {
            error(e, "init");
        }
    }

// --------------------------------------------------------------------------------------------

    /**
     * 头条API-登录上报
     * @param loginMethod 登录方式名称
     * @param isSuccess 是否成功
     */
    public void login(String loginMethod, boolean isSuccess) {
        // Like the other reporting methods, this forwards only after a successful init and logs
        // rather than rethrows SDK exceptions; calls made before init are dropped, not queued.
        try {
            if (initialized) {
                log("login", "头条上报-->method : " + loginMethod + " , isSuccess : " + isSuccess);
                EventUtils.setLogin(loginMethod, isSuccess);
            }
        } catch (Exception e) {
            error(e, "login");
        }
    }

    /**
     * 头条API-注册上报
     * @param loginMethod 登录方式名称
     * @param isSuccess 是否成功
     */
    public void register(String loginMethod, boolean isSuccess) {
        try {
            if (initialized) {
                log("register", "头条上报-->method : " + loginMethod + " , isSuccess : " + isSuccess);
                EventUtils.setRegister(loginMethod, isSuccess);
            }
        } catch (Exception e) {
            error(e, "register");
        }
    }

    /**
     * 头条API-充值/内购上报
     * @param contentType 内容类型
     * @param contentName 内容名称
     * @param contentId 内容ID
     * @param contentNum 内容数量
     * @param paymentChannel 支付渠道
     * @param currency 货币类型
     * @param isSuccess 是否支付成功
     * @param currencyAmount 货币数额
     */
    public void purchase(String contentType, String contentName, String contentId, int contentNum,
                         String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        try {
            if (initialized) {
                log("purchase", "头条上报"
                        + "-->content_type : " + contentType
                        + " , content_name : " + contentName
                        + " , content_id : " + contentId
                        + " , content_num : " + contentNum
                        + " , payment_channel : " + paymentChannel
                        + " , currency : " + currency
                        + " , is_success : " + isSuccess
                        + " , currency_amount : " + currencyAmount);
                // Arguments pass straight through in the logged order with no validation or
                // conversion, so a contentNum of 2 and currencyAmount of 600 reach EventUtils
                // unchanged.
                EventUtils.setPurchase(contentType, contentName, contentId, contentNum,
                        paymentChannel, currency, isSuccess, currencyAmount);
            }
        } catch (Exception e) {
            error(e, "purchase");
        }
    }

    /**
     * 头条API-更新等级
     * @param level 最新等级
     */
    public void updateLevel(int level) {
        try {
            if (initialized) {
                log("updateLevel", "头条上报-->level : " + level);
                EventUtils.setUpdateLevel(level);
            }
        } catch (Exception e) {
            error(e, "updateLevel");
        }
    }

    /**
     * 头条API-onPause 上报
     * @param context Context
     */
    public void onPause(Context context) {
        try {
            if (initialized) {
                log("onPause", "头条上报-->onPause");
                // Unlike the event reports above, lifecycle calls go to TeaAgent itself and need
                // the caller's Context.
                TeaAgent.onPause(context);
            }
        } catch (Exception e) {
            error(e, "onPause");
        }
    }

    /**
     * 头条API-onResume 上报
     * @param context Context
     */
    public void onResume(Context context) {
        try {
            if (initialized) {
                log("onResume", "头条上报-->onResume");
                TeaAgent.onResume(context);
            }
        } catch (Exception e) {
            error(e, "onResume");
        }
    }

// --------------------------------------------------------------------------------------------

    /**
     * OAid SDK Listener
     * @param isSupported 是否是支持的设备
     * @param idSupplier ID 提供者
     */
    @Override
    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
        // Reads supportListener, which init assigns before starting the SDK, so a callback
        // triggered by that init sees the listener.
        try {
            // A null supplier or an unsupported device returns early without notifying the
            // listener and without calling shutDown.
            if (idSupplier == null) {
                log("OnSupport", "IdSupplier is Null");
                return;
            }
            if (!isSupported) {
                log("OnSupport", "不支持补充设备标识符获取");
                return;
            }
            // The listener receives a JSON object string with keys OAid, VAid, AAid and UDid;
            // org.json's put removes a key whose value is null, so missing identifiers are absent
            // rather than null.
            JSONObject object = new JSONObject();
            object.put("OAid", idSupplier.getOAID());
            object.put("VAid", idSupplier.getVAID());
            object.put("AAid", idSupplier.getAAID());
            object.put("UDid", idSupplier.getUDID());
            log("OnSupport", "object : " + object);
            if (supportListener != null) {
                supportListener.result(object.toString());
            }
            // The supplier is shut down only after the result has been handed over, whether or not
            // a listener was set.
            idSupplier.shutDown();
        } catch (Exception e) {
            error(e, "OnSupport");
        }
    }

// --------------------------------------------------------------------------------------------

    /**
     * 日志工具
     */
    public LoggerUtils getLoggerUtils() {
        return loggerUtils;
    }

    /**
     * 打印log
     * @param method 方法名称
     * @param body 输出内容
     */
    public void log(String method, Object body) {
        loggerUtils.log(method, body);
    }

    /**
     * 打印警告，会判断是否debug，非debug时不会输出
     * @param method 方法名称
     * @param content 输出内容
     */
    public void warn(String method, String content) {
        LoggerUtils logger = loggerUtils;
        // Output appears only when the logger's debug flag is set. A message of n lines produces n
        // + 4 Log.w calls under the logger's tag: top border, method line, middle border, each
        // content line, bottom border; two-line content gives six calls.
        if (logger.debug) {
            Log.w(logger.tag, logger.topBorder);
            Log.w(logger.tag, logger.leftBorder + "\u3000Method:" + method);
            Log.w(logger.tag, logger.middleBorder);
            // 内容按行拆分后逐行输出
            List<String> lines = logger.splitContent(content);
            for (int i = 0; i < lines.size(); i++) {
                Log.w(logger.tag, logger.leftBorder + "\u3000" + lines.get(i));
            }
            Log.w(logger.tag, logger.bottomBorder);
        }
    }

    /**
     * 打印error
     * @param e Throwable or Exception
     * @param method 方法名称
     */
    public void error(Throwable e, String method) {
        // Takes the throwable first, the same order every catch block in this class uses.
        loggerUtils.error(e, method);
    }

}
