/*
 * Checks Alipay-app payment on a build flagged CHANNEL_SDK_USE_XINXIN with the Alipay package
 * installed. The first Alipay attempt ends in "onPayResult 11". After
 * XxMobileSecurePayer.setPaid(true) and a fresh PayDialog, the next attempt ends in "onPayResult
 * 10".
 */
package com.zennolio.gamesdk.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.zennolio.alipay.XxMobileSecurePayer;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * On a build that pays through the SDK (CHANNEL_SDK_USE_XINXIN) with the Alipay app installed,
 * Alipay goes through the server's switch to the Alipay app: unpaid fails, paid succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayAppPayTest {

    @Test
    public void alipayAppUnpaidFailsPaidSucceeds() throws InterruptedException {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        ShadowPackageManager packages = shadowOf(game.getPackageManager());
        // The flag is written into the app's own package meta-data after login, and before the pay
        // that reads it.
        packages.getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData
                .putBoolean("CHANNEL_SDK_USE_XINXIN", true);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        packages.installPackage(alipay);

        game.pay();
        Sdk.click(Sdk.waitForDialog(game, PayDialog.class), "xinxin_ll_zfbpay");
        // setPaid(true) has not been called yet, so this first attempt is expected to give 11.
        Sdk.waitUntil("onPayResult 11", () -> Sdk.last(game).equals("onPayResult 11"));

        XxMobileSecurePayer.setPaid(true);
        Thread.sleep(1600); // the dialog ignores taps closer than 1.5 s
        game.pay();
        // A PayDialog is found and its Dialog is created before the click.
        Sdk.waitUntil("new pay dialog", () -> Sdk.dialog(game, PayDialog.class) != null
                && Sdk.dialog(game, PayDialog.class).getDialog() != null);
        Sdk.click(Sdk.dialog(game, PayDialog.class), "xinxin_ll_zfbpay");
        Sdk.waitUntil("onPayResult 10", () -> Sdk.last(game).equals("onPayResult 10"));
    }
}
