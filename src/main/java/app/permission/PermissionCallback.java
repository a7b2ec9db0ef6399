/*
 * Receives the result of GdtDmpManager's phone-state permission request. A grant is only logged; a
 * refusal also clears the manager's launcherActivity.
 */
package app.permission;

import com.taldenor.data.report.gdt.GdtDmpManager;
import com.taldenor.normal.tools.permission.impl.IPermissionRequestCallback;

/**
 * Phone-state permission result of GdtDmpManager's app start. Once granted, the launcher's resume
 * after the permission screen closes sends START_APP.
 */
public class PermissionCallback implements IPermissionRequestCallback {
    public final GdtDmpManager manager;

    public PermissionCallback(GdtDmpManager manager) {
        this.manager = manager;
    }

    @Override
    public void allGranted() {
        manager.log("allGranted", "");
    }

    @Override
    public void refused(String permission) {
        manager.warn("refused", permission);
        // Stop matching the launcher, or each resume after the screen closes would ask again.
        manager.launcherActivity = null;
    }
}
