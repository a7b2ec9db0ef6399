/*
 * Builds the payment screen from JSON pay parameters: account, product and price rows, one
 * tappable row per payment channel, a pay button and a close button. The chosen channel is kept in
 * selectedChannel as JSON text, which PayButtonListener reads when the button is tapped; the first
 * channel is preselected while the list is built. resultPending is shared with PayOrderCallback:
 * once the WeChat path sets it, refresh() asks the server for the order's result, reports success
 * or failure through the SDK listener and requests Finish.
 */
package com.player.sdk.ui.view.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.AppUtils;
import app.sdk.callback.StringCallback;
import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;
import sdk.core.SdkManager;
import app.pay.items.PayItemClickListener;

import com.google.gson.Gson;
import com.taldenor.data.report.tt.TtAppLogManager;
import com.player.sdk.impl.sdk.ISdkListener;
import com.player.sdk.model.CurrentUserBean;
import com.player.sdk.model.code.Code;
import com.player.sdk.model.pay.PlayerPayParams;
import com.player.sdk.ui.base.BaseView;

import java.util.Iterator;

import org.json.JSONObject;

public class PayView extends BaseView {
    /**
     * Parsed in the constructor; PayOrderCallback later sets its order id, and checkPayResult and
     * updateTtLog read it.
     */
    public PlayerPayParams payParams;
    /**
     * JSON text such as {"key":"2","name":"支付宝"}, or "-1" while nothing is selected;
     * PayButtonListener refuses to pay while it is "-1" or empty.
     */
    public String selectedChannel = "-1";
    /**
     * Only the WeChat path sets this to true. While it is false, refresh() does nothing.
     */
    public boolean resultPending = false;
    /**
     * Read from SdkManager when the view is built; if it is null the constructor reports an error
     * and stops before adding any views.
     */
    public CurrentUserBean currentUser;

    /**
     * Builds one label and value row. The label is 100dp wide and the value fills the rest.
     * The row is centred vertically and both texts are start-aligned. If a
     * step throws, the row is returned with whatever views were already added.
     */
    public LinearLayout initInfoLayout(Context context, String label, String value) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        try {
            // A fixed 100dp label width, converted for this screen's density, keeps the values
            // lined up in one column across all rows.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 100.0f), LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setPadding(AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f));
            textView.setText(label);
            textView.setTextColor(Color.parseColor("#444444"));
            textView.setTextSize(AppUtils.spToPx(context, 5.0f));
            linearLayout.addView(textView, layoutParams);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            TextView textView2 = new TextView(context);
            textView2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView2.setPadding(AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f));
            textView2.setText(value);
            textView2.setTextColor(Color.parseColor("#666666"));
            textView2.setTextSize(AppUtils.spToPx(context, 5.0f));
            linearLayout.addView(textView2, layoutParams2);
        } catch (Exception e) {
            error(e, "initInfoLayout");
        }
        return linearLayout;
    }

    public boolean isResultPending() {
        return resultPending;
    }

    // Sets whether refresh() should query the pay result.
    public static boolean setResultPending(PayView view, boolean pending) {
        view.resultPending = pending;
        return pending;
    }

    /**
     * Static form of updateTtLog, called from the anonymous callback in refresh().
     */
    public static void updateTtLog(PayView view) {
        view.updateTtLog();
    }

    /**
     * Uses a registry whose add and remove calls do nothing and JSON with an empty payParams
     * object, so any Loading or Finish request from this view is dropped.
     */
    public PayView(Context context) {
        this(context, new ListenerRegistry() {
            @Override
            public void removeListener(ViewOperation viewOperation) {
            }

            @Override
            public void addListener(ViewOperation viewOperation) {
            }
        }, "{\"payParams\":{}}");
    }

    public PayView(final Context context, final ListenerRegistry listener, String payParamsJson) {
        super(context, listener);
        // Gson maps the JSON onto PlayerPayParams; its payChannel value must itself be JSON object
        // text for the channel list to build.
        this.payParams = new Gson().fromJson(payParamsJson, PlayerPayParams.class);
        log("", AppUtils.newBuilder("PlayerPayParams:").append(this.payParams).toString());
        this.currentUser = SdkManager.getInstance().currentUser;
        // Without a user, the error is reported, Finish is requested and the constructor returns,
        // leaving the view with no children and no click handlers.
        if (this.currentUser == null) {
            SdkManager.getInstance().sdkListener.onErrorCallback(Code.PAY_FAILED, "订单发生错误，请重新登录");
            listener.removeListener(new ViewOperation(ViewType.Finish));
            return;
        }
        setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
        setPadding(AppUtils.dpToPx(context, 10.0f), AppUtils.dpToPx(context, 10.0f), AppUtils.dpToPx(context, 10.0f), AppUtils.dpToPx(context, 10.0f));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        addView(linearLayout, layoutParams);
        // A new params object is made for each child because each addView keeps the one it was
        // given, and only the account row gets the top margin.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.addView(createHeaderView(context), layoutParams2);
        layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = AppUtils.dpToPx(context, 10.0f);
        linearLayout.addView(initInfoLayout(context, "账号:", this.currentUser.getUsername()), layoutParams2);
        layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.addView(initInfoLayout(context, "商品信息:", this.payParams.getPayParams().getProductName()), layoutParams2);
        layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.addView(initInfoLayout(context, "金额:", this.payParams.getPayParams().getPrice() + "元"), layoutParams2);
        layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The pay-method row has an empty value; the channel list below it holds the actual
        // choice.
        linearLayout.addView(initInfoLayout(context, "支付方式:", ""), layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the scroll view any spare height left in the column.
        layoutParams3.weight = 1.0f;
        ScrollView scrollView = new ScrollView(context);
        linearLayout.addView(scrollView, layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout channelList = new LinearLayout(context);
        channelList.setPadding(AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f));
        channelList.setGravity(Gravity.CENTER);
        channelList.setOrientation(LinearLayout.VERTICAL);
        // Each key in this JSON text is a channel key sent to the server, and its value is the
        // display name shown in the row.
        String payChannel = this.payParams.getPayChannel();
        log("initChannelLayout", "channelsInfo:" + payChannel);
        try {
            JSONObject channels = new JSONObject(payChannel);
            // One weight unit per channel; the rows carry no weight of their own, so this sum does
            // not change their size.
            channelList.setWeightSum(channels.length());
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams5.setMargins(AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f));
            Iterator<String> keys = channels.keys();
            while (keys.hasNext()) {
                String channelKey = keys.next();
                String channelName = channels.optString(channelKey);
                // The tag uses the same {"key","name"} shape that PayButtonListener parses back
                // out of selectedChannel.
                JSONObject channelJson = new JSONObject();
                channelJson.put("key", channelKey);
                channelJson.put("name", channelName);
                LinearLayout channelRow = new LinearLayout(context);
                channelRow.setOrientation(LinearLayout.HORIZONTAL);
                channelRow.setGravity(Gravity.CENTER_VERTICAL);
                channelRow.setTag(channelJson);
                channelRow.setOnClickListener(new PayItemClickListener(this, channelList, context));
                // Every row shares this one params object; the later reassignment of layoutParams5
                // makes a new object and leaves the rows unchanged.
                channelList.addView(channelRow, layoutParams5);
                LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 40.0f), AppUtils.dpToPx(context, 40.0f));
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The icon is chosen by display name; a name that matches none of the four leaves
                // the image empty, but the row is still added and clickable.
                if (channelName.equals("微信")) {
                    imageView.setImageResource(AppUtils.getResourceId(context, "drawable", "player_wechat"));
                }
                if (channelName.equals("支付宝")) {
                    imageView.setImageResource(AppUtils.getResourceId(context, "drawable", "player_ali"));
                }
                if (channelName.equals("代金券")) {
                    imageView.setImageResource(AppUtils.getResourceId(context, "drawable", "player_vouchers"));
                }
                if (channelName.equals("平台币")) {
                    imageView.setImageResource(AppUtils.getResourceId(context, "drawable", "player_platform_coin"));
                }
                channelRow.addView(imageView, layoutParams6);
                // Reusing the name layoutParams3 does not affect the scroll view, which keeps the
                // object it was added with.
                layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams3.setMarginStart(AppUtils.dpToPx(context, 10.0f));
                layoutParams3.weight = 1.0f;
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                textView.setPadding(AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f), AppUtils.dpToPx(context, 5.0f));
                textView.setText(channelName);
                textView.setTextColor(Color.parseColor("#444444"));
                textView.setTextSize(AppUtils.spToPx(context, 5.0f));
                channelRow.addView(textView, layoutParams3);
            }
            // The first channel is selected by default
            LinearLayout firstRow = (LinearLayout) channelList.getChildAt(0);
            layoutParams5 = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 20.0f), AppUtils.dpToPx(context, 20.0f));
            ImageView tick = new ImageView(context);
            tick.setImageResource(AppUtils.getResourceId(context, "drawable", "player_treaty_blue"));
            // With no channels getChildAt(0) is null, so this throws, the catch logs it and
            // selectedChannel stays "-1"; the pay button then only shows the choose-method toast.
            firstRow.addView(tick, layoutParams5);
            // String.valueOf on the JSONObject tag gives its JSON text, which becomes the default
            // selection.
            this.selectedChannel = String.valueOf(firstRow.getTag());
        } catch (Exception e) {
            // Malformed channel text also lands here; the scroll view is still added below with
            // whatever rows were already built.
            error(e, "initChannelLayout");
        }
        scrollView.addView(channelList, layoutParams4);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 45.0f));
        layoutParams7.topMargin = AppUtils.dpToPx(context, 10.0f);
        Button button = new Button(context);
        button.setText("支付");
        button.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_button_bg_blue"));
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(AppUtils.spToPx(context, 5.0f));
        // The listener holds this view, so it reads selectedChannel and payParams when tapped, not
        // when the view is built.
        button.setOnClickListener(new PayButtonListener(this, context, listener));
        linearLayout.addView(button, layoutParams7);
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 30.0f), AppUtils.dpToPx(context, 30.0f));
        // The close button is pinned to the top and end of this view.
        layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_END);
        ImageView closeView = new ImageView(context);
        closeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeView.setImageResource(AppUtils.getResourceId(context, "drawable", "player_close"));
        // Closing counts as a failed payment: the cancel text is shown and reported with
        // Code.PAY_FAILED, then Finish is requested.
        closeView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PayView.this.showToast(context, "支付取消");
                SdkManager.getInstance().sdkListener.onErrorCallback(Code.PAY_FAILED, "支付取消");
                listener.removeListener(new ViewOperation(ViewType.Finish));
            }
        });
        addView(closeView, layoutParams8);
    }

    @Override
    public void refresh() {
        try {
            // Does nothing until the WeChat path sets resultPending. Nothing here clears the flag,
            // so each refresh while it stays true sends another check.
            if (isResultPending()) {
                SdkApiClient.getInstance().checkPayResult(this.payParams, new StringCallback() {
                    @Override
                    public void onSuccess(String str) {
                        // Success updates the purchase report, passes the order id to payCallback
                        // and requests Finish.
                        PayView.updateTtLog(PayView.this);
                        SdkManager.getInstance().sdkListener.payCallback(PayView.this.payParams.getOrderId());
                        PayView.this.registry.removeListener(new ViewOperation(ViewType.Finish));
                    }

                    @Override
                    public void onString(String str) {
                        PayView.updateTtLog(PayView.this);
                        ISdkListener iSdkListener = SdkManager.getInstance().sdkListener;
                        Code code = Code.PAY_FAILED;
                        // An empty message is replaced with the default failure text before it is
                        // reported.
                        if (str.equals("")) {
                            str = "支付失败";
                        }
                        iSdkListener.onErrorCallback(code, str);
                        PayView.this.registry.removeListener(new ViewOperation(ViewType.Finish));
                    }
                });
            }
        } catch (Exception e) {
            // If checkPayResult throws, the error is only logged, and no callback or Finish
            // follows.
            error(e, "checkResult");
        }
    }

    @Override
    public void log(String str, Object obj) {
        // The tag is the given label followed by a line naming this class; warn and error below
        // build the same tag.
        AppUtils.logDebug(AppUtils.newBuilder(str, "\nActivity:").append(PayView.class.getSimpleName()).toString(), obj);
    }

    @Override
    public void warn(String str, String str2) {
        AppUtils.logWarn(AppUtils.newBuilder(str, "\nActivity:").append(PayView.class.getSimpleName()).toString(), str2);
    }

    @Override
    public void error(Throwable th, String str) {
        AppUtils.logError(th, AppUtils.newBuilder(str, "\nActivity:").append(PayView.class.getSimpleName()).toString());
    }

    // Reports the purchase with a tenth of the price as amount, at least 1.
    public final void updateTtLog() {
        try {
            // Worked example: "12.5" truncates to 12, and 12 / 10 gives 1; "328" gives 32; "6"
            // gives 0, which is raised to 1. A non-numeric price throws, is logged, and no
            // purchase is reported.
            float price = Float.parseFloat(this.payParams.getPayParams().getPrice());
            int amount = ((int) price) / 10;
            if (amount <= 0) {
                amount = 1;
            }
            log("updateTT", "Num : " + price + " , Amount : " + amount);
            TtAppLogManager.getInstance().purchase(null, null, null, 0, null, null, true, amount);
        } catch (Exception e) {
            error(e, "updateTT");
        }
    }
}
