/*
 * Gives Robolectric's sensor manager an accelerometer and sets the HIDEFLOAT preference before
 * registering, so the float window shows and a sensor listener is registered after login. Logging
 * out must hide that same FloatWindow instance and leave no listener. Logging in again with the
 * registered password must bring both back.
 */
package com.zennolio.gamesdk.floatwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.dialog.DefaultLoginDialog;
import com.zennolio.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

/**
 * Logout takes the float window away and stops listening for flips; the next login shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowAfterLogoutTest {

    @Test
    public void goneAfterLogoutBackAfterLogin() {
        ExampleGameActivity game = Sdk.startGame();
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        // Added before registration, since the listener is checked right after the first login and
        // needs a sensor to attach to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Stored before login; with it set, the test uses the number of listeners to see flip
        // listening start and stop.
        SPUtils.put(game, "HIDEFLOAT", true);
        String[] account = Sdk.quickRegister(game);
        FloatWindow window = FloatWindow.getInstance();
        Sdk.waitUntil("float window", window::isShowing);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());

        game.logout();
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        // The window fetched before logout is checked, so the same singleton must be hidden and
        // not replaced.
        assertFalse(window.isShowing());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        Sdk.type(login, "xinxin_account_login_password", account[1]);
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("float window again", window::isShowing);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }
}
