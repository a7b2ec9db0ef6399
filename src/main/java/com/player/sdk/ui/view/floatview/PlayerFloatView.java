/*
 * FrameLayout that shows the floating icon image and gives it a two-second fade to half opacity,
 * optionally combined with a caller-supplied animation. startAnim builds a fresh set through
 * initAnimation and starts it on the icon, stopAnim cancels and clears it, and openUserCenter
 * stops the animation before starting the user-center action through SdkManager. Log output goes
 * straight to AppUtils with no class tag.
 */
package com.player.sdk.ui.view.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;
import sdk.core.SdkManager;
import app.model.view.ViewType;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;

public class PlayerFloatView extends FrameLayout implements ILoggerOperation {

    public ImageView iconView;
    /**
     * Rebuilt on every initAnimation call; only the latest set is kept for stopAnim to cancel.
     */
    public AnimationSet animationSet;

    public PlayerFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setImageResource(AppUtils.getResourceId(context, "drawable", "player_float_icon"));
        this.addView(iconView, iconParams);
    }

    /**
     * 开启动画
     *
     * @param animation 动画效果
     */
    public void startAnim(Animation animation) {
        log("startAnim", "Animation:" + animation);
        try {
            // initAnimation replaces animationSet before it starts, so a second startAnim call
            // begins again from full opacity.
            initAnimation(animation);
            iconView.startAnimation(animationSet);
        } catch (Exception e) {
            error(e, "startAnim");
        }
    }

    /**
     * 取消动画
     */
    public void stopAnim() {
        log("stopAnim", "");
        try {
            // Both null checks let stopAnim run before any animation was started.
            if (animationSet != null) {
                animationSet.cancel();
            }
            if (iconView != null) {
                iconView.clearAnimation();
            }
        } catch (Exception e) {
            error(e, "stopAnim");
        }
    }

    /**
     * 打开用户中心
     */
    public void openUserCenter() {
        log("onClick", "");
        try {
            // Stopping first clears the fill-after state on the icon before the action starts.
            stopAnim();
            SdkManager.getInstance().startAction(ViewType.UserCenter);
        } catch (Exception e) {
            error(e, "onClick");
        }
    }

    @Override
    public void log(String method, Object content) {
        AppUtils.logDebug(method, content);
    }

    @Override
    public void warn(String method, String content) {
        AppUtils.logWarn(method, content);
    }

    @Override
    public void error(Throwable e, String method) {
        AppUtils.logError(e, method);
    }


    /**
     * 初始化动画
     *
     * @param animation 动画效果
     */
    public final void initAnimation(Animation animation) {
        log("initAnimation", "Animation:" + animation);
        try {
            // Passing true makes every child share the set's interpolator.
            animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
            animationSet.addAnimation(alphaAnimation);
            // A null argument leaves a plain fade.
            if (animation != null) {
                animationSet.addAnimation(animation);
            }
            // Duration set on the set is pushed to every child, overriding any duration on the
            // passed animation; fillAfter holds the icon at half opacity after it ends.
            animationSet.setDuration(2000L);
            animationSet.setFillAfter(true);
            // The listener only logs the lifecycle callbacks.
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    log("onAnimationStart", "Animation:" + animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    log("onAnimationEnd", "Animation:" + animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    log("onAnimationRepeat", "Animation:" + animation);
                }
            });
        } catch (Exception e) {
            error(e, "initAnimation");
        }
    }

}
