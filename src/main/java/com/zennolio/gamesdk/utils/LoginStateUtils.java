/*
 * Keeps a process-wide static flag that is set once any login succeeds.
 */
package com.zennolio.gamesdk.utils;

/**
 * 登录状态记录
 */
public class LoginStateUtils {
    /**
     * 本进程内是否已登录成功过
     */
    private static boolean loginSucceeded;

    public static void onLoginSuccess() {
        loginSucceeded = true;
    }
}
