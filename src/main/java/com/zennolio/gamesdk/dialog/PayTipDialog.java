/*
 * Shows a payment tip with four text choices and cannot be closed any other way. A tap maps to
 * close type 1 to 4 and posts a close log built from the payment parameters. It then tells the
 * PayTipsListener to cancel or continue the payment and dismisses. The payment parameters come
 * from the "payParams" argument, or from PayHelper's holder when there are no arguments at all.
 * BaseDialogFragment always gives this dialog a wrap-content height.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.listener.PayTipsListener;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class PayTipDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * 普通-取消文本
     */
    private TextView normalCancelText;
    /**
     * 下单文本
     */
    private TextView placeOrderText;
    /**
     * 未充值文本
     */
    private TextView noRechargeText;
    /**
     * 返回文本
     */
    private TextView returnText;

    /**
     * 支付信息
     */
    private XXPayParams payParams;
    /**
     * Null when the no-argument constructor was used; onClick checks it before each callback.
     */
    private PayTipsListener listener;

    @SuppressLint("ValidFragment")
    public PayTipDialog(PayTipsListener listener) {
        this.listener = listener;
    }

    /**
     * The system recreates the dialog through this one; it then has no listener.
     */
    public PayTipDialog() {
    }

    /**
     * 上报充值插屏Close埋点
     * @param closeType <br> 1普通关闭 2下单 3未充值 4返回
     */
    private void reportCloseLog(int closeType, long exitTime) {
        // Stays empty strings when XXSDK has no current user.
        String userName = "";
        String uid = "";
        if (XXSDK.getInstance().getUser() != null) {
            userName = XXSDK.getInstance().getUser().getUsername();
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }

        // Without payment parameters nothing is posted; the dialog is dismissed here, and onClick
        // still goes on to notify the listener.
        if (payParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Posts the close event with the game, site, order, role and product fields. Money is the
        // price as a string, and click_time is in seconds.
        XxHttpUtils.getInstance()
                .post().url(BaseService.getInstance().PAY_CLOSE_LOG())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("site_id", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("order_id", payParams.getOrderID())
                .addParams("money", payParams.getPrice() + "")
                .addParams("user_name", userName)
                .addParams("server_id", payParams.getServerId())
                .addParams("server_name", payParams.getServerName())
                .addParams("role_name", payParams.getRoleName())
                .addParams("role_id", payParams.getRoleId())
                .addParams("close_type_id", closeType + "")
                .addParams("uid", uid)
                .addParams("product_id", payParams.getProductId())
                .addParams("product_name", payParams.getProductName())
                .addParams("click_time", exitTime + "")
                .addParams("ext", payParams.getExtension())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    // The server's response is ignored; the log is sent on a best-effort basis.
                    @Override
                    protected void onNext(BaseData data) {

                    }
                });
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_tip";
    }

    @Override
    public void initView(View root) {
        // Back presses and outside taps do not close the dialog, so only the four choices can end
        // it.
        setCancelable(false);
        normalCancelText = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_no_normal"));
        placeOrderText = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_place_order"));
        noRechargeText = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_no_recharge"));
        returnText = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_return"));
        normalCancelText.setOnClickListener(this);
        placeOrderText.setOnClickListener(this);
        noRechargeText.setOnClickListener(this);
        returnText.setOnClickListener(this);

        // Any arguments bundle takes priority; if it lacks "payParams", payParams ends up null,
        // and the holder is not consulted.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            payParams = com.zennolio.game.sdk.PayHelper.Holder.getInstance().getPayParams();
        }
    }


    @Override
    public void onClick(View v) {
        // A view that matches none of the four choices falls back to close type 3.
        int closeType = 3;
        if (v == normalCancelText) {
            // Type 1 also opens the customer-service contact dialog, before the log is posted.
            closeType = 1;
            //普通-取消
            DialogManager.getDefault().showContactCustomerServices(mContext);
        } else if (v == placeOrderText) {
            //下单
            closeType = 2;
        } else if (v == noRechargeText) {
            //未充值
            closeType = 3;
        } else if (v == returnText) {
            //返回
            closeType = 4;
        }

        // Milliseconds are divided down to whole seconds, so 12345678 becomes 12345.
        reportCloseLog(closeType, System.currentTimeMillis() / 1000);

        // Types 1 to 3 cancel the payment, and only type 4, the return choice, continues it.
        if (closeType == 1 || closeType == 2 || closeType == 3) {
            //普通-取消、下单、未充值
            if (listener != null) {
                listener.onCancelPay();
            }
        } else {
            //返回
            if (listener != null) {
                listener.onContinuePay();
            }
        }

        // The state-loss variant lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
