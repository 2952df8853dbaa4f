package com.quatetra.sdk.bind;

/**
 * 绑定手机界面，由 BindPhoneFragment 实现
 */
public interface BindPhoneView {
}
