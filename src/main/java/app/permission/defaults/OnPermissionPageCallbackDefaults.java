/*
 * Provides an empty default for the permission page callback's denial hook.
 */
package app.permission.defaults;

import com.hjq.permissions.OnPermissionPageCallback;

public final class OnPermissionPageCallbackDefaults {

    public static void $default$onDenied( OnPermissionPageCallback _this){}
}
