/*
 * Checks whether runtime permissions are granted to the current process.
 */
package com.quatetra.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    public static boolean isGranted(Context context, String permission) {
        // Checks against this process's own pid and uid, so the answer is about the running app
        // itself.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return 全部权限都已授予时为 true
     */
    public static boolean isGranted(Context context, String[] permissions) {
        // Stops at the first permission that is not granted. An empty array returns true.
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
