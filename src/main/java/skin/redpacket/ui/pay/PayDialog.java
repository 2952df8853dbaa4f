/*
 * Shows a payment dialog for one game order and lets the player pay by a WeChat or an Alipay
 * route, then checks the order with the server and reports the outcome to XXSDK. initView fills
 * the views from the XXPayParams argument. A button click picks a channel, which either opens a
 * web pay page in XxWebReActivity, passes server parameters to ControlAllPay, or shows a QR code
 * that is polled when the matching app is missing. Every route ends in queryPayResult, reached
 * from onActivityResult, the poll timer or a PayResultEvent from EventBus, and both success and
 * onPayFailed close the dialog. The fields payCode, qrRequested and timedOut are shared by these
 * callbacks; they decide whether a failure is reported and keep a pay log from being sent twice.
 */
package skin.redpacket.ui.pay;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.game.sdk.pay.PayManager;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.PayFailTipDialog;
import com.zennolio.gamesdk.dialog.PayTipDialog;
import com.zennolio.gamesdk.dialog.listener.PayTipsListener;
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
import com.zennolio.game.sdk.config.SdkSwitchConfig;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrCodeUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;

import org.json.JSONException;
import org.json.JSONObject;

import mixed.sdk.core.redpacket.config.RedPacketConfig;

/**
 * Serves as the PayTipsListener of the PayTipDialog it opens, so that dialog's continue and cancel
 * choices come back to onContinuePay and onCancelPay.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener, PayTipsListener {
    private ImageView closeButton;
    private TextView serviceNameText;
    private TextView gameNameText;
    private TextView priceText;
    private TextView gameHintText;
    private Button wxPayButton;
    private Button aliPayButton;// 支付宝支付
    private LinearLayout notifyLayout;
    private TextView notifyText;
    private ImageView notifyIcon;
    private AnimationDrawable notifyAnimation;
    private TextView oldPriceText;

    /**
     * Set to "wx" or "zfb" when a pay button is clicked; setCheckout copies it onto payParams
     * before each pay report, so it stays empty if no channel was chosen.
     */
    private String payChannel = "";// 支付渠道

    /**
     * requestQrCode also checks the value "4", which blocks the Alipay QR route.
     */
    private String payPlatform = "1";//支付方式，返回的支付平台字段， 1，全部显示  2，只显示微信支付  3，只显示支付宝支付
    private XXPayParams payParams;// 支付参数

    /**
     * Copied from payParams in initView; startWeChatWebPay falls back to price and orderId when
     * payParams is still null there.
     */
    private float price;
    private String orderId;

    //优惠券核销参数
    private TextView couponPriceText;
    private LinearLayout couponLayout;
    /**
     * Stays empty until a PayCouponEvent arrives, and is sent as "cpc" with every pay and QR
     * request made after that.
     */
    private String couponCode = "";

    /**
     * Holds the code from the last PayResultEvent, or -1 when there is none or after a successful
     * query. queryPayResult and onPayFailed read it so a success or failure log is not sent twice.
     */
    private int payCode = -1;

    @Override
    public void dismiss() {
        super.dismiss();
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_pay_dialog";
    }

    @Override
    public void initView(View view) {
        // Resets the global callback flag each time the dialog builds its views.
        Constants.ISPAYCALLBACK = false;

        //返回键弹出支付提示
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed on ACTION_DOWN only, so one press opens a single PayTipDialog
                // instead of closing the dialog. MENU is also consumed, and every other key falls
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTips();
                    return true;
                } else return keyCode == KeyEvent.KEYCODE_MENU;
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle has no "payPlatform" entry this becomes null; the later checks call
            // equals on the literal, so null just leaves both pay buttons visible.
            payPlatform = bundle.getString("payPlatform");
            payParams = (XXPayParams) bundle.getSerializable("payParams");
        }
        // Registration is paired with the unregister in onDestroyView; the two onEventMainThread
        // methods only get events while the view exists.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        // Views are looked up by resource name through XxUtils.addRInfo instead of generated R
        // constants, so the names must match the layout named in getLayoutId.
        notifyLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        notifyLayout.setVisibility(View.INVISIBLE);
        notifyText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        notifyIcon = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));

        // The frame animation is loaded once here and only attached and started by loadNotice when
        // the server returns at least one notice.
        notifyAnimation = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        loadNotice();

        closeButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);

        serviceNameText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        serviceNameText.setOnClickListener(this);

        gameNameText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        gameNameText.setVisibility(View.GONE);

        priceText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));

        gameHintText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));

        wxPayButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
        wxPayButton.setOnClickListener(this);

        aliPayButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
        aliPayButton.setOnClickListener(this);

        oldPriceText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_old_price"));
        oldPriceText.getPaint().setAntiAlias(true);
        // The old price is drawn struck through; it stays hidden until a coupon is applied in
        // onEventMainThread(PayCouponEvent).
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        couponPriceText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_coupon_price"));
        couponLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_coupon_redpacket"));
        couponLayout.setOnClickListener(this);

        // The coupon row is shown only when the SDK switch value is exactly 1; any other value
        // hides it.
        if (SdkSwitchConfig.getInstance().getCouponSwitch() == 1) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        if ("2".equals(payPlatform)) {
            aliPayButton.setVisibility(View.GONE);
        }

        if ("3".equals(payPlatform)) {
            wxPayButton.setVisibility(View.GONE);
        }

        if (payParams != null) {
            price = payParams.getPrice();
            orderId = payParams.getOrderID();

            // A server-supplied show object replaces all texts. Without it the texts are built
            // from price, server name, product description and role name, and only then is the
            // game name row shown.
            if (payParams.getShowObj() != null) {
                priceText.setText(payParams.getShowObj().getBody_block());
                oldPriceText.setText(payParams.getShowObj().getBody_block());
                serviceNameText.setText(payParams.getShowObj().getTitle_block());
                gameHintText.setText(payParams.getShowObj().getDesc_block());
            } else {
                priceText.setText(payParams.getPrice() + "");
                oldPriceText.setText(payParams.getPrice() + "");
                serviceNameText.setText("【" + payParams.getServerName() + "】- ");
                gameHintText.setText(payParams.getProductDesc());

                gameNameText.setVisibility(View.VISIBLE);
                gameNameText.setText(payParams.getRoleName());
            }
        }

        // These views are bound here although their fields are declared further down;
        // requestQrCode's callback uses them, so they must be set before any pay button can be
        // clicked.
        discountText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        //二维码支付相关
        qrImage = (ImageView) view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        payTypeLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_sel_pay"));
        qrHintText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));
        // A discount with has_discount equal to 1 replaces the price text with the discounted
        // amount, while the old price text keeps the full price.
        if (discountText != null && payParams != null) {
            DisCount disCount = payParams.getDiscount();
            if (disCount != null && disCount.getHas_discount() == 1) {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(disCount.getDiscount_label());
                priceText.setText(disCount.getAfter_discount_money());
            } else {
                discountText.setVisibility(View.GONE);
            }
        }
        reportInflateFinish(view);
    }

    /**
     * Reports the view-inflated event with report type "12", carrying the order id under "ornum".
     */
    private void reportInflateFinish(View view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ornum", payParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(view, jsonObject, true, "12");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("xinxin", "onActivityResult resultCode ==" + resultCode + "data =" + data);
        queryPayResult(true);
    }

    @Override
    public void onClick(View v) {
        // Any click marks the pay dialog as showing in the global flag.
        Constants.XXPAYDIALOGSHOWING = true;
        if (v == closeButton) {

            showPayTips();
        }
        // The WeChat and Alipay clicks each record the channel used later by setCheckout and send
        // a report of type "13" with their own tag.
        if (v == wxPayButton) {
            payChannel = "wx";
            startWeChatPay();
            reportRole("rolet");
        }
        if (v == aliPayButton) {
            payChannel = "zfb";
            startAliPay(new ControlAllPay(getActivity()));
            reportRole("roleo");
        } else if (v == couponLayout) {
            XxWebActivity_redpacket.start(mContext, XxBaseInfo.MIXED_SDK_URL, RedPacketConfig.couponPage);
        }
    }

    private void showPayTips() {
        // The tips dialog receives this dialog as its listener and a copy of the pay params. It is
        // shown only while the fragment is attached, when getFragmentManager is not null.
        PayTipDialog payTipDialog = new PayTipDialog(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", payParams);
        payTipDialog.setArguments(bundle);
        if (getFragmentManager() != null) {
            payTipDialog.show(getFragmentManager(), "PayTipsDialog");
        }
    }

    private void startWeChatPay() {
        // Clicks that come within 2000 ms of the previous one are dropped, so one tap cannot start
        // two orders.
        if (ClickUtils.isFastClick(2000)) {
            Log.e("xinxin", "多次点击，返回...................");
            return;
        }

        // If the package checked here is not installed, the QR route with op "qr_htm" is used
        // instead of the web page.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            requestQrCode("qr_htm");
            return;
        }
        startWeChatWebPay();
    }


    private void startAliPay(ControlAllPay control) {
        if (ClickUtils.isFastClick(2000)) {
            Log.e("xinxin", "多次点击，返回...................");
            return;
        }
        // 从SDK中获取支付参数
        if (payParams == null) {
            payParams = PayManager.getInstance().getPayParams();
        }
        // With the switch on, the server picks the Alipay route: "alipay_aop" goes through
        // ControlAllPay and "ali_wap" through the web page, and any other pay_do value does
        // nothing. With the switch off the web route is used directly.
        if (PayManager.getInstance().isAliPaySwitchOn()) {
            //若支付宝切换开关打开，则向服务器请求当前平台支付宝支付方式
            if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                requestQrCode("qr_ym");
                return;
            }
            XxHttpUtils.getInstance().post()
                    .url(BaseService.getInstance().P_CHANGE())
                    .addDo("ali_switch")
                    .isShowprogressDia(true, getActivity())
                    .addParams("json", "1")
                    .build().execute(new CallBackAdapter<PayType>(PayType.class) {
                @Override
                protected void onError(int code, String msg) {
                    onPayFailed(msg);
                }

                @Override
                protected void onNext(PayType result) {
                    Log.i("xinxin", "支付宝支付方式：" + result.getPay_do());
                    if (result.getPay_do().equals("alipay_aop")) {
                        startAliPayAop();
                    } else if (result.getPay_do().equals("ali_wap")) {
                        startAliWebPay();
                    }
                }
            });
            return;
        }
        startAliWebPay();
    }

    private void startAliWebPay() {
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            requestQrCode("qr_ym");
            return;
        }

        // The request is signed with the MD5 of the app key followed by the time in whole seconds;
        // for example 1234567 ms becomes 1234, and sign is MD5 of gAppKey + "1234". The server
        // receives the same "time" value.
        long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_ym")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername() + "")
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        Log.i("xinxin", "WebPlayJavaBean onError");
                        onPayFailed(msg);
                    }

                    @Override
                    protected void onNext(WebPayUrlBean result) {
                        Log.i("xinxin", "WebPlayJavaBean");
                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        intent.putExtra("bg", "alipay");
                        intent.putExtra("pay_url", result.getData());
                        startActivityForResult(intent, 123);
                    }
                });

    }

    private void startWeChatWebPay() {
        // 从SDK中获取支付参数
        if (payParams == null) {
            payParams = PayManager.getInstance().getPayParams();
        }
        // Prefers the live params and uses the values saved in initView only when no params could
        // be found.
        float money = payParams == null ? price : payParams.getPrice();
        String oi = payParams == null ? orderId : payParams.getOrderID();

        long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", money + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername() + "")
                .addParams("oi", oi)
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        onPayFailed(msg);
                        Log.i("xinxin", "WebPlayJavaBean onError:" + msg);
                    }

                    @Override
                    protected void onNext(WebPayUrlBean result) {
                        // Same web flow as startAliWebPay, but with op "w_htm" and "bg" set to
                        // "wei".
                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        intent.putExtra("bg", "wei");
                        intent.putExtra("pay_url", result.getData());
                        startActivityForResult(intent, 123);
                    }
                });
    }

    private TextView discountText;
    private TextView qrHintText;//二维码支付提示文本
    private ImageView qrImage;

    private LinearLayout payTypeLayout;//支付方式选择
    /**
     * Set true once a QR request is sent and false again only when that request fails; while true,
     * query errors during polling are not treated as payment failure.
     */
    private boolean qrRequested;
    /**
     * Set true by the poll timer's onFinish, so the last query's error is treated as a failure.
     */
    private boolean timedOut;

    private void requestQrCode(String op) {
        // When payPlatform is "4", a missing Alipay app only shows a toast and no QR code is
        // requested.
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }

        // The flag is set before the request so that a query started in the meantime ignores its
        // own errors.
        qrRequested = true;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        qrRequested = false;
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(WebPayUrlBean result) {
                        // Empty data keeps qrRequested true but shows no code and starts no
                        // polling.
                        if (TextUtils.isEmpty(result.getData())) {
                            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                            return;
                        }
                        if (op.equals("qr_htm")) {
                            qrHintText.setText("使用微信扫一扫，快速支付");
                        } else {
                            qrHintText.setText("使用支付宝扫一扫，快速支付");
                        }
                        qrHintText.setVisibility(View.VISIBLE);
                        qrImage.setVisibility(View.VISIBLE);
                        // The QR code takes the place of the pay buttons and the coupon row, so
                        // the coupon and channel cannot change while the code is on screen.
                        payTypeLayout.setVisibility(View.GONE);
                        couponLayout.setVisibility(View.GONE);
                        // The content is drawn as a 300 pixel QR bitmap. Polling starts only when
                        // the bitmap is built, with timedOut reset so errors are ignored again.
                        Bitmap qrBitmap = QrCodeUtils.createQrCode(result.getData(), 300);
                        if (qrBitmap != null) {
                            qrImage.setImageBitmap(qrBitmap);
                            timedOut = false;
                            startPollTimer();
                        }
                    }
                });
    }

    CountDownTimer pollTimer;

    private void startPollTimer() {
        // Queries the order about every 5000 ms for 120000 ms, about 24 silent checks in two
        // minutes. A successful query dismisses the dialog, and the timer is then cancelled in
        // onDestroyView.
        pollTimer = new CountDownTimer(120000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                queryPayResult(false);
            }

            @Override
            public void onFinish() {
                // Marking the timeout before the last query lets that query's error reach
                // onPayFailed.
                timedOut = true;
                queryPayResult(false);
            }
        };
        pollTimer.start();
    }

    private void startAliPayAop() {
        //向服务器请求支付宝支付参数
        long time = System.currentTimeMillis() / 1000;
        // Asks the server for Alipay parameters with the same time and sign scheme as the web
        // routes, but selected by addDo("alipay_aop") rather than an "op" parameter.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername() + "")
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {

                    @Override
                    protected void onError(int code, String msg) {
                        onPayFailed(msg);
                    }

                    @Override
                    protected void onNext(AliPayParams result) {
                        // The loading dialog is closed by hand before the result data and order id
                        // are passed to ControlAllPay.pay.
                        XxLoadingDialog.cancelDialogForLoading();
                        ControlAllPay control = new ControlAllPay(getActivity());
                        control.pay(payParams.getOrderID(), result.getData());
                    }
                });
    }

    private void queryPayResult(final boolean showToast) {
        // The flag controls the loading dialog, not a toast; polling passes false so nothing
        // covers the QR code every five seconds.
        if (mContext != null && showToast) {

            XxLoadingDialog.showDialogForLoading(mContext, "支付结果查询中", true);
        }

        if (payParams == null) {
            payParams = PayManager.getInstance().getPayParams();
        }
        // Without an order id nothing is sent and no result is reported.
        if (payParams == null || payParams.getOrderID() == null) {
            return;
        }
        long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().BASE_PAY_URL())
                .addParams("op", "Payquery")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("time", time + "")
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("oi", payParams.getOrderID())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // While a QR code is being polled, errors are ignored until the timer has
                        // finished; on every other route the first error fails the payment.
                        if (timedOut || !qrRequested)
                            onPayFailed(msg);
                    }

                    @Override
                    protected void onNext(CommenHttpResult result) {
                        XxLoadingDialog.cancelDialogForLoading();
                        if (mContext != null) {
                            ToastUtils.toastShow(mContext, result.getMsg());
                        }
                        XXSDK.getInstance().onResult(10, "pay success");
                        // If a PayResultEvent with code 10 already sent the success log, it is not
                        // sent again; payCode is then reset to -1 for later orders.
                        if (payCode != 10) // 防止重复上报支付日志
                            setCheckout(true);
                        payCode = -1;
                        // When the server sets bps to 1 and the user's bindPhone is not "1", a
                        // prompt is shown whose right button opens the phone binding dialog with
                        // isForce true.
                        if (result.getBps() == 1) {
                            if (XXSDK.getInstance().getUser() != null && !"1".equals(XXSDK.getInstance().getUser().getBindPhone())) {

                                DialogManager.getDefault().showCommonDialog(XXSDKContext.getCurrentActivity(),
                                        "温馨提示", XXSDKContext.getContext().getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")),
                                        true, false, true, new ClickCallback() {
                                            @Override
                                            public void onLeftClick() {
                                            }

                                            @Override
                                            public void onRightClick() {
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isForce", true);
                                                DialogManager.getDefault().showBindPhone(XXSDKContext.getCurrentActivity(), bundle);
                                            }
                                        });
                            }
                        }

                        dismiss();
                    }
                });
    }

    /**
     * Sends report type "13" with the order id and the given tag under "gameroleid".
     */
    private void reportRole(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ornum", payParams.getOrderID());
            jsonObject.put("gameroleid", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("13", jsonObject);
    }

    /**
     * Stamps the chosen channel onto payParams before the pay report, falling back to PayManager's
     * params when this dialog holds none.
     */
    public void setCheckout(boolean isSuccess) {
        Log.i("xinxin", "setCheckout is " + isSuccess);
        if (payParams == null) {
            Log.e("xinxin", "mPayParams is null");
            payParams = PayManager.getInstance().getPayParams();
        }
        payParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(payParams, isSuccess);
    }

    private void onPayFailed(String msg) {
        XxLoadingDialog.cancelDialogForLoading();
        // A failure log is skipped when the last PayResultEvent carried code 33 or 10, since that
        // outcome was already handled.
        if (payCode != 33 && payCode != 10) {
            setCheckout(false);
        }
        if (mContext != null) {
            ToastUtils.toastShow(mContext, msg);
        }

        showPayFailTips();
        XXSDK.getInstance().onResult(11, "pay fail");
        // Uses the state-loss variant because this runs from network callbacks that may come after
        // the activity saved its state.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onContinuePay() {

    }

    @Override
    public void onCancelPay() {
        // Reports result 33 to XXSDK with no server query and closes the dialog.
        XXSDK.getInstance().onResult(33, "pay cancel");
        this.dismissAllowingStateLoss();
    }

    private void loadNotice() {
        try {

            // Empty strings are sent for name and token when there is no user or the value is
            // empty.
            String unames = "";
            String phpsessids = "";
            if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())) {
                unames = XXSDK.getInstance().getUser().getUsername();
            }

            if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
                phpsessids = XXSDK.getInstance().getUser().getToken();
            }

            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("pmd")
                    .addParams("uname", unames)
                    .addParams("phpsessid", phpsessids)
                    .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
                @Override
                protected void onError(int code, String msg) {
                    Log.e("xinxin", "setNotifyPaomadeng onError： " + msg);
                }

                @Override
                protected void onNext(NoticeBean result) {
                    // Only the first notice's title is shown. The text view takes focus, and an
                    // empty list leaves the row invisible so the layout keeps its space.
                    if (result.getData().size() > 0) {
                        notifyIcon.setBackground(notifyAnimation);
                        notifyAnimation.start();
                        notifyLayout.setVisibility(View.VISIBLE);
                        notifyText.setText(result.getData().get(0).getTitle());
                        notifyText.setFocusable(true);
                        notifyText.setFocusableInTouchMode(true);
                        notifyText.requestFocus();
                    } else {
                        notifyLayout.setVisibility(View.INVISIBLE);
                    }
                }

            });
        } catch (Exception e) {
            Log.e("xinxin", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 显示支付失败提示
     */
    private void showPayFailTips() {
        // A new fail tips dialog gets a copy of the pay params and is added in a transaction
        // committed with state loss allowed, since onPayFailed can run after the activity saved
        // its state.
        DialogFragment payFailTipsDialog = new PayFailTipDialog();
        Bundle args = new Bundle();
        args.putSerializable("payParams", payParams);
        payFailTipsDialog.setArguments(args);
        if (getFragmentManager() != null && !payFailTipsDialog.isAdded() && !payFailTipsDialog.isVisible() &&
                !payFailTipsDialog.isRemoving() && payFailTipsDialog.getTag() == null) {
            getFragmentManager().beginTransaction().add(payFailTipsDialog, "PayFailTipsDialog").commitAllowingStateLoss();
        }
    }

    //优惠卷核销
    public void onEventMainThread(PayCouponEvent event) {
        if (event != null) {
            oldPriceText.setVisibility(View.VISIBLE);
            priceText.setText(payParams.getPrice() - event.getPrice() + "");
            couponPriceText.setText("-" + event.getPrice());
            couponCode = event.getCode();
        }
    }

    public void onEventMainThread(final PayResultEvent event) {


        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        // Storing the code lets queryPayResult and onPayFailed skip a duplicate log for the same
        // payment.
        payCode = event.getPayCode();
        if (event.getPayCode() == 10) {
            setCheckout(true);
        }
        // The query runs 300 ms later with the loading dialog on the main looper, and the server
        // answer, not the event code, decides success or failure.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryPayResult(true);
            }
        }, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
        // change dialog size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Landscape uses half the screen width and portrait 85 percent; for example a 2000 px
            // wide landscape screen gives 1000 px, and a 1080 px wide portrait screen gives 918
            // px.
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view goes away, so events are not delivered to a dialog with no
        // views. The poll timer is cancelled here so it stops querying after dismissal.
        EventBus.getDefault().unregister(this);
        Constants.XXPAYDIALOGSHOWING = false;

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer again here in case it was still set when the fragment itself is
        // destroyed.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}
