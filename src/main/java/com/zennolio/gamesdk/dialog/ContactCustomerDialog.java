/*
 * Shows a dialog of customer-contact options, where each button appears only when the server
 * response gives a usable value for it. initView wires the buttons to onClick, starts a loading
 * animation and calls requestContactInfo. On success, the response is stored in gameCssBean and
 * updateContactVisibility shows or hides each entry; on error, the loading area stays visible and
 * shows the message. The contact handlers in onClick read the stored response to dial, open a
 * link, launch a web page or copy text, so they depend on that request having succeeded. A static
 * flag in MsgTipState drives the new-message marker, and opening online contact clears it and
 * posts an event.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetGameCssBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.MsgTipState;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 联系客服
 */
public class ContactCustomerDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView loadingIcon;
    private TextView loadingText;
    private LinearLayout loadingLayout;
    private ImageView closeButton;
    private TextView addQqGroupView;
    private TextView addWxGzhView;
    private TextView addQqView;
    private TextView callPhoneView;
    private TextView onlineContactView;
    private TextView msgTipView;
    /**
     * The last successful response, stored by updateContactVisibility and read by the contact
     * branches of onClick and by openQq and copyWxGzhAndShowTip; it stays null until onNext runs.
     */
    private GetGameCssBean gameCssBean;
    private AnimationDrawable loadingAnimation;

    @Override
    public String getLayoutId() {
        // The layout is named by a resource name string rather than an R constant, as are all the
        // view ids and the drawable below.
        return "xinxin_dialog_contact_customer";
    }

    @Override
    public void initView(View view) {

        closeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        callPhoneView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_call_phone"));
        callPhoneView.setOnClickListener(this);
        addQqView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq"));
        addQqView.setOnClickListener(this);
        onlineContactView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tvcontact_online"));
        onlineContactView.setOnClickListener(this);
        addQqGroupView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq_group"));
        addQqGroupView.setOnClickListener(this);
        addWxGzhView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_wx_gzh"));
        addWxGzhView.setOnClickListener(this);
        loadingLayout = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_contact_customer"));
        // The loading area starts visible and only a successful response hides it; on error it
        // stays up and shows the message text.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_contact_customer"));
        loadingText = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_contact_customer"));
        msgTipView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_msg_tip"));
        // The marker view may be absent from the layout, hence the null check; it is only ever
        // made visible here, so with no new message it keeps its layout-defined visibility.
        if (msgTipView != null) {
            if (MsgTipState.hasNewMessage) {
                msgTipView.setVisibility(View.VISIBLE);
            }
        }
        // The cast requires the drawable to be an AnimationDrawable; it is started here and
        // stopped in whichever callback of requestContactInfo runs.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_wait_anim"));
        loadingIcon.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
        //设置客服button隐藏与显示
        requestContactInfo();
        addViewInflateFinishReport(view, "540");
    }

    /**
     * Every entry follows one rule: it is hidden when its field is empty or the literal "0", and
     * shown otherwise. For example, kft "0" hides callPhoneView, while kft "123" shows it. The
     * fields map pyq_url, kfq_url, kft, contactURL and gamePlayer to the QQ group, QQ, phone,
     * online and gzh views; bean.getData() must not be null.
     */
    private void updateContactVisibility(GetGameCssBean bean) {
        gameCssBean = bean;
        if (TextUtils.isEmpty(bean.getData().getPyq_url()) || bean.getData().getPyq_url().equals("0")) {
            addQqGroupView.setVisibility(View.GONE);
        } else {
            addQqGroupView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getData().getKfq_url()) || bean.getData().getKfq_url().equals("0")) {
            addQqView.setVisibility(View.GONE);
        } else {
            addQqView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(bean.getData().getKft()) || bean.getData().getKft().equals("0")) {
            callPhoneView.setVisibility(View.GONE);
        } else {
            callPhoneView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getData().getContactURL()) || bean.getData().getContactURL().equals("0")) {
            onlineContactView.setVisibility(View.GONE);
        } else {
            onlineContactView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(bean.getData().getGamePlayer()) || bean.getData().getGamePlayer().equals("0")) {
            addWxGzhView.setVisibility(View.GONE);
        } else {
            addWxGzhView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts do=kf with the session token and uid; the token becomes "" when the user or token is
     * null, and the uid becomes "" when the session object is null.
     */
    private void requestContactInfo() {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("kf")
                .addParams("phpsessid",
                        XXSDK.getInstance().getUser() == null ? "" :
                                (XXSDK.getInstance().getUser().getToken() == null ? "" : XXSDK.getInstance().getUser().getToken()))
                .addParams("uid", (XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUid()))
                .build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // The message is shown both as a toast and in the loading text;
                        // concatenating with "" turns a null msg into the text "null" instead of
                        // passing null.
                        ToastUtils.toastShow(getActivity(), "" + msg);
                        loadingAnimation.stop();
                        loadingText.setText(msg+"");
                        loadingLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onNext(GetGameCssBean bean) {
                        // Stops the animation and hides the loading area before applying the
                        // response; updateContactVisibility also stores the bean that the click
                        // handlers use.
                        loadingAnimation.stop();
                        loadingLayout.setVisibility(View.GONE);
                        updateContactVisibility(bean);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Branches by comparing the clicked view's identity with each field, so only the views
        // wired in initView reach a branch.
        if (v == callPhoneView) {
            LogReportUtils.getDefault().onIntervalReport("550");
            try {
                // ACTION_DIAL opens the dialer with the number filled in from kft rather than
                // placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + gameCssBean.getData().getKft()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                //有可处理拨号的应用时上报
                PackageManager packageManager = getActivity()
                        .getPackageManager();
                // After launching, reports "560" only if some activity resolves the dial intent; a
                // launch failure such as no dialer throws before this point and goes to the catch,
                // which shows a toast.
                List<ResolveInfo> activities = packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (activities != null && activities.size() > 0) {
                    LogReportUtils.getDefault().onIntervalReport("560");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (v == addQqView) {
            LogReportUtils.getDefault().onIntervalReport("570");
            String qq_num = "";
            try {
                qq_num = gameCssBean.getData().getKfq_url();
                // kfq_url is parsed as a URI and opened with ACTION_VIEW; if nothing handles it,
                // startActivity throws and the catch shows the not-installed toast instead of
                // reporting "580".
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qq_num));
                startActivity(intent);
                //有可处理该链接的应用时上报
                PackageManager packageManager = getActivity()
                        .getPackageManager();
                List<ResolveInfo> activities = packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (activities != null && activities.size() > 0) {
                    LogReportUtils.getDefault().onIntervalReport("580");

                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else if (v == onlineContactView) {
            // Clears the shared flag and hides the local marker, then posts MsgTipState.readEvent
            // so other EventBus subscribers can drop their markers too.
            MsgTipState.hasNewMessage = false;
            if (msgTipView != null) {
                msgTipView.setVisibility(View.GONE);
            }
            //发送消息，消除消息提示
            EventBus.getDefault().post(MsgTipState.readEvent);
            LogReportUtils.getDefault().onIntervalReport("610");
            // The web activity receives the contact URL under "url" and the code "620" under
            // "action".
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                    .putExtra("url", gameCssBean.getData().getContactURL())
                    .putExtra("action", "620"));
        } else if (v == addQqGroupView) {
            LogReportUtils.getDefault().onIntervalReport("590");
            openQq();
        } else if (v == closeButton) {
            dismiss();
        } else if (v == addWxGzhView) {
            copyWxGzhAndShowTip();
        }
    }

    /**
     * Builds an intent with data but no action from pyq_url; any launch failure, including no
     * handler, shows the same toast as the QQ branch.
     */
    private void openQq() {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(gameCssBean.getData().getPyq_url()));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }
    }

    private void openWeChat() {
        if (!CommonFunctionUtils.isAppInstalled(mContext, "com.tencent.mm")) {
            ToastUtils.toastShow(mContext, "您的手机没有安装微信");
            return;
        }
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "打开微信失败，请手动打开微信添加");
        }
    }

    /**
     * Copies gamePlayer to the clipboard under the label "gzh", then shows a tip dialog whose
     * right button calls openWeChat and whose left button does nothing.
     */
    private void copyWxGzhAndShowTip() {
        ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("gzh", gameCssBean.getData().getGamePlayer()));
        DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", "微信公众号已复制到剪切板，请打开微信添加好友，点击“公众号”粘贴搜索", false, true, true, new ClickCallback() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                openWeChat();
            }
        });
    }
}
