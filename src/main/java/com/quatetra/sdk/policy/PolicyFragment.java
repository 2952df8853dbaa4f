/*
 * Shows a user agreement or privacy policy in a dialog and makes agreeing depend on reading it.
 * onViewCreated finds the views, starts a spinner and asks an AgreementLoader for the text named
 * by the "type" argument. The loader then calls showPolicy or showError. The agreed flag is shared
 * by three places: onViewCreated sets its start value from "forced_reading", and both the scroll
 * listener and the short-text check in showPolicy set it true and bring the agree button to full
 * opacity. Clicks go to AgreeClickListener, DisagreeClickListener and a seek-bar listener, each
 * built with this fragment.
 */
package com.quatetra.sdk.policy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetra.common.util.AnimUtils;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.image.ImageLoader;
import com.quatetra.sdk.self.widget.SeekBar;

public class PolicyFragment extends BaseDialogFragment implements PolicyView {
    public SeekBar progressBar;
    public TextView policyText;
    public Button agreeButton;
    /**
     * Becomes true once the agree button is at full opacity. The scroll listener reads it so the
     * button is raised only once.
     */
    public boolean agreed;
    public PolicyPresenter presenter;
    public PolicyListener listener;
    public ImageView loadingView;
    public Button disagreeButton;
    public ScrollView scrollView;
    public boolean forced;

    @Override
    public String getLayoutName() {
        return "qy2_fragment_policy";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener = getComponent(PolicyListener.class);
        // With a type other than 1 or 2, no title is set and nothing is loaded, so the spinner
        // keeps turning.
        int type = getArguments().getInt("type");
        boolean forcedReading = getArguments().getBoolean("forced_reading");
        View root = getView();
        loadingView = root.findViewById(ResourceUtils.getId(root.getContext(), "iv_loading"));
        AnimUtils.newRotateProgressAnim(loadingView, 8, 1000).start();
        progressBar = root.findViewById(ResourceUtils.getId(root.getContext(), "seek_bar"));
        TextView titleView = root.findViewById(ResourceUtils.getId(root.getContext(), "tv_policy_title"));
        scrollView = root.findViewById(ResourceUtils.getId(root.getContext(), "sv_policy"));
        policyText = root.findViewById(ResourceUtils.getId(root.getContext(), "tv_policy"));
        disagreeButton = root.findViewById(ResourceUtils.getId(root.getContext(), "btn_disagree"));
        agreeButton = root.findViewById(ResourceUtils.getId(root.getContext(), "btn_agree"));
        presenter = new AgreementLoader(this);
        agreed = !forcedReading;
        // type 2: privacy policy, type 1: user agreement
        if (type == 2) {
            Context context = getView().getContext();
            titleView.setText(context.getString(ResourceUtils.getString(context, "qy2_policy_privacy_title")));
            ((AgreementLoader) presenter).loadPolicy("privacy");
        } else if (type == 1) {
            Context context = getView().getContext();
            titleView.setText(context.getString(ResourceUtils.getString(context, "qy2_policy_user_title")));
            ((AgreementLoader) presenter).loadPolicy("service");
        }
        // With forced reading the agree button stays dimmed until the text was scrolled to the end
        if (forcedReading) {
            agreeButton.setAlpha(0.5f);
            agreed = false;
        }

        // Registered on the root's tree observer, so a scroll anywhere in the dialog recomputes
        // the progress.
        view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView == null) return;
                // Progress is scrollY over the scrollable range. Example: with a 3000px child in a
                // 1000px view, scrollY 1990 gives 1990 / 2000 = 0.995. When the child is no taller
                // than the view, the divisor is zero or negative.
                float progress = (float) scrollView.getScrollY() / (scrollView.getChildAt(0).getHeight() - scrollView.getHeight());
                progressBar.setProgress(progress);
                // 0.995 passes this check and enables agreeing. A NaN from a zero divisor never
                // passes, because NaN compares false.
                if (!agreed && progress > 0.99) {
                    agreeButton.setAlpha(1.0f);
                    agreed = true;
                }
            }
        });

        agreeButton.setOnClickListener(new AgreeClickListener(this, 2000L));

        disagreeButton.setOnClickListener(new DisagreeClickListener(this));

        progressBar.setProgressListener(new SeekBarProgressListener(this));
    }

    /**
     * Stores the value on the given fragment and returns that same value, so a caller can use it
     * inline.
     */
    public static boolean setForced(PolicyFragment fragment, boolean forced) {
        fragment.forced = forced;
        return forced;
    }

    /**
     * The text can't be had: the spinner stops and the reason shows.
     */
    @Override
    public void showError(String message) {
        loadingView.setVisibility(View.GONE);
        Toast.makeText(policyText.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The spinner stops and the text goes into policyText through ImageLoader. The progress bar
     * only appears once there is text to scroll.
     */
    @Override
    public void showPolicy(String policy) {
        loadingView.setVisibility(View.GONE);
        ImageLoader.with(policyText.getContext())
                .load(policyText, policy);
        progressBar.setVisibility(View.VISIBLE);
        // post runs the check after layout, when policyText and scrollView have real heights.
        // Measured straight away they could still be zero.
        policyText.post(new Runnable() {
            @Override
            public void run() {
                // Text fits without scrolling, so there is nothing left to read
                if (policyText.getHeight() < scrollView.getHeight()) {
                    agreeButton.setAlpha(1f);
                    agreed = true;
                }
            }
        });
    }

    /**
     * The fragment gets this from getComponent in onViewCreated, but never calls onAgree itself.
     */
    public interface PolicyListener {
        void onAgree();
    }
}
