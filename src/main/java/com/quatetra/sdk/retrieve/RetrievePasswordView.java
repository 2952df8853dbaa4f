package com.quatetra.sdk.retrieve;

/**
 * 找回密码界面，由 RetrievePasswordFragment 实现
 */
public interface RetrievePasswordView {
}
