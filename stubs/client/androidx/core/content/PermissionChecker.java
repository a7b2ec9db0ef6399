// Stand-in for androidx.core.content.PermissionChecker (androidx.core is served only as an AAR):
// hands on to the platform's permission check.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        // This stub skips the app-op check androidx makes, so PERMISSION_DENIED_APP_OP is never
        // returned.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
