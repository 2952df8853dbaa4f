/*
 * Composite IReport that keeps an ordered list of reporters. It answers each report callback by
 * calling the same method on every element, in the order they were added, with the same argument
 * objects. No exception is caught, so a reporter that throws stops the loop: later reporters miss
 * that event and the exception reaches the caller. With an empty list each callback does nothing.
 */
package com.zennolio.logreport.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.logreport.IReport;

import java.util.ArrayList;

import org.json.JSONObject;

public class Reporters implements IReport {
    /**
     * An unsynchronized ArrayList: calling addReporter during a dispatch, for example from inside
     * a reporter's callback, makes the running for-each loop throw ConcurrentModificationException
     * on its next step.
     */
    private ArrayList<IReport> reporters;

    /**
     * Package-private, so instances are made only inside this package, such as by the initializer
     * in AbstractReportSDK.
     */
    Reporters() {
        reporters = new ArrayList<>();
    }

    @Override
    public void initDataReport(Application app) {
        // For example, with reporters [A, B, C], A.initDataReport(app) finishes before B's starts;
        // if B throws, C does not receive the call and the caller gets B's exception.
        for (IReport report : reporters) {
            report.initDataReport(app);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        for (IReport report : reporters) {
            report.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        for (IReport report : reporters) {
            report.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle data) {
        for (IReport report : reporters) {
            report.onCreateReport(context, data);
        }
    }

    @Override
    public void onDestroyReport() {
        for (IReport report : reporters) {
            report.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        for (IReport report : reporters) {
            report.onExitResult();
        }
    }

    @Override
    public void onIntervalReport(String key, JSONObject params) {
            for (IReport report : reporters) {
                report.onIntervalReport(key, params);
            }
    }

    @Override
    public void onLoginReport(LoginReturn loginResult) {
        for (IReport report : reporters) {
            report.onLoginReport(loginResult);
        }
    }

    @Override
    public void onLogoutResult() {
        for (IReport report : reporters) {
            report.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        for (IReport report : reporters) {
            report.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(XXPayParams params) {
        for (IReport report : reporters) {
            report.onOrderReport(params);
        }
    }

    @Override
    public void onPauseReport() {
        for (IReport report : reporters) {
            report.onPauseReport();
        }
    }

    @Override
    public void onPayReport(XXPayParams params, boolean isGetOrderSucc) {
        // The same params object and flag go to every reporter, so if one reporter changes params,
        // the reporters after it see the change.
        for (IReport report : reporters) {
            report.onPayReport(params, isGetOrderSucc);
        }
    }

    @Override
    public void onRegisterErrorReport(int UID, String msg) {
        for (IReport report : reporters) {
            report.onRegisterErrorReport(UID, msg);
        }
    }

    @Override
    public void onRegisterSuccReport(LoginReturn loginResult) {
        for (IReport report : reporters) {
            report.onRegisterSuccReport(loginResult);
        }
    }

    @Override
    public void onReport(String key, JSONObject params) {
        // Likewise for the JSONObject: a key one reporter puts into params is present for every
        // later reporter and for the caller afterwards.
        for (IReport report : reporters) {
            report.onReport(key, params);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        for (IReport report : reporters) {
            report.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        for (IReport report : reporters) {
            report.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        for (IReport report : reporters) {
            report.onResumeReport();
        }
    }

    @Override
    public void onRetainedReport(String type, String msg) {
        for (IReport report : reporters) {
            report.onRetainedReport(type, msg);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle data) {
        for (IReport report : reporters) {
            report.onSaveInstanceStateReport(data);
        }
    }

    @Override
    public void onSimulatePayReport(String productIdentifier, boolean isGetLevelSucc) {
        for (IReport report : reporters) {
            report.onSimulatePayReport(productIdentifier, isGetLevelSucc);
        }
    }

    @Override
    public void onStopReport() {
        for (IReport report : reporters) {
            report.onStopReport();
        }
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        for (IReport report : reporters) {
            report.onSubmitExtendDataReport(extraData);
        }
    }

    /**
     * Accepts null and duplicates. A null entry makes the next dispatch throw NullPointerException
     * when the loop reaches it, after the reporters before it have run.
     */
    public void addReporter(IReport report) {
        reporters.add(report);
    }
}
