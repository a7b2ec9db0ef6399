/*
 * Carries an activity's new Configuration as a Runnable and, when run, forwards it to the SDK's
 * lifecycle dispatcher; nothing happens if no dispatcher is set.
 */
package app.talmerel.sdk;

import android.app.Activity;
import android.content.res.Configuration;

public class ConfigChangedTask implements Runnable {
    public final Configuration newConfig;
    public final Activity activity;
    public final TalmeRelSdk sdk;

    public ConfigChangedTask(TalmeRelSdk sdk, Activity activity, Configuration newConfig) {
        this.sdk = sdk;
        this.activity = activity;
        this.newConfig = newConfig;
    }

    @Override
    public void run() {
        // One read of lifeCallback, so the check and the call see the same value.
        TalmeRelSdk.LifeCycleDispatcher lifeCycleCallback = sdk.lifeCallback;
        if (lifeCycleCallback != null) {
            lifeCycleCallback.dispatchConfigurationChanged(activity, newConfig);
        }
    }
}
