/*
 * Agree button with click filtering by the interval given to OnFilteredClickListener; it proceeds
 * to listener.onAgree only when the fragment's agreed flag is set, and otherwise shows a short
 * toast and stays.
 */
package com.quatetra.sdk.policy;

import android.view.View;
import android.widget.Toast;

import com.quatetra.common.util.OnFilteredClickListener;

/**
 * 同意：协议已读完才继续，否则提示先读完
 */
public class AgreeClickListener extends OnFilteredClickListener {

    public final PolicyFragment fragment;

    public AgreeClickListener(PolicyFragment fragment, long interval) {
        super(interval);
        this.fragment = fragment;
    }

    @Override
    public void onFilteredClick(View v) {
        if (fragment.agreed) {
            fragment.listener.onAgree();
        } else {
            Toast.makeText(v.getContext(), "请阅读完协议内容", Toast.LENGTH_SHORT).show();
        }
    }
}
