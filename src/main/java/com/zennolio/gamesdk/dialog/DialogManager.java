/*
 * A process-wide entry point that creates and shows the SDK's dialogs and web pages. Most methods
 * build a new DialogFragment and show it on the fragment manager of
 * XXSDKContext.getCurrentActivity(). Others use the Activity passed in. The instance keeps the
 * verification, anti-addiction tips and agreement dialogs in fields so later calls can dismiss or
 * reuse them. Several methods choose a skin or a red-packet web page from XxBaseInfo.gXinxinLogo
 * and RedPacketConfig.isEnabled().
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.account.AccountDialogListener;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;

import game.sdk.skin.ecy.dialog.EcyGiftBagDialog;
import game.sdk.skin.ecy.dialog.EcyGiftContentDialog;
import game.sdk.skin.female.FemaleGiftBagDialog;
import mixed.sdk.core.redpacket.config.RedPacketConfig;

public class DialogManager {

    private static DialogManager defaultInstance;

    /**
     * Lazily creates the single shared instance. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static DialogManager getDefault() {
        if (defaultInstance == null) {
            synchronized (DialogManager.class) {
                if (defaultInstance == null)
                    defaultInstance = new DialogManager();
            }
        }
        return defaultInstance;
    }

    public void showForgetPsdDialog() {
        // Each call creates a new dialog and does not check whether one with the same tag is
        // already showing. The same holds for the other plain show methods below.
        new XxForgetPsdDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(),
                "xxForgetPsdDialog");
    }

    public void showDelAccountDialog() {
        new DeleteAccountDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), "DelAccountDialog");
    }

    /**
     * Holds the last tips dialog shown by either showPreventIndulgenceTipsDialog overload, so the
     * next call can dismiss it first.
     */
    private AuthenticationTipsDialog xxPreventIndulgenceTipsDialog;
    /**
     * Holds the last verification dialog, so showVerifyDialog and the tips methods can dismiss it
     * before showing their own.
     */
    private AuthenticationDialog authenticationDialog;

    /**
     * 游客升级成功
     */
    public void showAccountUpgradeDialog() {
        new XxAccountUpgradeDialog()
                .show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxAccountUpgradeDialog");
    }

    public void showTurnHideDialog() {
        new XxTurnHideDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), "XxTurnHideDialog");
    }

    public void showAccountDialog(AccountDialogListener listener) {
        new AccountDialog(listener).show(XXSDKContext.getCurrentActivity().getFragmentManager(),
                "xxUserCenterDialog");
    }

    /**
     * Shows a two-button confirm dialog on the given activity. centered selects centered or
     * left-aligned content. callback may be null, in which case the buttons only dismiss.
     */
    public void showCommonDialog(final Activity activity
            , final String title
            , final String content
            , final boolean isShowOneBtn
            , boolean cancelable
            , final boolean centered
            , final ClickCallback callback) {
        // A null or finishing activity only logs an error and shows nothing.
        if (activity == null || activity.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }
        final XxCommomDialog dialog = new XxCommomDialog();
        dialog.setConfig(title, content, isShowOneBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onLeftClick();
                // Dismissal comes after the callback, so the callback runs while the dialog is
                // still attached.
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onRightClick();
                dialog.dismiss();
            }
        }, centered);
        dialog.setCancelable(cancelable);
        dialog.show(activity.getFragmentManager(), "showTipDialog");
    }

    public void showChangePsdDialog() {
        new XxChangePsdDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxUserCenterDialog");
    }


    /**
     * 验证身份-防沉迷
     */
    public void showVerifyDialog(Activity activity, Bundle bundle) {
        // Closes a visible earlier verification dialog so only one is on screen. The state-loss
        // variant lets this run even after the activity has saved its state.
        if (authenticationDialog != null && authenticationDialog.getDialog() != null && authenticationDialog.getDialog().isShowing()) {
            authenticationDialog.dismissAllowingStateLoss();
        }
        authenticationDialog = new AuthenticationDialog();
        // A null bundle leaves the new dialog without arguments.
        if (bundle != null) {
            authenticationDialog.setArguments(bundle);
        }
        // activity is not null-checked here, unlike in showCommonDialog and showBindPhone.
        authenticationDialog.show(activity.getFragmentManager(), "xxAuthenticationDialog");
    }


    /**
     * 防沉迷提示
     */
    public void showPreventIndulgenceTipsDialog(String[] btn_text, String info) {
        // A null or empty button array shows nothing. info is not checked, unlike in the
        // HeartArrivedBean overload.
        if (btn_text == null || btn_text.length == 0) {
            return;
        }

        // Wraps the buttons and message in a HeartArrivedBean, so both overloads hand the tips
        // dialog the same kind of argument.
        HeartArrivedBean.InfoBean infoBean = new HeartArrivedBean.InfoBean();
        infoBean.setSm_buttons(btn_text);
        infoBean.setSm_message(info);

        HeartArrivedBean beanHeart = new HeartArrivedBean();
        beanHeart.setInfo(infoBean);

        // Both the previous tips dialog and any visible verification dialog are dismissed, so only
        // the new tips dialog remains visible.
        if (xxPreventIndulgenceTipsDialog != null && xxPreventIndulgenceTipsDialog.getDialog() != null && xxPreventIndulgenceTipsDialog.getDialog().isShowing()) {
            xxPreventIndulgenceTipsDialog.dismissAllowingStateLoss();
        }

        if (authenticationDialog != null && authenticationDialog.getDialog() != null && authenticationDialog.getDialog().isShowing()) {
            authenticationDialog.dismissAllowingStateLoss();
        }

        xxPreventIndulgenceTipsDialog = new AuthenticationTipsDialog();
        Bundle data = new Bundle();
        // The bean is passed serialized under the key "HeartArrivedBean". Both overloads use this
        // same key.
        data.putSerializable("HeartArrivedBean", beanHeart);
        xxPreventIndulgenceTipsDialog.setArguments(data);
        xxPreventIndulgenceTipsDialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "showPreventIndulgenceTipsDialog");
    }

    /**
     * 防沉迷提示
     */
    public void showPreventIndulgenceTipsDialog(HeartArrivedBean beanHeart) {
        // Shows nothing if the bean, its info or the info's message is null or empty.
        if (beanHeart == null || beanHeart.getInfo() == null || TextUtils.isEmpty(beanHeart.getInfo().getSm_message())) {
            return;
        }

        if (xxPreventIndulgenceTipsDialog != null && xxPreventIndulgenceTipsDialog.getDialog() != null && xxPreventIndulgenceTipsDialog.getDialog().isShowing()) {
            xxPreventIndulgenceTipsDialog.dismissAllowingStateLoss();
        }

        if (authenticationDialog != null && authenticationDialog.getDialog() != null && authenticationDialog.getDialog().isShowing()) {
            authenticationDialog.dismissAllowingStateLoss();
        }

        xxPreventIndulgenceTipsDialog = new AuthenticationTipsDialog();
        Bundle data = new Bundle();
        data.putSerializable("HeartArrivedBean", beanHeart);
        xxPreventIndulgenceTipsDialog.setArguments(data);
        xxPreventIndulgenceTipsDialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "showPreventIndulgenceTipsDialog");
    }

    /**
     * 红包展示或者绑定手机
     */
    public void showBindPhone(Activity activity, Bundle bundle) {
        // A null or finishing activity only logs an error.
        if (activity == null || activity.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }
        // A logo of "redpacket" or an enabled red-packet config opens the bind-phone web page
        // instead of the native dialog. The equals call is written on the literal, so a null logo
        // is allowed here.
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || RedPacketConfig.isEnabled()) {
            boolean isForce = false;
            if (bundle != null) {
                // isForce defaults to false when there is no bundle. The native branch passes the
                // whole bundle, and XxBindingPhoneDialog reads the same "isForce" key.
                isForce = bundle.getBoolean("isForce");
            }
            XxWebActivity_redpacket.start(activity, XxBaseInfo.MIXED_SDK_URL, RedPacketConfig.bindPhonePage, isForce);
        } else {
            XxBindingPhoneDialog dialog = new XxBindingPhoneDialog();
            if (bundle != null) {
                dialog.setArguments(bundle);
            }
            dialog.show(activity.getFragmentManager(), "XxBindingPhoneDialog");
        }
    }

    /**
     * 福利中心
     */
    public void showGiftBagDialog() {
        // gXinxinLogo must be non-null here, since a switch on a null String throws
        // NullPointerException. "female" and "ecy" get their own skins and any other value gets
        // the default dialog.
        switch (XxBaseInfo.gXinxinLogo) {
            case "female":
                new FemaleGiftBagDialog()
                        .show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftBagDialog");
                break;
            case "ecy":
                new EcyGiftBagDialog()
                        .show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftBagDialog");
                break;
            default:
                new XxGiftBagDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftBagDialog");
                break;
        }
    }

    /**
     * 用户协议
     *
     * @param activity
     */
    public void showNoticeDialog(Activity activity) {
        // Opens the user-agreement web page by putting the BaseService.USER_AGREEMENTURL value
        // under the "url" extra.
        activity.startActivity(new Intent(activity, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
    }


    /**
     * 联系客服
     *
     * @param activity
     */
    public void showContactCustomerServices(Activity activity) {
        // Uses the same red-packet rule as showBindPhone: the customer-service web page when it
        // applies, otherwise the native dialog.
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || RedPacketConfig.isEnabled()) {
            XxWebActivity_redpacket.start(activity, XxBaseInfo.MIXED_SDK_URL, RedPacketConfig.customerServicePage);
        } else {
            new ContactCustomerDialog()
                    .show(activity.getFragmentManager(), "xxContactCustomerServicesDialog");
        }

    }

    /**
     * One AgreementDialog is created lazily and reused across calls rather than recreated.
     */
    private AgreementDialog xxAgreementDialog;
    /**
     * 用户协议
     *
     * @param activity
     */
    public void showAgreementDialog(Activity activity,boolean isSDKInit,ConfigBean.Gamedict xxGamedict, AgreementCheckCallBack callBack) {
        // A null xxGamedict shows nothing.
        if (xxGamedict != null){
            if(xxAgreementDialog == null) {
                xxAgreementDialog = new AgreementDialog();
            }
            // The dialog's args and callback are set and the dialog is added only when it is not
            // added, visible or being removed and has no tag yet, so repeated calls do not add it
            // twice.
            if(!xxAgreementDialog.isAdded() && !xxAgreementDialog.isVisible() && ! xxAgreementDialog.isRemoving() &&xxAgreementDialog.getTag() == null ) {
                xxAgreementDialog.setAgreeCallback(callBack);
                xxAgreementDialog.setDialogArgs(isSDKInit,
                        xxGamedict.getGametitle(),
                        xxGamedict.getGametext(),
                        xxGamedict.getGametextment(),
                        xxGamedict.getGameage(),
                        xxGamedict.getGamepriv(),
                        xxGamedict.getGametextpriv());
                // Added through a transaction committed with state loss allowed, so the dialog can
                // be shown even after the activity has saved its state.
                activity.getFragmentManager()
                        .beginTransaction()
                        .add(xxAgreementDialog, "XxAgreementDialog")
                        .commitAllowingStateLoss();
            }
        }
    }


    /**
     * 充值优惠
     */
    public void showCouponDialog(Bundle argument) {
        XxCouponDialog dialog = new XxCouponDialog();
        // A null argument bundle leaves the dialog without arguments. The same applies in
        // showGetGiftCodeDialog.
        if (argument != null) {
            dialog.setArguments(argument);
        }
        dialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxCouponDialog");
    }

    /**
     * 激活码
     */
    public void showGetGiftCodeDialog(Bundle bundle) {
        GiftCodeDialog dialog = new GiftCodeDialog();
        if (bundle != null) {
            dialog.setArguments(bundle);
        }
        dialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGetGiftCodeDialog");
    }


    /**
     * 礼包内容
     */
    public void showGiftContentDialog(Bundle bundle) {
        // gXinxinLogo must be non-null, as in showGiftBagDialog. For "qiji", "rural", "mori",
        // "shiqi" and "maoxian", nothing is shown. "ecy" gets its own skin and every other value
        // gets the default dialog.
        switch (XxBaseInfo.gXinxinLogo) {
            case "qiji":
            case "rural":
            case "mori":
            case "shiqi":
            case "maoxian":
                break;
            case "ecy":
                EcyGiftContentDialog dialog_giftContent = new EcyGiftContentDialog();
                if (bundle != null) {
                    dialog_giftContent.setArguments(bundle);
                }
                dialog_giftContent.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftContentDialog");
                break;
            default:
                XxGiftContentDialog dialog_giftContent_normal = new XxGiftContentDialog();
                if (bundle != null) {
                    dialog_giftContent_normal.setArguments(bundle);
                }
                dialog_giftContent_normal.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftContentDialog");
                break;
        }
    }

}
