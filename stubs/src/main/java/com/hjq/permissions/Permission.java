package com.hjq.permissions;

/**
 * Stand-in for XXPermissions' Permission names (XXPermissions is JitPack-only, not served): the Android permission
 * strings.
 */
public final class Permission {
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    private Permission() {
    }
}
