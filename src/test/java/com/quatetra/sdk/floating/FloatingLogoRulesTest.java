/*
 * Tests the floating logo's rules on a bare activity, without a login. Docking, red-dot visibility
 * and fling paths are each checked by setting up the state, idling the looper and reading the
 * logo's position, visibility or path length. The fling test needs native graphics so the path can
 * be measured.
 */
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
import com.quatetra.sdk.helper.SdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Where the floating logo settles, the way a fling takes it, and when its red dot shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingLogoRulesTest {

    @Test
    public void releasedNearTheTopOrBottomItDocksThereTurned() {
        FloatingView logo = logoOnScreen();
        View screen = (View) logo.getParent();
        // Docked at the top or bottom, the logo hangs half its width over the edge, so y is -half
        // or the height minus half.
        int half = logo.getWidth() / 2;

        // A y of 20 is near the top, so a tap there docks it at the top, turned 90 degrees.
        release(logo, 100, 20);
        assertEquals(-half, logo.getY(), 1);
        assertEquals(90, logo.getRotation(), 0);

        // Ninety pixels above the bottom, so it docks at the bottom, also turned 90 degrees.
        release(logo, 100, screen.getHeight() - 90);
        assertEquals(screen.getHeight() - half, logo.getY(), 1);
        assertEquals(90, logo.getRotation(), 0);
    }

    @Test
    public void theRedDotHidesOnlyWithPhonePasswordAndEveryNoticeRead() {
        FloatingView logo = logoOnScreen();
        // A controller bound straight to the logo; its flags are set by hand, so no server is
        // involved.
        SelfChannel.RedDotController dot = new SelfChannel.RedDotController(logo);
        dot.phoneBound = true;
        dot.passwordSet = true;
        SelfChannel.RedDotController.setNoticesRead(dot, true);
        // With all three conditions met the dot is hidden. Clearing any one of them, one at a time
        // below, shows it again.
        assertEquals(View.INVISIBLE, shown(dot, logo));
        dot.phoneBound = false;
        assertEquals(View.VISIBLE, shown(dot, logo));
        dot.phoneBound = true;
        dot.passwordSet = false;
        assertEquals(View.VISIBLE, shown(dot, logo));
        dot.passwordSet = true;
        SelfChannel.RedDotController.setNoticesRead(dot, false);
        assertEquals(View.VISIBLE, shown(dot, logo));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flungPastAnEdgeTheLogoTurnsWhereItsPathMeetsThatEdge() {
        // past the right edge: the logo may go no further right than 900
        assertTurnsAt(new float[]{1500, 1500}, 900, 1200);
        // past the left edge, up and to the left of where it starts
        assertTurnsAt(new float[]{-500, 500}, 0, 750);
    }

    /** A fling from (500, 1000) on a 1000x2000 screen with a 100x100 logo: start, turn, end. */
    private static void assertTurnsAt(float[] target, float x, float y) {
        float[] screen = {1000, 2000};
        float[] logo = {100, 100};
        PathAnimator fling = new PathAnimator(1, screen, logo, new float[]{500, 1000}, target);
        // The end point is the target pulled back inside the screen, so the whole path is the leg
        // to the turn plus the leg from the turn to that end.
        float[] end = SdkUtils.adjustOverflow(1, screen, logo, target[0], target[1]);
        assertEquals(Math.hypot(x - 500, y - 1000) + Math.hypot(end[0] - x, end[1] - y), fling.pathMeasure.getLength(), 1);
    }

    private static FloatingView logoOnScreen() {
        // A plain activity with a FrameLayout as content. The logo is added with wrap-content
        // size, then idling lets layout and the first docking finish before any test reads a
        // position.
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
        // The position is set directly, then a tap with no move releases the logo there so it
        // docks.
        logo.setX(x);
        logo.setY(y);
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 30, 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static int shown(SelfChannel.RedDotController dot, FloatingView logo) {
        // Idling runs any work updateRedDot posted before the visibility is read.
        dot.updateRedDot();
        shadowOf(Looper.getMainLooper()).idle();
        return logo.redDot.getVisibility();
    }
}
