/*
 * Page switches between phone login, quick register and account login.
 */
package com.zennolio.gamesdk.login.navigation;

/**
 * 手机号登录页、快速注册页之间的跳转，由承载登录页的对话框实现
 */
public interface LoginNavigator {
    void showQuickRegister();

    void showAccountLogin();

    void showPhoneLogin();
}
