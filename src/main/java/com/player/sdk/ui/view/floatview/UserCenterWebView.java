/*
 * Builds a floating page from a JSON string. On top is a 50 dp title bar with a close action.
 * Below it a WebView fills the rest of the layout and is pointed at the "service" value through
 * postTurnUrl. Both keys are read with getString, so a missing key throws inside the constructor,
 * just as malformed JSON does. The catch hands that to error, and any views already added stay in
 * place. The three logging overrides append the class name to each message and then pass it on to
 * BaseWebView.
 */
package com.player.sdk.ui.view.floatview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.view.ActionCallback;
import app.sdk.view.ListenerRegistry;
import app.util.AppUtils;

import com.player.sdk.ui.base.BaseWebView;

import org.json.JSONObject;

/**
 * A user-center page: data is {"title","service"}; the service names the page. Close returns to
 * UserCenter.
 */
public class UserCenterWebView extends BaseWebView {

    public UserCenterWebView(Context context, final ListenerRegistry registry, String data) {
        super(context, registry);
        try {
            JSONObject jsonObject = new JSONObject(data);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 50));
            layout.addView(buildTitleWithClose(context, jsonObject.getString("title"), new ActionCallback() {
                @Override
                public void onAction() {
                    // Closing removes the UserCenterWeb operation from the registry passed in.
                    // This callback does nothing else to the view.
                    registry.removeListener(new ViewOperation(ViewType.UserCenterWeb));
                }
            }), titleParams);

            webView = new WebView(context);
            configureWebView(webView);
            layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            postTurnUrl(webView, jsonObject.getString("service"));
        } catch (Exception e) {
            // The "title" key is read before anything is added, so a missing title leaves the
            // layout empty. A missing "service" leaves the title bar and an unloaded WebView in
            // place.
            error(e, "UserCenterWebView");
        }
    }

    @Override
    public void log(String msg, Object value) {
        super.log(msg + "\nActivity:" + UserCenterWebView.class.getSimpleName(), value);
    }

    @Override
    public void warn(String msg, String value) {
        super.warn(msg + "\nActivity:" + UserCenterWebView.class.getSimpleName(), value);
    }

    @Override
    public void error(Throwable throwable, String msg) {
        super.error(throwable, msg + "\nActivity:" + UserCenterWebView.class.getSimpleName());
    }
}
