/*
 * Shows the account and password of a freshly created account, then closes on its own after four
 * seconds or when tapped. Default themes show a close icon and close through a Handler delay. The
 * listed logo themes instead show a button with a countdown. On every close path, a screenshot of
 * the content view is saved through ImageSaveUtils before dismissal. The Handler and timer are
 * cleared in both onDestroy and onDismiss, and the dismiss callback is told when the dialog goes
 * away.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ImageSaveUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class QuickRegisterDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tvAccountHint;
    private TextView tvPsdHint;
    private Button btnEnterGame;
    private ImageView ivClose;
    private Handler closeHandler;
    private Runnable closeRunnable;
    /**
     * Filled by setAccountInfo, which must run before the view is built, because initView copies
     * these values into the hint fields only once.
     */
    private String account, password;
    private CountDownTimer countDownTimer;
    private DismissCallback dismissListener;
    /**
     * Kept so onClick and the countdown can capture the same view that initView received.
     */
    private View contentView;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick";
    }

    @Override
    public void initView(final View view) {
        try {
            // The dialog cannot be cancelled by back or an outside touch; only the timer or a
            // click closes it.
            setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentView = view;

        // These logo values switch to the countdown button layout; every other value, including
        // unlisted ones, uses the close icon with a delayed auto-close.
        boolean quik = true;
        switch (XxBaseInfo.gXinxinLogo) {
            case "redpacket":
                quik = false;
                break;
            case "mori":
                quik = false;
                break;
            case "female":
                quik = false;
                break;
            case "qiji":
                quik = false;
                break;
            case "rural": //乡村
                quik = false;
                break;
            case "maoxian":
                quik = false;
                break;
            case "ecy":
                quik = false;
                break;
            case "shiqi":
                quik = false;
                break;
            default:
                quik = true;
                break;
        }
        if (quik) {
            ivClose = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
            ivClose.setOnClickListener(this);
            closeHandler = new Handler();
            closeRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The drawing cache turns the whole content view into a bitmap, which is
                        // saved against the current activity. A failure is only printed, and
                        // dismissal still happens.
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();
                        Bitmap bitmap = view.getDrawingCache();
                        ImageSaveUtils.saveBitmap(XXSDKContext.getCurrentActivity(), bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissAllowingStateLoss();
                }
            };
            // Auto-close after 4000 ms unless the dialog is dismissed first, in which case the
            // runnable is removed.
            closeHandler.postDelayed(closeRunnable, 4000);
        } else {
            btnEnterGame = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_go"));
            btnEnterGame.setOnClickListener(this);
            startCountDown();
        }

        tvAccountHint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        tvAccountHint.setText(account);
        tvPsdHint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        tvPsdHint.setText(password);
    }

    @Override
    public void onClick(View v) {
        // The close icon and the enter button both arrive here, so either tap saves the screenshot
        // and closes exactly like the timer.
        try {
            contentView.setDrawingCacheEnabled(true);
            contentView.buildDrawingCache();
            Bitmap bitmap = contentView.getDrawingCache();
            ImageSaveUtils.saveBitmap(XXSDKContext.getCurrentActivity(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissAllowingStateLoss();
    }

    private void startCountDown() {
        // Counts down 4000 ms in 1000 ms ticks, and the label shows whole seconds by integer
        // division. For example, 2500 ms left gives "进入游戏(2)", and 3999 ms gives 3.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnEnterGame.setText("进入游戏(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                try {
                    contentView.setDrawingCacheEnabled(true);
                    contentView.buildDrawingCache();
                    Bitmap bitmap = contentView.getDrawingCache();
                    ImageSaveUtils.saveBitmap(XXSDKContext.getCurrentActivity(), bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissAllowingStateLoss();
            }
        }.start();

    }

    public void setAccountInfo(Context mContext, String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (closeHandler != null && closeRunnable != null) {
                closeHandler.removeCallbacks(closeRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setDismissCallback(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is told before the Handler and timer are cleared, so it runs on every
        // dismissal path, including the automatic ones.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        try {
            if (closeHandler != null && closeRunnable != null) {
                closeHandler.removeCallbacks(closeRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    /**
     * Lets the creator learn when the dialog has gone, whether the user closed it or it closed
     * itself.
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
