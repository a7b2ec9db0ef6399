package app.talmerel.sdk;

import android.app.Activity;

/**
 * Despite its name, this forwards to dispatchRestart, and does nothing while the SDK has no
 * lifeCallback.
 */
public class ActivityCreateTask implements Runnable {
    public final Activity activity;
    public final TalmeRelSdk sdk;

    public ActivityCreateTask(TalmeRelSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        TalmeRelSdk.LifeCycleDispatcher lifeCycleCallback = sdk.lifeCallback;
        if (lifeCycleCallback != null) {
            lifeCycleCallback.dispatchRestart(activity);
        }
    }
}
