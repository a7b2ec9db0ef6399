/*
 * Handles runtime permissions. requestPermission narrows the requested names to those not yet
 * granted. If any remain, it stores the callback in this singleton and opens
 * PermissionRequestActivity with that list under the extra "RequestPermission", with no transition
 * animation. getCallback returns the stored callback. Below Android M, or when everything is
 * already granted, allGranted is called at once and nothing is stored.
 */
package com.taldenor.normal.tools.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.taldenor.normal.tools.permission.impl.IPermissionRequestCallback;
import com.taldenor.normal.tools.permission.ui.PermissionRequestActivity;

import java.util.ArrayList;

/**
 * Android 6.0权限框架--简易权限工具类
 */
public class PermissionUtils {

    public static PermissionUtils instance;

    /**
     * Double-checked creation: the lock is only taken while the instance is still null.
     */
    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                if (instance == null) {
                    instance = new PermissionUtils();
                }
            }
        }
        return instance;
    }
    
    /**
     * Holds one pending request at a time. It is set only when the request screen is launched, and
     * a later request replaces it.
     */
    public IPermissionRequestCallback callback;

    public void requestPermission(Activity activity, IPermissionRequestCallback callback, String... permissionList) {
        // A null array returns without calling the callback. An empty array leaves requestList
        // empty on Android M and above, so allGranted is called.
        if (permissionList == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> requestList = new ArrayList<>();
            // The single-item branch gives the same result as the loop.
            if (permissionList.length == 1) {
                if (!checkPermission(activity, permissionList[0])) {
                    requestList.add(permissionList[0]);
                }
            } else {
                for (String permission : permissionList) {
                    if (!checkPermission(activity, permission)) {
                        requestList.add(permission);
                    }
                }
            }
            // For example, with CAMERA granted and RECORD_AUDIO not, only RECORD_AUDIO is sent. If
            // both are granted, allGranted runs and the callback is not stored.
            if (requestList.size() != 0) {
                this.callback=callback;
                Intent intent = new Intent(activity, PermissionRequestActivity.class);
                intent.putStringArrayListExtra("RequestPermission", requestList);
                activity.startActivity(intent);
                activity.overridePendingTransition(0,0);
            } else {
                callback.allGranted();
            }
        } else {
            callback.allGranted();
        }
    }

    public IPermissionRequestCallback getCallback() {
        return callback;
    }

    public boolean checkPermission(Context c, String permission) {
        return PermissionChecker.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first permission not granted, and true for an empty list. A call with
     * exactly one String resolves to the fixed-arity overload above.
     */
    public boolean checkPermission(Context c, String... permissions) {
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(c, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
