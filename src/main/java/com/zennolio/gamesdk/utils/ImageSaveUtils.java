/*
 * Saves a bitmap to the system gallery and shows a toast only when the insert returns a URI.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

/**
 * 把图片存进系统相册
 */
public class ImageSaveUtils {

    public static void saveBitmap(Activity activity, Bitmap bitmap) {
        // The millisecond timestamp makes each title distinct across saves.
        String title = "xinxin_account_" + System.currentTimeMillis();
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, "账号密码");
        if (uri != null) {
            ToastUtils.toastShow(activity, "账号密码截图已保存到相册");
        }
    }
}
