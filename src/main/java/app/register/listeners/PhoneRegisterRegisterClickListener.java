/*
 * Sends the user from PhoneRegister to the Register screen by handing a Register ViewOperation to
 * the owner's registry.
 */
package app.register.listeners;

import android.view.View;

import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.ui.view.register.PhoneRegister;

/**
 * 一键注册 link of PhoneRegister: opens Register.
 */
public class PhoneRegisterRegisterClickListener implements View.OnClickListener {
    public final PhoneRegister owner;

    public PhoneRegisterRegisterClickListener(PhoneRegister owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The registry opens the new screen; this listener does nothing more.
        owner.registry.addListener(new ViewOperation(ViewType.Register));
    }
}
