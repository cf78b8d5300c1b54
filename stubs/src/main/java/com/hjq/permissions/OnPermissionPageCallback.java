package com.hjq.permissions;

/**
 * Stand-in for XXPermissions' OnPermissionPageCallback (XXPermissions is not served): the result of a visit to the
 * system permission page.
 */
public interface OnPermissionPageCallback {

    void onGranted();

    default void onDenied() {
    }
}
