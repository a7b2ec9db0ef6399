/*
 * Shows the real-name verification page in a WebView under a title bar with a close button. Page
 * scripts reach the JsBridge object as game_float. Its toast method shows a message, and
 * closeTrueName stores a masked true name and the adult flag on the current user and then removes
 * the RealName view operation. Closing from the title goes through RealNameCallback to the same
 * removal.
 */
package com.player.sdk.ui.view;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import sdk.core.SdkManager;

import com.player.sdk.ui.base.BaseWebView;

public class RealNameView extends BaseWebView {
    /**
     * Because the registry's methods do nothing, neither the close button nor closeTrueName can
     * dismiss a view built this way.
     */
    public RealNameView(Context context) {
        this(context, new ListenerRegistry() {
            @Override
            public void removeListener(ViewOperation operation) {
            }

            @Override
            public void addListener(ViewOperation operation) {
            }
        });
    }

    public RealNameView(Context context, ListenerRegistry registry) {
        super(context, registry);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 50));
        // The 50 dp title bar is added to the inherited layout before the WebView.
        RelativeLayout layoutTitle = buildTitleWithClose(context, "实名认证", new RealNameCallback(registry));
        layout.addView(layoutTitle, params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        configureWebView(webView);
        layout.addView(webView, params);

        // Android exposes an added interface only to pages loaded after it is added, which is why
        // this call comes before postTurnUrl.
        webView.addJavascriptInterface(new JsBridge(), "game_float");

        postTurnUrl(webView, "trueName");
    }

    // The back key is swallowed so the verification page cannot be dismissed with it
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void log(String tag, Object msg) {
        // Appends this class's name to the tag, then hands off to BaseWebView's logging.
        super.log(AppUtils.concat(tag, "\nActivity:").append(RealNameView.class.getSimpleName()).toString(), msg);
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(AppUtils.concat(tag, "\nActivity:").append(RealNameView.class.getSimpleName()).toString(), msg);
    }

    @Override
    public void error(Throwable error, String msg) {
        super.error(error, AppUtils.concat(msg, "\nActivity:").append(RealNameView.class.getSimpleName()).toString());
    }

    public class JsBridge {
        @JavascriptInterface
        public void toast(String msg) {
            log("toast", "msg:" + msg);
            showToast(context, msg);
        }

        @JavascriptInterface
        public void closeTrueName(int isAdult) {
            log("closeTrueName", "adult:" + isAdult);
            // Only the placeholder "***" is stored as the true name; the page supplies just the
            // adult flag.
            SdkManager.getInstance().currentUser.setTrueName("***");
            SdkManager.getInstance().currentUser.setIsAdult(isAdult);
            // Pages call the bridge on a WebView thread; the screen is closed on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    registry.removeListener(new ViewOperation(ViewType.RealName));
                }
            });
        }
    }
}
