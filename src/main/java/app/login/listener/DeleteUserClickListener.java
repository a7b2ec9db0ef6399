/*
 * Delete button of the account removal dialog: removes the account from LocalUserCache, deletes
 * its userDao row by uid, drops it from the holder's users list, then dismisses the dialog. The
 * dismiss fires the adapter's listener, which refreshes the list.
 */
package app.login.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.cache.local.LocalUserCache;
import sdk.core.SdkManager;

import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.ui.view.login.AccountListHolder;

public class DeleteUserClickListener implements DialogInterface.OnClickListener
{
    public final LocalUserBean user;
    public final AlertDialog dialog;
    public final AccountListHolder owner;

    public DeleteUserClickListener(AccountListHolder owner, LocalUserBean user, AlertDialog dialog)
    {
        this.owner = owner;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        LocalUserCache.getInstance().deleteData(user);
        SdkManager.getInstance().userDao.deleteByUid(user.getUid());
        owner.users.remove(user);
        this.dialog.dismiss();
    }
}
