/*
 * Builds the exit prompt: a padded card holding the inherited header, a question asking whether to
 * leave the game, and a row of two equal buttons. The left gray button closes through
 * ExitGameListener and the right blue one through ResumeGameListener. Both get the same marker and
 * cast it to PlayerActivity.ExitHandler to reach the hosting activity. The registry goes only to
 * BaseView. Log, warn and error tag each message with this class's name before passing it to
 * AppUtils.
 */
package com.player.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.sdk.view.ListenerRegistry;
import app.sdk.view.ExitMarker;
import app.model.view.ViewOperation;

import com.player.sdk.ui.base.BaseView;

public class ExitView extends BaseView {
    /**
     * Passes a registry whose methods do nothing and a null marker, so the buttons only report the
     * choice to the SDK listener and close no activity.
     */
    public ExitView(Context context) {
        this(context, new ListenerRegistry() {
            @Override
            public void removeListener(ViewOperation operation) {
            }

            @Override
            public void addListener(ViewOperation operation) {
            }
        }, null);
    }

    public ExitView(Context context, ListenerRegistry registry, ExitMarker marker) {
        super(context, registry);

        // Drawables are looked up by name at run time, so a renamed drawable is not caught when
        // the code compiles.
        setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
        setPadding(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The vertical column spans the width and sizes to its content; every later view is added
        // to it in top-to-bottom order.
        addView(layout, layoutParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(createHeaderView(context), params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setPadding(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 30), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 30));
        textView.setText("确定要退出游戏吗？不在多玩一会吗？");
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(AppUtils.spToPx(context, 5));
        layout.addView(textView, params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout layoutButton = new LinearLayout(context);
        layoutButton.setGravity(Gravity.CENTER_VERTICAL);
        layoutButton.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(layoutButton, params);

        // Both buttons take width WRAP_CONTENT and weight 1, so they split the row's spare width
        // evenly; this 5 dp right margin and the other button's 5 dp left margin leave a 10 dp
        // gap.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 45));
        params.weight = 1;
        params.rightMargin = AppUtils.dpToPx(context, 5);
        Button button = new Button(context);
        button.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_button_bg_gray"));
        button.setText("退出游戏");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(AppUtils.spToPx(context, 5));
        button.setOnClickListener(new ExitGameListener(marker));
        layoutButton.addView(button, params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 45));
        params.weight = 1;
        params.leftMargin = AppUtils.dpToPx(context, 5);
        button = new Button(context);
        button.setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_button_bg_blue"));
        button.setText("继续游戏");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(AppUtils.spToPx(context, 5));
        button.setOnClickListener(new ResumeGameListener(marker));
        layoutButton.addView(button, params);
    }

    @Override
    public void log(String tag, Object msg) {
        // For tag "init" the logged tag becomes "init", then a newline, then "Activity:ExitView".
        AppUtils.logDebug(AppUtils.concat(tag, "\nActivity:").append(ExitView.class.getSimpleName()).toString(), msg);
    }

    @Override
    public void warn(String tag, String msg) {
        AppUtils.logWarn(AppUtils.concat(tag, "\nActivity:").append(ExitView.class.getSimpleName()).toString(), msg);
    }

    @Override
    public void error(Throwable error, String msg) {
        // Here the class-name suffix goes on the message, because error takes no tag.
        AppUtils.logError(error, AppUtils.concat(msg, "\nActivity:").append(ExitView.class.getSimpleName()).toString());
    }
}
