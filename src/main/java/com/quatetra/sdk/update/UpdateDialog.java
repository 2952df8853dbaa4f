/*
 * Announces a new version from the VersionInfo passed under "version_info". The title carries its
 * version name and the body its description. The update button always calls
 * UpdateDialogListener.onUpdate. The close icon calls onClose only for optional updates.
 */
package com.quatetra.sdk.update;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetra.common.util.OnFilteredClickListener;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.internal.data.VersionInfo;

import java.util.Locale;

public class UpdateDialog extends BaseDialogFragment {
    public UpdateDialogListener listener;

    @Override
    public String getLayoutName() {
        return "qy2_fragment_update";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener = getComponent(UpdateDialogListener.class);
        // The arguments must hold "version_info"; if they don't, versionInfo is null and the text
        // setup below fails.
        VersionInfo versionInfo = getArguments().getParcelable("version_info");
        View root = getView();
        TextView titleView = root.findViewById(ResourceUtils.getId(root.getContext(), "tv_title"));
        TextView detailsView = root.findViewById(ResourceUtils.getId(root.getContext(), "tv_details"));
        Button btnUpdate = root.findViewById(ResourceUtils.getId(root.getContext(), "btn_update"));
        ImageView close = root.findViewById(ResourceUtils.getId(root.getContext(), "iv_close"));

        // Locale.CHINA fixes the formatting locale, and the %s takes the version name's string
        // form.
        titleView.setText(String.format(Locale.CHINA, "发现新版本%s", versionInfo.getVersionName()));
        detailsView.setText(versionInfo.getDescription());
        btnUpdate.setOnClickListener(new OnFilteredClickListener() {
            @Override
            public void onFilteredClick(View v) {
                listener.onUpdate();
            }
        });
        // A forced update cannot be dismissed
        if (!versionInfo.isForcedUpdate()) {
            close.setOnClickListener(new OnFilteredClickListener() {
                @Override
                public void onFilteredClick(View v) {
                    listener.onClose();
                }
            });
        } else {
            // Hiding the icon, rather than just leaving it without a listener, removes the visible
            // control as well.
            close.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks leave dismissing the dialog to the implementer.
     */
    public interface UpdateDialogListener {
        void onUpdate();

        void onClose();
    }
}
