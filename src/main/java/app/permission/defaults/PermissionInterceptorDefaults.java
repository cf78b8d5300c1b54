/*
 * Default bodies for the four hooks of a permission interceptor. A request starts by launching a
 * permission fragment that carries the interceptor and the callback. Granted and denied results
 * pass straight to the callback, and the finish hook does nothing.
 */
package app.permission.defaults;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionInterceptorDefaults {

    public static void $default$launchPermissionRequest(IPermissionInterceptor iPermissionInteceptor, Activity activity, List list, OnPermissionCallback onPermissionCallback) {
        // The permission list is copied into a new ArrayList first, so later changes to the
        // caller's list do not reach the fragment.
        PermissionFragment.launch(activity, new ArrayList(list), iPermissionInteceptor, onPermissionCallback);
    }

    public static void $default$grantedPermissionRequest(IPermissionInterceptor iPermissionInteceptor, Activity activity, List list, List list2, boolean z, OnPermissionCallback onPermissionCallback) {
        // A null callback means no one receives results, so the grant is dropped. Only the second
        // list and the flag are passed on; the first list is not.
        if (onPermissionCallback == null) {
            return;
        }
        onPermissionCallback.onGranted(list2, z);
    }

    public static void $default$deniedPermissionRequest(IPermissionInterceptor iPermissionInteceptor, Activity activity, List list, List list2, boolean z, OnPermissionCallback onPermissionCallback) {
        // Same null rule as for grants: the denial is silently dropped.
        if (onPermissionCallback == null) {
            return;
        }
        onPermissionCallback.onDenied(list2, z);
    }

    public static void $default$finishPermissionRequest(IPermissionInterceptor iPermissionInteceptor, Activity activity, List list, boolean z, OnPermissionCallback onPermissionCallback) {
    }
}
