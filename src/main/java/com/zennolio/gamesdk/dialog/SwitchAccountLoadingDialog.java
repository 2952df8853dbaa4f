/*
 * Shows a loading overlay that greets the user by name and counts down before calling the
 * callback's onLogin, unless the switch-account button is tapped first. setData must be called
 * before the view is created, because initView reads userName and onClick calls the callback
 * without a null check. A java.util.Timer sends a message every second to a Handler, which counts
 * remainingMillis down and finishes the countdown. Layout, dim and window size depend on
 * XxBaseInfo.gXinxinLogo and on screen orientation.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Overlay shown while logging in. It offers a switch-account button and dismisses itself, calling
 * onLogin, if nobody taps it in time.
 */
public class SwitchAccountLoadingDialog extends BaseDialogFragment  implements View.OnClickListener{

    private Button switchAccountButton;
    private Timer timer;
    private TimerTask timerTask;
    private LinearLayout rootLayout;
    private TextView loadingText;

    /**
     * With the first tick at once, the values go 1000, 0, then -1000, so onLogin fires on the
     * third tick, about two seconds after startTimer.
     */
    private  long remainingMillis = 2000;
    private String userName;

    /**
     * The Handler is bound to the creating thread's Looper, so the decrement and dismissal run
     * there and not on the Timer's background thread.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            remainingMillis = remainingMillis - 1000;
            // The timer is stopped before dismissing so that no further ticks are scheduled after
            // the dialog closes.
            if (remainingMillis < 0) {
                stopTimer();
                dismissAllowingStateLoss();
                if(callback != null){
                    callback.onLogin();
                }
            }
        }
    };

    /**
     * Nulling both references makes repeat calls no-ops, so the timeout and the button can both
     * call this.
     */
    private void stopTimer() {
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
    private com.zennolio.gamesdk.dialog.callback.QuickLoginCallback callback;
    @Override
    public String getLayoutId() {
        return "xinxin_dialog_swiaccountloading";
    }

    @Override
    public void initView(View view) {
        switchAccountButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_swi_account"));
        rootLayout = (LinearLayout)view.findViewById(XxUtils.addRInfo("id","ll_top"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // The listed logos get no dim behind the overlay; others get a 16-pixel top margin,
        // increased by the notch height in portrait on notched screens.
        switch (XxBaseInfo.gXinxinLogo) {
            case "redpacket":
            case "rural":
            case "qiji":
            case "maoxian":
            case "shiqi":
                getDialog().getWindow().setDimAmount(0.0f);
                break;
            default:
                if (mContext != null && XxUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT
                        && com.zennolio.gamesdk.utils.NotchUtils.hasNotch(mContext)) {
                    layoutParams.topMargin = com.zennolio.gamesdk.utils.NotchUtils.getNotchHeight(mContext) + 16;
                } else {
                    layoutParams.topMargin = 16;
                }
                break;
        }
        rootLayout.setLayoutParams(layoutParams);
        switchAccountButton.setVisibility(View.VISIBLE);
        switchAccountButton.setOnClickListener(this);
        loadingText = (TextView)view.findViewById(XxUtils.addRInfo("id","xinxin_tv_loading_text"));
        loadingText.setText("亲爱的" + userName + "，登录中");
        startTimer();
    }


    @Override
    public void onClick(View view) {
        // Stops the countdown first so the timer schedules no more ticks toward onLogin after the
        // user chooses to switch.
        stopTimer();
        callback.onSwitchAccount();
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() != null && getDialog().getWindow() != null) {
                // MATCH_PARENT stays for the full-width logos.
                int dialogHeight = WindowManager.LayoutParams.MATCH_PARENT;
                int dialogWidth;
                getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                switch (XxBaseInfo.gXinxinLogo) {
                    case "redpacket":
                    case "rural":
                    case "qiji":
                    case "maoxian":
                    case "shiqi":
                        dialogWidth = dm.widthPixels;
                        break;
                    default:
                        dialogWidth = (int) (0.8 * dm.widthPixels);
                        dialogHeight = dm.heightPixels;
                        break;
                }
                // Landscape ignores the logo switch: a 2340x1080 screen gives a 1170x1080 window.
                // In portrait, 1080x2340 gives 864x2340 by default, or full width with
                // MATCH_PARENT height for the listed logos.
                if(dm.widthPixels > dm.heightPixels){
                    getDialog().getWindow().setLayout((int) (0.5 * dm.widthPixels),dm.heightPixels);
                }else {
                    getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }

    public void setData(com.zennolio.gamesdk.dialog.callback.QuickLoginCallback callback, String userName) {
        this.callback = callback;
        this.userName = userName;
    }

    /**
     * 开始定时器
     */
    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeoutHandler.sendEmptyMessage(1);
            }
        };
        // Zero delay with a 1000 ms period sends the first tick immediately, then one per second
        // until stopTimer cancels the timer.
        timer.schedule(timerTask, 0, 1000);
    }
}
