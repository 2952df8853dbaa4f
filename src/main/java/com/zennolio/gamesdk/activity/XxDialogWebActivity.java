/*
 * Reuses the common web page and only resizes its window to a square after the parent has built
 * the WebView and started loading.
 */
package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 弹窗样式的网页（红包活动页）：窗口取屏幕短边的 0.9 见方，盖在游戏上面。
 */
public class XxDialogWebActivity extends XxCommonWebActivity {

    /**
     * Puts only "url" in the intent, so no event is reported when this page opens.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, XxDialogWebActivity.class);
        intent.putExtra("url", url);
        // 悬浮菜单传进来的可能不是 Activity
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without a new-task flag is rejected
            // by Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: on a 1080 by 2340 screen the short side is 1080, so the window is 972 pixels
        // square; the cast drops any fraction.
        int side = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.9);
        getWindow().setLayout(side, side);
    }
}
