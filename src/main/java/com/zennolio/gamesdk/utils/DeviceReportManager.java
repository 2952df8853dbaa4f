/*
 * Sends the activation request at most once per process, whichever of init and report completes
 * the conditions. Both methods lock the singleton and go through send, whose reported flag blocks
 * any second post.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * 设备激活上报（poster 的 /face/tj.php，带设备参数和加密后的设备id）。
 * SDK 初始化过（init）且设备id已取到（report）后上报一次，两者先后不限。
 */
public class DeviceReportManager {
    private static final DeviceReportManager instance = new DeviceReportManager();
    private boolean inited;
    private boolean reported;

    private DeviceReportManager() {
    }

    public static DeviceReportManager getInstance() {
        return instance;
    }

    public synchronized void init(Activity activity) {
        inited = true;
        // Sends now only when XxBaseInfo.gDes is already set; otherwise a later report call
        // triggers the send.
        if (!TextUtils.isEmpty(XxBaseInfo.gDes)) {
            send();
        }
    }

    /**
     * 设备id取到时调用
     */
    public synchronized void report(Context context) {
        if (inited) {
            send();
        }
    }

    private void send() {
        if (reported) {
            return;
        }
        // Set before posting, so a failed request is not retried.
        reported = true;
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().BASE_ACTIVATE_URL())
                .addDo("activate")
                .build()
                .execute();
    }
}
