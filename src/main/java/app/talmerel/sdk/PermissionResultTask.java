/*
 * Carries a permission-request result as a Runnable; running it forwards the activity, request
 * code, permission names and grant results to the SDK's lifecycle dispatcher when one is set.
 */
package app.talmerel.sdk;

import android.app.Activity;

public class PermissionResultTask implements Runnable {
    public final String[] permissions;
    public final int requestCode;
    public final int[] grantResults;
    public final Activity activity;
    public final TalmeRelSdk sdk;

    public PermissionResultTask(TalmeRelSdk sdk, Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.sdk = sdk;
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
        // Both arrays are kept by reference, as passed in.
        this.grantResults = grantResults;
    }

    @Override
    public void run() {
        TalmeRelSdk.LifeCycleDispatcher lifeCycleCallback = sdk.lifeCallback;
        if (lifeCycleCallback != null) {
            lifeCycleCallback.dispatchPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
