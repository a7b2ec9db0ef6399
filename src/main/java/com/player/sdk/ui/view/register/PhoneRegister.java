/*
 * Builds the phone-number registration form, stacked top to bottom: a header, phone input, SMS
 * code row, password input, register button, and a bottom row with login and one-click register
 * links. Input callbacks copy typed text into the public phone and password fields. Each click
 * listener is given this form. SendCodeListener also gets the phone input row and the registry.
 * onReceiver writes incoming text into codeInput when that field is set, and a failure while
 * building the bottom row is logged while the rest of the form stays.
 */
package com.player.sdk.ui.view.register;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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
import app.register.listeners.PhoneRegisterLoginClickListener;
import app.register.listeners.PhoneRegisterRegisterClickListener;

import com.player.sdk.ui.base.BaseView;

public class PhoneRegister extends BaseView {
    /**
     * Target of onReceiver, which leaves it alone when null.
     */
    public EditText codeInput;
    /**
     * Updated by the phone input's fillText callback with the typed text.
     */
    public String phone;
    public String code;
    /**
     * Updated by the password input's fillText callback with the typed text.
     */
    public String password;
    /**
     * One countdown holder per form, created together with the field.
     */
    public CountdownTimerHolder countdown = new CountdownTimerHolder();

    /**
     * Uses a registry that ignores every add and remove request.
     */
    public PhoneRegister(Context context) {
        this(context, new ListenerRegistry() {
            @Override
            public void addListener(ViewOperation operation) {

            }

            @Override
            public void removeListener(ViewOperation operation) {

            }
        });
    }

    public PhoneRegister(Context context, ListenerRegistry registry) {
        super(context, registry);
        // The background drawable is found by name at run time through AppUtils.getResourceId, and
        // 10 dp of padding is set on all four sides.
        setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
        setPadding(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10));

        // 核心布局
        LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Vertical column centred in this view; every control below is appended to it in order, so
        // the add order sets the on-screen order.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        addView(layout, layoutParams);

        // logo
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layout.addView(createHeaderView(context), imageParams);

        // 手机号输入框
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        phoneParams.topMargin = AppUtils.dpToPx(context, 30);
        // InputType.Phone row with a placeholder; showImage does nothing, while fillText keeps
        // phone in step with the typed text.
        LinearLayout phoneInput = createInputView(context, InputType.Phone, "player_phone", null, "请输入手机号码", null, new ImageCallback() {
            @Override
            public void fillText(EditText editText, String text) {
                phone = text;
            }

            @Override
            public void showImage(EditText editText, ImageView imageView) {

            }
        });
        layout.addView(phoneInput, phoneParams);

        // 验证码
        LinearLayout.LayoutParams smsCodeParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        smsCodeParams.topMargin = AppUtils.dpToPx(context, 10);
        // The send-code listener holds this form, the context, the phone row and the registry.
        LinearLayout smsCode = createCodeView(context, null, new SendCodeListener(this, context, phoneInput, registry));
        layout.addView(smsCode, smsCodeParams);

        // 密码
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        passwordParams.topMargin = AppUtils.dpToPx(context, 10);
        passwordParams.bottomMargin = AppUtils.dpToPx(context, 10);
        // Normal input type with 10 dp above and below, separating it from the code row and the
        // register button.
        LinearLayout passwordInput = createInputView(context, InputType.Normal, "player_password", null, "请输入密码", null, new ImageCallback() {
            @Override
            public void fillText(EditText editText, String text) {
                password = text;
            }

            @Override
            public void showImage(EditText editText, ImageView imageView) {

            }
        });
        layout.addView(passwordInput, passwordParams);

        // 注册按钮
        LinearLayout.LayoutParams registerButtonParams = new LinearLayout.LayoutParams(MATCH_PARENT, AppUtils.dpToPx(context, 45));
        Button register = new Button(context);
        register.setText("注册");
        register.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_button_bg_blue"));
        register.setTextColor(Color.WHITE);
        register.setGravity(Gravity.CENTER);
        register.setTextSize(AppUtils.spToPx(context, 5));
        // The listener holds this form, the context and the registry.
        register.setOnClickListener(new PhoneRegisterClickListener(this, context, registry));
        layout.addView(register, registerButtonParams);

        // 返回登录&一键注册
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        bottomLayoutParams.topMargin = AppUtils.dpToPx(context, 10);
        // Holds the login link pinned to the start edge and the one-click register link pinned to
        // the end edge.
        RelativeLayout bottomLayout = new RelativeLayout(context);
        // An exception while building the row is logged as "initBottomLayout" rather than escaping
        // the constructor; links added before the failure remain.
        try {
            RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            loginParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            LinearLayout login = new LinearLayout(context);
            login.setGravity(Gravity.CENTER);
            login.setOrientation(LinearLayout.HORIZONTAL);
            // The whole login group, icon and text together, takes the click, not just the label.
            login.setOnClickListener(new PhoneRegisterLoginClickListener(this));
            bottomLayout.addView(login, loginParams);

            // Icons are a fixed 15 by 15 dp and stretched to fill with FIT_XY.
            LinearLayout.LayoutParams loginIconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 15));
            ImageView loginIconImage = new ImageView(context);
            loginIconImage.setScaleType(ImageView.ScaleType.FIT_XY);
            loginIconImage.setImageResource(AppUtils.getResourceId(context, "drawable", "player_login"));
            login.addView(loginIconImage, loginIconParams);

            LinearLayout.LayoutParams loginTextParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            TextView loginTextView = new TextView(context);
            loginTextView.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
            loginTextView.setText("登录");
            loginTextView.setTextColor(Color.parseColor("#333333"));
            loginTextView.setTextSize(AppUtils.spToPx(context, 5));
            login.addView(loginTextView, loginTextParams);

            RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            registerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            LinearLayout onlyRegister = new LinearLayout(context);
            onlyRegister.setGravity(Gravity.CENTER);
            onlyRegister.setOrientation(LinearLayout.HORIZONTAL);
            // Same structure as the login link, with its own icon, label, colour and listener.
            onlyRegister.setOnClickListener(new PhoneRegisterRegisterClickListener(this));
            bottomLayout.addView(onlyRegister, registerParams);

            LinearLayout.LayoutParams registerIconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 15));
            ImageView registerIconImage = new ImageView(context);
            registerIconImage.setScaleType(ImageView.ScaleType.FIT_XY);
            registerIconImage.setImageResource(AppUtils.getResourceId(context, "drawable", "player_register"));
            onlyRegister.addView(registerIconImage, registerIconParams);

            LinearLayout.LayoutParams registerTextParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            TextView registerTextView = new TextView(context);
            registerTextView.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
            registerTextView.setText("一键注册");
            registerTextView.setTextColor(Color.parseColor("#00BFFF"));
            registerTextView.setTextSize(AppUtils.spToPx(context, 5));
            onlyRegister.addView(registerTextView, registerTextParams);
        } catch (Exception exception) {
            error(exception, "initBottomLayout");
        }
        // Outside the try, so the row is added even when building its contents threw.
        layout.addView(bottomLayout, bottomLayoutParams);
    }

    @Override
    public void onReceiver(String text) {
        log("onReceiver", "text:" + text);
        if (codeInput != null) {
            codeInput.setText(text);
        }
    }

    /**
     * Unlike the web views above, these helpers call AppUtils directly instead of the base class,
     * tagging each message with the class name.
     */
    public void log(String msg, Object value) {
        AppUtils.logDebug(msg + "\nActivity:" + PhoneRegister.class.getSimpleName(), value);
    }

    public void warn(String msg, String value) {
        AppUtils.logWarn(msg + "\nActivity:" + PhoneRegister.class.getSimpleName(), value);
    }

    public void error(Throwable throwable, String msg) {
        AppUtils.logError(throwable, msg + "\nActivity:" + PhoneRegister.class.getSimpleName());
    }
}
