/*
 * Builds an account login form entirely in code: a header, an account field with a drop-down of
 * saved accounts, a password field with a show/hide toggle, an auto-login switch, a login button,
 * and forget-password and register links. The constructor fills username, password and autoLogin
 * from the first saved account, preferring ysdkUserDao over userDao. The input callbacks then keep
 * those fields and the captured EditTexts current. The login button validates the two fields, asks
 * the listener registry for the loading view and calls the inherited login. showAccountPopup lists
 * the other saved accounts and copies the picked one back into the inputs and the auto-login icon.
 */
package com.player.sdk.ui.view.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import sdk.core.SdkManager;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.login.adapter.UserListAdapter;
import app.login.listener.ForgetPassClickListener;
import app.login.listener.RegisterClickListener;
import app.login.listener.ToggleTreatyClickListener;
import app.sdk.view.ImageCallback;
import app.sdk.view.ListenerRegistry;

import com.taldenor.data.report.tt.TtAppLogManager;
import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;

public class LoginView extends BaseView {

    /**
     * Whether the password field shows plain text; the password icon callback flips it, and it
     * starts false so the field opens masked.
     */
    public boolean passwordVisible;

    /**
     * Auto-login choice passed to login; it starts true, then takes the stored account's setting,
     * the value of any account picked in the popup, and whatever the toggle listener does.
     */
    public boolean autoLogin;

    /**
     * Captured through the password input's fillText callback rather than created here, so it is
     * null until that callback runs; the popup checks it before writing.
     */
    public  EditText passwordInput;

    public EditText usernameInput;

    /**
     * Kept so the popup can anchor under the account row and take its measured width.
     */
    public LinearLayout usernameView;

    /**
     * Shows the auto-login state; it does not follow autoLogin by itself, so every change to the
     * flag must also set this icon, as the popup click does.
     */
    public ImageView autoLoginIcon;

    /**
     * Current form values read by the login button; seeded from storage and replaced by the
     * fillText callbacks, so both stay null when nothing is stored and no text has arrived.
     */
    public String username,password;
    /**
     * Delegates with a registry whose add and remove do nothing, so ViewOperation requests made
     * through it, such as the loading view, have no effect in this form.
     */
    public LoginView(Context context) {
        this(context,new ListenerRegistry(){

            @Override
            public void addListener(ViewOperation callback) {

            }

            @Override
            public void removeListener(ViewOperation callback) {

            }

        });
    }

    /**
     * Builds the whole form in one pass; children go into one vertical container in display order,
     * so reordering the addView calls reorders the screen.
     */
    public LoginView(Context context, final ListenerRegistry listener) {
        super(context,listener);
        autoLogin = true;
        passwordVisible = false;
        this.setBackgroundResource(AppUtils.getResourceId(context,"drawable","player_view_bg"));
        this.setPadding(AppUtils.dpToPx(context,10),AppUtils.dpToPx(context,10),AppUtils.dpToPx(context,10),AppUtils.dpToPx(context,10));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        this.addView(view,layoutParams);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.addView(createHeaderView(context),headerParams);

        //初始化username和password
        if(SdkManager.getInstance().ysdkUserDao != null && SdkManager.getInstance().ysdkUserDao.getAll().size() != 0){
            // A non-null, non-empty ysdkUserDao wins, and only its first entry is used. If neither
            // store has entries, username and password stay null and autoLogin keeps the true set
            // above.
            LocalUserBean user = SdkManager.getInstance().ysdkUserDao.getAll().get(0);
            username = user.getUsername();
            password = user.getPassword();
            autoLogin = user.isAutoLogin();
            log("login","YYB Current User:" + user);
        }
        else if(SdkManager.getInstance().userDao != null && SdkManager.getInstance().userDao.getAll().size() > 0){
            LocalUserBean user = SdkManager.getInstance().userDao.getAll().get(0);
            username = user.getUsername();
            password = user.getPassword();
            autoLogin = user.isAutoLogin();
            log("login","Current User:" + user);
        }

        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = AppUtils.dpToPx(context,30);
        // The arrow icon's showImage opens the saved-account popup, and fillText records both the
        // EditText and its text for later validation and popup selection.
        this.usernameView = createInputView(context,InputType.Normal,"player_username",username,"请输入账号","player_arrow_down", new ImageCallback() {
            @Override
            public void showImage(EditText text, ImageView imageView) {
                // Merges both stores, ysdk entries first, then drops each entry whose name equals
                // the current username, so the popup offers only other accounts. With a null
                // username equals never matches and nothing is removed; entries present in both
                // stores appear twice.
                List<LocalUserBean> list = new ArrayList<>();
                if(SdkManager.getInstance().ysdkUserDao != null && SdkManager.getInstance().ysdkUserDao.getAll().size() != 0){
                    list.addAll(SdkManager.getInstance().ysdkUserDao.getAll());
                }
                if(SdkManager.getInstance().userDao != null && SdkManager.getInstance().userDao.getAll().size() != 0){
                    list.addAll(SdkManager.getInstance().userDao.getAll());
                }
                ListIterator<LocalUserBean> iterator = list.listIterator();
                while (iterator.hasNext()){
                    if(iterator.next().getUsername().equals(username))
                        iterator.remove();
                }
                // An empty result shows a no-more-accounts toast instead of an empty popup.
                if(list.size() == 0)
                    showToast(context,"没有更多账号了");
                else {
                    showAccountPopup(context,usernameView,list);
                }
            }

            @Override
            public void fillText(EditText inputText, String str) {
                usernameInput = inputText;
                username = str;
            }
        });
        view.addView(usernameView,inputParams);

        // A fresh params object gives the password row its own 10dp top margin while the account
        // row keeps 30dp.
        inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = AppUtils.dpToPx(context,10);
        view.addView(createInputView(context,InputType.Pass,"player_password",password,"请输入密码","player_pass_un_visible", new ImageCallback() {
            @Override
            public void showImage(EditText text, ImageView imageView) {
                // Toggles masking: from hidden, HideReturnsTransformationMethod shows the text and
                // the visible icon is set; from visible, PasswordTransformationMethod masks it
                // again. Flag and icon change together so they stay in step.
                if(passwordVisible){
                    passwordVisible = false;
                    text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imageView.setImageResource(AppUtils.getResourceId(context,"drawable","player_pass_un_visible"));
                }
                else {
                    passwordVisible = true;
                    text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imageView.setImageResource(AppUtils.getResourceId(context,"drawable","player_pass_visible"));
                }
            }

            @Override
            public void fillText(EditText inputText, String str) {
                passwordInput = inputText;
                password = str;
            }
        }),inputParams);

        //自动登录布局
        LinearLayout.LayoutParams autoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        autoParams.topMargin = AppUtils.dpToPx(context,10);
        autoParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        LinearLayout autoLayout = new LinearLayout(context);
        autoLayout.setOrientation(LinearLayout.HORIZONTAL);
        autoLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        autoLayout.setPadding(AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5));
        // Wrapped so an exception is logged under initAutoLayout and the row, possibly partly
        // built, is still added below.
        try {
            //自动登录视图
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context,20),AppUtils.dpToPx(context,20));
            autoLoginIcon = new ImageView(context);
            // The first icon reflects autoLogin as loaded from storage.
            if(autoLogin)
                autoLoginIcon.setImageResource(AppUtils.getResourceId(context,"drawable","player_treaty_blue"));
            else autoLoginIcon.setImageResource(AppUtils.getResourceId(context,"drawable","player_treaty_no_select"));
            // The whole row, not just the icon, takes the click; the listener receives this view
            // and the context.
            autoLayout.setOnClickListener(new ToggleTreatyClickListener(this,context));
            autoLayout.addView(autoLoginIcon,iconParams);

            //自动登录标识
            LinearLayout.LayoutParams autoTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            autoTextParams.leftMargin = AppUtils.dpToPx(context,10);
            TextView autoText = new TextView(context);
            autoText.setText("自动登录");
            autoText.setTextColor(Color.parseColor("#333333"));
            autoText.setTextSize(AppUtils.spToPx(context,4));
            autoLayout.addView(autoText,autoTextParams);
        }
        catch (Exception e){
            error(e,"initAutoLayout");
        }

        view.addView(autoLayout,autoParams);
        //创建登陆按钮
        LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context,45));
        loginButtonParams.topMargin = AppUtils.dpToPx(context,10);
        Button loginButton = new Button(context);
        loginButton.setText("登录");
        loginButton.setBackgroundResource(AppUtils.getResourceId(context,"drawable","player_button_bg_blue"));
        loginButton.setTextColor(Color.WHITE);
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setTextSize(AppUtils.spToPx(context,5));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both non-empty, then account, then password, and only the
                // first failure is toasted. Both must contain only letters, digits and underscore;
                // the account must be 4 to 32 characters, the password 6 to 32. Example: account
                // ab fails on length 2 and shows the account message; account player1 with
                // password abc12! passes the account check, fails the regex on the exclamation
                // mark and shows the password message.
                if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
                    String regex = "^[a-zA-Z_0-9]+$";
                    if(username.length() >= 4 && username.length() <= 32 && Pattern.matches(regex,username)){
                        if(password.length() >= 6 && password.length() <= 32 && Pattern.matches(regex,password)){
                            // Runs only after validation passes: the loading view is requested and
                            // a login event reported before the inherited login receives the
                            // credentials, the auto-login flag and the registry.
                            listener.addListener(new ViewOperation(ViewType.Loading));
                            TtAppLogManager.getInstance().login("Login",true);
                            login(context, username, password, autoLogin,listener);
                        }
                        else showToast(context,"密码长度应为6～32位大小写英文或数字！");
                    }
                    else showToast(context,"账号长度应为4～32位大小写英文或数字！");
                }
                else showToast(context,"账号或密码都不能为空！");
            }
        });
        view.addView(loginButton,loginButtonParams);

        //底部布局，忘记密码、注册按钮
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        bottomLayoutParams.topMargin = AppUtils.dpToPx(context,10);
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        // As with the auto-login row, an exception here is logged under initBottomLayout, and
        // whatever links were already built stay in the row.
        try {
            //忘记密码布局
            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout link = new LinearLayout(context);
            link.setGravity(Gravity.CENTER);
            link.setOrientation(LinearLayout.HORIZONTAL);
            link.setOnClickListener(new ForgetPassClickListener(this));
            bottomLayout.addView(link,linkParams);

            //忘记密码图标
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context,15),AppUtils.dpToPx(context,15));
            ImageView iconForget = new ImageView(context);
            iconForget.setScaleType(ImageView.ScaleType.FIT_XY);
            iconForget.setImageResource(AppUtils.getResourceId(context,"drawable","player_forget_password"));
            link.addView(iconForget,itemParams);

            //忘记密码文字
            itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textForget = new TextView(context);
            textForget.setPadding(AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5));
            textForget.setText("忘记密码");
            textForget.setTextColor(Color.parseColor("#333333"));
            textForget.setTextSize(AppUtils.spToPx(context,5));
            link.addView(textForget,itemParams);

            //注册布局
            linkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // link and linkParams are reused for the register entry; the forget-password link was
            // already added, so reassigning the variables leaves it in place. The 10dp left margin
            // separates the two links.
            linkParams.leftMargin = AppUtils.dpToPx(context,10);
            link = new LinearLayout(context);
            link.setGravity(Gravity.CENTER);
            link.setOrientation(LinearLayout.HORIZONTAL);
            link.setOnClickListener(new RegisterClickListener(this));
            bottomLayout.addView(link,linkParams);

            //注册图标
            itemParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context,15),AppUtils.dpToPx(context,15));
            ImageView iconRegister = new ImageView(context);
            iconRegister.setScaleType(ImageView.ScaleType.FIT_XY);
            iconRegister.setImageResource(AppUtils.getResourceId(context,"drawable","player_register"));
            link.addView(iconRegister,itemParams);

            //注册文字
            itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textRegister = new TextView(context);
            textRegister.setPadding(AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5));
            textRegister.setText("注册");
            textRegister.setTextColor(Color.parseColor("#00BFFF"));
            textRegister.setTextSize(AppUtils.spToPx(context,5));
            link.addView(textRegister,itemParams);
        }
        catch (Exception e){
            error(e,"initBottomLayout");
        }

        view.addView(bottomLayout,bottomLayoutParams);
    }

    @Override
    public void log(String tag, Object msg) {
        // The tag becomes the given tag, a newline, Activity: and the class name, e.g. log with
        // tag login logs under login, newline, Activity:LoginView; warn and error build the same
        // tag.
        AppUtils.logDebug(AppUtils.concat(tag,"\nActivity:").append(LoginView.class.getSimpleName()).toString(),msg);
    }

    @Override
    public void warn(String tag, String msg) {
        AppUtils.logWarn(AppUtils.concat(tag,"\nActivity:").append(LoginView.class.getSimpleName()).toString(),msg);
    }

    @Override
    public void error(Throwable throwable, String tag) {
        AppUtils.logError(throwable,AppUtils.concat(tag,"\nActivity:").append(LoginView.class.getSimpleName()).toString());
    }

    /**
     * The popup width is view's measured width, so a view not yet measured yields a width of 0.
     */
    public final void showAccountPopup(final Context context, View view, final List<LocalUserBean> accounts){
        log("showMoreAccount",AppUtils.builderOf("width:").append(view.getMeasuredWidth()).toString());
        try {
            //更多账号列表显示
            ListView listView = new ListView(context);
            listView.setBackgroundResource(AppUtils.getResourceId(context,"drawable","player_more_account_bg"));
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            //大于三个时让他等于120
            if(accounts.size() > 3) height = AppUtils.dpToPx(context,120);
            final PopupWindow popupWindow = new PopupWindow(listView, view.getMeasuredWidth(),height);
            // The adapter and the item handler share the same accounts list, so position picks the
            // same entry the row displays.
            listView.setAdapter(new UserListAdapter(context, accounts, new AccountListHolder(accounts, context)));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each input is null until its fillText callback has run, hence the checks.
                    if(usernameInput != null)
                        usernameInput.setText(accounts.get(position).getUsername());
                    if(passwordInput != null)
                        passwordInput.setText(accounts.get(position).getPassword());
                    // autoLogin and its icon are set together from the picked account, then the
                    // popup closes.
                    autoLogin = accounts.get(position).isAutoLogin();
                    if(autoLogin) autoLoginIcon.setImageResource(AppUtils.getResourceId(context,"drawable","player_treaty_blue"));
                    else autoLoginIcon.setImageResource(AppUtils.getResourceId(context,"drawable","player_treaty_no_select"));

                    popupWindow.dismiss();
                }
            });
            // Focusable lets the popup take touch and back-key input; together with the
            // transparent background set next, a touch outside closes it.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置消失
            popupWindow.showAsDropDown(view,0,0);
        }
        catch (Exception e){
            // Any failure while building or showing the popup is logged, and the popup does not
            // appear.
            error(e,"showMoreAccount");
        }
    }

}
