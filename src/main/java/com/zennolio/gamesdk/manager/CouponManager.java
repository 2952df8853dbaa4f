/*
 * Lazily created singleton that opens a coupon page URL in the web dialog activity.
 */
package com.zennolio.gamesdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.zennolio.gamesdk.activity.XxDialogWebActivity;

/**
 * 登录后的优惠券活动（loginInitConfig 的 couponHdState / couponHdUrl）：以弹窗网页打开活动页
 */
public class CouponManager {

    private static CouponManager instance;

    private CouponManager() {
    }

    public static synchronized CouponManager getInstance() {
        if (instance == null) {
            instance = new CouponManager();
        }
        return instance;
    }

    public void showCoupon(Activity activity, String url) {
        // A null or empty URL is ignored, so callers need not check whether a coupon is
        // configured.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        XxDialogWebActivity.start(activity, url);
    }
}
