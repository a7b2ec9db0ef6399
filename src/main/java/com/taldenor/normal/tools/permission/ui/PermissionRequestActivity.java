/*
 * Reads the permission list once in onCreate and keeps it in requestList, which the result handler
 * needs for the empty-result case. An absent or empty list finishes at once without any callback.
 * The result step finds the first refused permission in the order returned. It reports through the
 * callback held by PermissionUtils, if one is set. It then finishes with no transition animation.
 */
package com.taldenor.normal.tools.permission.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.taldenor.normal.tools.permission.PermissionUtils;
import com.taldenor.normal.tools.permission.impl.IPermissionRequestCallback;

import java.util.ArrayList;

/**
 * Asks for the permissions in the "RequestPermission" extra, answers PermissionUtils' callback with
 * allGranted or the first refused permission, then finishes.
 */
public class PermissionRequestActivity extends Activity {
    public static final int REQUEST_CODE = 1001;

    public ArrayList<String> requestList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestList = getIntent().getStringArrayListExtra("RequestPermission");
        if (requestList == null || requestList.isEmpty()) {
            finish();
            return;
        }
        requestPermissions(requestList.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code return here without reporting or finishing.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An interrupted request comes back with empty arrays and counts as refused.
        String refused = permissions.length == 0 ? requestList.get(0) : null;
        // Stops at the first refusal. For three permissions with results granted, denied, denied,
        // the second one is reported.
        for (int i = 0; i < permissions.length && refused == null; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused = permissions[i];
            }
        }
        IPermissionRequestCallback callback = PermissionUtils.getInstance().getCallback();
        if (callback != null) {
            if (refused == null) {
                callback.allGranted();
            } else {
                callback.refused(refused);
            }
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
