/*
 * Shows the payment dialog for one order and takes it to a result through one of three routes: a
 * native SDK payment through a helper, a web payment page opened in XxWebReActivity, or a QR code
 * that another phone scans. The order comes from the fragment arguments or from PayParamsHolder,
 * and the chosen route follows the checked radio button, whether the payment app is installed and
 * a server switch. Every route ends in queryPayResult, in onPayFailed or in a PayResultEvent from
 * EventBus, and each of these closes the dialog and passes a result code to XXSDK.
 * Constants.XXPAYDIALOGSHOWING and the QR polling state (timedOut, qrRequested, countDownTimer)
 * are shared across these steps.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHbDialog extends BaseDialogFragment implements View.OnClickListener, PayTipsListener {

    private ImageView closeButton;
    private TextView serviceNameText;
    private TextView gameNameText;
    private TextView priceText;
    private TextView gameHintText;
    private Button payButton;
    private RadioButton alipayRadio;
    private RadioButton hbRadio;
    private RadioButton wechatRadio;

    private LinearLayout layoutLeft;
    private LinearLayout layoutRight;
    private TextView helpTextView;
    private TextView helpTextAltView;

    private TextView discountPriceText;

    /**
     * Defaults to "1" but is overwritten from the arguments and can become null there; only
     * showQrCode reads it, and its "4".equals check also copes with null.
     */
    private String payPlatform = "1";
    /**
     * Set to "wx" or "zfb" just before a payment starts, and stamped onto payParams by
     * reportPayResult; it stays empty if the dialog fails or succeeds before any channel was
     * picked.
     */
    private String payChannel = "";

    private LinearLayout noticeLayout;
    private ImageView noticeIcon;
    private TextView noticeText;
    private AnimationDrawable noticeAnimation;

    // 扫码支付布局
    private LinearLayout normalPayLayout;
    /**
     * Shown in place of normalPayLayout once showQrCode has a QR image to show; nothing shown here
     * switches back.
     */
    private LinearLayout qrPayLayout;
    private ImageView qrImage;
    private TextView qrPriceText;
    private TextView qrPayText;
    /**
     * Set by the countdown's onFinish so the last poll's error is reported as a failure;
     * showQrCode resets it before each new countdown.
     */
    private boolean timedOut;
    /**
     * True from the moment a QR request is sent, and cleared only if that request fails. While it
     * is true and polling has not timed out, query errors are ignored so the next tick can retry.
     */
    private boolean qrRequested;
    /**
     * Polls the payment status while a QR code is on screen; it is cancelled and nulled in both
     * onDestroyView and onDestroy.
     */
    CountDownTimer countDownTimer;
    /**
     * The order being paid. Most of the methods read it without a null check, so initView must
     * fill it before any click or request.
     */
    private XXPayParams payParams;

    private void showPayTipsDialog() {
        // A new PayTipDialog is built on every call, with this dialog as its PayTipsListener, so
        // its choice comes back through onContinuePay or onCancelPay.
        DialogFragment payTipsDialog = new PayTipDialog(this);
        Bundle args = new Bundle();
        args.putSerializable("payParams", payParams);
        payTipsDialog.setArguments(args);
        if (!payTipsDialog.isAdded() && !payTipsDialog.isVisible() && !payTipsDialog.isRemoving() && payTipsDialog.getTag() == null) {
            // commitAllowingStateLoss lets the tips dialog be added even after the activity has
            // saved its state, for example when the back key arrives late.
            this.getFragmentManager().beginTransaction().add(payTipsDialog, "PayTipsDialog").commitAllowingStateLoss();
        }
    }

    private void showPayFailDialog() {
        DialogFragment payFailDialog = new PayFailTipDialog();
        Bundle args = new Bundle();
        args.putSerializable("payParams", payParams);
        payFailDialog.setArguments(args);
        // getFragmentManager is checked because this is also reached from network callbacks, which
        // can arrive after the dialog has been detached.
        if (getFragmentManager() != null && !payFailDialog.isAdded() && !payFailDialog.isVisible()
                && !payFailDialog.isRemoving() && payFailDialog.getTag() == null) {
            getFragmentManager().beginTransaction().add(payFailDialog, "PayFailTipsDialog").commitAllowingStateLoss();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the global flag that onClick sets, so other code stops treating the pay dialog as
        // open.
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_hb";
    }

    @Override
    @SuppressLint("NewApi")
    public void initView(View contentView) {
        // Clears the global callback flag each time the dialog is built, before any payment route
        // can run.
        Constants.ISPAYCALLBACK = false;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key on key-down opens the tips dialog instead of closing this one, and
                // the menu key is swallowed, so the order can only end through a result, a failure
                // or onCancelPay.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTipsDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With arguments, both values come from them, and payPlatform becomes null if the key
            // is missing. Without arguments, only payParams is filled, from the shared holder, and
            // payPlatform keeps its default.
            payPlatform = bundle.getString("payPlatform");
            payParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            payParams = PayParamsHolder.getInstance().getPayParams();
        }
        // Registers for PayResultEvent, which is delivered to onEventMainThread; onDestroyView
        // unregisters it.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        noticeLayout = (LinearLayout) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        noticeLayout.setVisibility(View.GONE);
        noticeText = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        // 获取两个布局与支付二维码相关
        normalPayLayout = (LinearLayout) contentView.findViewById(XxUtils.addRInfo("id", "ll_normal_pay"));
        qrPayLayout = (LinearLayout) contentView.findViewById(XxUtils.addRInfo("id", "ll_qr_pay"));

        qrPriceText = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "tv_qr_price"));
        noticeIcon = (ImageView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        // The animation is loaded before loadNotice runs, because the notice callback attaches and
        // starts it.
        noticeAnimation = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        loadNotice();
        closeButton = (ImageView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        serviceNameText = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        serviceNameText.setOnClickListener(this);
        gameNameText = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        priceText = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
        gameHintText = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));
        payButton = (Button) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_pay"));
        alipayRadio = (RadioButton) contentView.findViewById(XxUtils.addRInfo("id", "rb_zfb"));
        hbRadio = (RadioButton) contentView.findViewById(XxUtils.addRInfo("id", "rb_hb"));
        wechatRadio = (RadioButton) contentView.findViewById(XxUtils.addRInfo("id", "rb_wx"));

        payButton.setOnClickListener(this);
        if (payParams != null) {
            // Plain labels from the order; these views stay empty when no order was found.
            priceText.setText("金额：" + payParams.getPrice() + "元");
            serviceNameText.setText("【" + payParams.getServerName() + "】");
            gameHintText.setText(payParams.getProductDesc());
            gameNameText.setText(payParams.getRoleName());
        }
        discountPriceText = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        qrImage = (ImageView) contentView.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        qrPayText = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));
        if (discountPriceText != null && payParams != null) {
            DisCount mdiscount = payParams.getDiscount();
            if (mdiscount != null && mdiscount.getHas_discount() == 1) {
                LogUtil.i("mPayParams.getExtension:" + payParams.getDiscount().toString());
                discountPriceText.setVisibility(View.VISIBLE);
                discountPriceText.setText(mdiscount.getDiscount_label());
                priceText.setText(mdiscount.getAfter_discount_money());
            } else {
                discountPriceText.setVisibility(View.GONE);
            }
        }
        reportPageShown(contentView);
    }

    /**
     * Sends a page-shown report for the inflated view with the order number under "ornum" and
     * event id "12". A JSONException only prints its stack trace, so the report is still sent with
     * what was put.
     */
    private void reportPageShown(View view) {
        JSONObject json = new JSONObject();
        try {
            json.put("ornum", payParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(view, json, true, "12");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs whenever an activity started from this fragment returns, which here means
        // XxWebReActivity with request 123. The result code is not checked: the server is asked
        // for the real outcome, with a progress dialog.
        super.onActivityResult(requestCode, resultCode, data);
        queryPayResult(true);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Any click marks the pay dialog as showing, including the close button, and dismiss or
        // onDestroyView clears it again.
        Constants.XXPAYDIALOGSHOWING = true;
        if (v == closeButton) {
            showPayTipsDialog();
        } else if (v == layoutLeft || (helpTextView != null && v == helpTextView)) {
            payChannel = "wx";
            payWechat();
        } else if (v == layoutRight || (helpTextAltView != null && v == helpTextAltView)) {
            payChannel = "zfb";
            payAlipay("ALIPAY_SDK");
        } else if (v == payButton) {
            if (alipayRadio.isChecked()) {
                LogUtil.i("支付宝支付");
                payChannel = "zfb";
                payAlipay("ALIPAY_SDK");
                reportRoleEvent("roleo");
            } else if (hbRadio.isChecked()) {
                LogUtil.i("花呗支付");
                payChannel = "zfb";
                payAlipay("ALIPAY_HB");
                reportRoleEvent("roleo");
            } else if (wechatRadio.isChecked()) {
                LogUtil.i("微信支付");
                payChannel = "wx";
                payWechat();
                reportRoleEvent("rolet");
            }
        }
    }

    // 扫码后每5秒查询一次支付结果，共2分钟
    private void startCountDown() {
        countDownTimer = new CountDownTimer(120 * 1000, 5 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                queryPayResult(false);
            }

            @Override
            public void onFinish() {
                // The final call runs with timedOut set, so if this query fails its error now
                // reaches onPayFailed instead of being ignored.
                timedOut = true;
                queryPayResult(false);
            }
        };
        countDownTimer.start();
    }

    //微信支付
    private void payWechat() {
        // A second tap within 2000 ms is dropped, so only one payment request is in flight per
        // burst of taps.
        if (com.zennolio.gamesdk.utils.ClickUtils.isFastClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // "com.tencent.mm" is the WeChat app package. Without the app, the payment falls back to a
        // QR code, with op "qr_htm", for another phone to scan.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            showQrCode("qr_htm");
            return;
        }
        requestWechatWebPay();
    }

    //支付宝支付
    private void payAlipay(final String channel) {
        // Checks are done in order: tap throttling, then channel support (an unsupported channel
        // goes straight to the web flow), then whether the Alipay app is installed (no app means a
        // QR code). Only then is the server asked which Alipay mode to use.
        if (com.zennolio.gamesdk.utils.ClickUtils.isFastClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        if (!isChannelSupported()) {
            requestAlipayWebPay("w_ym");
            return;
        }
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            showQrCode("qr_ym");
            return;
        }
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().P_CHANGE())
                .addDo("ali_switch")
                .isShowprogressDia(true, getActivity())
                .addParams("json", "1")
                .build().execute(new CallBackAdapter<PayType>(PayType.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                onPayFailed(msg);
            }

            @Override
            protected void onNext(PayType payType) {
                // The server's switch picks native or web per option. For "ALIPAY_SDK", pay_do
                // "alipay_aop" uses the helper's payByAlipay and "ali_wap" uses the web page
                // "w_ym". For the hb channel, hb_pay_do "ym_hb_aop" uses payByHuabei and
                // "ym_hb_wap" uses "hb_w_ym". Any other value does nothing, and the dialog stays
                // open.
                com.zennolio.gamesdk.pay.PayCallback callback = createPayCallback();
                if (channel.equals("ALIPAY_SDK")) {
                    if (payType.getPay_do().equals("alipay_aop")) {
                        new com.zennolio.gamesdk.pay.AlipayHelper(callback).payByAlipay(getActivity(), payParams);
                    } else if (payType.getPay_do().equals("ali_wap")) {
                        requestAlipayWebPay("w_ym");
                    }
                } else {
                    if (payType.getHb_pay_do().equals("ym_hb_aop")) {
                        new com.zennolio.gamesdk.pay.AlipayHelper(callback).payByHuabei(getActivity(), payParams);
                    } else if (payType.getHb_pay_do().equals("ym_hb_wap")) {
                        requestAlipayWebPay("hb_w_ym");
                    }
                }
            }
        });


    }

    /**
     * Asks the server whether the order is paid. It is called with showProgress true after the web
     * page returns or after a non-success event, and with false from the QR countdown. Any
     * successful response is treated as paid, and the dialog then closes.
     */
    private void queryPayResult(final boolean showProgress) {
        if (showProgress) {
            XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        }
        if (payParams == null) {
            // Falls back to the shared holder in case the dialog was rebuilt without its order,
            // for example when a delayed event arrives.
            payParams = PayParamsHolder.getInstance().getPayParams();
        }
        final String key = "YOUR_PAY_QUERY_KEY";
        long currentTime = System.currentTimeMillis();
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().BASE_PAY_URL()).addDo("Payquery")
                .addParams("oi", payParams.getOrderID())
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("flag", MD5.getMD5String(MD5.getMD5String(currentTime + key) + key))
                .addParams("key", key)
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

                    @Override
                    protected void onError(int errorCode, String msg) {
                        // While QR polling is still running (qrRequested true and not timedOut), a
                        // failed query is ignored and the next tick tries again. Otherwise one
                        // error fails the whole payment.
                        if (timedOut || !qrRequested) {
                            LogUtil.e("Payquery ret:" + errorCode + ":" + msg);
                            onPayFailed(msg);
                        }
                    }

                    @Override
                    protected void onNext(CommenHttpResult commenHttpResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), commenHttpResult.getMsg());
                        // Result code 10 goes to the SDK with "pay success", matching the event
                        // path in onEventMainThread.
                        XXSDK.getInstance().onResult(10, "pay success");
                        reportPayResult(true);
                        int bps = commenHttpResult.getBps();
                        // When bps is 1 and the logged-in user's bindPhone is not "1", a prompt is
                        // shown on the current activity. Its right button opens a forced phone
                        // binding, and the left button only closes it. The prompt is attached to
                        // the activity rather than to this fragment, so it stays up after the
                        // dismissal below.
                        if (bps == 1) {
                            if (XXSDK.getInstance().getUser() != null && !"1".equals(XXSDK.getInstance().getUser().getBindPhone())) {
                                DialogManager.getDefault().showCommonDialog(XXSDKContext.getCurrentActivity(), "温馨提示", XXSDKContext.getContext().getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")), true, false, true, new ClickCallback() {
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
                        dismissAllowingStateLoss();
                    }
                });
    }


    //微信支付
    private void requestWechatWebPay() {
        // Asks for a WeChat web payment page (op "w_htm") with the app, agent, site, amount, user
        // and order. Missing user fields are sent as empty strings. The returned URL opens in
        // XxWebReActivity, and onActivityResult then queries the result.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                onPayFailed(msg);
            }

            @Override
            protected void onNext(WebPayUrlBean webPayUrlBean) {
                Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                intent.putExtra("bg", "wei");
                intent.putExtra("pay_url", webPayUrlBean.getData());
                startActivityForResult(intent, 123);
            }
        });
    }

    //支付宝支付
    private void requestAlipayWebPay(String op) {
        // Checked again here because payAlipay reaches this method both before and after its own
        // install check. Without the app, a QR code is shown instead.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            showQrCode("qr_ym");
            return;
        }
        // The op value chooses the page: "w_ym" for plain Alipay and "hb_w_ym" for the hb option.
        // The page opens with bg "alipay" and request 123, the same as the WeChat path.
        XxHttpUtils.getInstance().postBASE_PAY_URL().addDo("w_ym")
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                onPayFailed(msg);
            }

            @Override
            protected void onNext(WebPayUrlBean webPayUrlBean) {
                Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                intent.putExtra("bg", "alipay");
                intent.putExtra("pay_url", webPayUrlBean.getData());
                startActivityForResult(intent, 123);
            }
        });
    }


    /**
     * Reports event id "13" with the order number and the given event type under "gameroleid".
     */
    private void reportRoleEvent(String eventType) {
        JSONObject json = new JSONObject();
        try {
            json.put("ornum", payParams.getOrderID());
            json.put("gameroleid", eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("13", json);
    }

    @SuppressLint("NewApi")
    private void onPayFailed(String msg) {
        reportPayResult(false);
        XxLoadingDialog.cancelDialogForLoading();
        XXSDK.getInstance().onResult(11, "pay fail");
        showPayFailDialog();
        dismissAllowingStateLoss();
    }

    private void loadNotice() {
        // The user is read without a null check, so with no logged-in user the exception is caught
        // here and the notice stays hidden.
        try {
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("pmd")
                    .addParams("uname", "" + XXSDK.getInstance().getUser().getUsername())
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
                @Override
                protected void onError(int errorCode, String msg) {
                    LogUtil.e("Paomadeng error:" + msg);
                }

                @SuppressLint("NewApi")
                @Override
                protected void onNext(NoticeBean noticeBean) {
                    // Only the first notice's title is shown. The animated icon is used only when
                    // gXinxinLogo is empty or "0". Focusing the text view gives it focus inside
                    // the dialog, and an empty list hides the notice bar.
                    if (noticeBean.getData().size() > 0) {
                        if (TextUtils.isEmpty(XxBaseInfo.gXinxinLogo) || "0".equals(XxBaseInfo.gXinxinLogo)) {
                            noticeIcon.setBackground(noticeAnimation);
                            noticeAnimation.start();
                        }
                        noticeLayout.setVisibility(View.VISIBLE);
                        noticeText.setText(noticeBean.getData().get(0).getTitle());
                        noticeText.setFocusable(true);
                        noticeText.setFocusableInTouchMode(true);
                        noticeText.requestFocus();
                    } else {
                        noticeLayout.setVisibility(View.GONE);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only onFail is overridden; it sends helper failures into the same onPayFailed path as
     * network errors.
     */
    private com.zennolio.gamesdk.pay.PayCallback createPayCallback() {
        return new com.zennolio.gamesdk.pay.PayCallback() {
            @Override
            public void onFail(String msg) {
                onPayFailed(msg);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling when the fragment is destroyed. Because onDestroyView already nulls the
        // timer, this only acts if that did not run first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register call in initView, so no PayResultEvent
        // reaches a dialog whose views are gone. Polling stops for the same reason.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Constants.XXPAYDIALOGSHOWING = false;
    }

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


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog is 80% of the screen's shorter side wide, in either orientation. On a
            // 1920x1080 screen that is 1080 * 0.8 = 864 px.
            if (dm.widthPixels > dm.heightPixels) {//horizontal
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onContinuePay() {

    }

    @Override
    public void onCancelPay() {
        // Cancelling from the tips dialog closes this dialog and reports code 33 "pay cancel" to
        // the SDK.
        this.dismissAllowingStateLoss();
        XXSDK.getInstance().onResult(33, "pay cancel");
    }


    public void reportPayResult(boolean success) {
        // With no order there is nothing to report, so only an error is logged.
        if (payParams == null) {
            LogUtil.e("mPayParams is null");
            return;
        }
        // Stamps the channel chosen in onClick onto the order, so the pay report carries it
        // ("zfb", "wx", or empty if none was chosen).
        payParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(payParams, success);

    }

    private boolean isChannelSupported() {
        // When no channel id is set yet, it is read from the XINXIN_CHANNELID meta-data; a missing
        // or zero value becomes 67, and the result is cached globally. The channel counts as
        // supported for "1", for "5005" outside isYsdk, or whenever CHANNEL_SDK_USE_XINXIN is set
        // in the meta-data. For example, with no meta-data the id becomes "67" and only the
        // boolean flag can make this true.
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int h5channelid = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNELID");
            if (h5channelid == 0) {
                h5channelid = 67;
            }
            XxBaseInfo.gChannelId = Integer.toString(h5channelid);
        }
        return XxBaseInfo.gChannelId.equals("1")
                || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk)
                || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "CHANNEL_SDK_USE_XINXIN");
    }

    private void showQrCode(String op) {
        // When payPlatform is "4", a missing Alipay app only shows a toast: no Alipay QR code is
        // offered. The WeChat QR op "qr_htm" is not affected.
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {
            ToastUtils.toastShow(this.getActivity(), "您的手机没有安装支付宝");
            return;
        }
        // Set before the request so that polling errors are ignored while the QR code is pending;
        // it is cleared only if this request fails.
        qrRequested = true;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                qrRequested = false;
                ToastUtils.toastShow(getActivity(), msg);
            }

            @Override
            protected void onNext(WebPayUrlBean webPayUrlBean) {
                // An empty URL shows a retry toast and keeps the normal layout.
                if (TextUtils.isEmpty(webPayUrlBean.getData())) {
                    ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                    return;
                }
                if (op.equals("qr_htm")) {
                    qrPayText.setText("使用微信扫一扫，快速支付");
                } else {
                    qrPayText.setText("使用支付宝扫一扫，快速支付");
                }
                qrPriceText.setText("金额：" + payParams.getPrice() + "元");
                qrPayLayout.setVisibility(View.VISIBLE);
                normalPayLayout.setVisibility(View.GONE);
                // The QR image is built from the returned URL at size 300. Polling starts only if
                // the image was built, and timedOut is reset first so that errors during the new
                // two-minute window are ignored.
                Bitmap qrBitmap = com.zennolio.gamesdk.utils.QrCodeUtils.createQrCode(webPayUrlBean.getData(), 300);
                if (qrBitmap != null) {
                    qrImage.setImageBitmap(qrBitmap);
                    timedOut = false;
                    startCountDown();
                }
            }
        });
    }

}
