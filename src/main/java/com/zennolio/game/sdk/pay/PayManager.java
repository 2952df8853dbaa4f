/*
 * A lazy singleton. pay packs the platform string and the pay params into one Bundle and shows one
 * of two dialog classes with it. getPayParams and isAliPaySwitchOn read shared state from
 * PayParamsHolder and XxBaseInfo.
 */
package com.zennolio.game.sdk.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import mixed.sdk.core.redpacket.config.RedPacketConfig;

/**
 * 支付管理：打开本 SDK 的支付界面，当前订单的支付参数与支付宝支付方式开关。
 * 红包皮肤用 skin.redpacket.ui.pay.PayDialog，其他皮肤用 dialog.PayDialog。
 * 参数 payPlatform：1 全部，2 只显示微信，3 只显示支付宝，4 不用支付宝扫码。
 */
public class PayManager {

    private static PayManager instance;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void pay(Activity activity, String platform, XXPayParams params) {
        Bundle bundle = new Bundle();
        // platform is stored as given, null included.
        bundle.putString("payPlatform", platform);
        bundle.putSerializable("payParams", params);

        BaseDialogFragment payDialog;
        // Putting the constant first keeps the test null-safe when gXinxinLogo is unset, and
        // either condition alone picks the red-packet dialog.
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || RedPacketConfig.isEnabled()) {
            payDialog = new skin.redpacket.ui.pay.PayDialog();
        } else {
            payDialog = new PayDialog();
        }
        payDialog.setArguments(bundle);
        payDialog.show(activity.getFragmentManager(), "payDialog");
    }

    /**
     * 当前订单的支付参数（与PayParamsHolder是同一份）
     */
    public XXPayParams getPayParams() {
        return PayParamsHolder.getInstance().getPayParams();
    }

    /**
     * 本SDK渠道才向服务器询问支付宝支付方式(ali_switch)，其他渠道直接走支付宝H5
     */
    public boolean isAliPaySwitchOn() {
        // Fills the static channel id once and caches it: a meta-data value of 0 becomes "67", and
        // later calls skip this block.
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int channelId = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
        }
        // For example, "1" gives true, "5005" gives true only when isYsdk is false, and "67" falls
        // through to the CHANNEL_SDK_USE_XINXIN meta-data flag.
        return XxBaseInfo.gChannelId.equals("1") || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk)
                || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "CHANNEL_SDK_USE_XINXIN");
    }
}
