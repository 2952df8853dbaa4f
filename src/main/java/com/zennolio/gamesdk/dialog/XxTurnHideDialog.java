/*
 * Asks the user to turn on flip-to-hide for the floating button, using the shared two-button
 * dialog layout. Confirming stores the HIDEFLOAT preference. Where the device has the needed
 * sensor, it also registers a FlipManager listener that passes each flip state straight to
 * FloatWindow.setHidden.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.floatwindow.FloatWindow;
import com.zennolio.gamesdk.utils.FlipManager;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 翻转隐藏悬浮球：确认后写入 SP "HIDEFLOAT"（悬浮球每次显示时读取），
 * 并立即挂上翻转监听，手机朝下再翻回即可隐藏或显示悬浮球。
 */
public class XxTurnHideDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView confirmView;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_commom";
    }

    @Override
    public void initView(View root) {
        ((TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_dialog_title"))).setText("隐藏悬浮球");
        ((TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_dialog_content"))).setText("开启后，将手机屏幕朝下再翻转回来，即可隐藏或显示悬浮球");
        TextView cancelView = (TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_dialog_lift"));
        cancelView.setText("取消");
        cancelView.setOnClickListener(this);
        confirmView = (TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_dialog_right"));
        confirmView.setText("开启");
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            SPUtils.put(mContext, "HIDEFLOAT", true);
            // On a device without the sensor the preference is still saved, but no listener is
            // registered here.
            if (FlipManager.getInstance().isSupportSensor(mContext)) {
                FlipManager.getInstance().registerSensor(new FlipManager.FlipListener() {
                    @Override
                    public void onReverseChanged(boolean b) {
                        FloatWindow.getInstance().setHidden(b);
                    }
                });
            }
        }
        // Both buttons reach this line, so cancel only closes the dialog and confirm closes it
        // after turning the feature on.
        dismiss();
    }
}
