/*
 * Moves the selection tick between pay channel rows in channelList and stores the clicked row's
 * tag in payView.selectedChannel.
 */
package app.pay.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.AppUtils;

import com.player.sdk.ui.view.pay.PayView;

/**
 * Selects a pay channel row: the tick moves to the clicked row and its tag becomes the selected
 * channel.
 */
public class PayItemClickListener implements View.OnClickListener {
    public final PayView payView;
    public final LinearLayout channelList;
    public final Context context;

    public PayItemClickListener(PayView payView, LinearLayout channelList, Context context) {
        this.payView = payView;
        this.channelList = channelList;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A row holds the icon and the name; a third child is the tick.
        for (int i = 0; i < channelList.getChildCount(); i++) {
            // Every child of channelList must be a LinearLayout, or this cast throws.
            LinearLayout row = (LinearLayout) channelList.getChildAt(i);
            // Clearing the tick from every row first means only one row ever holds it; clicking
            // the row that is already ticked removes its tick and adds a fresh one.
            if (row.getChildCount() > 2) {
                row.removeViewAt(2);
            }
        }
        ImageView tick = new ImageView(context);
        tick.setImageResource(AppUtils.getResourceId(context, "drawable", "player_treaty_blue"));
        ((LinearLayout) v).addView(tick, new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 20)));
        // A row without a tag stores the text "null".
        payView.selectedChannel = String.valueOf(v.getTag());
    }
}
