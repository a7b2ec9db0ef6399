/*
 * Carries a new Intent delivered to an activity as a Runnable; running it passes the activity and
 * intent to the SDK's lifecycle dispatcher when one is set.
 */
package app.talmerel.sdk;

import android.app.Activity;
import android.content.Intent;

public class NewIntentTask implements Runnable {
    public final Intent intent;
    public final Activity activity;
    public final TalmeRelSdk sdk;

    public NewIntentTask(TalmeRelSdk sdk, Activity activity, Intent intent) {
        this.sdk = sdk;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        TalmeRelSdk.LifeCycleDispatcher lifeCycleCallback = sdk.lifeCallback;
        if (lifeCycleCallback != null) {
            lifeCycleCallback.dispatchNewIntent(activity, intent);
        }
    }
}
