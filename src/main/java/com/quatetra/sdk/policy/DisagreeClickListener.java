/*
 * Disagree button: every click just shows a short toast, so the user cannot move past the
 * agreement from here.
 */
package com.quatetra.sdk.policy;

import android.view.View;
import android.widget.Toast;

/**
 * 不同意：不能继续，提示需要同意协议
 */
public class DisagreeClickListener implements View.OnClickListener {

    public final PolicyFragment fragment;

    public DisagreeClickListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(v.getContext(), "需要同意协议后才能继续使用", Toast.LENGTH_SHORT).show();
    }
}
