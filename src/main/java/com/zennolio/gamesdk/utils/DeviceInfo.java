/*
 * Gathers device facts for reporting: storage and memory sizes, CPU core count and maximum
 * frequency, model, brand, hardware, OS release, screen size, carrier or Wi-Fi state and the
 * public IP. The methods are independent and share only the sizeUnit divisor. Most of them swallow
 * failures and return an empty string, 0 or null instead of throwing. getClientIp blocks the
 * calling thread for up to three seconds while a background thread makes an HTTP request, so
 * calling it on the main thread stalls that thread for that long.
 */
package com.zennolio.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 获取手机硬件信息
 */
public class DeviceInfo {

    // API 24 及以前按 1024 换算，之后按 1000 换算
    private static final int sizeUnit =Build.VERSION.SDK_INT<=Build.VERSION_CODES.N?1024:1000;

    /**
     * 取出系统总空间，单位（KB）
     * @return 总空间
     */
    public static String getTotalStorage() {
        // Measures the data partition, not external storage: block size times block count gives
        // bytes, which are then divided by sizeUnit. Example: 4096-byte blocks × 1,000,000 blocks
        // = 4,096,000,000 bytes, which is 4,000,000 with a unit of 1024 or 4,096,000 with 1000.
        File primary = Environment.getDataDirectory();
        StatFs stat = new StatFs(primary.getPath());
        // Held as long so the product is computed in long arithmetic and does not overflow int on
        // large partitions.
        long everyBlock = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return String.valueOf(everyBlock * totalBlocks / sizeUnit);
    }


    /**
     * 取到手机型号，如SCH-N719
     */
    public static String getModel() {
        return Build.MODEL;

    }

    /**
     * Get the Android OS version.
     *
     * @return Android OS version.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 取到CPU的核数
     */
    public static int getCpuCoreCount() {
        // Counts entries named cpu plus digits, so cpu0 through cpu7 gives 8. If the directory
        // can't be listed, listFiles returns null, the resulting exception is caught and 0 is
        // returned.
        int cpu_num = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(CPU_CORE_FILTER);
            cpu_num = files.length;
        } catch (Exception e) {

        }
        return cpu_num;
    }


    /**
     * 取得运营商
     *
     * @param context
     * @return 1:电信 2:联通 3:移动 4:wifi 0:未知
     */
    public static int getOperatorType(Context context) {
        // Wi-Fi takes precedence: an active Wi-Fi connection returns 4 before the SIM is checked.
        if (isWifi(context)) {
            return 4;
        }
        int login_isp = 0;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The value is matched as a string against the listed codes; any other value, including an
        // empty one, leaves 0.
        String imsi = telManager.getSimOperator();
        // Needed because a switch on a null String throws NullPointerException.
        if (imsi == null) {
            return 0;
        }
        switch (imsi) {
            case "46000":
            case "46002":
            case "46007":
                login_isp = 3;
                break;
            case "46001":
                login_isp = 2;
                break;
            case "46003":
                login_isp = 1;
                break;
        }
        return login_isp;
    }

    // Gets the number of cores available in this device, across all processors.
    // Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
    private static final FileFilter CPU_CORE_FILTER = new FileFilter() {
        // Pattern.matches requires the whole name to match, so cpufreq and cpuidle are rejected
        // while cpu12 is accepted.
        @Override
        public boolean accept(File pathname) {
            //Check if filename is "cpu", followed by a number
            return Pattern.matches("cpu[0-9]+", pathname.getName());
        }
    };

    /**
     * 获取cpu最大主频MHz
     */
    public static String getCpuMaxFreq() {
        // Runs cat in a child process to read the frequency file. Its value is taken as kHz, so
        // dividing by 1000 and truncating gives MHz; for example 1804800 becomes 1804. Any
        // failure, including a parse error, yields an empty string.
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
            if (!TextUtils.isEmpty(result)) {
                double f = Double.parseDouble(result) / 1000f;// MHz
                result = String.valueOf((int) f);
            }
        } catch (Exception ex) {
            result = "";
        }
        return result.trim();
    }

    /**
     * 获取总运行内存
     *
     * @param context
     */

    public static String getTotalMemory(Context context) {
        // totalMem is in bytes, so the result is in units of sizeUnit bytes. If the activity
        // service is unavailable, outInfo is returned unfilled rather than treated as an error.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(outInfo);
            }
            return outInfo.totalMem / (sizeUnit) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取设备硬件的信息
     */
    public static String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * 获取设备可用内存大小
     *
     * @param context
     * @return 当前内存大小
     */
    public static String getAvailableMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(outInfo);
            }
            // Same conversion as getTotalMemory applied to availMem, a snapshot taken at the
            // moment of the call.
            return outInfo.availMem/(sizeUnit)+ "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取分辨率的大小
     * @param c
     * @return 720x1380
     */
    public static String getScreenResolution(Context c) {
        // Width comes first, as in 720x1280. The metrics follow the current orientation, so the
        // two numbers swap when the screen is rotated.
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        return screenWidth + "x" + screenHeight;
    }

    /**
     * 获取本机公网IP，最多等待3秒
     */
    public static String getClientIp() {
        // A worker thread fetches the response, and the caller waits on a ConditionVariable for at
        // most 3000 ms. The worker's connect and read timeouts are 5000 ms each, longer than the
        // wait, so a slow request can complete after this method has already returned null.
        final String requestWeb = "http://pv.sohu.com/cityjson";
        final ConditionVariable cv = new ConditionVariable();
        // A one-element array lets the anonymous Runnable hand its result back through a final
        // variable.
        final String ipAddressArray[] = {null};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /**创建URL**/
                    URL url = new URL(requestWeb);
                    /**打开连接**/
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    if (conn.getResponseCode() == 200) {
                        StringBuilder result = new StringBuilder();
                        BufferedReader bd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        String line;
                        while ((line = bd.readLine()) != null) {
                            result.append(line);
                        }
                        bd.close();
                        conn.disconnect();
                        LogUtil.e(result.toString());
                        // Takes the text from the first '{' through the first '}', so surrounding
                        // text is dropped, but the JSON must not contain a nested object. For
                        // example, prefix{…};suffix yields only the braced part.
                        String jsonString = result.substring(result.indexOf("{"), result.indexOf("}") + 1);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String ipAddress = jsonObject.getString("cip");
                        ipAddressArray[0] = ipAddress;
                        // Opened only after the value is stored, so an early wake-up happens only
                        // on success.
                        cv.open();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Returns when the worker opens the condition or after 3000 ms, whichever comes first. On
        // a timeout, a non-200 status or any exception, the array still holds null.
        cv.block(3000);
        return ipAddressArray[0];
    }

    /**
     * Checks only the active network's type; no active network gives false.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    @SuppressWarnings("deprecation")
    public static String getAvailableStorage() {
        // Measures the data partition, as getTotalStorage does, but counts only the blocks
        // available to the app. From API 18 the long getter is used so that large block counts are
        // not truncated.
        File externalStorageDir = Environment.getDataDirectory();
        StatFs stat = new StatFs(externalStorageDir.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
        return String.valueOf(availableBlocks * blockSize / sizeUnit);
    }

}
