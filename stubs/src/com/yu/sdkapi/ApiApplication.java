/*
 * Stand-in for the host app framework's Application base class (com.yu.sdkapi), which is not in
 * the project: a plain android.app.Application that XXApplication extends.
 */
package com.yu.sdkapi;

import android.app.Application;

public class ApiApplication extends Application {
}
