/*
 * Detects a phone flip with the accelerometer: the screen facing down and then up again within
 * three seconds toggles a reversed flag, reports it to the FlipListener and vibrates for 500 ms,
 * but only while the screen is on. One shared instance holds the sensor, listener, flag and
 * gesture state. isSupportSensor must be called first, because it stores the context and finds the
 * sensor that registerSensor needs. registerSensor also starts a screen on/off receiver that
 * updates screenOn, and unregisterSensor stops both and resets the flag.
 */
package com.zennolio.gamesdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

public class FlipManager {
    public FlipListener listener;
    /**
     * Toggled on each accepted flip and reset to false by unregisterSensor; setReversed lets
     * callers set it directly.
     */
    private boolean reversed;

    private SensorManager sensorManager;
    private Sensor sensor;
    private static FlipManager instance = new FlipManager();
    /**
     * Stored by isSupportSensor and used for the screen receiver and the vibrator; it stays
     * referenced for the singleton's lifetime.
     */
    private Context context;


    /**
     * Written by ScreenReceiver and read in the sensor callback. It starts true, so flips count
     * before any screen broadcast arrives.
     */
    public volatile boolean screenOn = true;

    /**
     * -1 means idle; 0 means a face-down reading was seen and the face-up return is awaited.
     */
    public int gestureState = -1;

    /**
     * Wall-clock milliseconds of the face-down reading, used for the 3-second window.
     */
    public long startTime = 0;

    public static FlipManager getInstance() {
        return instance;
    }


    /**
     * Returns early if nothing was registered. The field is cleared after a successful unregister,
     * so a second call does nothing.
     */
    private void unregisterScreenReceiver() {
        if (mScreenOnReceiver == null || context == null) {
            return;
        }

        try {
            context.unregisterReceiver(mScreenOnReceiver);
            mScreenOnReceiver = null;
        } catch (Exception e) {
            Log.w("xinxin", "mScreenOnReceiver not register, unregister failed");
        }
    }

    /**
     * A fresh receiver is created on each call; if context is null it is kept but never
     * registered.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnReceiver  = new ScreenReceiver();
        if (context != null) {
            context.registerReceiver(mScreenOnReceiver, filter);
        }else {
            Log.w("xinxin", "registerScreenOnReceiver failed, mContext is null");
        }
    }

    private ScreenReceiver mScreenOnReceiver;

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("xinxin", "ScreenOnReceiver");
            if (intent != null) {
                if  (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    screenOn = true;
                }else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    screenOn = false;
                }
            }
        }
    }

    // 屏幕朝下后3秒内再翻回朝上，视为一次翻转
    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[2] is acceleration along the z axis, and a reading at or below -9.8 means the
            // screen faces the ground. The detector arms only when idle, so repeated face-down
            // readings do not restart the timer.
            if (event.values[2] <= -9.8f && gestureState < 0) {
                Log.d("xinxin","Received onSensorChanged Message:" + event.values[2]);
                gestureState = 0;
                startTime = System.currentTimeMillis();
                return;
            }else if (event.values[2] >= 9.8f) {
                if (gestureState == 0) {
                    gestureState = -1;
                    long nowTime = System.currentTimeMillis();
                    // Example: down at t=0 and up at t=3500 ms exceeds 3000, so the flip is
                    // dropped; up at t=2000 is accepted.
                    if ((nowTime - startTime) > 3 * 1000) {
                        Log.i("xinxin", "Reverse time more than 3s.");
                        return;
                    }
                    Log.i("xinxin", "mSensorCallback onSensorChanged");
                    // With the screen off or no listener, the completed gesture is used up without
                    // toggling the flag.
                    if (((listener != null)) && screenOn) {
                        reversed = !reversed;
                        listener.onReverseChanged(reversed);
                        Log.i("xinxin", "mSensorCallback onReverseUp");
                        Vibrator vibrator = (Vibrator) context
                                .getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(500);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * If a listener is already set, only the listener is swapped, so the sensor and receiver are
     * not registered twice. Otherwise registration happens only when isSupportSensor found a
     * sensor; without one the call does nothing and listener stays null.
     */
    public void registerSensor(final FlipListener listener) {
        Log.i("xinxin", "registerSensor");
        if (this.listener != null) {
            this.listener = listener;
            return;
        }
        try {
            if (sensorManager != null && sensor != null) {
                sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_GAME);
                this.listener = listener;
                registerScreenReceiver();
            }
        } catch (Exception e) {
            Log.w("xinxin", "registerSensor meet exception");
        }
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Stores the context even when no sensor exists and caches the accelerometer after the first
     * lookup. It shows a toast when the device has none.
     */
    public boolean isSupportSensor(final Context context) {
        if (context == null) {
            return false;
        }
        this.context = context;
        if (sensor == null) {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
        if (sensor == null) {
            ToastUtils.toastShow(context, "设备不支持");
        }
        Log.i("xinxin", "isSupportSensor:" + (sensor != null));
        return sensor != null;
    }

    /**
     * Acts only if a sensor was found. Clearing listener makes the next registerSensor perform a
     * full registration again.
     */
    public void unregisterSensor() {
        Log.i("xinxin", "unRegisterSensor");
        if (sensorManager != null && sensor != null) {
            reversed = false;
            listener = null;
            sensorManager.unregisterListener(sensorListener, sensor);
            unregisterScreenReceiver();
        }
    }

    /**
     * Receives the new flag value after each accepted flip.
     */
    public interface FlipListener {
        public void onReverseChanged(boolean bReverse);
    }

}
