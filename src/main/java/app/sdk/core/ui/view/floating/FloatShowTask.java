/*
 * Waits two seconds on the calling thread, then on the game activity's UI thread starts the logo
 * animation set only if the float view's isDrag is true and the logo has no animation attached, so
 * a running one is not restarted. A failed sleep is logged through the float view's error method.
 */
package app.sdk.core.ui.view.floating;

import sdk.core.SdkManager;

import com.player.sdk.ui.view.floatview.FloatView;

public class FloatShowTask implements Runnable
{
    public final FloatView floatView;

    public FloatShowTask(FloatView floatView)
    {
        this.floatView = floatView;
    }

    @Override
    public void run()
    {
        try {
            Thread.sleep(2000);
            SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (floatView.isDrag) {
                        if (floatView.logo.getAnimation() == null) {
                            floatView.logo.startAnimation(floatView.mAnimationSet);
                        }
                    }
                }
            });
        }catch (Exception e) {
            floatView.error(e, "sleep");
        }
    }
}
