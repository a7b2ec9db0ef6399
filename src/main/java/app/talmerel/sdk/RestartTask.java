/*
 * Tells the SDK's lifecycle dispatcher that an activity has restarted, at whatever time the task
 * is run.
 */
package app.talmerel.sdk;

import android.app.Activity;

/**
 * Forwards to dispatchRestart when run, and does nothing while the SDK has no
 * lifeCallback.
 */
public class RestartTask implements Runnable {
    public final Activity activity;
    public final TalmeRelSdk sdk;

    public RestartTask(TalmeRelSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The field is read when the task runs, not when it is built, so a dispatcher registered
        // in between is still used; the local copy means the null check and the call see the same
        // value.
        TalmeRelSdk.LifeCycleDispatcher lifeCycleCallback = sdk.lifeCallback;
        if (lifeCycleCallback != null) {
            lifeCycleCallback.dispatchRestart(activity);
        }
    }
}
