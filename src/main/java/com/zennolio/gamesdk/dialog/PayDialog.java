/*
 * Shows a payment dialog for one order, lets the user pay by WeChat or Alipay, and reports the
 * outcome through the SDK result callback. initView takes the order from the fragment arguments or
 * from PayParamsHolder, fills in prices and labels, and registers for EventBus events. A pay
 * button goes through onClick to a request method, which opens XxWebReActivity with a pay URL,
 * passes Alipay data to ControlAllPay, or shows a QR code. Results return through
 * onActivityResult, PayResultEvent or the QR polling timer, and all of these lead to
 * queryPayResult or onPayFail, which close the dialog. payParams, couponCode, payChannel and the
 * two QR flags are shared by all these paths.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.game.sdk.pay.PayParamsHolder;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.dialog.listener.PayTipsListener;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.ClickUtils;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrCodeUtils;
import com.zennolio.game.sdk.config.SdkSwitchConfig;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 支付窗口
 */

public class PayDialog extends BaseDialogFragment implements View.OnClickListener, PayTipsListener {

    private ImageView closeBtn, noticeIcon;
    private LinearLayout noticeLayout, normalPayLayout, qrPayLayout;
    private TextView priceText, gameNameText, serviceNameText, gameHintText, noticeText, discountText, qrPriceText,
            oldPriceText, couponPriceText, qrPayHintText;
    private LinearLayout wxPayLayout, zfbPayLayout, couponLayout;
    private TextView wxPayText, zfbPayText;
    private AnimationDrawable noticeAnimation;
    /**
     * Set to "wx" or "zfb" when a pay button is clicked and copied into payParams only inside
     * reportPayResult, so a result reported before any click carries an empty channel.
     */
    private String payChannel = "";
    /**
     * Defaults to "1" and is overwritten from the arguments; "2" hides the Alipay button, "3"
     * hides the WeChat button, and "4" blocks the Alipay QR fallback in requestQrCode.
     */
    private String payPlatform = "1";
    private XXPayParams payParams;
    /**
     * Created by startCountDown and cancelled and nulled in both onDestroyView and onDestroy, so
     * polling stops once the dialog's view is gone.
     */
    CountDownTimer countDownTimer;
    /**
     * True only after a QR code request has been sent, and reset if that request fails; while it
     * is true and the countdown has not finished, failed polling queries stay silent.
     */
    private boolean payRequested;
    /**
     * Set when the two-minute QR countdown finishes, so that the last query's error is treated as
     * a payment failure.
     */
    private boolean payTimedOut;
    private ImageView qrImage;
    /**
     * Stays empty until a PayCouponEvent arrives; every pay request sends it as "cpc".
     */
    private String couponCode = "";

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay";
    }

    /**
     * Steps run in a fixed order: key handling, order data, EventBus registration, view binding,
     * notice loading, labels, discount, coupon row, and finally the "shown" report, which needs
     * payParams.
     */
    @Override
    @SuppressLint("NewApi")
    public void initView(View root) {
        //取消支付回调
        Constants.ISPAYCALLBACK = false;
        // A back press on key-down opens the PayTipDialog and is consumed, so back never closes
        // the pay dialog directly; the menu key is swallowed completely.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTips();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });

        // Arguments take precedence over the holder. If the "payPlatform" key is absent,
        // payPlatform becomes null, and the "2"/"3"/"4".equals checks then simply evaluate to
        // false.
        Bundle bundle = getArguments();
        if (null != bundle) {
            payPlatform = bundle.getString("payPlatform");
            payParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            payParams = PayParamsHolder.getInstance().getPayParams();
        }
        // Paired with the unregister call in onDestroyView; the two onEventMainThread methods
        // receive coupon and pay-result events only while registered.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        noticeLayout = (LinearLayout) root.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        // INVISIBLE rather than GONE keeps the notice row's space in the layout until loadNotice
        // decides whether to show it.
        noticeLayout.setVisibility(View.INVISIBLE);
        noticeText = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        normalPayLayout = (LinearLayout) root.findViewById(XxUtils.addRInfo("id", "ll_normal_pay"));
        qrPayLayout = (LinearLayout) root.findViewById(XxUtils.addRInfo("id", "ll_qr_pay"));
        qrPriceText = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_qr_price"));

        noticeIcon = (ImageView) root.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        // The animation is loaded here because loadNotice's callback attaches it to noticeIcon
        // later.
        noticeAnimation = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        loadNotice();
        closeBtn = (ImageView) root.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeBtn.setOnClickListener(this);
        serviceNameText = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        serviceNameText.setOnClickListener(this);
        gameNameText = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        gameNameText.setVisibility(View.GONE);
        priceText = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
        gameHintText = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));
        wxPayLayout = (LinearLayout) root.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
        wxPayLayout.setOnClickListener(this);
        zfbPayLayout = (LinearLayout) root.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
        zfbPayLayout.setOnClickListener(this);
        if ("2".equals(payPlatform)) {
            zfbPayLayout.setVisibility(View.GONE);
        }
        if ("3".equals(payPlatform)) {
            wxPayLayout.setVisibility(View.GONE);
        }

        if (null != payParams) {
            // The "female" logo variant has extra text views that also act as pay buttons; in
            // other variants they stay null, which is why onClick checks them for null.
            if ("female".equals(XxBaseInfo.gXinxinLogo)) {
                wxPayText = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_wx"));
                zfbPayText = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_zfb"));
                wxPayText.setOnClickListener(this);
                zfbPayText.setOnClickListener(this);
            }
            // Without a show object, the labels are built from raw order fields: a price of 6
            // shows "6元" in the main price and "金额：6元" in the QR view.
            if (null == payParams.getShowObj()) {
                priceText.setText(payParams.getPrice() + "元");
                qrPriceText.setText("金额：" + payParams.getPrice() + "元");
                serviceNameText.setText("【" + payParams.getServerName() + "】");
                gameHintText.setText(payParams.getProductDesc());
                gameNameText.setVisibility(View.VISIBLE);
                gameNameText.setText(payParams.getRoleName());
            } else {
                priceText.setText(payParams.getShowObj().getBody_block());
                qrPriceText.setText(payParams.getShowObj().getBody_block());
                serviceNameText.setText(payParams.getShowObj().getTitle_block());
                gameHintText.setText(payParams.getShowObj().getDesc_block());
            }
        }
        discountText = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        qrImage = (ImageView) root.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        qrPayHintText = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));
        // A discount replaces only the main price text with the discounted amount; the QR price
        // text keeps the full price set above.
        if (null != discountText && null != payParams) {
            DisCount discount = payParams.getDiscount();
            // 如果有优惠 则显示优惠信息,否则不显示
            if (null != discount && 1 == discount.getHas_discount()) {
                LogUtil.i("mPayParams.getExtension:" + payParams.getDiscount().toString());
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(discount.getDiscount_label());
                priceText.setText(discount.getAfter_discount_money());
            } else {
                discountText.setVisibility(View.GONE);
            }
        }
        // The coupon row appears only for the "xinxin" logo with the coupon switch at 1; the full
        // price is drawn struck through, and tapping the row opens the coupon picker.
        if ("xinxin".equals(XxBaseInfo.gXinxinLogo) && SdkSwitchConfig.getInstance().getCouponSwitch() == 1) {
            couponLayout = (LinearLayout) root.findViewById(XxUtils.addRInfo("id", "ll_coupon"));
            oldPriceText = root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_old_price"));
            couponPriceText = root.findViewById(XxUtils.addRInfo("id", "tv_coupon_price"));
            couponLayout.setVisibility(View.VISIBLE);
            oldPriceText.getPaint().setAntiAlias(true);// 抗锯齿
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            oldPriceText.setText("" + payParams.getPrice());
            couponLayout.setOnClickListener(this);
        }
        // 上报支付窗口加载完毕数据
        reportPayDialogShown(root);
    }

    /**
     * XxWebReActivity is started with request code 123 by both web pay paths. Any return, whatever
     * the codes, triggers a server query with a loading dialog, because only the server knows
     * whether the web payment went through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        queryPayResult(true);
    }

    /**
     * Left empty, so choosing to continue in PayTipDialog leaves this dialog open in its current
     * state.
     */
    @Override
    public void onContinuePay() {
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // A 1500 ms guard on every click; the pay methods add their own 2000 ms check through the
        // same ClickUtils.
        if (ClickUtils.isFastClick(1500)) {
            ToastUtils.toastShow(mContext, "点太快啦~");
            return;
        }
        // Set on every accepted click; it is cleared again by dismiss and onDestroyView.
        Constants.XXPAYDIALOGSHOWING = true;
        if (v == closeBtn) {
            showPayTips();
        } else if (v == wxPayLayout || (null != wxPayText && v == wxPayText)) {
            payChannel = "wx";
            onWechatPay();
            reportPayClick("rolet");
        } else if (v == zfbPayLayout || (null != zfbPayText && v == zfbPayText)) {
            payChannel = "zfb";
            onAlipayPay();
            reportPayClick("roleo");
        } else if (null != couponLayout && v == couponLayout) {
            Bundle data = new Bundle();
            data.putBoolean("isFromPay", true);
            data.putFloat("payPrice", payParams.getPrice());
            DialogManager.getDefault().showCouponDialog(data);
        }
    }

    /**
     * Only this path clears the flag itself; the dismissAllowingStateLoss calls elsewhere rely on
     * onDestroyView to reset it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Constants.XXPAYDIALOGSHOWING = false;
    }

    /**
     * Recomputes prices from the full order price, not from any discounted amount. With a price of
     * 30 and a coupon of 5, the float arithmetic shows "25.0" and "金额：25.0元", and the coupon text
     * shows "-5".
     */
    public void onEventMainThread(PayCouponEvent event) {
        if (null != event) {
            //优惠劵code
            oldPriceText.setVisibility(View.VISIBLE);
            priceText.setText(payParams.getPrice() - event.getPrice() + "");
            qrPriceText.setText("金额：" + (payParams.getPrice() - event.getPrice()) + "元");
            couponPriceText.setText("-" + event.getPrice());
            couponCode = event.getCode();
        }
    }

    /**
     * Code 10 counts as success without asking the server. Any other code waits 300 ms on the main
     * thread and then asks the server through queryPayResult, which decides between success and
     * failure.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(PayResultEvent event) {
        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        if (event.getPayCode() == 10) {
            XXSDK.getInstance().onResult(10, "pay success");
            ToastUtils.toastShow(getActivity(), "支付成功");
            reportPayResult(true);
            dismissAllowingStateLoss();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryPayResult(true);
                }
            }, 300);
        }
    }

    /**
     * Also cancels here in case onDestroyView did not run first; the null check makes the second
     * cancel harmless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        //重置弹窗状态
        Constants.XXPAYDIALOGSHOWING = false;
    }

    /**
     * 显示提示关闭支付
     */
    private void showPayTips() {
        // A new PayTipDialog is created on every call, so the guard checks run on a fragment that
        // has not been added yet. commitAllowingStateLoss lets the tip be added even after the
        // activity has saved its state.
        DialogFragment dialogTip = new PayTipDialog(this);
        Bundle data = new Bundle();
        data.putSerializable("payParams", payParams);
        dialogTip.setArguments(data);
        if (!dialogTip.isAdded() && !dialogTip.isVisible()
                && !dialogTip.isRemoving() && null == dialogTip.getTag()) {
            getFragmentManager().beginTransaction()
                    .add(dialogTip, "PayTipsDialog").commitAllowingStateLoss();
        }
    }

    /**
     * 显示支付失败提示
     */
    private void showPayFailTips() {
        // Reached from network callbacks through onPayFail; getFragmentManager returns null once
        // the fragment is detached, so the add is skipped in that case.
        DialogFragment dialogTip = new PayFailTipDialog();
        Bundle data = new Bundle();
        data.putSerializable("payParams", payParams);
        dialogTip.setArguments(data);
        if (null != getFragmentManager()) {
            if (!dialogTip.isAdded() && !dialogTip.isVisible() && !dialogTip.isRemoving()
                    && null == dialogTip.getTag()) {
                getFragmentManager().beginTransaction().add(dialogTip, "PayFailTipsDialog")
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * 发起微信支付
     */
    private void onWechatPay() {
        // If the WeChat app is missing, the user gets a WeChat QR code to scan from another
        // device; otherwise the H5 pay page is requested.
        if (ClickUtils.isFastClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        // 检查APP是否安装
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            requestQrCode("qr_htm");
            return;
        }
        // 请求微信h5 页面
        requestWechatH5Url();
    }

    /**
     * 发起支付宝支付
     */
    private void onAlipayPay() {
        if (ClickUtils.isFastClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        // 判断渠道
        if (!isSdkChannel()) {
            //其他渠道跳转支付宝H5
            requestAlipayWapUrl();
        } else {
            // 检查APP是否安装
            if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                requestQrCode("qr_ym");
                return;
            }

            XxHttpUtils.getInstance().post().url(BaseService.getInstance().P_CHANGE())
                    .addDo("ali_switch").isShowprogressDia(true, getActivity()).addParams("json", "1")
                    .build().execute(new CallBackAdapter<PayType>(PayType.class) {
                @Override
                protected void onError(int ret, String msg) {
                    onPayFail(msg);
                }

                @Override
                protected void onNext(PayType t) {
                    // Only "alipay_aop" and "ali_wap" are handled; any other pay_do value starts
                    // nothing and leaves the dialog open.
                    if (t.getPay_do().equals("alipay_aop")) {
                        requestAlipayAop();
                    } else if (t.getPay_do().equals("ali_wap")) {
                        requestAlipayWapUrl();
                    }
                }
            });
        }
    }

    /**
     * Requests a QR payload for op "qr_htm" (WeChat) or "qr_ym" (Alipay). With payPlatform "4",
     * the Alipay case only shows a toast and never sets payRequested.
     */
    private void requestQrCode(final String op) {
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }

        // Set before the request is sent so that the error callback can reset it.
        payRequested = true;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())  //当前用户ID
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())  //当前用户名
                .addParams("oi", payParams.getOrderID())   //订单ID
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                payRequested = false;
                ToastUtils.toastShow(getActivity(), msg);
            }

            @Override
            protected void onNext(WebPayUrlBean Data) {
                if (!TextUtils.isEmpty(Data.getData())) {
                    if (op.equals("qr_htm")) {
                        qrPayHintText.setText("使用微信扫一扫，快速支付");
                    } else {
                        qrPayHintText.setText("使用支付宝扫一扫，快速支付");
                    }
                    // Swaps the button layout for the QR layout. The 300-pixel code is rendered,
                    // and polling starts, only when a bitmap was produced.
                    qrPayLayout.setVisibility(View.VISIBLE);
                    normalPayLayout.setVisibility(View.GONE);
                    Bitmap bitmap = QrCodeUtils.createQrCode(Data.getData(), 300);
                    if (null != bitmap) {
                        qrImage.setImageBitmap(bitmap);
                        // Resetting the flag here means a new QR code gets a fresh two-minute
                        // window.
                        payTimedOut = false;
                        startCountDown();
                    }
                } else {
                    ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                }
            }
        });
    }

    private void startCountDown() {
        // Runs for 2 minutes, ticking every 5 seconds, so the server is polled about 24 times
        // without a loading dialog; onFinish marks the timeout and makes one last query whose
        // error becomes a failure.
        countDownTimer = new CountDownTimer(2 * 60 * 1000L, 5 * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                queryPayResult(false);
            }

            @Override
            public void onFinish() {
                payTimedOut = true;
                queryPayResult(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * 5s一次，直到支付成功或倒计时之后查询
     * @param showLoading 是否显示加载框
     */
    private void queryPayResult(boolean showLoading) {
        if (showLoading) {
            XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        }
        // Falls back to the holder if the order data was never set, since the order ID is needed
        // for the query.
        if (null == payParams) {
            payParams = PayParamsHolder.getInstance().getPayParams();
        }

        // The flag is the MD5 of the MD5 of the millisecond timestamp followed by the key
        // constant, with the same constant appended again before the outer hash.
        long time = System.currentTimeMillis();
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().BASE_PAY_URL())
                .addDo("Payquery")
                .addParams("oi", payParams.getOrderID())
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("flag", MD5.getMD5String(MD5.getMD5String(time + "PAY_QUERY_KEY_PLACEHOLDER") + "PAY_QUERY_KEY_PLACEHOLDER"))
                .addParams("key", "PAY_QUERY_KEY_PLACEHOLDER")
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // 扫码超时或非扫码支付时提示支付失败
                        if (payTimedOut || !payRequested) {
                            LogUtil.e("Payquery ret:" + ret + ":" + msg);
                            onPayFail(msg);
                        }
                    }

                    @Override
                    protected void onNext(CommenHttpResult t) {
                        // Any successful response is treated as paid: the server message is shown,
                        // result 10 is sent, and the dialog closes, which also stops the QR timer
                        // through onDestroyView.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), t.getMsg());
                        XXSDK.getInstance().onResult(10, "pay success");
                        reportPayResult(true);
                        // 支付绑定手机提示
                        if (1 == t.getBps() && null != XXSDK.getInstance().getUser()
                                && !"1".equals(XXSDK.getInstance().getUser().getBindPhone())) {
                            DialogManager.getDefault().showCommonDialog(XXSDKContext.getCurrentActivity(),
                                    "温馨提示",
                                    XXSDKContext.getContext().getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")),
                                    true, false, true, new ClickCallback() {
                                        @Override
                                        public void onLeftClick() {
                                        }

                                        @Override
                                        public void onRightClick() {
                                            Bundle data = new Bundle();
                                            data.putBoolean("isForce", true);
                                            DialogManager.getDefault().showBindPhone(
                                                    XXSDKContext.getCurrentActivity(), data);
                                        }
                                    });
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * 跳转支付宝h5
     */
    private void requestAlipayWapUrl() {
        // 检查APP是否安装
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            requestQrCode("qr_ym");
            return;
        }

        XxHttpUtils.getInstance().postBASE_PAY_URL().addDo("w_ym")
                .addParams("op", "w_ym")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())  //当前用户ID
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())  //当前用户名
                .addParams("oi", payParams.getOrderID())   //订单ID
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                onPayFail(msg);
            }

            @Override
            protected void onNext(WebPayUrlBean Data) {
                // The returned URL opens in XxWebReActivity with request code 123, so closing that
                // page leads to onActivityResult and a server query.
                Intent mIntent = new Intent(getActivity(), XxWebReActivity.class);
                mIntent.putExtra("bg", "alipay");
                mIntent.putExtra("pay_url", Data.getData());
                startActivityForResult(mIntent, 123);
            }

        });
    }

    /**
     * 支付宝支付接口
     */
    private void requestAlipayAop() {
        // Uses seconds here, unlike the milliseconds in queryPayResult; the sign is the MD5 of
        // gAppKey followed by the decimal seconds string, and "sti" is sent empty.
        long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().postBASE_PAY_URL().addDo("alipay_aop")
                .addParams("time", "" + time)
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())  //当前用户ID
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUsername())  //当前用户名
                .addParams("oi", payParams.getOrderID())   //订单ID
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
            @Override
            protected void onError(int ret, String msg) {
                onPayFail(msg);
                // The point report is wrapped in try so that a reporting failure cannot escape the
                // network callback after the failure has already been handled.
                try {
                    PointUtils.getBurialPonit("alipay_aop_error", payParams.getOrderID(), ret + ">>>" + msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onNext(AliPayParams Data) {
                // The loading dialog is closed before ControlAllPay takes over with the order ID
                // and the server's pay data.
                XxLoadingDialog.cancelDialogForLoading();
                new ControlAllPay(getActivity()).pay(payParams.getOrderID(), Data.getData());
            }
        });
    }

    /**
     * 支付失败
     *
     * @param msg 错误信息
     */
    @SuppressLint("NewApi")
    private void onPayFail(String msg) {
        reportPayResult(false);
        XxLoadingDialog.cancelDialogForLoading();
        XXSDK.getInstance().onResult(11, "pay fail");
        showPayFailTips();
        dismissAllowingStateLoss();
    }

    /**
     * 微信h5 支付
     */
    private void requestWechatH5Url() {
        // Same parameters as the QR request, but op "w_htm" returns a page URL that opens in
        // XxWebReActivity with "bg" set to "wei".
        XxHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())  //当前用户ID
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())  //当前用户名
                .addParams("oi", payParams.getOrderID())   //订单ID
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                onPayFail(msg);
            }

            @Override
            protected void onNext(WebPayUrlBean Data) {
                Intent mIntent = new Intent(getActivity(), XxWebReActivity.class);
                mIntent.putExtra("bg", "wei");
                mIntent.putExtra("pay_url", Data.getData());
                startActivityForResult(mIntent, 123);
            }
        });
    }

    /**
     * 是否是sdk
     */
    private boolean isSdkChannel() {
        String channelID = "";
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int channelInt = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNELID");
            channelID = Integer.toString(channelInt == 0 ? 67 : channelInt);
            XxBaseInfo.gChannelId = channelID;
        }

        return XxBaseInfo.gChannelId.equals("1") || (XxBaseInfo.gChannelId.equals("5005") && (!XxBaseInfo.isYsdk))
                || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "CHANNEL_SDK_USE_XINXIN");
    }

    /**
     * 跑马灯 加载
     */
    private void loadNotice() {
        // The request reads the current user directly; any exception thrown while building it, for
        // example when there is no user, is caught here and the notice stays hidden.
        try {
            XxHttpUtils.getInstance().postBASE_URL().addDo("pmd")
                    .addParams("uname", "" + XXSDK.getInstance().getUser().getUsername())
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
                @Override
                protected void onError(int ret, String msg) {
                    LogUtil.e("Paomadeng error:" + msg);
                }

                @SuppressLint("NewApi")
                @Override
                protected void onNext(NoticeBean Data) {
                    // Only the first notice's title is shown. The animated icon appears only when
                    // the logo is empty or "0", and focus is given to the text view so it can
                    // scroll as a marquee.
                    if (Data.getData().size() > 0) {
                        if (TextUtils.isEmpty(XxBaseInfo.gXinxinLogo) || "0".equals(XxBaseInfo.gXinxinLogo)) {
                            noticeIcon.setBackground(noticeAnimation);
                            noticeAnimation.start();
                        }
                        noticeLayout.setVisibility(View.VISIBLE);
                        noticeText.setText(Data.getData().get(0).getTitle());
                        noticeText.setFocusable(true);
                        noticeText.setFocusableInTouchMode(true);
                        noticeText.requestFocus();
                    } else {
                        noticeLayout.setVisibility(View.INVISIBLE);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelPay() {
        dismissAllowingStateLoss();
        XXSDK.getInstance().onResult(33, "pay cancel");
    }

    /**
     * 上报支付开始支付数据
     */
    private void reportPayClick(String type) {
        // Sends report event "13" with the order number, and stores the click type under
        // "gameroleid".
        JSONObject json = new JSONObject();
        try {
            json.put("ornum", payParams.getOrderID());
            json.put("gameroleid", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("13", json);
    }

    /**
     * 上报支付结果数据
     *
     * @param isSuccess 是否支付成功
     */
    public void reportPayResult(boolean isSuccess) {
        if (null == payParams) {
            LogUtil.e("mPayParams is null");
            return;
        }
        payParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(payParams, isSuccess);
    }

    /**
     * 上报支付窗口加载完毕数据
     *
     * @param view 支付窗口根布局
     */
    private void reportPayDialogShown(View view) {
        // Sends event "12" through the base class helper with the root view, once initView has
        // filled the dialog.
        JSONObject json = new JSONObject();
        try {
            json.put("ornum", payParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(view, json, true, "12");
    }
}
