/*
 * Decides where the SDK stores its files and whether to request storage permissions, based on API
 * level, target SDK and whether write access to external storage has been granted.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zennolio.game.sdk.XXSDKContext;

/**
 * SDK 自己的文件放在哪里、要不要为它申请存储权限。
 * Android 10 起（targetSdk 也在 29 以上时）外部存储是分区存储，SDK 的文件放应用私有目录，不再申请存储权限；
 * 更早的系统放外部存储，需要存储权限。
 */
public class StoragePolicy {

    /**
     * SDK 自己需要的运行时权限，XxAPI.requestPermissions 总会带上
     */
    public static String[] sdkPermissions = PermissionConstants.INIT_PERMISSIONS;

    /**
     * 是否需要申请存储权限（文件放外部存储的系统）
     */
    public static boolean needStoragePermission() {
        return !isScopedStorage();
    }

    /**
     * true：文件放应用私有目录（分区存储，或没有外部存储写权限）；false：放外部存储。
     * 在 AccountStore、DomainUtils 的静态初始化里调用，需要 XXSDKContext 已初始化。
     */
    public static boolean useFilesDir() {
        if (isScopedStorage()) {
            return true;
        }
        // Before Android 6, permissions are granted at install, so external storage is used; from
        // Android 6 on, without a granted write permission, files fall back to the private
        // directory.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && XXSDKContext.getContext()
                .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isScopedStorage() {
        // Both the device and the targetSdk must be 29 or higher; for example, an Android 11
        // device running an app that targets 28 is not treated as scoped.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && XXSDKContext.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }
}
