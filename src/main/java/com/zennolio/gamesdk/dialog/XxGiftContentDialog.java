/*
 * Shows the name, content, deadline and usage of one gift passed in through the fragment
 * arguments, with a close button that dismisses the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 礼包内容（默认皮肤）：显示参数 "giftDatas" 中礼包的名称、内容、截止日期和使用说明。
 */
public class XxGiftContentDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content";
    }

    @Override
    public void initView(View root) {
        // Callers must set arguments that hold a GiftDatas under "giftDatas"; with no arguments
        // set, getArguments() returns null and this line throws.
        GiftDatas giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        ((TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_gift_name"))).setText(giftDatas.getName());
        ((TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_gift_content"))).setText(giftDatas.getContent());
        ((TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_gift_deadline"))).setText("截止日期:" + giftDatas.getE_date());
        ((TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_gift_usage"))).setText(giftDatas.getUsage());
        root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
