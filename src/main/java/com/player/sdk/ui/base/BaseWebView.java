/*
 * Base screen for web pages inside the SDK. The constructor sets a white background and a
 * full-size vertical layout, to which subclasses add a title row from buildTitleWithClose and then
 * a WebView. configureWebView turns on JavaScript and DOM storage and keeps navigation in the
 * view. postTurnUrl loads an h5 page by POSTing the current user's uid and sid as a form. The
 * webView field is left for subclasses to fill.
 */
package com.player.sdk.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sdk.view.ActionCallback;
import app.sdk.view.ListenerRegistry;
import app.util.AppUtils;
import network.ApiClient;
import sdk.core.SdkManager;

import com.player.sdk.model.CurrentUserBean;

import java.net.URLEncoder;

/**
 * A screen holding a title bar and a WebView in the vertical layout; subclasses add both.
 */
public class BaseWebView extends BaseView {
    /**
     * Vertical, so children stack in the order they are added: title first, then the page.
     */
    public LinearLayout layout;
    public WebView webView;

    public BaseWebView(Context context, ListenerRegistry registry) {
        super(context, registry);
        setBackgroundColor(Color.WHITE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Centred title with a close icon at the end that fires the callback.
     */
    public RelativeLayout buildTitleWithClose(Context context, String title, final ActionCallback callback) {
        RelativeLayout titleLayout = new RelativeLayout(context);
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(AppUtils.spToPx(context, 5));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole row, so the close icon does not shift the title.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleView, titleParams);

        ImageView close = new ImageView(context);
        close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        close.setImageResource(AppUtils.getResourceId(context, "drawable", "player_close"));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is fixed when the row is built and must be non-null by the first
                // click.
                callback.onAction();
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 30), AppUtils.dpToPx(context, 30));
        // End alignment follows layout direction, so in right-to-left locales the icon sits on the
        // left.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.setMarginEnd(AppUtils.dpToPx(context, 10));
        titleLayout.addView(close, closeParams);
        return titleLayout;
    }

    /**
     * Configures the view passed in; it does not set the webView field.
     */
    public void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebClient());
    }

    /**
     * Posts the current user's uid and sid to the SDK server's h5 page of that name,
     * e.g. https://api.sdkserver.example/h5/trueName.
     */
    public void postTurnUrl(WebView webView, String name) {
        try {
            // No slash is added before "h5/", so baseUrl must end with one, and name goes in
            // unencoded.
            String url = ApiClient.baseUrl() + "h5/" + name;
            CurrentUserBean user = SdkManager.getInstance().currentUser;
            // A missing user or null values become empty strings, so the page still loads, with an
            // empty uid and sid.
            String uid = user != null && user.getUuid() != null ? user.getUuid() : "";
            String sid = user != null && user.getSessionId() != null ? user.getSessionId() : "";
            // Form encoding turns a space into "+" and "&" into "%26", which keeps a value from
            // splitting the body.
            String postData = "uid=" + URLEncoder.encode(uid, "UTF-8") + "&sid=" + URLEncoder.encode(sid, "UTF-8");
            // Only the URL is logged; the body with uid and sid is not.
            log("postTurnUrl", url);
            // postUrl sends the bytes as a form-encoded POST body.
            webView.postUrl(url, postData.getBytes("UTF-8"));
        } catch (Exception e) {
            // Any failure is logged and the page stays unloaded; the caller gets no signal.
            error(e, "postTurnUrl");
        }
    }

    /**
     * Having a client set keeps page navigation inside the WebView.
     */
    public static class WebClient extends WebViewClient {
    }
}
