/*
 * Click handler on the login view that asks its registry to add the ForgetPass view; the login
 * view itself is neither changed nor closed here.
 */
package app.login.listener;

import android.view.View;

import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.ui.view.login.LoginView;

/**
 * 忘记密码监听
 */
public class ForgetPassClickListener implements View.OnClickListener
{
    public final LoginView loginView;

    public ForgetPassClickListener(LoginView loginView)
    {
       this.loginView = loginView;
    }

    @Override
    public void onClick(View v)
    {
        loginView.registry.addListener(new ViewOperation(ViewType.ForgetPass));
    }
}
