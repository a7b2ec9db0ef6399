/*
 * Builds a padded panel with one centred text line: the username of the first entry in
 * SdkManager's latest accounts, followed by a fixed notice. It then queues a call to the inherited
 * login with that account's username, password and true. The account is read once and captured by
 * the posted Runnable, so the login uses the same credentials the text shows. latestAccounts()
 * must hold at least one entry here. On an empty list get(0) throws IndexOutOfBoundsException
 * before the text line is added.
 */
package com.player.sdk.ui.view.login;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.sdk.view.ListenerRegistry;
import app.util.AppUtils;
import sdk.core.SdkManager;

import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.ui.base.BaseView;

/**
 * Top banner shown while the stored account logs in by itself. A failed login opens Login
 * (LoginResultHandler, autoLogin set).
 */
public class AutoLoginView extends BaseView {

    public AutoLoginView(final Context context, final ListenerRegistry registry) {
        super(context, registry);
        setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
        setPadding(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10));

        // The latest account (YYB first, as loginSdk chose it), whose auto-login flag opened this screen.
        final LocalUserBean account = SdkManager.getInstance().latestAccounts().get(0);

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Plain string concatenation, so a null username prints as "null".
        textView.setText(account.getUsername() + " 正在自动登录...");
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(AppUtils.spToPx(context, 5));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);

        // Posted, so the host has finished showing this screen before the result can replace it.
        post(new Runnable() {
            @Override
            public void run() {
                login(context, account.getUsername(), account.getPassword(), true, registry);
            }
        });
    }

    @Override
    public void log(String tag, Object msg) {
        // Logs through AppUtils directly, with the class name appended after a newline. warn and
        // error below do the same at their levels.
        AppUtils.logDebug(AppUtils.concat(tag, "\nActivity:").append(AutoLoginView.class.getSimpleName()).toString(), msg);
    }

    @Override
    public void warn(String tag, String msg) {
        AppUtils.logWarn(AppUtils.concat(tag, "\nActivity:").append(AutoLoginView.class.getSimpleName()).toString(), msg);
    }

    @Override
    public void error(Throwable e, String tag) {
        AppUtils.logError(e, AppUtils.concat(tag, "\nActivity:").append(AutoLoginView.class.getSimpleName()).toString());
    }
}
