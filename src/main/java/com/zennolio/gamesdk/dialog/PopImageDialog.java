/*
 * Shows one image loaded by Glide and a close button. The image address is not an argument but the
 * fragment tag, so the caller must pass the url as the tag when showing.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 公告图片弹窗（初始化、登录后服务器 news 返回 show==1 时弹出）。
 * 图片地址由 XxSdkManager 作为 tag 传入：show(fm, url)。
 */
public class PopImageDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pop_image";
    }

    @Override
    public void initView(View root) {
        ImageView imageView = (ImageView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_pop_image"));
        // getTag returns the tag given to show, so a null tag leaves nothing to load.
        Glide.with(mContext).load(getTag()).into(imageView);
        root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses; nothing is reported.
                dismiss();
            }
        });
    }
}
