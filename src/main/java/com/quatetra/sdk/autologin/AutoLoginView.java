package com.quatetra.sdk.autologin;

/**
 * 自动登录界面，由 AutoLoginFragment 实现
 */
public interface AutoLoginView {
}
