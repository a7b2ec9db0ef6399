/*
 * Carries one activity-result event (request code, result code and intent) as a Runnable and, when
 * run, hands it to the SDK's lifecycle dispatcher if one is set.
 */
package app.talmerel.sdk;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultTask implements Runnable {
    public final Intent data;
    public final int resultCode;
    public final int requestCode;
    public final Activity activity;
    public final TalmeRelSdk sdk;

    public ActivityResultTask(TalmeRelSdk sdk, Activity activity, int requestCode, int resultCode, Intent data) {
        this.sdk = sdk;
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        // Read once into a local so the null check and the dispatch use the same reference.
        TalmeRelSdk.LifeCycleDispatcher lifeCycleCallback = sdk.lifeCallback;
        if (lifeCycleCallback != null) {
            lifeCycleCallback.dispatchActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
