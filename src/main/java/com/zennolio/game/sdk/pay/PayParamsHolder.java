/*
 * A stateless lazy singleton. getPayParams returns exactly what XxSdkManager.getPayParams returns,
 * so PayHelper.Holder and PayManager, which both call here, see the same result.
 */
package com.zennolio.game.sdk.pay;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.manager.XxSdkManager;

/**
 * 当前订单的支付参数（XxSdkManager下单时保存的那一份）
 */
public class PayParamsHolder {

    private static PayParamsHolder instance;

    private PayParamsHolder() {
    }

    public static synchronized PayParamsHolder getInstance() {
        if (instance == null) {
            instance = new PayParamsHolder();
        }
        return instance;
    }

    public XXPayParams getPayParams() {
        return XxSdkManager.getInstance().getPayParams();
    }
}
