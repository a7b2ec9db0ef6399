/*
 * Runs a once-a-second countdown on the main looper. configure stores the length and listener, and
 * must come first because tick calls the listener directly. startCountdown resets remaining and
 * posts tick, and tick reposts itself until remaining reaches zero, then calls onFinish once.
 */
package app.util.codec;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down whole seconds on the main thread: onTick with the seconds left, once a second,
 * then onFinish.
 */
public class CountdownTimerHolder {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long seconds;
    public long remaining;
    public CountdownListener listener;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With seconds 3, the listener sees onTick(3), onTick(2) and onTick(1) a second apart,
            // then onFinish a second later; a value of 0 or below gives onFinish at once.
            if (remaining > 0) {
                listener.onTick(remaining--);
                handler.postDelayed(this, 1000);
            } else {
                listener.onFinish();
            }
        }
    };

    public void configure(long seconds, CountdownListener listener) {
        this.seconds = seconds;
        this.listener = listener;
    }

    public void startCountdown() {
        // Dropping a pending tick first stops a restart from running two chains at once.
        handler.removeCallbacks(tick);
        remaining = seconds;
        handler.post(tick);
    }

    public interface CountdownListener {
        void onTick(long secondsLeft);

        void onFinish();
    }
}
