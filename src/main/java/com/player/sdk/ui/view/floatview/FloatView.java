/*
 * Draggable floating icon window. The constructor sets up window layout parameters and a 50dp
 * logo, and onTouchEvent turns touch gestures into window moves. A down records where the finger
 * is inside the view, and each move recomputes screen coordinates, adjusted for navigation and
 * status bars, then calls updatePosition. An up either counts as a tap that starts the user-center
 * action, or snaps the icon to the nearer side and prepares a fade-and-slide set. windowManager
 * and layoutParams are static, so all instances share them and each new instance overwrites them.
 */
package com.player.sdk.ui.view.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.util.AppUtils;
import app.sdk.collect.DeviceInfoCollector;
import sdk.core.SdkManager;
import app.model.view.ViewType;
import app.sdk.core.ui.view.floating.FloatShowTask;

import com.player.sdk.ui.base.BaseView;

public class FloatView extends BaseView {
    /**
     * Kept from construction and cast to Activity in onTouchEvent, so touch handling needs an
     * Activity context here.
     */
    public Context context;
    /**
     * Static: shared by every instance and replaced by each constructor; updatePosition moves this
     * view through it.
     */
    public static WindowManager windowManager;
    /**
     * Static layout shared by every FloatView; updatePosition writes x and y into it before each
     * layout update.
     */
    public static WindowManager.LayoutParams layoutParams;
    /**
     * Right edge of the activity's content root, refreshed on every touch event; zero skips the
     * gap correction on release.
     */
    public int right;
    /**
     * Touch offset inside the view, set on down and subtracted in updatePosition so the icon does
     * not jump under the finger; the release handler zeroes it when snapping.
     */
    public float xInView;
    public float yInView;
    /**
     * Finger position on screen, adjusted for system bars during moves; on release it is replaced
     * by 0 or the screen width to snap the icon to a side.
     */
    public float xInScreen;
    public float yInScreen;
    /**
     * Window position last written by updatePosition, in pixels from the top-left corner.
     */
    public int posX;
    public int posY;
    public ImageView logo;
    public boolean isDrag = false;
    /**
     * Alpha-and-translate set built on release when the icon snaps to a side.
     */
    public AnimationSet mAnimationSet;

    public FloatView(Context context) {
        super(context);
        try {
            this.context = context;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so key input stays with the app beneath and
            // touches outside the icon go to windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // With start/top gravity, x and y are offsets from the top-left corner, which
            // updatePosition relies on.
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            int screenHeight = AppUtils.getScreenHeight(context);

            posX = 0;
            // height is still WRAP_CONTENT (-2) at this point, so for a 1920-pixel screen posY is
            // 960 - (-1) = 961.
            posY = screenHeight / 2 - layoutParams.height / 2;
            layoutParams.x = posX;
            layoutParams.y = posY;
            // The logo is 50dp square; its layout width is read back later for the right-edge
            // limit and the slide distance.
            LayoutParams logoParams = new LayoutParams(AppUtils.dpToPx(context, 50), AppUtils.dpToPx(context, 50));

            logo = new ImageView(context);
            logo.setScaleType(ImageView.ScaleType.FIT_XY);
            logo.setImageResource(AppUtils.getResourceId(context, "drawable", "player_float_icon"));

            this.addView(logo, logoParams);
        } catch (Exception e) {
            // Any failure during setup is only logged, leaving the view partly built.
            error(e, "FloatView");
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Navigation bar height is measured from the game activity held by SdkManager, not from
        // this view's own context.
        Activity activity = SdkManager.getInstance().initParams.getGameActivity();
        Resources resources = activity.getResources();
        int barHeight = 0;
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the resource is missing, leaving barHeight at zero.
        if (resourceId > 0) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // Below API 17 the real metrics stay at zero, so the comparison below is never
            // positive and barHeight stays 0.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(dm);
            }
            int fullWidth = dm.widthPixels;
            int fullHeight = dm.heightPixels;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // the navigation bar is shown when the real size exceeds the usable size
            if (fullWidth - width > 0 || fullHeight - height > 0) {
                barHeight = resources.getDimensionPixelSize(resourceId);
            }

        }
        // The cast throws unless context is an Activity.
        View rootView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        log("onTouchEvent", AppUtils.builderOf("Top : ").append(rootView.getTop()).append("\nLeft : ").append(rootView.getLeft()).append("\nBottom : ").append(rootView.getBottom()).append("\nRight : ").append(rootView.getRight()).toString());
        right = rootView.getRight();
        int bottom = rootView.getBottom();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first drops any fade or offset that fillAfter left from a previous
                // release.
                logo.clearAnimation();
                xInView = event.getX();
                yInView = event.getY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                log("ACTION_DOWN", "barHeight : " + barHeight + "\nxInView : " + xInView + "\nxInScreen : " + xInScreen + "\nyInView : " + yInView + "\nyInScreen : " + yInScreen);
                break;

            case MotionEvent.ACTION_MOVE:
                logo.clearAnimation();
                xInScreen = event.getRawX();
                // In landscape only x is shifted by barHeight; raw y is used unchanged.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    xInScreen = event.getRawX() - barHeight;
                    yInScreen = event.getRawY();
                } else if ("OnePlus".equals(DeviceInfoCollector.getInstance().deviceBean.brand) && "GM1910".equals(DeviceInfoCollector.getInstance().deviceBean.model)) {
                    yInScreen = event.getRawY();
                } else if ("Xiaomi".equals(DeviceInfoCollector.getInstance().deviceBean.brand) && "MI 8 SE".equals(DeviceInfoCollector.getInstance().deviceBean.model)) {
                    yInScreen = event.getRawY();
                } else if ("Xiaomi".equals(DeviceInfoCollector.getInstance().deviceBean.brand) && "MI 6".equals(DeviceInfoCollector.getInstance().deviceBean.model)) {
                    yInScreen = event.getRawY();
                } else {
                    float rawY = event.getRawY();
                    int statusBarHeight = -1;
                    // read the status bar height from the internal dimension resources
                    try {
                        Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                        Object dimen = dimenClass.newInstance();
                        int dimenId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
                        statusBarHeight = context.getResources().getDimensionPixelSize(dimenId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the reflective lookup failed, statusBarHeight is still -1 and y ends one
                    // pixel below rawY; with a 72-pixel bar, rawY 500 gives 428.
                    yInScreen = rawY - statusBarHeight;
                }
                log("ACTION_MOVE", "barHeight : " + barHeight + "\nxInView : " + xInView + "\nxInScreen : " + xInScreen + "\nyInView : " + yInView + "\nyInScreen : " + yInScreen);
                updatePosition();
                break;

            case MotionEvent.ACTION_UP:
                logo.clearAnimation();
                // With no move since down, xInScreen is still the raw down x, so logoX is the
                // icon's left edge; rawX 20 touched 20 pixels into the view gives 0.
                float logoX = xInScreen - xInView;
                // Largest left edge that keeps the whole logo on screen; for example 1080 - 150 =
                // 930.
                int rightmostX = (AppUtils.getScreenWidth(context) - logo.getLayoutParams().width);
                int rightGap = 0;
                // When the content root ends before the screen edge, the difference is taken off
                // logoX; a screen of 2340 with root right 2220 gives a gap of 120.
                if (right != 0) {
                    rightGap = AppUtils.getScreenWidth(context) - right;
                    if (rightGap != 0) {
                        logoX = logoX - rightGap;
                    }
                }
                log("ACTION_UP", "x : " + logoX + "\ndrawIndex : " + rightGap + "\nScreenWidth : " + AppUtils.getScreenWidth(context) + "\nlogo-width : " + logo.getLayoutParams().width + "\nindex : " + rightmostX);
                // A release whose left edge is exactly 0, exactly rightmostX, or at most 5
                // (negatives included) counts as a tap and opens the user center without moving
                // the icon.
                if (logoX == 0 || logoX == rightmostX || logoX <= 5) {
                    log("点击", "");
                    SdkManager.getInstance().startAction(ViewType.UserCenter);
                } else {
                    // Otherwise the icon snaps to the nearer side: a left edge in the left half
                    // goes to x 0, else xInScreen becomes the screen width with zero offset.
                    if (logoX <= AppUtils.getScreenWidth(context) / 2) {
                        xInScreen = 0;
                        xInView = 0;
                    } else {
                        xInScreen = AppUtils.getScreenWidth(context);
                        xInView = 0;
                    }
                    // Only x was reset, so y stays where the last move left it.
                    updatePosition();
                    TranslateAnimation translateAnimation = null;
                    log("startLogoAnim", "");
                    try {
                        mAnimationSet = new AnimationSet(true);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
                        mAnimationSet.addAnimation(alphaAnimation);
                        int width = logo.getLayoutParams().width;
                        log("startLogoAnim", "width:" + width);
                        // After snapping xInView is 0, so this tests the chosen side: the right
                        // side slides half the icon width right, the left side slides it left;
                        // with width 150 the slide is 75 pixels.
                        if ((xInScreen - xInView) > AppUtils.getScreenWidth(context) / 2) {
                            translateAnimation = new TranslateAnimation(0F, width / 2, 0F, 0F);
                            mAnimationSet.addAnimation(translateAnimation);
                        } else {
                            translateAnimation = new TranslateAnimation(0F, -(width / 2), 0F, 0F);
                            mAnimationSet.addAnimation(translateAnimation);
                        }
                        // Fade to half opacity and slide run over two seconds; fillAfter keeps the
                        // end state until the next touch clears it.
                        mAnimationSet.setDuration(2000);
                        mAnimationSet.setFillAfter(true);
                        // The set is kept in mAnimationSet rather than started here; a
                        // FloatShowTask given this view runs on a new thread.
                        new Thread(new FloatShowTask(this)).start();
                    } catch (Exception ex) {
                        error(ex, "startLogoAnim");
                    }
                }
                break;

            default:
                break;

        }
        return false;
    }

    @Override
    public void log(String method, Object content) {
        // Log tags combine the method name, a newline and this class's simple name.
        AppUtils.logDebug(AppUtils.concat(method, "\nActivity:").append(FloatView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void warn(String method, String content) {
        AppUtils.logWarn(AppUtils.concat(method, "\nActivity:").append(FloatView.class.getSimpleName()).toString(), content);
    }

    @Override
    public void error(Throwable e, String method) {
        AppUtils.logError(e, AppUtils.concat(method, "\nActivity:").append(FloatView.class.getSimpleName()).toString());
    }

    /**
     * Places the window's top-left at the finger's screen position minus the touch offset;
     * xInScreen 400 with xInView 25 gives posX 375. updateViewLayout needs this view to be
     * attached through windowManager.
     */
    public final void updatePosition() {
        posX = (int) (xInScreen - xInView);
        posY = (int) (yInScreen - yInView);
        layoutParams.x = posX;
        layoutParams.y = posY;
        windowManager.updateViewLayout(this, layoutParams);
    }
}
