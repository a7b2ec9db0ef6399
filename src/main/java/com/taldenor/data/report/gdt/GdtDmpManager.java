/*
 * A singleton that reports app events to the GDTAction SDK. init must run first: it initializes
 * the SDK, reads the launcher activity name from the app's "Launcher" meta-data and, when
 * autoActive is true, registers lifecycle callbacks. Those callbacks report START_APP when that
 * activity resumes, first requesting READ_PHONE_STATE if it is missing. Register, Order and Pay
 * each send one action, or only log an error before init.
 */
package com.taldenor.data.report.gdt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.permission.PermissionCallback;
import app.permission.logging.LogPrinter;

import com.taldenor.normal.tools.permission.PermissionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.List;

public class GdtDmpManager {
    @SuppressLint("StaticFieldLeak")
    public static GdtDmpManager instance = null;

    public LogPrinter logger;
    public boolean initialized = false;
    public String launcherActivity;

    public GdtDmpManager() {
        super();
        // The logger field has no initializer, so it is always null here and a new LogPrinter is
        // created for every instance.
        if (logger == null) {
            logger = new LogPrinter(true, "GdtDmpActionSdk");
        }
    }

    public static GdtDmpManager getInstance() {
        // Creation is synchronized on the class so concurrent first calls share one instance.
        synchronized (GdtDmpManager.class) {
            if (null == instance) {
                instance = new GdtDmpManager();
            }
        }
        return instance;
    }

    /**
     * After a successful SDK init, repeat calls only log. initialized is set before the meta-data
     * lookup, so an exception there is logged while events stay enabled and the callbacks are not
     * registered.
     */
    public void init(Application app, String userId, String clientSecret) {
        try {
            if (initialized) {
                log("init", "初始化已完成");
            } else {
                app.getApplicationContext();
                GDTAction.init(app, userId, clientSecret);
                initialized = true;

                PackageManager packageManager = app.getPackageManager();
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    // The value must be a fully qualified class name such as
                    // "com.example.MainActivity", because onActivityResumed compares it with
                    // getCanonicalName.
                    launcherActivity = applicationInfo.metaData
                            .getString("Launcher");
                    log("init", "Launcher Activity : " + launcherActivity);
                }

                // autoActive and lifecycleCallbacks are declared below but are set by field
                // initializers before the constructor body, so both are ready here; setAutoActive
                // only matters if called before init.
                if (autoActive) {
                    app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        } catch (Exception e) {
            error(e, "init");
        }
    }

    /**
     * Register, Order and Pay share one shape: log the call, then send one fixed action name if
     * init has run, otherwise log an error labelled with the not-initialized text.
     */
    public void Register() {
        log("Register", "");
        try {
            if (initialized) {
                GDTAction.logAction("REGISTER");
            } else {
                error(new Exception(), "初始化未完成");
            }
        } catch (Exception e) {
            error(e, "Register");
        }
    }

    public void Order() {
        log("Order", "");
        try {
            if (initialized) {
                GDTAction.logAction("COMPLETE_ORDER");
            } else {
                error(new Exception(), "初始化未完成");
            }
        } catch (Exception e) {
            error(e, "Order");
        }
    }

    public void Pay() {
        log("Pay", "");
        try {
            if (initialized) {
                GDTAction.logAction("PURCHASE");
            } else {
                error(new Exception(), "初始化未完成");
            }
        } catch (Exception e) {
            error(e, "Pay");
        }
    }

    public boolean autoActive = true;

    public void setAutoActive(boolean autoActive) {
        this.autoActive = autoActive;
    }

    /**
     * Only onActivityResumed acts, and because it fires on every resume, START_APP is sent each
     * time the launcher activity returns to the foreground.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            log("onActivityResumed", "activity : " + activity.getLocalClassName());
            log("onActivityResumed", "activity : " + activity.getClass().getCanonicalName());
            // If the meta-data key is absent, launcherActivity is null and never matches, so
            // START_APP is never sent automatically.
            if (activity.getClass().getCanonicalName()
                    .equals(launcherActivity)) {
                appActive(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Sends START_APP only when READ_PHONE_STATE is already granted; otherwise it requests the
     * permission with a PermissionCallback built on this manager and sends nothing in this call.
     */
    private void appActive(final Activity activity) {
        log("AppActive", "");
        try {
            if (initialized) {
                log("AppActive", "Permission : " + PermissionUtils
                        .getInstance().checkPermission(activity, Manifest.permission.READ_PHONE_STATE));
                if (PermissionUtils
                        .getInstance().checkPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
                    GDTAction.logAction("START_APP");
                } else {
                    PermissionUtils
                            .getInstance().requestPermission(activity, new PermissionCallback(this),
                                    Manifest.permission.READ_PHONE_STATE);
                }
            } else {
                error(new Exception(), "初始化未完成");
            }
        } catch (Exception e) {
            error(e, "AppActive");
        }
    }

    /**
     * Prints a bordered debug block: top border, method line, then msg split into lines under a
     * divider, then bottom border. The body is skipped when msg or its text form is null or empty,
     * and nothing prints while the printer is disabled.
     */
    public void log(String method, Object msg) {
        LogPrinter printer = logger;
        if (printer.enabled) {
            Log.d(printer.tag, printer.topBorder);
            Log.d(printer.tag, printer.linePrefix + "\u3000Method:" + method);
            if (msg != null && printer.toText(msg) != null && !printer.toText(msg).equals("")) {
                Log.d(printer.tag, printer.divider);
                List<String> list = printer.toLines(msg);
                for (int i = 0; i < list.size(); i++) {
                    Log.d(printer.tag, printer.linePrefix + "\u3000" + list.get(i));
                }
            }
            Log.d(printer.tag, printer.bottomBorder);
        }
    }

    /**
     * Same layout as log at warning level, testing the String message directly for emptiness.
     */
    public void warn(String method, String message) {
        LogPrinter printer = logger;
        if (printer.enabled) {
            Log.w(printer.tag, printer.topBorder);
            Log.w(printer.tag, printer.linePrefix + "\u3000Method:" + method);
            if (message != null && !message.equals("")) {
                Log.w(printer.tag, printer.divider);
                List<String> list = printer.toLines(message);
                for (int i = 0; i < list.size(); i++) {
                    Log.w(printer.tag, printer.linePrefix + "\u3000" + list.get(i));
                }
            }
            Log.w(printer.tag, printer.bottomBorder);
        }
    }

    /**
     * At error level the method string labels the block and the throwable supplies the body lines,
     * which is why call sites can pass a message in place of a method name.
     */
    public void error(Throwable e, String method) {
        LogPrinter printer = logger;
        if (printer.enabled) {
            Log.e(printer.tag, printer.topBorder);
            Log.e(printer.tag, printer.linePrefix + "\u3000Method:" + method);
            // The throwable's lines are printed only when method is non-empty.
            if (method != null && !method.equals("")) {
                Log.e(printer.tag, printer.divider);
                List<String> list = printer.toLines(e);
                for (int i = 0; i < list.size(); i++) {
                    Log.e(printer.tag, printer.linePrefix + "\u3000" + list.get(i));
                }
            }
            Log.e(printer.tag, printer.bottomBorder);
        }
    }

}
