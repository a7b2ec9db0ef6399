/*
 * Supplies rows for a drop-down list of saved accounts, each built in code as a centered username
 * label with a small close icon at the end edge. Tapping the icon opens a confirm dialog whose
 * buttons go to DeleteUserClickListener and DismissClickListener. Whichever button is pressed, the
 * dialog's dismiss calls notifyDataSetChanged so the list redraws. Rows are recycled through a
 * UserItemHolder kept in the view tag, which finds the label and icon by the two ids set on them.
 */
package app.login.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.sdk.view.ViewHolderMarker;
import app.login.listener.DeleteUserClickListener;
import app.login.listener.DismissClickListener;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.ui.view.login.AccountListHolder;

import java.util.List;

/**
 *账号下拉条目适配器
 */
public class UserListAdapter extends BaseAdapter implements ILoggerOperation {
    /**
     * getCount and getView read this list directly, so changes to it appear only after
     * notifyDataSetChanged.
     */
    public List<LocalUserBean> users;
    public Context context;
    /**
     * Ids set on the label and icon when a row is built; UserItemHolder looks the children up by
     * these same values, so both must stay in step.
     */
    public int textViewId = 0x7f050001;
    public int closeButtonId = 0x7f050002;

    /**
     * Cast to AccountListHolder when the close icon is tapped; its users list and context feed the
     * dialog and the delete listener.
     */
    public ViewHolderMarker accountHolder;

    public UserListAdapter(
            Context context,
            List<LocalUserBean> users,
            ViewHolderMarker accountHolder)
    {
        this.context = context;
        this.users = users;
        this.accountHolder = accountHolder;
    }

    @Override
    public int getCount()
    {
        return users.size();
    }

    @Override
    public Object getItem(int position)
    {
        return users.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id, since the items carry no separate id here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserItemHolder itemHolder = null;
        // A null convertView means no recycled row is available, so one is built and its holder
        // attached with setTag; a recycled row reuses the holder from getTag.
        if (convertView == null) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            convertView = relativeLayout;
            try {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                 relativeParams.addRule(
                        RelativeLayout.CENTER_IN_PARENT);

                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setPadding(
                        AppUtils.dpToPx(context, 10.0F),
                        AppUtils.dpToPx(context, 10.0F),
                        AppUtils.dpToPx(context, 10.0F),
                        AppUtils.dpToPx(context, 10.0F));
                text.setTextColor(Color.parseColor("#333333"));
                text.setTextSize(AppUtils.spToPx(context, 5.0F));
                text.setId(textViewId);

                relativeLayout.addView(text, relativeParams);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        AppUtils.dpToPx(context, 15.0F),
                        AppUtils.dpToPx(context, 15.0F));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMarginEnd(AppUtils.dpToPx(context, 10.0F));

                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(AppUtils.getResourceId(context, "drawable", "player_close"));
                imageView.setId(closeButtonId);
                relativeLayout.addView(imageView, layoutParams);
            } catch (Exception exception) {
                AppUtils.logError(exception, "initItemView");
            }
            itemHolder = new UserItemHolder(convertView);
            convertView.setTag(itemHolder);
        }
        else {
            itemHolder = (UserItemHolder) convertView.getTag();
        }
        // Text and click handler are set on every call, new or recycled, so a reused row shows and
        // deletes the account at its current position, not the one it showed before.
        itemHolder.nameView.setText(users.get(position).getUsername());
        itemHolder.closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 弹出删除账号确认框
                AccountListHolder accounts = (AccountListHolder) accountHolder;
                // position is the final parameter captured when this row was bound; the account is
                // read from the holder's users list at that index.
                LocalUserBean user = accounts.users.get(position);
                AlertDialog dialog = new AlertDialog.Builder(accounts.context).create();
                dialog.setTitle("\u8b66\u544a");
                dialog.setMessage("\u662f\u5426\u8981\u5220\u9664\u8d26\u53f7\uff1a" + user.getUsername() + "\uff1f");
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "\u5220\u9664", new DeleteUserClickListener(accounts, user, dialog));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "\u53d6\u6d88", new DismissClickListener(dialog));
                // Back and outside touches cannot close it, so only the two buttons dismiss it.
                dialog.setCancelable(false);
                // A deleted account leaves the list; the ListView is told once the dialog closes.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    @Override
    public void log(String tag, Object object)
    {
        AppUtils.logDebug(tag, object);
    }

    @Override
    public void warn(String tag, String msg)
    {
        AppUtils.logWarn(tag, msg);
    }

    @Override
    public void error(Throwable e, String msg)
    {
        AppUtils.logError(e, msg);
    }
    /**
     * Caches a row's two child views so recycled rows skip findViewById; it is an inner class
     * because it reads the adapter's id fields.
     */
    public class UserItemHolder {
        public TextView nameView;
        public ImageView closeView;
        public UserItemHolder(View view)
        {
            nameView = view.findViewById(textViewId);
            closeView = view.findViewById(closeButtonId);
        }
    }
}
