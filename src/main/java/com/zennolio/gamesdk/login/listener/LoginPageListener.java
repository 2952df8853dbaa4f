package com.zennolio.gamesdk.login.listener;

/**
 * 账号登录页的跳转，由承载登录页的对话框实现
 */
public interface LoginPageListener {
    /**
     * 切到手机号登录页
     */
    void onPhoneLoginClick();

    /**
     * 切到注册页
     */
    void onRegisterClick();
}
