/*
 * Installs a recording default handler, starts the game in channel mode, and shifts the default
 * time zone so the local hour is 15. It then crashes a fresh thread and checks two things: the
 * exception is passed on to the earlier handler, and exactly one log file, named by that hour,
 * holds the stack trace and the ext info.
 */
package com.quatetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The crash log the Qiyu SDK starts with its init (channel mode): a game thread's crash is written
 * to files/crash/yyyyMMdd_HHmmss.log with its stack trace and the ext info, named on the 24-hour
 * clock, and still reaches the handler installed before.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelCrashLogTest {

    @Test
    public void anAfternoonCrashIsLoggedUnderItsHourAndPassedOn() throws Exception {
        List<Throwable> platform = new ArrayList<>();
        // Installed before the SDK starts, so the SDK's crash handler finds it and passes the
        // crash on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> platform.add(e));
        ExampleGameActivity game = ChannelSdk.startChannelGame();

        // a time zone where it is now 15:xx
        int offset = Math.floorMod(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        Thread gameThread = new Thread(() -> {
            throw new IllegalStateException("boom in the game");
        });
        gameThread.start();
        // The uncaught-exception handler runs on the dying thread, so joining it ensures the log
        // is written and the crash is passed on.
        gameThread.join();

        assertEquals("boom in the game", platform.get(0).getMessage());
        String[] logs = new File(game.getFilesDir(), "crash").list();
        assertEquals(1, logs.length);
        // Allows hour 16 in case the clock passes the hour between picking the offset and the
        // crash.
        assertTrue(logs[0], logs[0].matches("\\d{8}_1[56]\\d{4}\\.log"));
        String log = new String(Files.readAllBytes(new File(game.getFilesDir(), "crash/" + logs[0]).toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("IllegalStateException: boom in the game"));
        // The ext info in the log carries the game's app_id.
        assertTrue(log, log.contains("\"app_id\":\"10001\""));
    }
}
