/*
 * Gives the permission callback's denial hook an empty default body, so denials are ignored.
 */
package app.permission.defaults;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class OnPermissionCallbackDefaults {

    public static void $default$onDenied( OnPermissionCallback _this, List list, boolean z){}
}
