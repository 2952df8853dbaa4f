/*
 * Stand-in for the aggregator framework's application setup (com.daldara.game.sdk.util), a host
 * program that is not in the project: a channel plug-in's Application calls it from onCreate. The
 * stand-in logs it (tag DaldaRa).
 */
package com.daldara.game.sdk.util;

import android.app.Application;
import android.util.Log;

public class DaldaRaApplicationUtils {

    public static void onCreate(Application application) {
        Log.i("DaldaRa", "application set up: " + application.getClass().getName());
    }
}
