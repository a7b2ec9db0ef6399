/*
 * Manages one draggable 50dp floating button in a window added through the WindowManager. init
 * builds the view, the window parameters and two sideways animations; show and hide attach and
 * detach the view, and recycle detaches it and drops the references. Touches go through
 * TouchListener, which drags the window by raw-coordinate deltas via moveBy. A release at either
 * screen edge counts as a tap; any other release snaps the window to the nearer edge. After
 * showing or snapping, startAnim waits two seconds and slides the view toward the edge it sits on.
 * init must run before show, and the shared layoutParams and shown flag carry state between calls.
 */
package floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.util.AppUtils;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.sdk.ui.view.floatview.PlayerFloatView;

/**
 * Lazily created singleton, so every caller shares the same view, window parameters and drag
 * state.
 */
public class FloatWindowManager implements ILoggerOperation {
    public static FloatWindowManager instance;
    public WindowManager windowManager;
    public PlayerFloatView floatView;
    public WindowManager.LayoutParams layoutParams;
    public Animation leftAnimation, rightAnimation;

    /**
     * Screen width in pixels, read only when layoutParams is first built; it sets the snap
     * threshold and the right-edge position.
     */
    public int screenWidth;
    /**
     * touchOffsetX is subtracted from lastRawX on release to recover the view's left edge on
     * screen.
     */
    public float touchOffsetX, touchOffsetY;    //触点相对于组件的坐标
    public float lastRawX, lastRawY;           //拖动点坐标

    /**
     * True only between a successful addView and a successful removal.
     */
    public boolean shown = false;

    /**
     * The outer null test skips locking once the instance exists; the inner one stops two threads
     * that both saw null from each creating a manager.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }

        return instance;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init(Context context) {
        log("init", "");
        try {
            // Each piece is created only while still null, so repeated init calls reuse existing
            // objects, and after recycle only the view, manager and params are rebuilt.
            if (floatView == null) {
                floatView = new PlayerFloatView(context);
                floatView.setOnTouchListener(new TouchListener());
            }
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            if (layoutParams == null) {
                //准备 floatView 的布局参数
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
                layoutParams.format = PixelFormat.RGBA_8888;
                //FLAG_NOT_TOUCH_MODAL 不影响后面的事件 FLAG_NOT_FOCUSABLE 不获取焦点
                layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                //如果要设置悬浮按钮的位置这里可以设置成绝对定位Gravity.START | Gravity.TOP，后面直接更改 layoutParams.x 和 layoutParams.y 即可
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;        //重力靠边+中
                layoutParams.width = AppUtils.dpToPx(context, 50);
                layoutParams.height = AppUtils.dpToPx(context, 50);
                screenWidth = AppUtils.getScreenWidth(context);
                // With START | CENTER_VERTICAL gravity, x is the offset from the left edge and y
                // the offset from the vertical centre, so 0,0 places the button at the middle of
                // the left edge.
                layoutParams.x = 0;
                layoutParams.y = 0;
            }
            //------------------------------------左右【动画】----------------------------------------
            if (leftAnimation == null) {
                //正式创建动画
                leftAnimation = new TranslateAnimation(0f, -AppUtils.dpToPx(context, 25), 0f, 0f);
            }
            // Both slides move the view 25dp, half of its 50dp width; startAnim picks the one
            // matching the edge the window touches.
            if (rightAnimation == null) {
                rightAnimation = new TranslateAnimation(0f, AppUtils.dpToPx(context, 25), 0f, 0f);
            }


        } catch (Exception e) {
            error(e, "init");
        }
    }

    public void show() {
        log("show", "");
        try {
            // Returns early before init or when the view is already attached, because adding an
            // attached view again makes the window manager throw.
            if (floatView == null || windowManager == null || shown) {
                return;
            }
            windowManager.addView(floatView, layoutParams);
            shown = true;

            //隐藏动画
            startAnim();

        } catch (Exception e) {
            error(e, "show");
        }
    }


    public void hide() {
        log("hide", "");
        try {
            if (floatView == null || windowManager == null || !shown) {
                return;
            }
            // The slide is stopped before the synchronous removal; shown is cleared only after
            // removal succeeds, so a failure leaves it true.
            floatView.stopAnim();
            windowManager.removeViewImmediate(floatView);
            shown = false;
        } catch (Exception e) {
            error(e, "hide");
        }
    }

    //--------------------------------清楚引用----------------------------------------------
    public void recycle() {
        log("recycle", "");
        try {
            if (floatView == null || windowManager == null) {
                return;
            }

            // hide detaches the view before the references are dropped; the animations and
            // screenWidth are kept for the next init.
            hide();
            floatView = null;
            windowManager = null;
            layoutParams = null;
        } catch (Exception e) {
            error(e, "recycle");
        }
    }


    @Override
    public void log(String functionName, Object message) {
        AppUtils.logDebug(functionName, message);
    }

    @Override
    public void warn(String functionName, String message) {
        AppUtils.logWarn(functionName, message);
    }

    @Override
    public void error(Throwable e, String functionName) {
        AppUtils.logError(e, functionName);
    }

    //--------------------------------滑动----------------------------------------------
    public class TouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            log("onTouch", "");
            // Every handled touch stops the slide, so the button is back in full view while being
            // dragged or tapped.
            if (event == null) return false;
            //重置动画
            floatView.stopAnim();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //初始化落点 相对于整个屏幕的坐标 用于拖动
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();

                    //初始化偏移量 触点相对于组件的坐标 用于点击判定
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves by the raw delta since the previous event, then records the new point,
                    // so each move applies only its increment.
                    moveBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);

                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();

                    break;

                case MotionEvent.ACTION_UP:
                    log("onTouch", AppUtils.builderOf("ViewX:")
                            .append(touchOffsetX)
                            .append("\nViewY:").append(touchOffsetY)
                            .append("\nScreenX:").append(lastRawX)
                            .append("\nScreenY:").append(lastRawY)
                            .toString()
                    );

                    // Left edge of the view on screen at the last recorded point, e.g. a raw x of
                    // 960 touched 30px into the view gives 930.
                    int x = (int) (lastRawX - touchOffsetX);    //当前组件左边
                    int viewWidth = screenWidth - layoutParams.width;  //可移动宽度

                    log("onTouch", "x:" + x + "\nViewWidth:" + viewWidth);

                    // A release with the left edge within 2px of either resting position is a tap.
                    // With screenWidth 1080 and width 150, viewWidth is 930, and x in 0..2 or
                    // 930..932 passes. Because drags end snapped to an edge, a touch without
                    // movement lands here.
                    if ((x >= 0 && x <= 2) || (viewWidth - x <= 0 && viewWidth - x >= -2)) {    //用于点击判定
                        //代表点击
                        log("onTouch", "点击");
                        floatView.openUserCenter();
                    } else {
                        //自动贴边
                        log("onTouch", "自动贴边");
                        // The left edge is compared with half the screen: on a 1080px screen x 400
                        // goes left and x 600 goes right. -layoutParams.x brings x to 0, viewWidth
                        // - layoutParams.x brings it to viewWidth, and dy is the distance since
                        // the last recorded point.
                        if (x <= screenWidth / 2) {
                            //自动贴到左边
                            moveBy(-layoutParams.x, event.getRawY() - lastRawY);
                        } else {
                            //自动贴到右边
                            moveBy(viewWidth - layoutParams.x, event.getRawY() - lastRawY);
                        }
                        // The slide toward the new edge is scheduled only after a snap, not after
                        // a tap.
                        startAnim();
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    }

    public final void moveBy(float dx, float dy) {
        log("updateViewLayout", "x:" + dx
                + "\ny:" + dy
                + "\nParams X:" + layoutParams.x
                + "\nParams Y:" + layoutParams.y);

        try {
            // x and y are ints, so the compound += truncates the float sum toward zero, e.g. x 10
            // plus dx 2.7 becomes 12.
            layoutParams.x += dx;
            layoutParams.y += dy;
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception e) {
            error(e, "updateViewLayout");
        }
    }

    public final void startAnim() {
        log("startAnim", "");
        try {
            // The handler uses the main looper, so the runnable runs on the UI thread whichever
            // thread calls this.
            Handler handler = new Handler(Looper.getMainLooper());
            //2秒后隐藏
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    log("run", "开始动画");
                    //判断贴边位置
                    if (layoutParams != null) {
                        // x 0 means snapped left, so the left slide runs; any other x, including a
                        // mid-drag position, gets the right slide.
                        if (layoutParams.x == 0) {
                            floatView.startAnim(leftAnimation);
                        } else {
                            floatView.startAnim(rightAnimation);
                        }
                    }
                }
            }, 2 * 1000);
        } catch (Exception e) {
            error(e, "");
        }
    }

}
