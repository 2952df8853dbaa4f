/*
 * Handles taps on the floating button: depending on the red-packet switch and the logo value, it
 * opens a web page, shows the user-center dialog, or toggles a FloatMenuPopup beside the button.
 * The popup side comes from mode, which setMode switches between 10026 (left) and 10022 (right).
 * Each side's popup is created on its first tap and then reused. Popup height comes from
 * updateLocation, with notch corrections to x, and opening a popup sends message 10020 to the
 * shared handler. show and reset close both popups, and show schedules a one-shot float view
 * refresh on a Timer.
 */
package com.zennolio.gamesdk.floatview;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.UserCenterDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.DeviceModelUtils;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;

import java.util.Timer;
import java.util.TimerTask;

import mixed.sdk.core.redpacket.config.RedPacketConfig;

public class FloatMenuController implements View.OnClickListener {
    /**
     * Starts at 10026, so the left popup is used until setMode picks another value; any value
     * other than 10026 or 10022 makes onClick open no popup.
     */
    private int mode = 10026;
    private Context context;
    private Handler handler;
    private ImageButton button;
    private View anchorView;
    private FloatMenuPopup rightPopup;
    private FloatMenuPopup leftPopup;
    private DialogFragment dialogFragment;
    /**
     * Filled by updateLocation; only index 1, the notch-adjusted y, is read when placing either
     * popup.
     */
    private int location[];
    /**
     * Back the delayed refresh started in show; reset cancels and clears both.
     */
    private Timer timer;
    private TimerTask timerTask;

    public FloatMenuController(Context context, Handler handler, ImageButton button, View anchorView) {
        this.context = context;
        this.handler = handler;
        this.button = button;
        this.anchorView = anchorView;
    }

    /**
     * Allocates a fresh array on each call, so every tap reads the button's current screen
     * position.
     */
    private void updateLocation() {
        location = new int[2];
        button.getLocationOnScreen(location);
        boolean notchSupport = XXHttpUtils.getBooleanFromMateData(context, "android.notch_support");
        boolean shouldOffset = XxUtils.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT && NotchUtils.hasNotch(context) && !notchSupport;
        // in portrait, shift the popup up by the notch height unless the app declares notch support
        if (shouldOffset) {
            location[1] -= NotchUtils.getNotchHeight(context);
        }
    }

    @Override
    public void onClick(View view) {
        LogReportUtils.getDefault().onIntervalReport("150");
        // While red packets are enabled, every tap opens the SDK web page and no popup or dialog
        // is ever shown.
        if (RedPacketConfig.isEnabled()) {
            XxWebActivity_redpacket.start(context, XxBaseInfo.MIXED_SDK_URL, "");
            return;
        }
        // gXinxinLogo must be non-null, because a switch on a String throws NullPointerException
        // for null; logo values not listed fall through to the popup code below.
        switch (XxBaseInfo.gXinxinLogo) {
            case "maoxian":
            case "qiji":
            case "shiqi":
            case "rural":
            case "female":
                if (dialogFragment == null) {
                    dialogFragment = new UserCenterDialog();
                }
                // Adds the fragment only when it is not attached, visible or being removed and has
                // never been tagged, so a quick double tap cannot add it twice. context must be an
                // Activity for the cast, and commitAllowingStateLoss avoids the exception a plain
                // commit throws after the activity has saved its state.
                if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                    ((Activity) context).getFragmentManager().beginTransaction()
                            .add(dialogFragment, "userCenterDialog").commitAllowingStateLoss();
                }
                return;
            case "redpacket":
                XxWebActivity_redpacket.start(context, XxBaseInfo.MIXED_SDK_URL, "");
                return;
        }

        updateLocation();
        Message message = handler.obtainMessage();
        switch (mode) {
            case 10026:
                if (leftPopup == null) {
                    leftPopup = new FloatMenuPopup(context, handler, button, FloatMenuPopup.POSITION_LEFT);
                }
                // A tap while the popup is open closes it instead; the popup's own dismiss
                // listener then notifies the handler.
                if (leftPopup != null && leftPopup.isShowing()) {
                    leftPopup.dismiss();
                } else {
                    int buttonLocation[] = new int[2];
                    button.getLocationOnScreen(buttonLocation);
                    // x starts at half the button width. In landscape on an all-screen notched
                    // device with the button away from screen x 0, x moves right by the notch
                    // height. For example, width 100 and notch 80 give 50 + 80 = 130, and the one
                    // model string checked below adds 30 more, giving 160.
                    int x = button.getWidth() / 2;
                    if (buttonLocation[0] != 0 && XxUtils.getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                        if (XxUtils.isAllScreenDevice(context)) {
                            if (NotchUtils.hasNotch(context) || DeviceModelUtils.isNotchModel()) {
                                if ("SM-A5160".equals(DeviceModelUtils.getModel())) {
                                    x += (NotchUtils.getNotchHeight(context) + 30);
                                } else {
                                    x += NotchUtils.getNotchHeight(context);
                                }
                            }
                        }
                    }
                    // LEFT|TOP gravity makes x and y absolute screen coordinates.
                    leftPopup.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, x, location[1]);
                    leftPopup.updateServiceRedDot();
                    message.obj = Boolean.TRUE;
                    message.what = 10020;
                }
                break;
            case 10022:
                if (rightPopup == null) {
                    rightPopup = new FloatMenuPopup(context, handler, button, FloatMenuPopup.POSITION_RIGHT);
                }
                if (rightPopup != null && rightPopup.isShowing()) {
                    rightPopup.dismiss();
                } else {
                    // Measured without constraints because the popup has not been laid out yet,
                    // and its width is needed to right-align it.
                    rightPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // For example, 1920 - 400 - 50 = 1470 puts the popup's right edge at the
                    // middle of a button docked at the right screen edge.
                    int x = XxUtils.getScreenWidth(context) - rightPopup.getContentView().getMeasuredWidth() - button.getWidth() / 2;
                    int anchorLocation[] = new int[2];
                    anchorView.getLocationOnScreen(anchorLocation);

                    int buttonLocation[] = new int[2];
                    button.getLocationOnScreen(buttonLocation);

                    // Applies in landscape when the anchor starts at screen x 0 on an all-screen
                    // notched device and the button is not flush with the right edge; then x moves
                    // left by the notch height, so with notch 80, 1470 becomes 1390.
                    if (anchorLocation[0] == 0 && XxUtils.getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                        if (XxUtils.isAllScreenDevice(context)) {
                            if (NotchUtils.hasNotch(context) || DeviceModelUtils.isNotchModel()) {
                                if (XxUtils.getScreenWidth(context) - buttonLocation[0] != button.getWidth()) {
                                    x -= NotchUtils.getNotchHeight(context);
                                }
                            }
                        }
                    }
                    rightPopup.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, x, location[1]);
                    rightPopup.updateServiceRedDot();
                    message.obj = Boolean.TRUE;
                    message.what = 10020;
                }
                break;
        }
        handler.sendMessage(message);
    }

    /**
     * Nulling the timer and task lets a later show start a fresh refresh.
     */
    public void reset() {
        if (leftPopup != null && leftPopup.isShowing()) {
            leftPopup.dismiss();
        }
        if (rightPopup != null && rightPopup.isShowing()) {
            rightPopup.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Takes effect on the next tap; an already open popup is neither moved nor closed.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Unlike reset, leaves the pending refresh timer running.
     */
    public void dismissPopups(boolean shouldHide) {
        if (leftPopup != null && leftPopup.isShowing()) {
            leftPopup.dismiss();
        }
        if (rightPopup != null && rightPopup.isShowing()) {
            rightPopup.dismiss();
        }
    }

    public void show() {
        if (button != null) {
            if (rightPopup != null) {
                if (rightPopup.isShowing()) {
                    rightPopup.dismiss();
                }
            }
            if (leftPopup != null) {
                if (leftPopup.isShowing()) {
                    leftPopup.dismiss();
                }
            }
            button.setVisibility(View.VISIBLE);
            // Cancels the earlier timer so only the latest call's refresh runs.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the float view update is
                    // posted to the button's UI thread.
                    button.post(new Runnable() {
                        @Override
                        public void run() {
                            com.zennolio.gamesdk.floatwindow.FloatWindowManager.getInstance().updateFloatView();
                        }
                    });
                    // Cancels this task after its single run.
                    cancel();
                }
            };
            timer.schedule(timerTask, 100);
        }
    }
}
