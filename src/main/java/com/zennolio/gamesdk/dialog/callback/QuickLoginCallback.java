/*
 * Two outcomes of the auto-login prompt: switch account or continue logging in.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 自动登录提示框（SwitchAccountLoadingDialog）的回调：
 * 点“切换账号”走 onSwitchAccount，倒计时结束走 onLogin 继续登录。
 */
public interface QuickLoginCallback {
    void onSwitchAccount();

    void onLogin();
}
