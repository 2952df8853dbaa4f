/*
 * Stand-in for the SoulPermission runtime-permission library (repackaged into
 * com.zennolio.gamesdk.utils.permissions), which no package registry serves.
 * Result of SoulPermission.checkAndRequestPermissions.
 */
package com.zennolio.gamesdk.utils.permissions.callbcak;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;

public interface CheckRequestPermissionsListener {

    /**
     * Every requested permission is granted.
     */
    void onAllPermissionOk(Permission[] allPermissions);

    /**
     * At least one permission is refused; only the refused ones are passed.
     */
    void onPermissionDenied(Permission[] refusedPermissions);
}
