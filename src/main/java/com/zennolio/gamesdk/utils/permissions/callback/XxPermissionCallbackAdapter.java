package com.zennolio.gamesdk.utils.permissions.callback;

/**
 * XxAPI.requestPermissions 的结果，按需覆写
 */
public class XxPermissionCallbackAdapter {

    /**
     * 权限都已授予（或无需申请）
     */
    public void hasPermission() {
    }

    /**
     * 有权限被拒绝；permissions 是本次申请的全部权限
     */
    public void onPermissionsDenied(int requestCode, String[] permissions) {
    }
}
