/*
 * Click handler on the login view that wraps PhoneRegister in a ViewOperation and asks the login
 * view's registry to add it.
 */
package app.login.listener;

import android.view.View;

import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.ui.view.login.LoginView;

/**
 * 注册事件
 */
public class RegisterClickListener implements
        View.OnClickListener
{

    public final LoginView loginView;

    public RegisterClickListener(LoginView loginView)
    {
        this.loginView = loginView;
    }
    @Override
    public void onClick(View v)
    {
        loginView.registry.addListener(
                new ViewOperation(ViewType.PhoneRegister));
    }
}
