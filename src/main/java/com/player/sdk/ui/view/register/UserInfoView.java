/*
 * Shows an account's username and password as read-only rows, followed by a hint asking the user
 * to keep a screenshot of the account. The credentials arrive as a JSON string with username and
 * password keys, the format RegisterCallback builds. Parsing happens first, and if it fails the
 * constructor stops before any layout is built. The layout mirrors RegisterView: a header, two
 * info rows, then the hint, all in one vertical column.
 */
package com.player.sdk.ui.view.register;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;

import com.player.sdk.ui.base.BaseView;

import org.json.JSONObject;

public class UserInfoView extends BaseView {

    /**
     * Set only from the JSON. It stays null when userPass is null, and the matching row then shows
     * no text.
     */
    public String username;
    public String password;

    /**
     * Uses a no-op registry and null credentials, so the layout is built with empty value rows.
     */
    public UserInfoView(Context context) {
        this(context, new ListenerRegistry() {
            @Override
            public void addListener(ViewOperation viewOperation) {
            }

            @Override
            public void removeListener(ViewOperation viewOperation) {

            }
        }, null);
    }

    public UserInfoView(Context context, ListenerRegistry listener, String userPass) {
        super(context, listener);
        // A null string skips parsing. Malformed JSON, or JSON missing either key, makes the
        // JSONObject constructor or getString throw.
        if (userPass != null) {
            try {
                JSONObject jsonObject = new JSONObject(userPass);
                username = jsonObject.getString("username");
                password = jsonObject.getString("password");
            } catch (Exception e) {
                error(e, "UserInfoView");
                // Returning here leaves the view with no background, padding or children, only the
                // logged error.
                return;
            }
        }
        //1. rootView
        try {
            //background
            setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
            setPadding(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10));
            //params
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
                //params
                LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                userParams.topMargin = AppUtils.dpToPx(context, 10);
                // Example: for {"username":"1234567890","password":"123456"} this row shows the
                // label 账号: followed by 1234567890.
                LinearLayout userView = createInfoRow(context, "账号:", username);
                view.addView(userView, userParams);
            }
            //4. passwordView
            {
                //params
                LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                passwordParams.topMargin = AppUtils.dpToPx(context, 10);
                LinearLayout passwordView = createInfoRow(context, "密码:", password);
                view.addView(passwordView, passwordParams);
            }
            //5.hint
            {
                //params
                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                hintParams.topMargin = AppUtils.dpToPx(context, 10);
                TextView hintView = new TextView(context);
                hintView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                hintView.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
                hintView.setText("请谨慎保存当前账号截图");
                hintView.setTextColor(Color.parseColor("#333333"));
                hintView.setTextSize(AppUtils.spToPx(context, 5));
                view.addView(hintView, hintParams);
            }
        }
        catch (Exception e) {
            // Any failure while building is logged with the tag UserInfoView; rows added before
            // the failure stay in place.
            error(e, "UserInfoView");
        }
    }



    /**
     * Builds one row on the edit-box background: a 50 dp wide label aligned to its end, then a
     * value aligned to its start that fills the rest. If building fails, it still returns the
     * layout with whatever children were added.
     */
    public LinearLayout createInfoRow(Context context, String name, String text){
        //background
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_edit_bg"));
        try {
            //name
            //a.params
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 50), ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView nameView = new TextView(context);
            nameView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            nameView.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
            nameView.setText(name);
            nameView.setTextColor(Color.parseColor("#444444"));
            nameView.setTextSize(AppUtils.spToPx(context,5));
            layout.addView(nameView, nameParams);
            //text
            //b.params
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setPadding(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(AppUtils.spToPx(context,5));
            layout.addView(textView, textParams);
        }
        catch (Exception e){
            error(e, "initInfoLayout");
        }
        // Always returns the outer layout, even when adding the children threw.
        return layout;
    }

    /**
     * Each log method tags its message with this class's simple name, in the same way as
     * RegisterView.
     */
    @Override
    public void log(String message, Object object) {
        AppUtils.logDebug(AppUtils.concat(message, "\nActivity:").append(UserInfoView.class.getSimpleName()).toString(), object);
    }

    @Override
    public void warn(String message, String tag) {
        AppUtils.logWarn(AppUtils.concat(message, "\nActivity:").append(UserInfoView.class.getSimpleName()).toString(), tag);
    }

    @Override
    public void error(Throwable e, String message) {
        AppUtils.logError(e, AppUtils.concat(message, "\nActivity:").append(UserInfoView.class.getSimpleName()).toString());
    }
}
