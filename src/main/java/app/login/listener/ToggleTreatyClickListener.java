/*
 * Flips the login view's autoLogin flag on each click and swaps its icon to match, so the flag and
 * the image stay in step.
 */
package app.login.listener;

import android.content.Context;
import android.view.View;

import app.util.AppUtils;

import com.player.sdk.ui.view.login.LoginView;

/**
 * 切换协议监听
 */
public class ToggleTreatyClickListener implements View.OnClickListener
{
    public final LoginView loginView;
    public final Context context;

    public ToggleTreatyClickListener(LoginView loginView, Context context)
    {
        this.loginView = loginView;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {

        // Each click toggles: true becomes false with player_treaty_no_select, and false becomes
        // true with player_treaty_blue; drawables are looked up by name on each click.
        if (loginView.autoLogin) {
            loginView.autoLogin = false;
            loginView.autoLoginIcon.setImageResource(AppUtils.getResourceId(context, "drawable",
                    "player_treaty_no_select"));
        } else {
            loginView.autoLogin = true;
            loginView.autoLoginIcon.setImageResource(AppUtils.getResourceId(context, "drawable",
                    "player_treaty_blue"));
        }
    }
}
