/*
 * Receives permission request results. PermissionUtils calls allGranted when nothing is left to
 * ask for.
 */
package com.taldenor.normal.tools.permission.impl;

/**
 * 权限申请回调
 */
public interface IPermissionRequestCallback {
    //通过权限
    void allGranted();

    void refused(String permission);
}
