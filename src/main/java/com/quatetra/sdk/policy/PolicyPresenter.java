package com.quatetra.sdk.policy;

/**
 * 协议文本的加载者，见 AgreementLoader
 */
public interface PolicyPresenter {
}
