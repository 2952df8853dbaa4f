/*
 * Asks whether to download an update over a non-Wi-Fi connection. The VersionInfo passed under
 * "version_info" supplies the download size for the prompt. Its forced flag chooses between the
 * "qy2_exit_game" and "qy2_dont_update" labels for the exit button. Both buttons only forward to
 * the NoWifiDialogListener from getComponent, which decides what follows.
 */
package com.quatetra.sdk.update;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatetra.common.util.OnFilteredClickListener;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.internal.data.VersionInfo;

import java.util.Locale;

public class NoWifiUpdateDialog extends BaseDialogFragment {
    public NoWifiDialogListener listener;

    @Override
    public String getLayoutName() {
        return "qy2_fragment_update_no_wifi";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener = getComponent(NoWifiDialogListener.class);
        // The arguments must hold "version_info"; if they don't, versionInfo is null and the next
        // lines fail.
        VersionInfo versionInfo = getArguments().getParcelable("version_info");
        Context context = view.getContext();
        View root = getView();
        Button btnExit = root.findViewById(ResourceUtils.getId(root.getContext(), "btn_exit"));
        TextView tvContent = root.findViewById(ResourceUtils.getId(root.getContext(), "tv_content"));
        // The %s takes getSize() in its string form, with no unit conversion here.
        tvContent.setText(String.format(Locale.CHINA, "您正在使用非WIFI网络，当前为下载需要%s流量是否继续？", versionInfo.getSize()));
        // ResourceUtils.getString yields a resource id, so the int overload of setText resolves
        // the label.
        btnExit.setText(ResourceUtils.getString(context, versionInfo.isForcedUpdate() ? "qy2_exit_game" : "qy2_dont_update"));
        btnExit.setOnClickListener(new OnFilteredClickListener() {
            @Override
            public void onFilteredClick(View v) {
                listener.onExit();
            }
        });
        Button btnUpdate = root.findViewById(ResourceUtils.getId(root.getContext(), "btn_update"));
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdate();
            }
        });
    }

    /**
     * The dialog dismisses nothing itself; after either callback, closing it is left to the
     * implementer.
     */
    public interface NoWifiDialogListener {
        void onUpdate();

        void onExit();
    }
}
