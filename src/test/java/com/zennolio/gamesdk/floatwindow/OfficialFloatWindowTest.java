/*
 * Registers with an accelerometer added to the sensor manager, then works the shown float window
 * through its button with two drags, two menu taps and two flips. The helpers send touch events to
 * the button and read the window's x position from its layout params. They also find a view in
 * whichever root window holds it, and send a face-down then a face-up reading to every sensor
 * listener. The flips hide and show the window only after the hide dialog is confirmed, so the
 * menu's hide step comes first.
 */
package com.zennolio.gamesdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.XxTurnHideDialog;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The float window the SDK shows after login: drag and settle at an edge, its menu (the official
 * site's address reaches the web page), and hiding it by flipping the phone once the hide dialog
 * has turned that on.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialFloatWindowTest {

    @Test
    public void dragMenuAndFlipToHide() {
        ExampleGameActivity game = Sdk.startGame();
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Sdk.quickRegister(game);
        FloatWindow window = FloatWindow.getInstance();
        Sdk.waitUntil("float window", window::isShowing);
        View button = window.getContentView().findViewById(Sdk.id(game, "img_floatwindows"));
        // The largest x the window can take is the screen width less the window's width; with a
        // 480 wide screen and a 60 wide window that is 420.
        int width = (int) XxUtils.getScreenWidth(game) - window.getContentView().getWidth();

        // Dropped 20 short of the right edge, the window must settle at exactly that largest x.
        drag(button, 0, 0, width - 20, 300);
        assertEquals(width, x(window));
        // From the right edge this drag ends 20 from the left edge, and the window must settle at
        // 0.
        drag(button, 0, 0, -(width - 20), 0);
        assertEquals(0, x(window));

        button.performClick();
        // The menu lives in a separate popup window, so its items are searched for among all root
        // views.
        View site = popupWith(Sdk.id(game, "xinxin_rbtn_float_web"));
        assertEquals(View.VISIBLE, site.getVisibility());
        site.performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.service.example/", page.getStringExtra("url"));

        button.performClick();
        View hide = popupWith(Sdk.id(game, "xinxin_rbtn_float_hide"));
        assertEquals(View.VISIBLE, hide.getVisibility());
        hide.performClick();
        // Confirming with the right button of the hide dialog turns on hiding by flip for the
        // steps below.
        Sdk.click(Sdk.waitForDialog(game, XxTurnHideDialog.class), "xinxin_tv_dialog_right");

        // Each flip toggles the window: the first hides its content and the second shows it again.
        flip(sensors, accelerometer);
        assertEquals(View.GONE, window.getContentView().getVisibility());
        flip(sensors, accelerometer);
        assertEquals(View.VISIBLE, window.getContentView().getVisibility());
    }

    /**
     * Sends down, move and up events 10 ms apart, move and up at the same offset, so the drag ends
     * at x plus dx and y plus dy.
     */
    private static void drag(View button, float x, float y, float dx, float dy) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Reads x from the window-manager layout params of the root view that holds the content, which
     * is where the window's position is kept.
     */
    private static int x(FloatWindow window) {
        return ((WindowManager.LayoutParams) window.getContentView().getRootView().getLayoutParams()).x;
    }

    /** The view with this id in a shown popup window. */
    private static View popupWith(int id) {
        // Searches every root view the window manager holds, including the game's and the float
        // window's, and returns the first view with this id.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        // No shown window holds the id, so the menu did not open.
        throw new AssertionError("no popup");
    }

    /** Face down, then face up again: the gesture FlipManager listens for. */
    private static void flip(SensorManager sensors, Sensor accelerometer) {
        // With x and y at 0, a z of -9.81 is the face-down reading and the following 9.81 is face
        // up again; both go to every registered listener.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, -9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.81f}).build());
    }
}
