/*
 * Runs a payment through XxMobileSecurePayer and posts a PayResultEvent to the default EventBus,
 * with code 10 when pay returns true and 11 otherwise.
 */
package com.zennolio.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;

import com.zennolio.alipay.XxMobileSecurePayer;
import com.zennolio.mobile.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;

public class ControlAllPay {
    private Context mContext;
    private static final Object object = new Object();
    private String alipayId = null;
    private static final String TAG = "XxControlAllPay";

    public ControlAllPay(Context context) {
        this.mContext = context;
    }

    public void pay(String orderId, String sign) {
        // The lock is static, so pay calls from all instances run one at a time, and the caller
        // blocks until the payer returns.
        synchronized (object) {
            try {
                // mContext must be an Activity; a failed cast or any thrown exception is only
                // printed, and no event is posted.
                XxMobileSecurePayer msp = new XxMobileSecurePayer();
                boolean paid = msp
                        .pay(orderId, (Activity) mContext, sign);
                // 支付宝的结果交给支付窗口：成功直接回调，其他向服务器查询
                EventBus.getDefault().post(new PayResultEvent(paid ? 10 : 11, paid ? "支付成功" : "支付失败"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
