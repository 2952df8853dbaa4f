package com.zennolio.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;

import com.zennolio.alipay.XxMobileSecurePayer;

public class ControlAllPay {
    private Context mContext;
    private static final Object object = new Object();
    private String alipayId = null;
    private static final String TAG = "XxControlAllPay";

    public ControlAllPay(Context context) {
        this.mContext = context;
    }

    public void pay(String orderId, String sign) {
        synchronized (object) {
            try {
                XxMobileSecurePayer msp = new XxMobileSecurePayer();
                msp
                        .pay(orderId, (Activity) mContext, sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
