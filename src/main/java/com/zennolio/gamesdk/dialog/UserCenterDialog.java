/*
 * User center panel showing the current user's name and ID and a fixed version label. It has
 * entries for account management, gifts, customer service, the official site, hiding user info
 * and, when enabled, a red-packet event. Clicks open DialogManager dialogs or web activities, some
 * after an interval report. The panel registers on EventBus in initView and unregisters in
 * onDestroyView, and any AccountChangeEvent or AccountUpgradeEvent closes it.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
import com.zennolio.gamesdk.dialog.account.AccountDialogListener;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SdkConfigManager;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.bean.UserData;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

/**
 * 用户中心主界面
 */

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private View accountView;
    private View giftView;
    private View serviceView;
    private View officialView;
    private ImageView closeButton;
    private TextView userNameText;
    private TextView userIdText;

    private View hideView;
    private TextView versionText;

    private LinearLayout activityLayout;
    private ImageView activityIcon;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_user_center";
    }

    @Override
    public void initView(View view) {

        // Registration here is balanced by onDestroyView, so initView must run only once per
        // created view.
        EventBus.getDefault().register(this);

        accountView = view.findViewById(XxUtils.addRInfo("id", "ty_img_account"));
        giftView = view.findViewById(XxUtils.addRInfo("id", "ty_img_gift"));
        serviceView = view.findViewById(XxUtils.addRInfo("id", "ty_img_kf"));
        officialView = view.findViewById(XxUtils.addRInfo("id", "ty_img_gw"));

        hideView = view.findViewById(XxUtils.addRInfo("id", "ty_img_hide"));

        userNameText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_user_name"));
        userIdText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_user_id"));
        versionText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));

        /**
         * 显示用户账号和用户ID
         */
        if (null != userNameText) {
            userNameText.setText(
                    XXSDK.getInstance().getUser() == null
                            || XXSDK.getInstance().getUser().getUsername() == null
                            ? "" : XXSDK.getInstance().getUser().getUsername());
        }

        if (null != userIdText) {
            // With no user the ID is empty. Otherwise the numeric ID is turned into a string by
            // concatenation.
            userIdText.setText(XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "");
        }

        if (null != versionText) {
            versionText.setText("版本：3.7.5");
        }

        closeButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));

        closeButton.setOnClickListener(this);
        accountView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        if (null != officialView) {
            // The official-site entry is hidden when there is no login config or its URL is empty.
            // The click handler reads the same URL again, so it only runs when the entry is
            // visible.
            if (SdkConfigManager.getInstance().getLoginConfig() == null || TextUtils.isEmpty(SdkConfigManager.getInstance().getLoginConfig().getOfficial_url())) {
                officialView.setVisibility(View.GONE);
            }
            officialView.setOnClickListener(this);
        }
        if (null != hideView) {
            // Only a switch value of 1 makes this entry visible. Any other value keeps the
            // layout's own visibility.
            if (SdkConfigManager.getInstance().getHideSwitch() == 1) {
                hideView.setVisibility(View.VISIBLE);
            }
            hideView.setOnClickListener(this);
        }
        initActivityEntry(view);
        addViewInflateFinishReport(view, "160");
    }

    @Override
    public void onClick(View view) {


        if (view == accountView) {//账户管理
            LogReportUtils.getDefault().onIntervalReport("190");//账户管理
            // Closing the account dialog also closes this panel.
            DialogManager.getDefault().showAccountDialog(new AccountDialogListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });

        } else if (serviceView == view) {//客服中心
            DialogManager.getDefault().showContactCustomerServices(mContext);
        } else if (giftView == view) {//礼包列表
            LogReportUtils.getDefault().onIntervalReport("400");
            DialogManager.getDefault().showGiftBagDialog();
        } else if (closeButton == view) {//关闭
            // The state-loss variant lets the close succeed even after the host has saved its
            // state.
            dismissAllowingStateLoss();
        } else if (officialView == view) {//官网
            LogReportUtils.getDefault().onIntervalReport("380");
            String url = SdkConfigManager.getInstance().getLoginConfig().getOfficial_url();
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", url).putExtra("action", "390"));
        } else if (hideView == view) {//隐藏用户信息
            DialogManager.getDefault().showTurnHideDialog();
        }
    }

    /**
     * 红包活动入口
     */
    private void initActivityEntry(View view) {

        // Without an open event the entry keeps the layout's own visibility and gets no click
        // handler.
        if (SdkConfigManager.getInstance().isRedPacketEventOpen()) {

            activityLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_huodong"));
            activityLayout.setVisibility(View.VISIBLE);
            activityIcon = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_huodong"));

            // The placeholder shows until the icon loads. DiskCacheStrategy.SOURCE makes Glide
            // keep the downloaded source data on disk.
            Glide.with(mContext).load(SdkConfigManager.getInstance().getLoginConfig().getEventInfo().getIcon())
                    .placeholder(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon"))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(activityIcon);

            activityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Red-packet user data stored in SharedPreferences indicates whether a role
                    // has entered the game. A missing object or a role_id of "0" shows a toast
                    // instead of opening the event page.
                    UserData userData = (UserData) SPUtils.getObj(mContext,
                            "XINXIN_REDPACKET_USERDATA", null, UserData.class);
                    if (null == userData || "0".equals(userData.getRole_id())) {
                        ToastUtils.toastShow(mContext, "请先进入游戏");
                        return;
                    }
                    XxDialogWebActivity.start(mContext, SdkConfigManager.getInstance().getLoginConfig().getEventInfo().getAddress());

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the dismissal runs on the UI thread.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        dismissAllowingStateLoss();
    }

    /**
     * Plain onEvent is delivered on the posting thread. The dismissal uses the state-loss variant.
     */
    public void onEvent(AccountUpgradeEvent event) {
        dismissAllowingStateLoss();
    }
}
