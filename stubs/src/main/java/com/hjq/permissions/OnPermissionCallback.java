package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermissionCallback (XXPermissions is not served): onGranted gets the granted
 * permissions (allGranted when none was refused), onDenied the refused ones (doNotAskAgain when the system will no
 * longer ask).
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
