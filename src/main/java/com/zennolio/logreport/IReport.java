/*
 * Lists the callbacks that a reporter implementation receives: Activity and app lifecycle, login,
 * register, order, pay and exit results, and free-form key events. Each implementation must define
 * every method; XXReporter, for example, acts only on onReport, onIntervalReport, onPauseReport,
 * onLogoutResult and onDestroyReport and leaves the rest empty.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;

import org.json.JSONObject;

/**
 * 埋点上报接口，LogReportUtils把每个事件交给所有实现
 */
public interface IReport {

    void initDataReport(Application app);

    void onActivityResultReport(int requestCode, int resultCode, Intent data);

    void onConfigurationChangedReport(Configuration newConfig);

    void onCreateReport(Context context, Bundle data);

    void onDestroyReport();

    void onExitResult();

    /**
     * 非即时上报，可合并后再发送；params可为null
     */
    void onIntervalReport(String key, JSONObject params);

    void onLoginReport(LoginReturn loginResult);

    void onLogoutResult();

    void onNewIntentReport(Intent intent);

    void onOrderReport(XXPayParams params);

    void onPauseReport();

    /**
     * isGetOrderSucc says whether an order was obtained before payment.
     */
    void onPayReport(XXPayParams params, boolean isGetOrderSucc);

    void onRegisterErrorReport(int UID, String msg);

    void onRegisterSuccReport(LoginReturn loginResult);

    /**
     * 即时上报；params可为null
     */
    void onReport(String key, JSONObject params);

    void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);

    void onRestartReport();

    void onResumeReport();

    void onRetainedReport(String type, String msg);

    void onSaveInstanceStateReport(Bundle data);

    void onSimulatePayReport(String productIdentifier, boolean isGetLevelSucc);

    void onStopReport();

    void onSubmitExtendDataReport(XXUserExtraData extraData);
}
