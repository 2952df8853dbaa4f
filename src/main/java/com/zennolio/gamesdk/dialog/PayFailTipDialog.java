/*
 * Shows a non-cancelable notice after a payment fails or is left unfinished, with an underlined
 * link to customer service and an OK button. Each click sends a close-log POST carrying a close
 * type (5 for the service link, 6 for OK) and the click time in seconds, then dismisses. The order
 * details in that log come from "payParams" in the arguments or, when there are no arguments, from
 * PayManager's current params.
 */
package com.zennolio.gamesdk.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.pay.PayManager;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 用户支付失败或者未完成支付提示框
 */

public class PayFailTipDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tipView;
    private TextView okView;
    private XXPayParams payParams;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_fail_tip";
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        tipView = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_tip"));
        okView = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_ok"));
        tipView.setOnClickListener(this);
        okView.setOnClickListener(this);
        //文字加下划线
        tipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipView.getPaint().setAntiAlias(true);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // If arguments exist but lack this key, payParams is null and reportCloseLog sends
            // nothing.
            payParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            payParams = PayManager.getInstance().getPayParams();
        }
    }

    @Override
    public void onClick(View view) {

        if (view == tipView) {
            // The service dialog is opened before logging and dismissing, so it is not tied to
            // this dialog's lifetime.
            DialogManager.getDefault().showContactCustomerServices(mContext);
            //支付关闭统计
            reportCloseLog(5, System.currentTimeMillis() / 1000);
            dismissAllowingStateLoss();

        } else if (view == okView) {
            reportCloseLog(6, System.currentTimeMillis() / 1000);
            dismissAllowingStateLoss();
        }
    }

    /**
     * 统计支付流程 log 流水记录关闭详细
     */
    private void reportCloseLog(int closeTypeId, long click_time) {
        // These stay empty strings when no user is logged in, so the log still carries both
        // fields.
        String userName = "";
        String userId = "";
        if (null != XXSDK.getInstance().getUser()) {
            userName = XXSDK.getInstance().getUser().getUsername();
            userId = XXSDK.getInstance().getUser().getUserID() + "";
        }
        // Without order parameters there is nothing to log. The dialog is dismissed here as well
        // as by the caller.
        if (payParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        // All values are sent as strings. The price and user ID are turned into strings by
        // concatenation.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().PAY_CLOSE_LOG())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("site_id", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("order_id", payParams.getOrderID())
                .addParams("money", payParams.getPrice() + "")
                .addParams("user_name", userName)
                .addParams("server_id", payParams.getServerId())
                .addParams("server_name", payParams.getServerName())
                .addParams("role_name", payParams.getRoleName())
                .addParams("role_id", payParams.getRoleId())
                .addParams("close_type_id", closeTypeId + "")
                .addParams("uid", userId)
                .addParams("product_id", payParams.getProductId())
                .addParams("product_name", payParams.getProductName())
                .addParams("click_time", click_time + "")
                .addParams("ext", payParams.getExtension())
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            // The response body is not used, so the dialog does not wait for or react to the log
            // result.
            @Override
            protected void onNext(BaseData liBaos) {
                return;
            }
        });
    }
}
