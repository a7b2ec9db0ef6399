/*
 * Menu panel built entirely in code: a header, one row per entry of itemKeys and itemLabels, and a
 * back control pinned to the top-start corner. Each row's label is stored as its tag, and the
 * shared click handler compares that tag with literal labels to decide what to send to the
 * ListenerRegistry: a Logout operation for the last entry, or a UserCenterWeb operation carrying a
 * small JSON payload with a title and service name for the others. The back control removes a
 * Finish operation through FinishClickListener. Only the two-argument constructor builds this
 * content.
 */
package com.player.sdk.ui.view.floatview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.ui.base.BaseView;

public class UserCenterView extends BaseView {

    /**
     * Drawable names for the row icons, paired with itemLabels by index; both arrays must keep the
     * same length and order, or the loop reads past itemLabels.
     */
    public final String[] itemKeys = {"player_user_account", "player_game", "player_notice", "player_gift", "player_custom_service", "player_logout"};
    /**
     * Row labels, also used as click tags; the handler compares against these exact strings, so
     * renaming one here alone leaves its row sending empty title and service values.
     */
    public final String[] itemLabels = {"账户", "游戏", "公告", "礼包", "客服", "注销"};

    /**
     * Builds no header, rows or back control, and has no registry for clicks.
     */
    public UserCenterView(Context context) {
        super(context);
    }

    public UserCenterView(final Context context, final ListenerRegistry registry) {
        super(context, registry);

        // Background drawable plus 10dp padding on every side frames the panel.
        setBackgroundResource(AppUtils.getResourceId(context, "drawable", "player_view_bg"));
        setPadding(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10));

        LayoutParams rootLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout rootLinear = new LinearLayout(context);
        rootLinear.setOrientation(LinearLayout.VERTICAL);
        rootLinear.setGravity(Gravity.CENTER);
        this.addView(rootLinear, rootLayoutParams);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.bottomMargin = AppUtils.dpToPx(context, 10);
        // The header sits above the rows with a 10dp gap below it.
        rootLinear.addView(createHeaderView(context), titleLayoutParams);

        //线性布局
        for (int i = 0; i < itemKeys.length; i++) {
            //初始化布局属性
            LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same index into both arrays pairs each icon name with its label.
            String itemKey = itemKeys[i];
            String itemLabel = itemLabels[i];
            //初始化布局
            LinearLayout item = new LinearLayout(context);
            // The label becomes the tag that the click handler dispatches on.
            item.setTag(itemLabel);
            item.setOrientation(LinearLayout.VERTICAL);
            // If building a row throws, the error is logged and the item is still added with its
            // click handler and whatever children were created.
            try {
                LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setOrientation(LinearLayout.HORIZONTAL);
                item.addView(row, lpRow);

                LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 50), AppUtils.dpToPx(context, 50));
                ImageView icon = new ImageView(context);
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                icon.setImageResource(AppUtils.getResourceId(context, "drawable", itemKey));
                row.addView(icon, lpIcon);

                LinearLayout.LayoutParams lpLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpLabel.leftMargin = AppUtils.dpToPx(context, 10);
                // Weight 1 lets the label take the free width, pushing the arrow to the end of the
                // row.
                lpLabel.weight = 1.0F;
                TextView label = new TextView(context);
                label.setText(itemLabel);
                label.setTextColor(Color.parseColor("#333333"));
                label.setTextSize(AppUtils.toTextSize(context, 4.0F));
                row.addView(label, lpLabel);

                LinearLayout.LayoutParams lpArrow = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 20));
                ImageView arrow = new ImageView(context);
                arrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                arrow.setImageResource(AppUtils.getResourceId(context, "drawable", "player_arrow_right"));
                row.addView(arrow, lpArrow);

                LinearLayout.LayoutParams lpDivider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 1));
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#D4D4D4"));
                item.addView(divider, lpDivider);
            } catch (Exception e) {
                error(e, "initItemLayout");
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("item-onCilck", AppUtils.builderOf("tag:").append(v.getTag()).toString());
                    // Tags are compared by string equality, so only the exact logout label sends
                    // Logout.
                    if (v.getTag().equals("注销")) {
                        registry.addListener(new ViewOperation(ViewType.Logout));
                    } else {
                        // A tag matching none of the checks below keeps empty title and service.
                        String title = "";
                        String service = "";
                        if (v.getTag().equals("账户")) {
                            title = "用户中心";
                            service = "user";
                        }
                        if (v.getTag().equals("游戏")) {
                            title = "游戏";
                            service = "games";
                        }
                        if (v.getTag().equals("公告")) {
                            title = "公告";
                            service = "news";
                        }
                        if (v.getTag().equals("礼包")) {
                            title = "礼包";
                            service = "gifts";
                        }
                        if (v.getTag().equals("客服")) {
                            title = "客服中心";
                            service = "services";
                        }
                        // The payload is a JSON object with title and service keys built by
                        // concatenation; for the games row service is games.
                        registry.addListener(new ViewOperation(ViewType.UserCenterWeb, "{\n" +
                                "\"title\": \"" + title + "\",\n" +
                                "\"service\": \"" + service + "\"\n" +
                                "}"));
                    }
                }
            });
            //添加到容器
            rootLinear.addView(item, lpItem);
        }

        LayoutParams lpClose = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These rules pin the back control to the top-start corner, over the padded content.
        lpClose.addRule(ALIGN_PARENT_TOP, TRUE);
        lpClose.addRule(ALIGN_PARENT_START, TRUE);
        //返回按钮
        LinearLayout title = createBackView(context);
        // Tapping back removes a Finish operation from the registry rather than adding one.
        title.setOnClickListener(new FinishClickListener(registry));

        this.addView(title, lpClose);
    }


    @Override
    public void log(String method, Object content) {
        // Log tags append this class's simple name after the method name.
        AppUtils.logDebug(AppUtils.concat(method, "\nActivity:").append(UserCenterView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void warn(String method, String content) {
        AppUtils.logWarn(AppUtils.concat(method, "\nActivity:").append(UserCenterView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void error(Throwable e, String method) {
        AppUtils.logError(e, AppUtils.concat(method, "\nActivity:").append(UserCenterView.class.getSimpleName()).toString());
    }

}
