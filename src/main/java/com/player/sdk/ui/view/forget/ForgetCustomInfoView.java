/*
 * Builds a padded panel with a header and a centred text line, and lays a back button over its
 * top-left corner. It then sends a request whose reply fills the text line. A JSON reply shows a
 * fixed prefix plus the "qq" value, and optString gives "" when that key is absent. A string reply
 * shows the message as it is. Until a reply arrives the text line stays empty. Back adds the
 * ForgetPass operation to the registry rather than removing this one.
 */
package com.player.sdk.ui.view.forget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;
import app.sdk.callback.JsonCallback;
import app.sdk.view.ListenerRegistry;
import app.util.AppUtils;

import com.player.sdk.ui.base.BaseView;

import org.json.JSONObject;

/**
 * Shows the customer-service QQ for accounts without a bound phone; back returns to ForgetPass.
 */
public class ForgetCustomInfoView extends BaseView {

    /**
     * Kept as a field because the reply callback writes into it after the constructor has
     * returned.
     */
    public TextView infoView;

    public ForgetCustomInfoView(Context context, final ListenerRegistry registry) {
        super(context, registry);
        setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
        setPadding(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10));

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        // The content sits in a vertical LinearLayout inside this view, which takes RelativeLayout
        // params. That lets the back button be placed by parent-alignment rules on top of it.
        addView(rootLayout, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(createHeaderView(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        infoView = new TextView(context);
        infoView.setGravity(Gravity.CENTER);
        infoView.setPadding(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 30), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 30));
        infoView.setTextColor(Color.parseColor("#333333"));
        infoView.setTextSize(AppUtils.spToPx(context, 5));
        rootLayout.addView(infoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        LinearLayout backView = createBackView(context);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registry.addListener(new ViewOperation(ViewType.ForgetPass));
            }
        });
        // Added after rootLayout, so it is drawn above the header in the same top-start corner.
        addView(backView, backParams);

        // Sent from the constructor, so every new instance of this view asks again. No result is
        // cached.
        SdkApiClient.getInstance().getQqInfoForgetPass(new JsonCallback() {
            @Override
            public void onJson(JSONObject json) {
                log("getQqInfoForgetPass", json);
                infoView.setText("请联系客服QQ：" + json.optString("qq"));
            }

            @Override
            public void onString(String msg) {
                infoView.setText(msg);
            }
        });
    }

    @Override
    public void log(String tag, Object content) {
        // Written straight through AppUtils rather than the base class, with a newline and the
        // class name appended to the tag. warn and error below follow the same pattern.
        AppUtils.logDebug(AppUtils.concat(tag, "\nActivity:").append(ForgetCustomInfoView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void warn(String tag, String content) {
        AppUtils.logWarn(AppUtils.concat(tag, "\nActivity:").append(ForgetCustomInfoView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void error(Throwable e, String tag) {
        AppUtils.logError(e, AppUtils.concat(tag, "\nActivity:").append(ForgetCustomInfoView.class.getSimpleName()).toString());
    }
}
