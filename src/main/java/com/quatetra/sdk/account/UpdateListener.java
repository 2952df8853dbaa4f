/*
 * Handles the buttons of the no-Wi-Fi update dialog in a version-check flow. Update opens the
 * version's URL through an ACTION_VIEW intent. Exit ends the game through the SDK listener when
 * the update is forced; otherwise the flow continues through its update callback.
 */
package com.quatetra.sdk.account;

import android.content.Intent;
import android.net.Uri;

import com.quatetra.sdk.internal.data.VersionInfo;
import com.quatetra.sdk.update.NoWifiUpdateDialog;

public class UpdateListener implements NoWifiUpdateDialog.NoWifiDialogListener {
    public final DialogFlowManager.VersionCheckFlow holder;
    public final VersionInfo versionInfo;

    public UpdateListener(
            DialogFlowManager.VersionCheckFlow holder,
            VersionInfo versionInfo
    ) {
        this.holder = holder;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onUpdate() {
        Uri uri = Uri.parse(versionInfo.getUrl());
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                uri
        );
        holder.manager().getActivity().startActivity(intent);
    }

    @Override
    public void onExit() {
        if (versionInfo.isForcedUpdate()) {
            holder.manager().sdkListener.exit();
        } else {
            holder.updateCallback.onDone();
        }
    }
}
