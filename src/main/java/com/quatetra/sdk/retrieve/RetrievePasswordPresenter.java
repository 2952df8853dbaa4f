/*
 * Holds the retrieve password screen so response listeners can reach it.
 */
package com.quatetra.sdk.retrieve;

/**
 * 持有找回密码界面，供请求回调取回界面
 */
public class RetrievePasswordPresenter {
    public final RetrievePasswordView view;

    public RetrievePasswordPresenter(RetrievePasswordView view) {
        this.view = view;
    }
}
