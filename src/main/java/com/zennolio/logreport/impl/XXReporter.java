/*
 * Event and heartbeat reporter that uses the SDK's own HTTP client. onIntervalReport appends
 * events to a JSON buffer guarded by this object's monitor; flushEvents swaps in a fresh buffer
 * and posts the old one as one batch, triggered when the buffer is full, on pause or on destroy.
 * onReport either sends one event at once or, for two control keys, configures or starts the
 * heartbeat. The heartbeat is a self-rescheduling Runnable on a main-looper Handler, started by
 * SDK_SESSION_START after SDK_SESSION_SWITCH has supplied the switch and interval, and stopped by
 * logout or destroy.
 */
package com.zennolio.logreport.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.logreport.IReport;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK自带的上报：
 * 1. 带事件号的埋点上报到event_trace。onReport即时发送；onIntervalReport先缓存，满10条或切到后台(onPause)时一起发送。
 * 2. 会话心跳：SDK_SESSION_SWITCH打开且SDK_SESSION_TIME大于0时，收到SDK_SESSION_START(游戏开始)后按该间隔上报heart，登出或销毁时停止。
 * 登录、注册、支付等其他事件由按类名加载的其他上报实现处理，这里不上报。
 */
public class XXReporter implements IReport {

    /**
     * Batch size: the 10th buffered event triggers a flush that sends all 10 at once.
     */
    private static final int MAX_PENDING_EVENTS = 10;

    /**
     * Bound to the main looper so heartbeats run on the UI thread whatever thread calls onReport,
     * and removeCallbacks on this same handler can cancel them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced, not cleared, on flush, so the array handed to sendEvents is never changed by later
     * puts.
     */
    private JSONArray pendingEvents = new JSONArray();

    /**
     * Set only by the SDK_SESSION_SWITCH report; until then both keep the heartbeat off.
     */
    private boolean sessionSwitch = false;
    private long sessionTime = 0; // 心跳间隔，毫秒
    /**
     * Zero whenever no session is running.
     */
    private long sessionStartTime = 0;

    private final Runnable heartTask = new Runnable() {
        @Override
        public void run() {
            sendHeart();
            // Reads sessionTime on every run, so a new interval from a later SDK_SESSION_SWITCH
            // applies from the next beat; only removeCallbacks ends the loop.
            handler.postDelayed(this, sessionTime);
        }
    };

    public XXReporter() {
    }

    private JSONObject buildEvent(String key, JSONObject params) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", key);
            // The time is in Unix seconds; "data" is left out when params is null, and if a put
            // fails the partly built object is still returned.
            event.put("time", System.currentTimeMillis() / 1000);
            if (params != null) {
                event.put("data", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

    private void sendEvents(final JSONArray events) {
        // Skips empty batches, so flushing an empty buffer on every onPause makes no request.
        if (events.length() == 0) {
            return;
        }
        try {
            // Each batch is sent once: neither onError nor a thrown exception puts its events back
            // into pendingEvents.
            XxHttpUtils.getInstance().post()
                    .url(BaseService.getInstance().EVENT_TRACE())
                    .addParams("events", events.toString())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            LogUtil.i("event_trace success:" + events.length());
                        }

                        @Override
                        protected void onError(int errorCode, String errorMsg) {
                            LogUtil.e("event_trace onError:" + errorCode + " " + errorMsg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void flushEvents() {
        // The swap happens under the lock, so an event added concurrently lands either in this
        // batch or in the new buffer, never in both or neither.
        JSONArray events = pendingEvents;
        pendingEvents = new JSONArray();
        sendEvents(events);
    }

    private void startSession() {
        // Stopping first means a repeated SDK_SESSION_START restarts the clock instead of running
        // two heartbeat loops.
        stopSession();
        if (!sessionSwitch || sessionTime <= 0) {
            return;
        }
        sessionStartTime = System.currentTimeMillis();
        // The first beat fires after one full interval, not immediately.
        handler.postDelayed(heartTask, sessionTime);
    }

    private void stopSession() {
        handler.removeCallbacks(heartTask);
        sessionStartTime = 0;
    }

    private void sendHeart() {
        try {
            XxHttpUtils.getInstance().post()
                    .url(BaseService.getInstance().EVENT_HEART())
                    .addParams("duration", (System.currentTimeMillis() - sessionStartTime) / 1000 + "")
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            LogUtil.i("heart success");
                        }

                        @Override
                        protected void onError(int errorCode, String errorMsg) {
                            LogUtil.e("heart onError:" + errorCode + " " + errorMsg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDataReport(Application app) {
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
    }

    @Override
    public void onCreateReport(Context context, Bundle data) {
    }

    @Override
    public void onDestroyReport() {
        // The heartbeat stops before the last flush, so no beat is scheduled after destroy.
        stopSession();
        flushEvents();
    }

    @Override
    public void onExitResult() {
    }

    @Override
    public void onIntervalReport(String key, JSONObject params) {
        boolean full;
        synchronized (this) {
            pendingEvents.put(buildEvent(key, params));
            // Fullness is decided inside the lock and the flush happens outside it; if another
            // thread flushed in between, flushEvents sends nothing.
            full = pendingEvents.length() >= MAX_PENDING_EVENTS;
        }
        if (full) {
            flushEvents();
        }
    }

    @Override
    public void onLoginReport(LoginReturn loginResult) {
    }

    @Override
    public void onLogoutResult() {
        stopSession();
    }

    @Override
    public void onNewIntentReport(Intent intent) {
    }

    @Override
    public void onOrderReport(XXPayParams params) {
    }

    @Override
    public void onPauseReport() {
        // Sends buffered events when the game goes to the background, where the process may be
        // killed before the buffer fills.
        flushEvents();
    }

    @Override
    public void onPayReport(XXPayParams params, boolean isGetOrderSucc) {
    }

    @Override
    public void onRegisterErrorReport(int UID, String msg) {
    }

    @Override
    public void onRegisterSuccReport(LoginReturn loginResult) {
    }

    @Override
    public void onReport(String key, JSONObject params) {
        if ("SDK_SESSION_SWITCH".equals(key)) {
            // Configuration only, nothing is sent. With null params the previous settings stay;
            // missing keys give false and 0, which prevent the next session from starting.
            if (params != null) {
                sessionSwitch = params.optBoolean("SDK_SESSION_SWITCH", false);
                sessionTime = params.optLong("SDK_SESSION_TIME", 0);
            }
        } else if ("SDK_SESSION_START".equals(key)) {
            // Starts or restarts the heartbeat; it does nothing if the switch is off or the
            // interval is 0 or less.
            startSession();
        } else {
            // Any other key is sent at once as a one-element batch, bypassing the buffer.
            JSONArray events = new JSONArray();
            events.put(buildEvent(key, params));
            sendEvents(events);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestartReport() {
    }

    @Override
    public void onResumeReport() {
    }

    @Override
    public void onRetainedReport(String type, String msg) {
    }

    @Override
    public void onSaveInstanceStateReport(Bundle data) {
    }

    @Override
    public void onSimulatePayReport(String productIdentifier, boolean isGetLevelSucc) {
    }

    @Override
    public void onStopReport() {
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
    }
}
