/*
 * Callback pair through which a verification step reports its outcome: one method for a pass and
 * one for a fail.
 */
package com.zennolio.verify.listener;

/**
 * 登录/注册前人机验证的结果
 */
public interface VerifyAfterListern {
    void verifySuccessfully();

    void verificationFailed();
}
