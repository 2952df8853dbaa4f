/*
 * Shows a fullscreen splash built from a layout or an image and closes it on its own after
 * DURATION. The constructor only stores mode and res. onCreate builds the view on first show and
 * posts the timed dismiss on that view.
 */
package com.quatetra.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quatetra.common.util.ResourceUtils;

/**
 * 全屏闪屏，显示一段时间后自动关闭；关闭由 OnDismissListener 继续初始化。
 * mode 0：res 为布局名；mode 1：res 为图片资源名或图片文件路径。
 */
public class SplashDialog extends Dialog {

    /**
     * 闪屏显示时长，毫秒
     */
    public static final long DURATION = 2000L;

    private final Activity activity;
    private final int mode;
    private final String res;

    public SplashDialog(Activity activity, int mode, String res) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.mode = mode;
        this.res = res;
        // Back presses and outside touches cannot close it, so the user cannot skip the splash and
        // the dismiss comes after the full wait.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content;
        // Any mode other than 0 takes the image branch.
        if (mode == 0) {
            content = getLayoutInflater().inflate(ResourceUtils.getLayout(activity, res), null);
        } else {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // getIdentifier returns 0 when no drawable has that name, and res is then read as a
            // file path. A file that cannot be decoded gives null and leaves the image empty.
            int drawable = activity.getResources().getIdentifier(res, "drawable", activity.getPackageName());
            if (drawable != 0) {
                image.setImageResource(drawable);
            } else {
                image.setImageBitmap(BitmapFactory.decodeFile(res));
            }
            content = image;
        }
        setContentView(content);
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check avoids dismissing a dialog that was already closed before the delay
                // ran out.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, DURATION);
    }
}
