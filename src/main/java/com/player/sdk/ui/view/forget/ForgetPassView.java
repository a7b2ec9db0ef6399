/*
 * Builds the forgot-password screen and holds the values the rest of the flow reads through its
 * owner reference. The fillText callbacks write username, phone and code, and SendCodeListener
 * also writes code. SendCodeListener requests an SMS code for phone and configures the countdown.
 * ResetClickListener then checks username, phone and code with the server, and on success
 * ResetCallback adds a ResetPassword operation carrying username. Text given to onReceiver goes
 * into the code input only after the first accepted send has captured it.
 */
package com.player.sdk.ui.view.forget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sdk.view.ImageCallback;
import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.util.AppUtils;
import app.util.codec.CountdownTimerHolder;

import com.player.sdk.ui.base.BaseView;

import org.json.JSONObject;

public class ForgetPassView extends BaseView {

    /**
     * username, phone and code are written by the input callbacks or the infoParams JSON and read
     * by the listeners at click time; each stays null until one of these sets it.
     */
    public String username;
    public String phone;
    public String code;

    /**
     * Null until SendCodeListener.bindButton accepts a phone number and stores the code field's
     * EditText here; onReceiver ignores text while it is null.
     */
    public EditText codeInput;
    /**
     * One countdown per view. SendCodeListener configures it with 120 before each request, and
     * SendCodeCallback starts it only after a JSON reply.
     */
    public CountdownTimerHolder countdown = new CountdownTimerHolder();

    /**
     * Uses a registry whose add and remove do nothing, and no infoParams, so the view can be built
     * without any host handling its operations.
     */
    public ForgetPassView(Context context) {
        this(context, new ListenerRegistry() {
            @Override
            public void addListener(ViewOperation viewOperation) {

            }

            @Override
            public void removeListener(ViewOperation viewOperation) {

            }
        }, null);
    }

    public ForgetPassView(Context context, ListenerRegistry listener, String infoParams) {
        super(context, listener);
        try {

            // When not null, infoParams must be a JSON object with string keys phone and code.
            // getString throws if either key is missing, and the catch below logs it before any
            // view is added.
            if (infoParams != null) {
                JSONObject info = new JSONObject(infoParams);
                phone = info.getString("phone");
                code = info.getString("code");
            }

            setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
            setPadding(AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 10.0F));

            RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setGravity(Gravity.CENTER);
            addView(rootLayout, rootParam);

            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.addView(createHeaderView(context), mainParams);

            LinearLayout.LayoutParams usernameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            usernameParam.topMargin = AppUtils.dpToPx(context, 30.0F);
            // The account field is prefilled with the phone from infoParams when that is
            // non-empty; otherwise it stays blank and shows the hint.
            View usernameView = createInputView(context, InputType.Normal, "player_username", phone != null && !TextUtils.isEmpty(phone) ? phone : null, "请输入账号", null, new ImageCallback() {
                @Override
                public void fillText(EditText editText, String value) {
                    username = value;
                }

                @Override
                public void showImage(EditText editText, ImageView iconImage) {

                }
            });
            rootLayout.addView(usernameView, usernameParam);

            LinearLayout.LayoutParams phoneParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            phoneParam.topMargin = AppUtils.dpToPx(context, 10.0F);
            // Kept as a LinearLayout because SendCodeListener receives it, and
            // CountdownButtonListener enables or disables it along with the button.
            LinearLayout phoneView = createInputView(context, InputType.Phone, "player_phone", phone != null && !TextUtils.isEmpty(phone) ? phone : null, "请输入手机号码", null, new ImageCallback() {
                @Override
                public void fillText(EditText editText, String value) {
                    phone = value;
                }

                @Override
                public void showImage(EditText editText, ImageView iconImage) {

                }
            });
            rootLayout.addView(phoneView, phoneParam);

            LinearLayout.LayoutParams codeParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            codeParam.topMargin = AppUtils.dpToPx(context, 10.0F);
            // SendCodeListener gets this view as owner, so it can read phone and phoneRegex and
            // write code and codeInput back here.
            View codeView = createCodeView(context, code != null && !TextUtils.isEmpty(code) ? code : null, new SendCodeListener(this, context, phoneView, listener));
            rootLayout.addView(codeView, codeParam);

            LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipParam.topMargin = AppUtils.dpToPx(context, 10.0F);
            LinearLayout tipLayout = new LinearLayout(context);
            tipLayout.setOrientation(LinearLayout.HORIZONTAL);
            tipLayout.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.addView(tipLayout, tipParam);

            LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView hintView = new TextView(context);
            hintView.setText("未绑定手机，可通过");
            hintView.setTextColor(Color.parseColor("#333333"));
            hintView.setTextSize(AppUtils.spToPx(context, 4.0F));
            tipLayout.addView(hintView, hintParams);

            LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView tipView = new TextView(context);
            tipView.setText("其他方式找回密码");
            tipView.setTextColor(Color.parseColor("#00BFFF"));
            tipView.setTextSize(AppUtils.spToPx(context, 4.0F));
            // Only the blue text is clickable; the grey part of the row has no listener.
            tipView.setOnClickListener(new ForgetPassCustomerInfoListener(listener));
            tipLayout.addView(tipView, tipParams);

            LinearLayout.LayoutParams submitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 45.0F));
            submitParam.topMargin = AppUtils.dpToPx(context, 10.0F);
            Button submitView = new Button(context);
            submitView.setText("重置密码");
            submitView.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_button_bg_blue"));
            submitView.setTextColor(Color.WHITE);
            submitView.setGravity(Gravity.CENTER);
            submitView.setTextSize(AppUtils.spToPx(context, 5.0F));
            // The reset listener reads username, phone and code from this view when clicked, not
            // at construction.
            submitView.setOnClickListener(new ResetClickListener(this, context, listener));
            rootLayout.addView(submitView, submitParam);

            // The back control is added to this RelativeLayout directly, outside rootLayout,
            // aligned top-start, and clicking it adds a Login operation.
            RelativeLayout.LayoutParams loginParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            loginParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            loginParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            LinearLayout loginView = createBackView(context);
            loginView.setOnClickListener(new LoginClickListener(listener));
            addView(loginView, loginParam);

        } catch (Exception e) {
            error(e, "ForgetPassView");
        }
    }

    @Override
    public void onReceiver(String text) {
        log("onReceiver", "text:" + text);
        if (codeInput != null) {
            codeInput.setText(text);
        }
    }

    @Override
    public void log(String tag, Object content) {
        AppUtils.logDebug(AppUtils.concat(tag, "\nActivity:").append(ForgetPassView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void warn(String tag, String content) {
        AppUtils.logWarn(AppUtils.concat(tag, "\nActivity:").append(ForgetPassView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void error(Throwable e, String tag) {
        AppUtils.logError(e, AppUtils.concat(tag, "\nActivity:").append(ForgetPassView.class.getSimpleName()).toString());
    }

}
