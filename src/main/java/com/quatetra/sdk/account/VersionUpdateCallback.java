/*
 * Answers the update dialog shown by the version check flow. Closing it ends the flow, which pops
 * the dialog and reports initialization success. On Wi-Fi, update opens the version's link in a
 * view intent and leaves the dialog in place. Otherwise it shows a warning dialog in place of the
 * update dialog, using version info read again from the SDK. That warning dialog's choices are
 * handled by UpdateListener.
 */
package com.quatetra.sdk.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quatetra.common.util.NetworkUtils;
import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.internal.data.VersionInfo;
import com.quatetra.sdk.update.NoWifiUpdateDialog;
import com.quatetra.sdk.update.UpdateDialog;

public class VersionUpdateCallback implements UpdateDialog.UpdateDialogListener {
    public final VersionInfo versionInfo;
    public final DialogFlowManager.VersionCheckFlow flowHolder;

    public VersionUpdateCallback(final DialogFlowManager.VersionCheckFlow flowHolder, final VersionInfo versionInfo) {
        this.flowHolder = flowHolder;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClose() {
        // Runs the flow's done step, which pops this dialog and reports init success.
        flowHolder.updateCallback.onDone();
    }

    @Override
    public void onUpdate() {
        if (NetworkUtils.isConnectedWifi(flowHolder.context)) {
            // The link comes from the version info given at construction.
            final Uri uri = Uri.parse(versionInfo.getUrl());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            flowHolder.manager().getActivity().startActivity(intent);
        } else {
            // 非WiFi网络下先弹出提示
            final VersionInfo latestVersionInfo = QiyuSdkImpl.InstanceHolder.instance.initInfo.getVersionInfo();
            flowHolder.manager().callbacks.put(NoWifiUpdateDialog.NoWifiDialogListener.class, new UpdateListener(flowHolder, latestVersionInfo));
            final NoWifiUpdateDialog dialog = new NoWifiUpdateDialog();
            final Bundle bundle = new Bundle();
            bundle.putParcelable("version_info", latestVersionInfo);
            dialog.setArguments(bundle);
            // No back navigation, so the update dialog is dismissed and the warning dialog
            // replaces it.
            DialogFlowManager.showFragment(flowHolder.manager(), dialog);
        }
    }
}
