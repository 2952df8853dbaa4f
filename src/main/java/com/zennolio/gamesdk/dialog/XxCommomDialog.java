/*
 * A generic title-and-message dialog with a left "取消" and a right "确定" button. Callers must call
 * setConfig before the dialog is shown, because initView copies the stored fields into the views.
 * The button labels are fixed, and each listener decides what its click does, including whether
 * the dialog closes.
 */
package com.zennolio.gamesdk.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class XxCommomDialog extends BaseDialogFragment {

    private String title;
    private String content;
    private boolean isShowOneBtn = false;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * true centers the content and false left-aligns it. It starts at true, and the five-argument
     * setConfig leaves it unchanged.
     */
    private boolean gravite = true;
    private TextView xinxin_tv_dialog_title;
    private TextView xinxin_tv_dialog_content;
    private TextView xinxin_tv_dialog_lift;
    private TextView xinxin_tv_dialog_right;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_commom";
    }

    @Override
    public void initView(View view) {
        xinxin_tv_dialog_title = (TextView) view.findViewById(
                XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_title"));
        xinxin_tv_dialog_title.setText(title);

        xinxin_tv_dialog_content = (TextView) view.findViewById(
                XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_content"));
        xinxin_tv_dialog_content.setText(content);
        if(gravite) {
            xinxin_tv_dialog_content.setGravity(Gravity.CENTER);
        } else {
            xinxin_tv_dialog_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        xinxin_tv_dialog_lift = (TextView) view.findViewById(
                XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_lift"));
        xinxin_tv_dialog_lift.setText("取消");
        // With a null listener the button has no click handler, so tapping it does nothing and
        // does not dismiss.
        if (liftClickListener != null) {
            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        }
        xinxin_tv_dialog_right = (TextView) view.findViewById(
                XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("确定");
        if (rightClickListener != null) {
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }
        // One-button mode hides only the left button; the right "确定" button always stays visible.
        if (isShowOneBtn) {
            xinxin_tv_dialog_lift.setVisibility(View.GONE);
        }
    }

    /**
     * Sets everything except the alignment, which keeps its current value (centered unless the
     * six-argument form set it otherwise).
     */
    public void setConfig(String title
            , String content
            , boolean isShowOneBtn
            , View.OnClickListener liftClickListener
            , View.OnClickListener rightClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
    }
    public void setConfig(String title
            , String content
            , boolean isShowOneBtn
            , View.OnClickListener liftClickListener
            , View.OnClickListener rightClickListener
            , boolean gravite ) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
        this.gravite = gravite;
    }

}
