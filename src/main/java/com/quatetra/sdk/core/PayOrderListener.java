/*
 * Turns the server's reply to an order-creation request into a payment. onSuccess reads the
 * Result's data as OrderInfo. When it is null, the SDK callback gets a FAILED PayResult with the
 * server message. Otherwise the server's order id and number are copied into the QiyuOrder and the
 * order is paid. A pay mode of 2 sends it to the channel given at construction; any other value,
 * null included, sends it to the owner's defaultChannel.
 */
package com.quatetra.sdk.core;

import android.app.Activity;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quatetra.common.QiyuOrder;
import com.quatetra.common.internal.Channel;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.PayResult;
import com.quatetra.sdk.internal.data.OrderInfo;
import com.quatetra.sdk.internal.data.Result;

public class PayOrderListener extends RequestListener<Object> {
        public final QiyuSdkImpl owner;
        public final Activity activity;
        public final Channel channel;
        public final QiyuOrder order;

        public PayOrderListener(QiyuSdkImpl owner, QiyuOrder order, Activity activity, Channel channel) {
            this.owner = owner;
            this.order = order;
            this.activity = activity;
            this.channel = channel;
        }

        @Override
        public void onSuccess(Object result) {
            Result result1 = (Result) result;
            OrderInfo orderInfo = (OrderInfo) result1.getData();
            if (orderInfo == null) {
                Log.d(QiyuSdkImpl.TAG, "创建订单失败：" + result1.getMsg());
                PayResult payResult = new PayResult(PayResult.Type.FAILED, result1.getMsg());
                owner.callback.onPayResult(payResult);
                return;
            }

            // These are written before pay is called because the chosen channel receives this same
            // order object.
            order.setOrderId(orderInfo.getOrderId());
            order.setOrderNum(orderInfo.getOrderNumber());
            // 按订单指定的支付模式支付
            if (!Integer.valueOf(2).equals(orderInfo.getPayMode()))
                owner.defaultChannel.pay(activity, order);
            else
                channel.pay(activity, order);
        }

        @Override
        public void onFailed(VolleyError error) {
            // A transport failure yields FAILED with no message.
            PayResult payResult = new PayResult(PayResult.Type.FAILED);
            owner.callback.onPayResult(payResult);
        }
    }
