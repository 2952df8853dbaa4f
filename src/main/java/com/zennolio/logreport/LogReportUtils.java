/*
 * Singleton entry point that sends each report event to one LogReportAdapter, which fans it out to
 * the registered reporters in order: first the XXReporter added by the adapter, then whichever of
 * the two reflectively loaded classes could be created. Every IReport callback is forwarded
 * unchanged behind a null check. onCreateReport first uploads any stored SDK error log when
 * channel metadata is present, and onPayReport logs before forwarding. Callers get the shared
 * instance through getDefault, though the public constructor also allows separate instances, each
 * with its own reporter list.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SdkErrorLog;

import org.json.JSONObject;

public class LogReportUtils implements IReport {
    /**
     * Volatile so that a thread seeing a non-null value from the unsynchronized first check in
     * getDefault also sees the fully constructed object.
     */
    private static volatile LogReportUtils defaultInstance = null;
    /**
     * Only assigned in the constructor, so the null checks in the forwarding methods do not
     * trigger for an instance built here.
     */
    private LogReportAdapter reportSDK;

    public LogReportUtils() {
        reportSDK = new LogReportAdapter();
        //加载所有埋点实现
        String[] reporters = {
                "com.zennolio.logreport.LogReportSDK",
                "com.zennolio.logreport.BusReporter"
        };
        // Reporters are added in array order after the adapter's own XXReporter, and events reach
        // them in that order. A class that is absent, has no accessible no-arg constructor or does
        // not implement IReport throws an Exception and is skipped silently. Errors such as a
        // failing static initializer are not caught and abort construction.
        for (String className : reporters) {
            try {
                Class<?> objClass = Class.forName(className);
                IReport report = (IReport) objClass.newInstance();
                reportSDK.addReporter(report);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both passed the first check from each creating one.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void initDataReport(Application app) {
        if (reportSDK != null) {
            reportSDK.initDataReport(app);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reportSDK != null) {
            reportSDK.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK != null) {
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onCreateReport(final Context context, Bundle data) {
        // The error-log upload runs only when the metadata lookup for this key returns non-null;
        // when it returns null, only the forwarding below runs.
        if (XXHttpUtils.getObjectFromMateData(context, "XINXIN_CHANNELID") != null) {
            String message = SdkErrorLog.get(context);
            // TextUtils.isEmpty treats both null and "" as empty, so nothing is posted when no log
            // text is returned.
            if (!TextUtils.isEmpty(message)) {
                XxHttpUtils.getInstance().post()
                        .url(BaseService.getInstance().SDK_ERRORLOG_URL())
                        .addParams("msg", message).addParams("type", "3")
                        .addParams("error_time", SPUtils.get(context, "ERRORLOGTIME", "").toString())
                        .build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        LogUtil.i("错误日志上报");
                        // clear runs only after the server accepted the upload. onError does
                        // nothing, so on failure clear is skipped.
                        SdkErrorLog.clear(context);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {

                    }
                });
            }
        }
        // Forwarding does not depend on the upload's result, so reporters receive onCreateReport
        // even when the error log fails to upload; only an exception thrown while building or
        // executing the request would skip it.
        if (reportSDK != null) {
            LogUtil.i("LogReportSDK initLogReport");
            reportSDK.onCreateReport(context, data);
        }
    }

    @Override
    public void onDestroyReport() {
        if (reportSDK != null) {
            reportSDK.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        if (reportSDK != null) {
            reportSDK.onExitResult();
        }
    }

    /**
     * Convenience overload that forwards with null params, so every reporter's onIntervalReport
     * must accept a null JSONObject.
     */
    public void onIntervalReport(String key) {
        onIntervalReport(key, null);
    }

    @Override
    public void onIntervalReport(String key, JSONObject params) {
        if (reportSDK != null) {
            reportSDK.onIntervalReport(key, params);
        }
    }

    /**
     * The adapter inherits the empty launcher methods of AbstractReportSDK, so this call and the
     * two launcher methods below reach no reporter.
     */
    public void onLauncherCreateReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onLauncherCreateReport(activity);
        }
    }

    public void onLauncherNewIntentReport(Intent data) {
        if (reportSDK != null) {
            reportSDK.onLauncherNewIntentReport(data);
        }
    }

    public void onLauncherResumeReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onLauncherResumeReport(activity);
        }
    }

    @Override
    public void onLoginReport(LoginReturn loginResult) {
        if (reportSDK != null) {
            reportSDK.onLoginReport(loginResult);
        }
    }

    @Override
    public void onLogoutResult() {
        if (reportSDK != null) {
            reportSDK.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reportSDK != null) {
            reportSDK.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(XXPayParams params) {
        if (reportSDK != null) {
            reportSDK.onOrderReport(params);
        }
    }

    @Override
    public void onPauseReport() {
        if (reportSDK != null) {
            reportSDK.onPauseReport();
        }
    }

    @Override
    public void onPayReport(XXPayParams params, boolean isGetOrderSucc) {
        if (reportSDK != null) {
            // The flag is logged before forwarding, so it appears in the log even if a reporter
            // throws.
            LogUtil.i("pay----------onPayReport--isGetOrderSucc:" + isGetOrderSucc);
            reportSDK.onPayReport(params, isGetOrderSucc);
        }
    }

    @Override
    public void onRegisterErrorReport(int UID, String msg) {
        if (reportSDK != null) {
            reportSDK.onRegisterErrorReport(UID, msg);
        }
    }

    @Override
    public void onRegisterSuccReport(LoginReturn loginResult) {
        if (reportSDK != null) {
            reportSDK.onRegisterSuccReport(loginResult);
        }
    }

    @Override
    public void onReport(String key, JSONObject params) {
        if (reportSDK != null) {
            reportSDK.onReport(key, params);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reportSDK != null) {
            reportSDK.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        if (reportSDK != null) {
            reportSDK.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        if (reportSDK != null) {
            reportSDK.onResumeReport();
        }
    }

    @Override
    public void onRetainedReport(String type, String msg) {
        if (reportSDK != null) {
            reportSDK.onRetainedReport(type, msg);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle data) {
        if (reportSDK != null) {
            reportSDK.onSaveInstanceStateReport(data);
        }
    }

    @Override
    public void onSimulatePayReport(String productIdentifier, boolean isGetLevelSucc) {
        if (reportSDK != null) {
            reportSDK.onSimulatePayReport(productIdentifier, isGetLevelSucc);
        }
    }

    @Override
    public void onStopReport() {
        if (reportSDK != null) {
            reportSDK.onStopReport();
        }
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        if (reportSDK != null) {
            reportSDK.onSubmitExtendDataReport(extraData);
        }
    }
}
