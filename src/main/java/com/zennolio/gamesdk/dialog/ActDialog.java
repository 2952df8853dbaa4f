/*
 * Dialog that shows an image loaded by Glide from the "img_url" argument and opens "act_url" in
 * XxCommonWebActivity when the image is tapped. Views are found by resource name through
 * XxUtils.addRInfo, and the image and close button share one click handler that always dismisses.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 活动图片弹窗：参数 "img_url" 为活动图，点图片用 XxCommonWebActivity 打开 "act_url"（已带上用户和角色参数）。
 */
public class ActDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView imageView;
    private String actUrl;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pop_image";
    }

    @Override
    public void initView(View root) {
        // Read once here; the click handler uses this stored value.
        actUrl = getArguments().getString("act_url");
        imageView = (ImageView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_pop_image"));
        Glide.with(mContext).load(getArguments().getString("img_url")).into(imageView);
        imageView.setOnClickListener(this);
        root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_close_dia")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imageView) {
            // No "action" extra is passed, so opening the page reports no event.
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", actUrl));
        }
        // Runs for both views, so tapping the image also closes the dialog.
        dismiss();
    }
}
