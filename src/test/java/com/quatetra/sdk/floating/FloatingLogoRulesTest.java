package com.quatetra.sdk.floating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quatetra.sdk.account.SelfChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Where the floating logo settles, and when its red dot shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingLogoRulesTest {

    @Test
    public void releasedNearTheTopOrBottomItDocksThereTurned() {
        FloatingView logo = logoOnScreen();
        View screen = (View) logo.getParent();
        int half = logo.getWidth() / 2;

        release(logo, 100, 20);
        assertEquals(-half, logo.getY(), 1);
        assertEquals(90, logo.getRotation(), 0);

        release(logo, 100, screen.getHeight() - 90);
        assertEquals(screen.getHeight() - half, logo.getY(), 1);
        assertEquals(90, logo.getRotation(), 0);
    }

    @Test
    public void theRedDotHidesOnlyWithPhonePasswordAndEveryNoticeRead() {
        FloatingView logo = logoOnScreen();
        SelfChannel.RedDotController dot = new SelfChannel.RedDotController(logo);
        dot.phoneBound = true;
        dot.passwordSet = true;
        SelfChannel.RedDotController.setNewFlag(dot, true);
        assertEquals(View.INVISIBLE, shown(dot, logo));
        dot.phoneBound = false;
        assertEquals(View.VISIBLE, shown(dot, logo));
        dot.phoneBound = true;
        dot.passwordSet = false;
        assertEquals(View.VISIBLE, shown(dot, logo));
        dot.passwordSet = true;
        SelfChannel.RedDotController.setNewFlag(dot, false);
        assertEquals(View.VISIBLE, shown(dot, logo));
    }

    private static FloatingView logoOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        FloatingView logo = new FloatingView(activity);
        screen.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return logo;
    }

    /** A tap that lands away from the edge: the logo moves to the nearest edge and docks there. */
    private static void release(FloatingView logo, float x, float y) {
        logo.setX(x);
        logo.setY(y);
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 30, 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static int shown(SelfChannel.RedDotController dot, FloatingView logo) {
        dot.updateRedDot();
        shadowOf(Looper.getMainLooper()).idle();
        return logo.redDot.getVisibility();
    }
}
