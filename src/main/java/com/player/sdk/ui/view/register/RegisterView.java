/*
 * Builds the account-registration form in code. It contains a header, username and password inputs
 * prefilled with random digits, an agreement toggle with a link, a register button, and a bottom
 * row of phone-registration and login links. The public username, password and agreed fields hold
 * the form's state: the input callbacks and the toggle write them, and RegisterClickListener and
 * RegisterCallback read them on tap. Every operation that leaves the view goes through the
 * ListenerRegistry passed to the constructor, and log output is tagged with this class name.
 */
package com.player.sdk.ui.view.register;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.sdk.view.ImageCallback;
import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.register.listeners.RegisterLoginClickListener;
import app.register.listeners.RegisterPhoneClickListener;

import com.player.sdk.ui.base.BaseView;

import java.security.SecureRandom;

public class RegisterView extends BaseView {

    /**
     * Current username. It starts as the generated digits and is replaced by fillText whenever the
     * input reports new text, so the register tap reads the latest value.
     */
    public String username;
    public String password;
    /**
     * Starts true, so the box is drawn blue and registration is allowed until the user taps the
     * toggle off; RegisterClickListener blocks the request while it is false.
     */
    public boolean agreed = true;

    /**
     * Builds the form with a registry whose methods do nothing, so agreement, loading and save
     * operations raised by the form are dropped.
     */
    public RegisterView(Context context) {
        this(context,new ListenerRegistry(){
            @Override
            public void addListener(ViewOperation viewOperation) {

            }

            @Override
            public void removeListener(ViewOperation viewOperation) {

            }
        });
    }

    /**
     * Builds the whole view tree in one pass. The username and password fields are assigned before
     * their inputs are created, because createInputView receives those values as initial text.
     */
    public RegisterView(Context context, ListenerRegistry listener){
        super(context, listener);
        //1. rootView
        {
            //background
            setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
            // 10 dp of padding on every side, converted to pixels for the device's density.
            setPadding(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10));
            //params
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A single vertical, centred column that holds every row below; it fills the width and
            // wraps its height inside this RelativeLayout.
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            addView(view, rootParams);
            //2. logoView
            //params
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View logoView = createHeaderView(context);
            view.addView(logoView, logoParams);
            //3. usernameView
            {
                //user Name
                {
                    // Ten digits from Math.random, where the int cast truncates, so each digit is
                    // 0 to 8; for example, 0.95 * 9 = 8.55 gives 8.
                    StringBuilder sb = new StringBuilder();
                    for(int i=0; i<10; i++){
                        sb.append((int) (Math.random() * 9));
                    }
                    username = sb.toString();
                }
                //params
                LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                userParams.topMargin = AppUtils.dpToPx(context, 30);
                // The generated name is passed as initial text, and fillText copies each edit back
                // into username; showImage is empty because this input shows no image.
                View userView = createInputView(context, InputType.Normal, "player_username", username, "请输入账号", null, new ImageCallback() {
                    @Override
                    public void fillText(EditText editText, String text) {
                        username = text;
                    }

                    @Override
                    public void showImage(EditText editText, ImageView imageView) {

                    }
                });
                view.addView(userView, userParams);
            }
            //4. passwordView
            {
                //password
                {
                    // Six digits from SecureRandom.nextInt(9), each 0 to 8, which meets the
                    // 6-character minimum checked on register.
                    StringBuilder sb = new StringBuilder();
                    SecureRandom random = new SecureRandom();
                    for(int i=0; i<6; i++){
                        sb.append(random.nextInt(9));
                    }
                    password = sb.toString();
                }
                //params
                LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                passwordParams.topMargin = AppUtils.dpToPx(context, 10);
                // Wired the same way as the username input: edits are copied into password.
                View passwordView = createInputView(context, InputType.Normal,"player_password", password, "请输入密码", null, new ImageCallback() {
                    @Override
                    public void fillText(EditText editText, String text) {
                        password = text;
                    }

                    @Override
                    public void showImage(EditText editText, ImageView imageView) {

                    }
                });
                view.addView(passwordView, passwordParams);
            }
            //5.userTreaty
            {
                //params
                LinearLayout.LayoutParams userTreatyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                userTreatyParams.topMargin = AppUtils.dpToPx(context, 10);
                LinearLayout userTreatyView = new LinearLayout(context);
                userTreatyView.setOrientation(LinearLayout.HORIZONTAL);
                userTreatyView.setGravity(Gravity.CENTER_VERTICAL);
                view.addView(userTreatyView, userTreatyParams);
                //agree view
                {
                    //params
                    LinearLayout.LayoutParams agreeParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 20));
                    // The initial icon follows agreed, blue when agreed and gray when not; with
                    // the default of true it starts blue.
                    ImageView agreeImage = new ImageView(context);
                    if(agreed)
                        agreeImage.setImageResource(AppUtils.getResourceId(context, "drawable", "player_treaty_blue"));
                    else
                        agreeImage.setImageResource(AppUtils.getResourceId(context, "drawable", "player_treaty_gray"));
                    agreeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips agreed and swaps the icon in the same step, so the picture
                            // matches the flag that RegisterClickListener checks.
                            if(agreed){
                                agreed = false;
                                agreeImage.setImageResource(AppUtils.getResourceId(context, "drawable", "player_treaty_gray"));
                            }
                            else {
                                agreed = true;
                                agreeImage.setImageResource(AppUtils.getResourceId(context, "drawable", "player_treaty_blue"));
                            }
                        }
                    });
                    userTreatyView.addView(agreeImage, agreeParams);
                }
                //agree words
                {
                    //params
                    LinearLayout.LayoutParams paramsAgree = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsAgree.leftMargin = AppUtils.dpToPx(context, 10);
                    TextView textAgree = new TextView(context);
                    textAgree.setText("我已阅读并同意");
                    textAgree.setTextColor(Color.parseColor("#333333"));
                    textAgree.setTextSize(AppUtils.spToPx(context,4));
                    userTreatyView.addView(textAgree, paramsAgree);
                }
                //treaty words
                {
                    //params
                    LinearLayout.LayoutParams paramsTreaty = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView textTreaty = new TextView(context);
                    textTreaty.setText("用户协议");
                    textTreaty.setTextColor(Color.parseColor("#00BFFF"));
                    textTreaty.setTextSize(AppUtils.spToPx(context,4));
                    // Only the blue agreement text raises the Agreement operation; tapping it does
                    // not change agreed.
                    textTreaty.setOnClickListener(new AgreementClickListener(listener));
                    userTreatyView.addView(textTreaty, paramsTreaty);
                }
            }
            //6.button
            {
                //params
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 45));
                buttonParams.topMargin = AppUtils.dpToPx(context, 10);
                Button buttonRegister = new Button(context);
                buttonRegister.setText("注册");
                buttonRegister.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_button_bg_blue"));
                buttonRegister.setTextColor(Color.WHITE);
                buttonRegister.setGravity(Gravity.CENTER);
                buttonRegister.setTextSize(AppUtils.spToPx(context,5));
                // The listener receives this view, so it reads username, password and agreed at
                // tap time, not at construction.
                buttonRegister.setOnClickListener(new RegisterClickListener(this, context, listener));
                view.addView(buttonRegister, buttonParams);
            }
            //7.bottom links
            {
                //params
                LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsBottom.topMargin = AppUtils.dpToPx(context, 10);
                // A RelativeLayout lets the two links sit at opposite ends of one row.
                RelativeLayout layout = new RelativeLayout(context);
                try{
                    //a.register
                    //a.1.params
                    RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The phone-registration link is pinned to the start edge, which is the left
                    // side in left-to-right layouts.
                    registerParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    LinearLayout registerLayout = new LinearLayout(context);
                    registerLayout.setGravity(Gravity.CENTER);
                    registerLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // The whole group, icon and text together, is the click target, not just the
                    // text.
                    registerLayout.setOnClickListener(new RegisterPhoneClickListener(this));
                    layout.addView(registerLayout, registerParams);
                    //a.2.image
                    //a.2.1.params
                    LinearLayout.LayoutParams registerImageParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 15));
                    ImageView registerImage = new ImageView(context);
                    registerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    registerImage.setImageResource(AppUtils.getResourceId(context, "drawable", "player_register"));
                    registerLayout.addView(registerImage, registerImageParams);
                    //a.3.text
                    //a.3.1.params
                    LinearLayout.LayoutParams registerTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView registerTextView = new TextView(context);
                    registerTextView.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
                    registerTextView.setText("手机号注册");
                    registerTextView.setTextColor(Color.parseColor("#00BFFF"));
                    registerTextView.setTextSize(AppUtils.spToPx(context,5));
                    registerLayout.addView(registerTextView,registerTextViewParams);

                    //b.login
                    //b.1.params
                    RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The login link is pinned to the end edge, opposite the phone link.
                    loginParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    LinearLayout loginLayout = new LinearLayout(context);
                    loginLayout.setGravity(Gravity.CENTER);
                    loginLayout.setOrientation(LinearLayout.HORIZONTAL);
                    loginLayout.setOnClickListener(new RegisterLoginClickListener(this));
                    layout.addView(loginLayout, loginParams);
                    //b.2.image
                    //b.2.1.params
                    LinearLayout.LayoutParams loginImageParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 15));
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(AppUtils.getResourceId(context, "drawable", "player_login"));
                    loginLayout.addView(imageView, loginImageParams);
                    //b.3.text
                    //b.3.1.params
                    LinearLayout.LayoutParams loginTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView loginTextView = new TextView(context);
                    loginTextView.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
                    loginTextView.setText("登录");
                    loginTextView.setTextColor(Color.parseColor("#333333"));
                    loginTextView.setTextSize(AppUtils.spToPx(context, 5));
                    loginLayout.addView(loginTextView, loginTextViewParams);

                }
                catch (Exception e){
                    // Any failure while building the links is logged with the tag
                    // initBottomLayout, and construction continues.
                    error(e, "initBottomLayout");
                }
                // This is added after the try block, so the row is attached even if building it
                // failed part way, keeping whatever children were added.
                view.addView(layout, paramsBottom);
            }
        }
    }

    /**
     * Appends "\nActivity:" and this class's simple name to the message before debug logging; warn
     * and error below do the same at their levels.
     */
    @Override
    public void log(String message, Object object) {
        AppUtils.logDebug(AppUtils.concat(message, "\nActivity:").append(RegisterView.class.getSimpleName()).toString(), object);
    }

    @Override
    public void warn(String message, String tag) {
        AppUtils.logWarn(AppUtils.concat(message, "\nActivity:").append(RegisterView.class.getSimpleName()).toString(), tag);
    }

    @Override
    public void error(Throwable e, String message) {
        AppUtils.logError(e, AppUtils.concat(message, "\nActivity:").append(RegisterView.class.getSimpleName()).toString());
    }

}
