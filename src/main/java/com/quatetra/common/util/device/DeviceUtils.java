/*
 * Reads device identity from the platform: ANDROID_ID from secure settings, wrapped in DeviceId,
 * and the manufacturer and model strings from Build.
 */
package com.quatetra.common.util.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备 id：系统的 ANDROID_ID
     */
    public static DeviceId getDeviceId(Context context) {
        // getString returns null when the setting is absent, and DeviceId keeps whatever it is
        // given, so getResult can be null.
        return new DeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static class DeviceId {
        private final String result;

        public DeviceId(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }
}
