/*
 * Shows a payment page in a WebView under a titled bar with a close control, built from a JSON
 * string that carries the pay type and URL. The constructor parses the JSON, builds the layout,
 * attaches PayWebViewClient and then posts the first load to the main looper. A "WeChat" type goes
 * through loadWeChatPay with a Referer header, and any other type loads the URL plainly. Later
 * navigations pass through PayWebViewClient, which reloads pay pages with the same header and
 * sends other links out as view intents, removing the Finish operation from the registry once one
 * starts.
 */
package com.player.sdk.ui.view.pay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.util.AppUtils;

import com.player.sdk.ui.base.BaseWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebPayView extends BaseWebView {
    /**
     * Value of the JSON "type" key; only the exact string "WeChat" selects the load with a Referer
     * header.
     */
    public String payType;
    /**
     * Value of the JSON "url" key, loaded once when the view is built.
     */
    public String payUrl;
    /**
     * Sent as the Referer header by loadWeChatPay and by the pay-page branch of PayWebViewClient.
     */
    public String refererUrl = "https://pay.example/";

    /**
     * Uses a registry whose add and remove do nothing, and passes a null payInfo.
     */
    public WebPayView(final Context context) {
        this(context, new ListenerRegistry() {
            @Override
            public void addListener(ViewOperation operation) {

            }

            @Override
            public void removeListener(ViewOperation operation) {

            }
        }, null);
    }

    public WebPayView(final Context context, final ListenerRegistry registry, String payInfo) {
        super(context, registry);
        // Any failure in this block, such as invalid JSON or a missing "type" or "url" key
        // (getString throws), is logged by error and skips every later step, so the title, WebView
        // or first load may be absent.
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            this.payType = jsonObject.getString("type");
            this.payUrl = jsonObject.getString("url");
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 50));
            layout.addView(buildTitleWithClose(context, "支付", new WebPayFinishListener(registry)), titleParams);

            LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webView = new WebView(context);
            configureWebView(webView);
            layout.addView(webView, webViewParams);

            // Set before the posted load runs, so every navigation after the first URL is routed
            // by PayWebViewClient.
            webView.setWebViewClient(new PayWebViewClient());
            // Posting to the main looper defers the first load to a later message on the main
            // thread instead of loading during construction.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // payType cannot be null here because getString would have thrown; "WeChat"
                    // loads payUrl with the Referer header, any other value loads it with no extra
                    // header.
                    if (payType.equals("WeChat")) {
                        loadWeChatPay();
                    } else {
                        webView.loadUrl(payUrl);
                    }
                }
            });
        } catch (Exception exception) {
            error(exception, "WebPayView");
        }
    }

    /**
     * Routes navigations. Pay pages reload with the Referer header; the pay-scheme link and every
     * other URL are handed to an outside activity, and none of them loads in the WebView itself.
     */
    public class PayWebViewClient extends WebClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after view.loadUrl cancels the default load, so the page is fetched
            // once, carrying the Referer header.
            if (url.startsWith("https://wx.tenpay.com/")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", WebPayView.this.refererUrl);
                view.loadUrl(url, extraHeaders);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                // The pay-scheme URL becomes an ACTION_VIEW intent for whatever app handles that
                // scheme.
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app takes the link: the page stays open.
                    error(e, "shouldOverrideUrlLoading");
                    return true;
                }

                // Handler() binds to the looper of the thread running this callback; the Finish
                // operation is removed 1500 ms after the outside activity starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registry.removeListener(new ViewOperation(ViewType.Finish));
                    }
                }, 1500);

                return true;
            } else {
                // Any other URL, plain http links included, goes to an outside browsable handler.
                // Finish is removed right after the activity starts; with no handler the page stays.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves the action, data and BROWSABLE category
                // as the only things that choose the handler.
                intent.setComponent(null);
                intent.setSelector(null);
                Context context = webView.getContext();
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    error(e, "shouldOverrideUrlLoading");
                    return true;
                }
                registry.removeListener(new ViewOperation(ViewType.Finish));
            }
            // Reached only from the fallback branch; the URL went outside, so the WebView does not
            // load it too.
            return true;
        }
    }

    /**
     * Each logging helper appends the class name to the message and delegates to the base class.
     */
    public void log(String msg, Object value) {
        super.log(msg + "\nActivity:" + WebPayView.class.getSimpleName(), value);
    }

    public void warn(String msg, String value) {
        super.warn(msg + "\nActivity:" + WebPayView.class.getSimpleName(), value);
    }

    public void error(Throwable throwable, String msg) {
        super.error(throwable, msg + "\nActivity:" + WebPayView.class.getSimpleName());
    }

    /**
     * Does nothing when webView is null; any exception while loading is logged under
     * "WeChatPayPost".
     */
    public final void loadWeChatPay() {
        try {
            if (webView != null) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", this.refererUrl);
                webView.loadUrl(this.payUrl, extraHeaders);
            }
        } catch (Exception exception) {
            error(exception, "WeChatPayPost");
        }
    }
}
