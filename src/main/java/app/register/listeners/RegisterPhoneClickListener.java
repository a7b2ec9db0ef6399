/*
 * Sends the user from RegisterView to the PhoneRegister screen by handing a PhoneRegister
 * ViewOperation to the owner's registry.
 */
package app.register.listeners;

import android.view.View;

import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.ui.view.register.RegisterView;

/**
 * 手机号注册 link of RegisterView: opens PhoneRegister.
 */
public class RegisterPhoneClickListener implements View.OnClickListener {
    public final RegisterView owner;

    public RegisterPhoneClickListener(RegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The registry opens the new screen; this listener does nothing more.
        owner.registry.addListener(new ViewOperation(ViewType.PhoneRegister));
    }
}
