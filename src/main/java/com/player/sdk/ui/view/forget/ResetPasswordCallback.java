/*
 * Handles the reply to the password update. A tips string is shown as a toast and Loading removed.
 * On success the view's new password goes into the locally stored account with this username. It
 * is saved in both LocalUserCache and userDao, with loginTime set to now. Loading is then removed
 * and Login requested.
 */
package com.player.sdk.ui.view.forget;

import app.sdk.callback.StringCallback;
import sdk.core.SdkManager;
import app.cache.local.LocalUserCache;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.model.local.LocalUserBean;

import java.util.List;

public class ResetPasswordCallback implements StringCallback {

    public final ResetPasswordClickListener click;

    public ResetPasswordCallback(ResetPasswordClickListener click) {
        this.click = click;
    }

    @Override
    public void onString(String tips) {
        click.owner.showToast(click.context, tips);
        click.registry.removeListener(new ViewOperation(ViewType.Loading));
    }

    @Override
    public void onSuccess(String error) {
        click.owner.showToast(click.context, "重置密码成功");
        List<LocalUserBean> list = SdkManager.getInstance().userDao.getAll();
        // The last saved account with this username gets the new password
        LocalUserBean localUserBean = null;
        for (LocalUserBean local : list) {
            // getUsername() is called on every stored entry, and the loop compares it to the
            // username given to the click listener.
            if (local.getUsername().equals(click.username)) {
                localUserBean = local;
            }
        }
        // If no stored account matches, no local record is created or changed, and the flow still
        // goes to Login.
        if (localUserBean != null) {
            // The password is read from the view when the reply arrives, not when the request was
            // sent.
            localUserBean.setPassword(click.owner.password);
            localUserBean.setLoginTime(System.currentTimeMillis());
            LocalUserCache.getInstance().updateData(localUserBean);
            SdkManager.getInstance().userDao.updateUser(localUserBean);
        }
        click.registry.removeListener(new ViewOperation(ViewType.Loading));
        click.registry.addListener(new ViewOperation(ViewType.Login));
    }
}
