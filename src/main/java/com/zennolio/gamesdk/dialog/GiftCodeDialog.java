/*
 * Shows a gift code with a close icon and a copy button; initView reads the code, gift name and
 * usage text from the fragment arguments. For five logo values it also fills the gift name and
 * usage views, while any other value shows only the code. Copying puts the code on the clipboard,
 * shows a toast and dismisses, and the close icon dismisses through onClick.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class GiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 取消
     */
    private ImageView closeIcon;
    /**
     * 礼品码text
     */
    private TextView giftCodeText;
    /**
     * 礼品详情text
     */
    private TextView giftText;
    /**
     * 礼品名text
     */
    private TextView giftNameDetail;
    /**
     * 复制按钮
     */
    private Button copyButton;
    /**
     * 礼品码
     */
    private String code = "";
    /**
     * 礼品名
     */
    private String giftName = "";
    /**
     * 使用详情
     */
    private String usage = "";


    @Override
    public String getLayoutId() {

        // Resolved by BaseDialogFragment under the "layout" resource type.
        return "xinxin_dialog_getgift_code";
    }

    @Override
    public void initView(View root) {

        closeIcon = (ImageView) root.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeIcon.setOnClickListener(this);
        giftCodeText = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        //获取参数
        if (getArguments() != null) {
            // Bundle.getString returns null for an absent key, so a missing argument replaces the
            // empty-string default with null.
            code = getArguments().getString("code");
            giftName = getArguments().getString("gift_name");
            usage = getArguments().getString("usage");
        }
        // For any logo not listed, giftText and giftNameDetail stay null and the name and usage
        // are never set.
        switch (XxBaseInfo.gXinxinLogo){
            case "rural": case "qiji": case "mori": case "maoxian":case "shiqi":
                giftText = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_gift_text"));
                giftNameDetail = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));
                giftNameDetail.setText(giftName);
                giftText.setText(usage);
                break;
        }

        giftCodeText.setText(code);
        copyButton = (Button) root.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        copyButton.setOnClickListener(view -> {
            // The lambda reads code when the button is clicked, so it copies whatever initView
            // stored from the arguments.
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            //将文本内容放到系统剪贴板里。
            ClipData textCd = ClipData.newPlainText("kkk", code);
            cmb.setPrimaryClip(textCd);
            ToastUtils.toastShow(getActivity(), "复制成功！");
            dismiss();
        });

    }

    @Override
    public void onClick(View v) {
        // Registered only on closeIcon; the copy button has its own lambda that also ends in
        // dismiss.
        dismiss();
    }
}
