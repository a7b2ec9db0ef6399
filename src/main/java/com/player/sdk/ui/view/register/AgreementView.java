/*
 * Shows the user agreement in a WebView beneath a titled bar whose close control uses
 * AgreementCloseListener with the registry. The constructor builds the title and WebView, then
 * hands the WebView and the key "userAgreement" to the base class's postTurnUrl. Pressing back
 * removes the Agreement operation from the registry instead of running the default key handling.
 */
package com.player.sdk.ui.view.register;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.view.ListenerRegistry;
import app.util.AppUtils;

import com.player.sdk.ui.base.BaseWebView;

public class AgreementView extends BaseWebView {
    /**
     * Falls back to a registry whose add and remove do nothing, so back and close reach no
     * listener.
     */
    public AgreementView(Context context) {
        this(context, new ListenerRegistry() {
            @Override
            public void addListener(ViewOperation operation) {

            }

            @Override
            public void removeListener(ViewOperation operation) {

            }
        });
    }

    public AgreementView(Context context, ListenerRegistry registry) {
        super(context, registry);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 50));
        layout.addView(buildTitleWithClose(context, "用户协议", new AgreementCloseListener(registry)), titleParams);

        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        configureWebView(webView);
        layout.addView(webView, webViewParams);
        // Runs only after the WebView is configured and added to the layout.
        postTurnUrl(webView, "userAgreement");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed by returning true; every other key falls through to the superclass.
            case KeyEvent.KEYCODE_BACK:
                registry.removeListener(new ViewOperation(ViewType.Agreement));
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The logging helpers append the class name to the message and delegate to the base class.
     */
    public void log(String msg, Object value) {
        super.log(msg + "\nActivity:" + AgreementView.class.getSimpleName(), value);
    }

    public void warn(String msg, String value) {
        super.warn(msg + "\nActivity:" + AgreementView.class.getSimpleName(), value);
    }

    public void error(Throwable throwable, String msg) {
        super.error(throwable, msg + "\nActivity:" + AgreementView.class.getSimpleName());
    }
}
