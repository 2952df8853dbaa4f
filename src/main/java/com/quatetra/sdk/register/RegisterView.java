package com.quatetra.sdk.register;

/**
 * 注册界面，由 RegisterFragment 实现
 */
public interface RegisterView {
}
