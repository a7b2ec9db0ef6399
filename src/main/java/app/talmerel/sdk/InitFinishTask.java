/*
 * Runs when initialization ends: it marks the SDK initialized before calling the success callback,
 * then logs the end time in milliseconds.
 */
package app.talmerel.sdk;

import android.util.Log;

public class InitFinishTask implements Runnable {
    public final TalmeRelSdk sdk;

    public InitFinishTask(TalmeRelSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        TalmeRelSdk.setInitialized(sdk, true);
        sdk.callback.initSuccess();
        Log.d("PlayerTalmeRel", "Init End Time : " + System.currentTimeMillis());
    }
}
