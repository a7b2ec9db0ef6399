/*
 * Builds the screen for choosing a new password after the code check. The two input callbacks fill
 * password and confirmPassword, and ResetPasswordClickListener reads them at click time. The
 * username given here goes unchanged to that listener. Construction has no try block, so an
 * exception from building the layout reaches the caller.
 */
package com.player.sdk.ui.view.forget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import app.sdk.view.ImageCallback;
import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;

import com.player.sdk.ui.base.BaseView;

public class ResetPasswordView extends BaseView {

    /**
     * Both stay null until the matching input's fillText runs; the click listener compares them
     * and reads their lengths.
     */
    public String password;
    public String confirmPassword;

    /**
     * Uses a registry whose add and remove do nothing and a null username, so the layout can be
     * built with no host handling its operations.
     */
    public ResetPasswordView(Context context) {
        this(context, new ListenerRegistry() {
            @Override
            public void addListener(ViewOperation viewOperation) {

            }

            @Override
            public void removeListener(ViewOperation viewOperation) {

            }
        }, null);
    }

    public ResetPasswordView(Context context, ListenerRegistry listener, String username) {
        super(context, listener);
        // The background drawable is looked up by name, and every side gets 10 dp of padding, as
        // on the forgot-password screen.
        setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
        setPadding(AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 10.0F));

        RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        addView(rootLayout, rootParam);

        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(createHeaderView(context), mainParam);

        LinearLayout.LayoutParams passwordParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        passwordParam.topMargin = AppUtils.dpToPx(context, 10.0F);
        // Both fields use InputType.Normal and the "player_password" icon name; only the hint and
        // the field each callback writes differ.
        rootLayout.addView(createInputView(context, InputType.Normal, "player_password", null, "请输入密码", null, new ImageCallback() {
            @Override
            public void fillText(EditText editText, String value) {
                password = value;
            }

            @Override
            public void showImage(EditText editText, ImageView iconImage) {

            }
        }), passwordParam);

        LinearLayout.LayoutParams confirmPasswordParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmPasswordParam.topMargin = AppUtils.dpToPx(context, 10.0F);
        // This field feeds confirmPassword, which must equal password before the update request is
        // sent.
        rootLayout.addView(createInputView(context, InputType.Normal, "player_password", null, "请再次输入密码", null, new ImageCallback() {
            @Override
            public void fillText(EditText editText, String value) {
                confirmPassword = value;
            }

            @Override
            public void showImage(EditText editText, ImageView iconImage) {

            }
        }), confirmPasswordParam);

        LinearLayout.LayoutParams submitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 45.0F));
        submitParam.topMargin = AppUtils.dpToPx(context, 10.0F);
        Button submitView = new Button(context);
        submitView.setText("重置密码");
        submitView.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_button_bg_blue"));
        submitView.setTextColor(Color.WHITE);
        submitView.setGravity(Gravity.CENTER);
        submitView.setTextSize(AppUtils.spToPx(context, 5.0F));
        // username passes through to the listener unchanged; the listener sends it with the new
        // password, and ResetPasswordCallback matches it against stored accounts.
        submitView.setOnClickListener(new ResetPasswordClickListener(this, context, listener, username));
        rootLayout.addView(submitView, submitParam);

    }

    @Override
    public void log(String tag, Object content) {
        AppUtils.logDebug(AppUtils.concat(tag, "\nActivity:").append(ResetPasswordView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void warn(String tag, String content) {
        AppUtils.logWarn(AppUtils.concat(tag, "\nActivity:").append(ResetPasswordView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void error(Throwable e, String tag) {
        AppUtils.logError(e, AppUtils.concat(tag, "\nActivity:").append(ResetPasswordView.class.getSimpleName()).toString());
    }
}
