/*
 * Base IReport implementation that owns one Reporters list and forwards every report callback to
 * it unchanged, so subclasses only decide which reporters to register through addReporter. The
 * list is created by an instance initializer, which runs before any subclass constructor body.
 * That is why a subclass constructor can call addReporter immediately, as LogReportAdapter does.
 * The three launcher methods are empty here and do not touch the list.
 */
package com.zennolio.logreport.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.logreport.IReport;

import org.json.JSONObject;

public abstract class AbstractReportSDK implements IReport {
    /**
     * Only assigned by the initializer below, so the null checks in each forwarding method do not
     * trigger in practice.
     */
    private Reporters reporters;

    {
        // Reporters has a package-private constructor, so only classes in this package, such as
        // this one, can create the list.
        reporters = new Reporters();
    }

    @Override
    public void initDataReport(Application app) {
        if (reporters != null) {
            reporters.initDataReport(app);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reporters != null) {
            reporters.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reporters != null) {
            reporters.onConfigurationChangedReport(newConfig);
        }
    }

    /**
     * Only forwarding happens here; the error-log upload in LogReportUtils runs before this call
     * is made.
     */
    @Override
    public void onCreateReport(Context context, Bundle data) {
        if (reporters != null) {
            reporters.onCreateReport(context, data);
        }
    }

    @Override
    public void onDestroyReport() {
        if (reporters != null) {
            reporters.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        if (reporters != null) {
            reporters.onExitResult();
        }
    }

    /**
     * Params are passed through as received, including null from the one-argument overload in
     * LogReportUtils.
     */
    @Override
    public void onIntervalReport(String key, JSONObject params) {
        if (reporters != null) {
            reporters.onIntervalReport(key, params);
        }
    }

    @Override
    public void onLoginReport(LoginReturn loginResult) {
        if (reporters != null) {
            reporters.onLoginReport(loginResult);
        }
    }

    @Override
    public void onLogoutResult() {
        if (reporters != null) {
            reporters.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reporters != null) {
            reporters.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(XXPayParams params) {
        if (reporters != null) {
            reporters.onOrderReport(params);
        }
    }

    @Override
    public void onPauseReport() {
        if (reporters != null) {
            reporters.onPauseReport();
        }
    }

    @Override
    public void onPayReport(XXPayParams params, boolean isGetOrderSucc) {
        if (reporters != null) {
            reporters.onPayReport(params, isGetOrderSucc);
        }
    }

    @Override
    public void onRegisterErrorReport(int UID, String msg) {
        if (reporters != null) {
            reporters.onRegisterErrorReport(UID, msg);
        }
    }

    @Override
    public void onRegisterSuccReport(LoginReturn loginResult) {
        if (reporters != null) {
            reporters.onRegisterSuccReport(loginResult);
        }
    }

    @Override
    public void onReport(String key, JSONObject params) {
        if (reporters != null) {
            reporters.onReport(key, params);
        }
    }

    /**
     * The permission arrays are handed on as the same references, with no copy made at this level.
     */
    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reporters != null) {
            reporters.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        if (reporters != null) {
            reporters.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        if (reporters != null) {
            reporters.onResumeReport();
        }
    }

    @Override
    public void onRetainedReport(String type, String msg) {
        if (reporters != null) {
            reporters.onRetainedReport(type, msg);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle data) {
        if (reporters != null) {
            reporters.onSaveInstanceStateReport(data);
        }
    }

    @Override
    public void onSimulatePayReport(String productIdentifier, boolean isGetLevelSucc) {
        if (reporters != null) {
            reporters.onSimulatePayReport(productIdentifier, isGetLevelSucc);
        }
    }

    @Override
    public void onStopReport() {
        if (reporters != null) {
            reporters.onStopReport();
        }
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        if (reporters != null) {
            reporters.onSubmitExtendDataReport(extraData);
        }
    }

    /**
     * Empty by default: launcher events are not passed to the reporters unless a subclass
     * overrides this, and the same holds for the two launcher methods below.
     */
    public void onLauncherCreateReport(Activity activity) {

    }

    public void onLauncherResumeReport(Activity activity) {

    }

    public void onLauncherNewIntentReport(Intent data) {

    }

    /**
     * Appends to the end of the list, so a reporter receives events after all those added earlier;
     * adding the same reporter twice makes it receive every event twice.
     */
    public void addReporter(IReport report) {
        if (reporters != null) {
            reporters.addReporter(report);
        }
    }
}
