/*
 * Keeps one timestamp per call site in a static map, guarded by the class lock; entries are never
 * removed.
 */
package com.zennolio.gamesdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止重复点击。每个调用处（类名+方法名）单独计时，所以一次点击里先后经过的两处检查互不影响
 */
public class ClickUtils {
    private static final Map<String, Long> lastClickTimes = new HashMap<String, Long>();

    /**
     * 同一调用处距上次通过不足 interval 毫秒时返回true；否则记下这次并返回false
     */
    public static synchronized boolean isFastClick(long interval) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String key = caller.getClassName() + "#" + caller.getMethodName();
        long time = System.currentTimeMillis();
        Long last = lastClickTimes.get(key);
        // A blocked click does not update the stored time: with interval 500, a click passes at
        // 1000, is blocked at 1300 and passes again at 1600.
        if (last != null && time - last < interval) {
            return true;
        }
        lastClickTimes.put(key, time);
        return false;
    }
}
