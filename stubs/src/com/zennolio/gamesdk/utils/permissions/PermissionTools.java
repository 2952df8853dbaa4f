/*
 * Stand-in for the SoulPermission runtime-permission library (repackaged into
 * com.zennolio.gamesdk.utils.permissions), which no package registry serves.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.content.Context;
import android.os.Build;

public class PermissionTools {

    /**
     * Install-time permissions only: the system is older than Android 6, or the app targets an
     * older SDK, so there is nothing to ask at run time.
     */
    public static boolean isOldPermissionSystem(Context context) {
        return Build.VERSION.SDK_INT < 23 || context.getApplicationInfo().targetSdkVersion < 23;
    }
}
