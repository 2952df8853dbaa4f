/*
 * Holder keeps no state: getPayParams goes through PayParamsHolder to XxSdkManager, so its result
 * is exactly what XxSdkManager.getPayParams returns at that moment.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.pay.PayParamsHolder;

public class PayHelper {

    /**
     * 当前订单的支付参数（与PayParamsHolder是同一份）
     */
    public static class Holder {

        private static Holder instance;

        private Holder() {
        }

        /**
         * Created lazily under the class lock, so concurrent first calls still get one instance.
         */
        public static synchronized Holder getInstance() {
            if (instance == null) {
                instance = new Holder();
            }
            return instance;
        }

        public XXPayParams getPayParams() {
            return PayParamsHolder.getInstance().getPayParams();
        }
    }
}
