/*
 * Lists the storage permissions that StoragePolicy hands to XxAPI.requestPermissions by default.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.Manifest;

/**
 * 初始化时申请的运行时权限：SDK 在旧系统上把域名列表、登录记录存到外部存储
 */
public class PermissionConstants {
    public static final String[] INIT_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
