/*
 * Shows a rationale dialog for one runtime permission and then requests that permission from the
 * system. The permission name comes from the "permission" argument. onViewCreated resolves the
 * PermissionGrantCallback and fills the title and detail text from string resources chosen by that
 * name, and onResume sends the system request. When the system returns, the callback's
 * onPermissionGranted is invoked.
 */
package com.quatetra.sdk.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;

/**
 * Runtime permission requests exist only from API 23 onward.
 */
@TargetApi(23)
public class PermissionFragment extends BaseDialogFragment {

    /**
     * This flag guards onResume, because the fragment resumes again after the system permission
     * dialog closes and would otherwise ask a second time.
     */
    public boolean requested;
    public PermissionGrantCallback callback;
    public String permission;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry a non-null "permission" string, because a switch on a null
        // String throws NullPointerException.
        permission = getArguments().getString("permission");
        callback = getComponent(PermissionGrantCallback.class);
        TextView titleTextView = getView().findViewById(ResourceUtils.getId(getView().getContext(),
                "tv_title"));
        TextView detailTextView = getView().findViewById(ResourceUtils.getId(getView().getContext(),
                "tv_detail"));
        String titleTip = "qy2_request_permission_tips1";
        String detailTip = null;
        // Only the phone-state and storage permissions get a detail text; for any other permission
        // the shared title is still set, but the layout's own detail text is left as it is.
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                detailTip = "qy2_device_permission_tips1";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                detailTip = "qy2_storage_permission_tips1";
                break;
            default:
                break;
        }
        Context context = titleTextView.getContext();
        titleTextView.setText(ResourceUtils.getString(context, titleTip));
        if (detailTip != null) {
            detailTextView.setText(ResourceUtils.getString(context, detailTip));
        }
    }

    @Override
    public String getLayoutName() {
        return "qy2_fragment_permission_single";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is reached once the system dialog returns; grantResults go only to super, and the
        // callback is called without arguments.
        callback.onPermissionGranted();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ask only once, on the first resume
        if (!requested) {
            // The flag is set after this check, so only the first resume sends the request, using
            // the fixed request code 1.
            requestPermissions(new String[] {permission}, 1);
        }
        requested = true;
    }

    public interface PermissionGrantCallback {
        void onPermissionGranted();
    }

    public interface PermissionResultListener {
        void onConfirm();
        void onCancel();
    }
}
