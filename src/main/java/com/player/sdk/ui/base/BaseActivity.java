/*
 * Base Activity for the SDK's screens. It routes log, warn and error to AppUtils through
 * ILoggerOperation and offers a short toast. Pushed text is only logged unless a subclass
 * overrides onReceiver.
 */
package com.player.sdk.ui.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.util.AppUtils;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;

/**
 * Base of the SDK activities: logging, short toasts, and the hook that receives pushed text.
 */
public class BaseActivity extends Activity implements ILoggerOperation {

    /**
     * Text pushed to the screen, such as a verification code; subclasses hand it to their view.
     */
    public void onReceiver(String string) {
        // Without an override, the pushed text is logged and goes nowhere else.
        log("onReceiver", string);
    }

    public void Toast(Context context, String msg) {
        // Shown for LENGTH_SHORT in the context passed in, not necessarily this activity.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void log(String tag, Object message) {
        AppUtils.logDebug(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        AppUtils.logWarn(tag, message);
    }

    @Override
    public void error(Throwable e, String tag) {
        AppUtils.logError(e, tag);
    }
}
