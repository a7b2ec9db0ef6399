/*
 * Android's ActivityLifecycleCallbacks under this SDK's package, adding no methods.
 */
package sdk.union.lifecycle;

import android.app.Application;

public interface LifecycleListener extends Application.ActivityLifecycleCallbacks {}
