/*
 * Two choices from the payment retention prompt: keep paying or give up.
 */
package com.zennolio.gamesdk.dialog.listener;

/**
 * 支付挽留弹窗（PayTipDialog）的回调：onContinuePay 为返回继续支付，onCancelPay 为放弃支付。
 */
public interface PayTipsListener {
    void onContinuePay();

    void onCancelPay();
}
