/*
 * Runs a channel-mode login and then drives the floating logo the SDK adds to the game's content
 * view. Touch events sent to the logo drag and tap it, and idling the main looper lets its
 * animations finish. The steps depend on each other in order: the drag checks docking from the
 * first position, the tap opens the menu whose bridge logs out, and the logout removes the logo.
 */
package com.quatetra.sdk.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.floatview.FloatingViewFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The floating logo after a channel-mode login: it shows at the left edge, is dragged and settles
 * half off the nearest edge, shows the red dot once the notice check finds an unread notice, and a
 * tap opens the web menu, whose logout logs the player out of the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFloatingLogoTest {

    @Test
    public void logoDragsToAnEdgeShowsTheRedDotAndOpensTheMenu() {
        QiyuHandler.setWaitMillis(500);
        int userMiniId = QiyuHandler.addAccount("logo01", "secret88", "13800000061", 20);
        Application app = RuntimeEnvironment.getApplication();
        // Set before the game starts, because an activity reads its theme when it is created; the
        // expected positions are measured against the content view.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.theme = android.R.style.Theme_NoTitleBar_Fullscreen;
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        ChannelSdk.loginChannel(game, "logo01", "secret88");

        // Read from the SDK's default channel once login has finished; before that it may not
        // exist.
        FloatingView logo = QiyuSdkImpl.getInstance().defaultChannel.floatingButton;
        ViewGroup screen = game.findViewById(android.R.id.content);
        settle();
        assertEquals(screen, logo.getParent());
        assertEquals(View.VISIBLE, logo.getVisibility());
        // Half the logo sits off the left edge: x is minus half its width, within one pixel, and y
        // is the middle of the screen.
        assertEquals(-logo.getWidth() / 2f, logo.getX(), 1);
        assertEquals(screen.getHeight() / 2f, logo.getY(), 1);
        assertEquals(View.INVISIBLE, logo.redDot.getVisibility());

        // All events share one down time, so they form one gesture. Four moves of +50, -25 take
        // the touch from (30, 30) to (230, -70), a drag of +200 across and -100 down, which the y
        // assertion at the end checks.
        long t = SystemClock.uptimeMillis();
        touch(logo, t, t, MotionEvent.ACTION_DOWN, 30, 30);
        for (int i = 1; i <= 4; i++) {
            touch(logo, t, t + 100 * i, MotionEvent.ACTION_MOVE, 30 + 50 * i, 30 - 25 * i);
        }
        touch(logo, t, t + 800, MotionEvent.ACTION_MOVE, 230, -70);
        touch(logo, t, t + 900, MotionEvent.ACTION_UP, 230, -70);
        settle();
        // After release the logo docks half off the right edge, while y keeps the 100 pixels it
        // was dragged up.
        assertEquals(screen.getWidth() - logo.getWidth() / 2f, logo.getX(), 1);
        assertEquals(screen.getHeight() / 2f - 100, logo.getY(), 1);

        QiyuHandler.addNotice("开服公告");
        // Waits rather than asserts, because the notice check finds the new notice later and not
        // during this call.
        Sdk.waitUntil("red dot", () -> logo.redDot.getVisibility() == View.VISIBLE);

        t = SystemClock.uptimeMillis();
        // Down and up at the same point 80 ms apart, with no move, makes a tap and not a drag.
        touch(logo, t, t, MotionEvent.ACTION_DOWN, 30, 30);
        touch(logo, t, t + 80, MotionEvent.ACTION_UP, 30, 30);
        FloatingViewFragment menu = Sdk.waitForDialog(game, FloatingViewFragment.class);
        assertEquals("https://float-cdn.sdk.example", shadowOf(menu.webView).getLastLoadedUrl());
        FloatingViewFragment.FloatingJsBridge page =
                (FloatingViewFragment.FloatingJsBridge) shadowOf(menu.webView).getJavascriptInterface("android");
        assertEquals(String.valueOf(userMiniId), page.getUserId());

        page.logout();
        // Waits for the game's last recorded callback to be exactly this string, then checks that
        // logout took the logo off the screen.
        Sdk.waitUntil("onLogoutResult", () -> Sdk.last(game).equals("onLogoutResult 8"));
        assertNull(logo.getParent());
    }

    /** Lets the move and the docking animations run to their end. */
    private static void settle() {
        // Five seconds of looper time is more than the move and dock animations take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        // Event coordinates are given relative to the view, and recycle hands the event back to
        // the pool once dispatch returns.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
