/*
 * Starts an Alipay app payment: both public methods send the same order request to the payment
 * endpoint and differ only in the action name. On success, the signed order string from the
 * response goes to ControlAllPay together with the game's order id. On failure, only the server
 * message reaches the PayCallback. The helper keeps no state beyond the callback, so one instance
 * can start several orders.
 */
package com.zennolio.gamesdk.pay;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;

/**
 * 支付宝 App 支付：向服务器取签好名的订单串（alipay_aop 普通、ym_hb_aop 花呗），再交给支付宝 SDK。
 * 支付结果由支付窗口向服务器查询。
 */
public class AlipayHelper {
    private final PayCallback callback;

    public AlipayHelper(PayCallback callback) {
        this.callback = callback;
    }

    public void payByAlipay(Activity activity, XXPayParams payParams) {
        requestOrder(activity, payParams, "alipay_aop");
    }

    public void payByHuabei(Activity activity, XXPayParams payParams) {
        requestOrder(activity, payParams, "ym_hb_aop");
    }

    private void requestOrder(final Activity activity, final XXPayParams payParams, String action) {
        // When no user is logged in, an empty string is sent for the user id and name instead of
        // failing.
        XxHttpUtils.getInstance().postBASE_PAY_URL().addDo(action)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())  //当前用户ID
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())  //当前用户名
                .addParams("oi", payParams.getOrderID())   //订单ID
                .isShowprogressDia(true, activity)
                .build().execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
            @Override
            protected void onError(int ret, String msg) {
                // Only the message is passed on; ret is dropped.
                callback.onFail(msg);
            }

            @Override
            protected void onNext(AliPayParams data) {
                // Closes the loading dialog requested through isShowprogressDia before the payment
                // screen opens.
                XxLoadingDialog.cancelDialogForLoading();
                new ControlAllPay(activity).pay(payParams.getOrderID(), data.getData());
            }
        });
    }
}
