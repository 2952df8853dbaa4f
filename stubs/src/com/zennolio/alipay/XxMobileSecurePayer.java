/*
 * Stand-in for the Alipay SDK's app payment (a billing service that no registry serves): it is
 * handed the order id and the server-signed order string, as ControlAllPay does. No payment is
 * made: every payment answers "unpaid" unless a test has set it as made with setPaid(true).
 */
package com.zennolio.alipay;

import android.app.Activity;

public class XxMobileSecurePayer {
    private static boolean paid = false;

    /**
     * Test hook: whether the next payments count as made.
     */
    public static void setPaid(boolean made) {
        paid = made;
    }

    /**
     * Returns true when the payment was made, false ("unpaid") otherwise.
     */
    public boolean pay(String orderId, Activity activity, String sign) {
        return paid;
    }
}
