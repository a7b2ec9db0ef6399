/*
 * Sends the user from RegisterView to the Login screen by handing a Login ViewOperation to the
 * owner's registry.
 */
package app.register.listeners;

import android.view.View;

import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.ui.view.register.RegisterView;

/**
 * 登录 link of RegisterView: opens Login.
 */
public class RegisterLoginClickListener implements View.OnClickListener {
    public final RegisterView owner;

    public RegisterLoginClickListener(RegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The registry opens the new screen; this listener does nothing more.
        owner.registry.addListener(new ViewOperation(ViewType.Login));
    }
}
