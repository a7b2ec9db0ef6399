/*
 * Sends the user from PhoneRegister to the Login screen by handing a Login ViewOperation to the
 * owner's registry.
 */
package app.register.listeners;

import android.view.View;

import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.ui.view.register.PhoneRegister;

/**
 * 登录 link of PhoneRegister: opens Login.
 */
public class PhoneRegisterLoginClickListener implements View.OnClickListener {
    public final PhoneRegister owner;

    public PhoneRegisterLoginClickListener(PhoneRegister owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The registry opens the new screen; this listener does nothing more.
        owner.registry.addListener(new ViewOperation(ViewType.Login));
    }
}
