/*
 * A PopupWindow that shows the float menu, inflating a left or right layout chosen by position.
 * initView wires the menu items and sets their visibility from SdkConfigManager switches and the
 * login config. Optional items (community, coupon, red packet) are looked up only when their
 * switch is on, so their fields stay null otherwise. onClick runs the tapped item's action, then
 * always dismisses the popup and tells FloatWindowManager the menu closed. Every dismissal sends
 * message 10025 with FALSE to the shared handler.
 */
package com.zennolio.gamesdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.config.SdkSwitchConfig;
import com.zennolio.game.sdk.channel.ChannelUser;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.account.AccountDialogListener;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.MsgTipState;
import com.zennolio.gamesdk.utils.LogoutUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SdkConfigManager;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.redpacket.bean.UserData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class FloatMenuPopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    /**
     * These static fields are not final; the constructor's position argument chooses which layout
     * initView inflates.
     */
    public static int POSITION_LEFT = 0;
    public static int POSITION_RIGHT = 1;
    public int position = POSITION_LEFT;
    private Context context;
    private Handler handler;
    private ImageButton anchorButton;
    private View contentView;
    private RadioGroup radioGroup;
    private RadioButton accountButton;
    private RadioButton serviceButton;
    private RadioButton giftButton;
    private RadioButton webButton;
    private RadioButton logoutButton;
    private RadioButton couponButton;
    private RadioButton redPacketButton;
    private RadioButton communityButton;
    private RadioButton hideButton;
    /**
     * Read once while the popup is built, so later config changes are not seen by this instance.
     */
    private LoginConfigBean.DataBean config;
    private ImageView redDot;
    private ImageView customerRedDot;


    public FloatMenuPopup(Context context, Handler handler, ImageButton anchorButton, int position) {
        this.context = context;
        this.handler = handler;
        this.anchorButton = anchorButton;
        this.position = position;
        initView();
    }

    private void initView() {
        // Each resource is requested from XxUtils.addRInfo by passing a type string and a name
        // string.
        contentView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", position == POSITION_LEFT ? "xinxin_floatview_left_bg" : "xinxin_floatview_right_bg"), null, false);
        radioGroup = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup"));
        accountButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account"));
        serviceButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service"));
        giftButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif"));
        redDot = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot"));
        customerRedDot = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_kf"));
        webButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_web"));
        hideButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_hide"));
        // The hide item shows only when the hide switch equals exactly 1.
        if (SdkConfigManager.getInstance().getHideSwitch() != 1) {
            hideButton.setVisibility(View.GONE);
        }
        if (SdkConfigManager.getInstance().getCommunitySwitch() == 1) {
            try {
                communityButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_quanzi"));
                communityButton.setVisibility(View.VISIBLE);
                communityButton.setOnClickListener(this);
            } catch (Exception e) {
                // the layout may not contain the community button
            }
        }
        setContentView(contentView);
        // onTouch watches touches on the group and dismisses the popup for touches right of the
        // anchor button.
        radioGroup.setOnTouchListener(this);
        accountButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        webButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        // WRAP_CONTENT sizes the popup to its content; the controller measures that content itself
        // to right-align the right popup.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        RedDotManager.getInstance().attach(this, true);
        // Runs on every close, whether it comes from onClick, onTouch or the controller, so the
        // handler receives 10025 with FALSE after each one.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Message message = handler.obtainMessage();
                message.what = 10025;
                message.obj = Boolean.FALSE;
                handler.sendMessage(message);
            }
        });
        config = SdkConfigManager.getInstance().getLoginConfig();
        // The gift red dot follows a config value of 1, but is forced hidden below when no login
        // config exists.
        redDot.setVisibility(SdkConfigManager.getInstance().getGiftRedDot() == 1 ? View.VISIBLE : View.GONE);
        if (config != null) {
            // The official-site item needs both its switch at 1 and a non-empty URL.
            if (config.getSwitch_official() == 1 && !TextUtils.isEmpty(config.getOfficial_url())) {
                webButton.setVisibility(View.VISIBLE);
            } else {
                webButton.setVisibility(View.GONE);
            }
            // Appears only for the logo value xinxin; otherwise couponButton stays null and
            // onClick never matches it.
            if (config.getCoupon_open() == 1 && "xinxin".equals(XxBaseInfo.gXinxinLogo)) {
                couponButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_coupon"));
                couponButton.setOnClickListener(this);
                couponButton.setVisibility(View.VISIBLE);
            }
        } else {
            redDot.setVisibility(View.GONE);
            webButton.setVisibility(View.GONE);
        }
        initRedPacket();
        LogReportUtils.getDefault().onIntervalReport("160");
    }

    /**
     * The event code travels as the action extra, and every call also reports 380.
     */
    private void openWebPage(String url, String eventCode) {
        LogReportUtils.getDefault().onIntervalReport("380");
        context.startActivity(new Intent(context, XxCommonWebActivity.class)
                .putExtra("url", url)
                .putExtra("action", eventCode));
    }

    private void initRedPacket() {
        // Once the event is open, getLoginConfig().getEventInfo() is dereferenced without a check,
        // both here and in onClick.
        if (SdkConfigManager.getInstance().isRedPacketEventOpen() == true) {
            redPacketButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_redpacket"));
            redPacketButton.setVisibility(View.VISIBLE);
            // Loads the event icon asynchronously and caches the source on disk; the placeholder
            // drawable shows until the icon arrives.
            Glide.with(context)
                    .load(SdkConfigManager.getInstance().getLoginConfig().getEventInfo().getIcon())
                    .placeholder(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon"))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // setCompoundDrawables draws with the drawable's own bounds, so a 25dp square
                    // is set first.
                    resource.setBounds(0, 0, XxUtils.dip2px(context, 25),
                            XxUtils.dip2px(context, 25));
                    redPacketButton.setCompoundDrawables(null, resource, null, null);
                }
            });
            redPacketButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity, so the null fields of hidden optional items can never
        // equal the tapped view.
        if (view == accountButton) {
            LogReportUtils.getDefault().onIntervalReport("190");
            // The account dialog's dismiss callback also closes this popup; the popup has usually
            // already closed at the end of onClick.
            DialogManager.getDefault().showAccountDialog(new AccountDialogListener() {
                @Override
                public void onDismiss() {
                    FloatMenuPopup.this.dismiss();
                }
            });
        } else if (serviceButton == view) {
            LogReportUtils.getDefault().onIntervalReport("530");
            DialogManager.getDefault().showContactCustomerServices(XXSDKContext.getCurrentActivity());
        } else if (giftButton == view) {
            LogReportUtils.getDefault().onIntervalReport("400");
            DialogManager.getDefault().showGiftBagDialog();
            // A gift tap clears the gift red dot both locally and in RedDotManager.
            redDot.setVisibility(View.GONE);
            RedDotManager.getInstance().clearGiftRedDot();
        } else if (webButton == view) {
            // The web item is hidden when config is null, so the empty-URL fallback only guards
            // the call.
            openWebPage(config == null ? "" : config.getOfficial_url(),
                    "390");
        } else if (logoutButton == view) {
            LogReportUtils.getDefault().onIntervalReport("370");
            if (SdkSwitchConfig.getInstance().isServerLogout()) {
                LogoutUtils.logout((Activity) context, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int code, String error) {
                        ToastUtils.toastShow(context, error);
                    }

                    @Override
                    public void onNext() {
                        XXSDK.getInstance().onResult(8, "logout success");
                        SPUtils.put(context, "isautologin", Boolean.FALSE);
                        FloatMenuPopup.this.dismiss();
                    }


                });
            } else {
                ChannelUser.getInstance().logout();
            }
        } else if (couponButton == view) {
            DialogManager.getDefault().showCouponDialog(null);
        } else if (redPacketButton == view) {
            // The event page opens only when stored user data exists with a role id other than
            // "0"; otherwise a toast is shown.
            UserData userData = SPUtils.getObj(context, "XINXIN_REDPACKET_USERDATA", null, UserData.class);
            if (userData == null || "0".equals(userData.getRole_id()))
                ToastUtils.toastShow(context, "\u8bf7\u5148\u8fdb\u5165\u6e38\u620f");
            else {
                XxDialogWebActivity.start(context, SdkConfigManager.getInstance().getLoginConfig().getEventInfo().getAddress());
            }
        } else if (hideButton == view) {
            DialogManager.getDefault().showTurnHideDialog();
        } else if (communityButton == view) {
            LogReportUtils.getDefault().onIntervalReport("510");
            // The page opens only when a community URL is configured, but 510 is reported either
            // way.
            if (!TextUtils.isEmpty(SdkConfigManager.getInstance().getCommunityUrl())){
                openWebPage(SdkConfigManager.getInstance().getCommunityUrl(),
                        "520");
            }
        }
        // Every tap reaches this line, so the popup closes before asynchronous callbacks, such as
        // the logout result, arrive.
        dismiss();
        com.zennolio.gamesdk.floatwindow.FloatWindowManager.getInstance().onMenuStateChanged(false,10024);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Compares the touch x inside the radio group with the anchor button's left offset in its
        // parent.
        if (event.getX() > anchorButton.getLeft()) {
            dismiss();
        }
        // Returns false so the touch still reaches the radio buttons and their clicks still fire.
        return false;
    }

    /**
     * customerRedDot is null when the layout lacks that id; otherwise the dot mirrors
     * MsgTipState.hasNewMessage each time the controller opens the popup.
     */
    public void updateServiceRedDot() {
        if (customerRedDot != null) {
            if (MsgTipState.hasNewMessage) {
                customerRedDot.setVisibility(View.VISIBLE);
            } else {
                customerRedDot.setVisibility(View.GONE);
            }
        }
    }
}
