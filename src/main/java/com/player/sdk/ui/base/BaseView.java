/*
 * Base RelativeLayout for the SDK screens. Subclasses build their layout from the row factories
 * here and pass typed text and clicks out through ImageCallback and ButtonCallback. They use the
 * ListenerRegistry given at construction to move between screens. login hands the credentials to
 * SdkApiClient with a LoginResultHandler bound to this view. The empty onReceiver, onResume,
 * onPause and refresh hooks let a host forward events without knowing the subclass, and all
 * logging goes to AppUtils.
 */
package com.player.sdk.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.login.callback.LoginResultHandler;
import app.sdk.api.SdkApiClient;
import app.sdk.view.ButtonCallback;
import app.sdk.view.ImageCallback;
import app.sdk.view.ListenerRegistry;
import app.util.AppUtils;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;

/**
 * Base of every SDK screen: holds the registry that opens and closes screens, and builds the
 * shared rows (logo header, back button, input and code rows).
 */
public class BaseView extends RelativeLayout implements ILoggerOperation {
    /**
     * The context given at construction; the builders take their own context argument and use that
     * one instead.
     */
    public Context context;
    /**
     * Null when the one-argument constructor is used, so screens that navigate need the
     * two-argument form.
     */
    public ListenerRegistry registry;
    /**
     * Mainland mobile number: 11 digits starting with 13-19.
     */
    public String phoneRegex = "^1[3-9]\\d{9}$";

    /**
     * Pass masks the text, Phone brings up the phone keyboard, Normal is plain text.
     */
    public enum InputType {
        Normal, Pass, Phone
    }

    public BaseView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseView(Context context, ListenerRegistry registry) {
        // Chains to the one-argument constructor, so context is stored before registry.
        this(context);
        this.registry = registry;
    }

    public View createHeaderView(Context context) {
        ImageView logo = new ImageView(context);
        logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 5dp on each side of the logo; dp values go through AppUtils.dpToPx, so the spacing
        // scales with screen density.
        logo.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
        // The drawable is found by name at run time, so renaming it breaks only at run time and
        // not at build time.
        logo.setImageResource(AppUtils.getResourceId(context, "drawable", "player_logo"));
        return logo;
    }

    /**
     * A back icon; the caller adds the click listener.
     */
    public LinearLayout createBackView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
        ImageView back = new ImageView(context);
        back.setScaleType(ImageView.ScaleType.FIT_XY);
        back.setImageResource(AppUtils.getResourceId(context, "drawable", "player_back"));
        // A 20dp icon inside 5dp padding gives a 30dp touch area.
        layout.addView(back, new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 20)));
        return layout;
    }

    /**
     * Icon, EditText and an optional right icon. The callback gets the initial text and every change
     * through fillText, and a click on the right icon through showImage.
     */
    public LinearLayout createInputView(Context context, InputType type, String icon, String text, String hint, String rightIcon, final ImageCallback callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
        layout.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_edit_bg"));

        ImageView iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // icon is a drawable name, looked up the same way, not a resource id.
        iconView.setImageResource(AppUtils.getResourceId(context, "drawable", icon));
        layout.addView(iconView, new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 20)));

        final EditText editText = createEditText(context, hint);
        // The password variation needs the text class combined with it, while Phone and Normal
        // each use a single class.
        if (type == InputType.Pass) {
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (type == InputType.Phone) {
            editText.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        } else {
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        }
        // Set before the watcher is attached, so this initial text does not trigger
        // afterTextChanged.
        if (text != null) {
            editText.setText(text);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reports the EditText and its whole current text, not just the changed
                // span.
                callback.fillText(editText, s.toString());
            }
        });
        // Reports the starting text once, an empty string when text was null, so the callback
        // holds a value even if the user never types; callback must be non-null by this point.
        callback.fillText(editText, editText.getText().toString());
        // Zero width with weight 1 lets the field take all the width left after the fixed 20dp
        // icons.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.weight = 1;
        layout.addView(editText, editParams);

        // With rightIcon null, no right view is added and showImage is never called.
        if (rightIcon != null) {
            final ImageView rightView = new ImageView(context);
            rightView.setScaleType(ImageView.ScaleType.FIT_XY);
            rightView.setImageResource(AppUtils.getResourceId(context, "drawable", rightIcon));
            rightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both views are passed, so the callback can change the field or the icon.
                    callback.showImage(editText, rightView);
                }
            });
            layout.addView(rightView, new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 20)));
        }
        return layout;
    }

    /**
     * Code EditText and send button. Typed text goes to showText, a click to bindButton.
     */
    public LinearLayout createCodeView(Context context, String code, final ButtonCallback callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        // The inner row carries the edit background, so the button stays outside it.
        LinearLayout editLayout = new LinearLayout(context);
        editLayout.setGravity(Gravity.CENTER_VERTICAL);
        editLayout.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
        editLayout.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_edit_bg"));
        final EditText editText = createEditText(context, "请输入验证码");
        // The number class brings up the numeric keyboard.
        editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        // Attached before the setText below, unlike in createInputView, so a non-null code reaches
        // showText while the row is built; when code is null, showText first fires when the user
        // types.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                callback.showText(s.toString());
            }
        });
        if (code != null) {
            editText.setText(code);
        }
        editLayout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Weight 1 gives the edit row the width left after the button and its 10dp left margin.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.weight = 1;
        layout.addView(editLayout, editParams);

        final Button button = new Button(context);
        button.setText("获取验证码");
        button.setTextColor(Color.WHITE);
        button.setTextSize(AppUtils.spToPx(context, 4));
        button.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_button_bg_blue"));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over both the code field and the button, so the callback can act on
                // either.
                callback.bindButton(editText, button);
            }
        });
        // The button height is fixed at 45dp, and its width fits the label.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 45));
        buttonParams.leftMargin = AppUtils.dpToPx(context, 10);
        layout.addView(button, buttonParams);
        return layout;
    }

    /**
     * Final, so every row shares this look and subclasses cannot override it.
     */
    public final EditText createEditText(Context context, String hint) {
        EditText editText = new EditText(context);
        // A null background removes the EditText's own underline, so the row's background shows
        // instead.
        editText.setBackground(null);
        // One line only; the field never grows to several lines.
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setTextSize(AppUtils.spToPx(context, 5));
        editText.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
        return editText;
    }

    public void showToast(Context context, String msg) {
        // A short toast in the given context, the view-side twin of BaseActivity.Toast.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the login request; LoginResultHandler shows the outcome and opens or closes screens.
     */
    public void login(Context context, String username, String password, boolean autoLogin, ListenerRegistry registry) {
        // Passes this view, the password and autoLogin to the handler, along with the registry
        // argument, which may differ from the field.
        SdkApiClient.getInstance().login(username, password, new LoginResultHandler(this, password, autoLogin, registry, context));
    }

    /**
     * Host hooks called by PlayerActivity on the shown screen.
     */
    public void onReceiver(String text) {
    }

    /**
     * Default no-op; subclasses override it to react when the host resumes.
     */
    public void onResume() {
    }

    /**
     * Default no-op, the counterpart of onResume.
     */
    public void onPause() {
    }

    /**
     * Default no-op; subclasses override it to redraw their data on request.
     */
    public void refresh() {
    }

    @Override
    public void log(String tag, Object message) {
        // All three logging methods delegate to AppUtils, so screens and activities log the same
        // way.
        AppUtils.logDebug(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        AppUtils.logWarn(tag, message);
    }

    @Override
    public void error(Throwable e, String tag) {
        AppUtils.logError(e, tag);
    }
}
