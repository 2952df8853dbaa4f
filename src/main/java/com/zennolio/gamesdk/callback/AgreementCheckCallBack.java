/*
 * One listener method with no arguments, so it carries no choice back.
 */
package com.zennolio.gamesdk.callback;

/**
 * 用户协议弹框：玩家同意协议（或无需同意）后回调
 */
public interface AgreementCheckCallBack {
    void agreeClick();
}
