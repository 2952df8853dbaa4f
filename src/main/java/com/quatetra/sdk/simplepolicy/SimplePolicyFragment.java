/*
 * Shows agreement text in a simpler dialog than the policy fragment, with only a way back.
 * onViewCreated sets the title and picks "privacy" or "service" from the "type" argument, then
 * hands this fragment to a new AgreementLoader as its view. Both the title's back icon and the
 * system back key go to the SimplePolicyListener from getComponent.
 */
package com.quatetra.sdk.simplepolicy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetra.common.util.AnimUtils;
import com.quatetra.common.util.OnFilteredClickListener;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.image.ImageLoader;
import com.quatetra.sdk.policy.AgreementLoader;
import com.quatetra.sdk.policy.PolicyView;

/**
 * Read-only agreement view with only a back action, no agree or disagree. A spinner runs until
 * AgreementLoader hands the text to showPolicy, or the reason it has none to showError.
 */
public class SimplePolicyFragment extends BaseDialogFragment implements PolicyView {
    public ImageView loadingView;
    public TextView contentView;
    /**
     * Set in onViewCreated. Both back paths call it directly, so they rely on getComponent having
     * returned one.
     */
    public SimplePolicyListener listener;


    @Override
    public String getLayoutName() {
        return "qy2_fragment_policy_simple";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener = getComponent(SimplePolicyListener.class);
        int type = getArguments().getInt("type");
        View root = getView();
        ViewGroup titleLayout = root.findViewById(ResourceUtils.getId(root.getContext(), "layout_title"));
        ImageView back = titleLayout.findViewById(ResourceUtils.getId(titleLayout.getContext(), "iv_back"));
        TextView titleView = titleLayout.findViewById(ResourceUtils.getId(titleLayout.getContext(), "tv_title"));
        contentView = root.findViewById(ResourceUtils.getId(root.getContext(), "tv_content"));
        loadingView = root.findViewById(ResourceUtils.getId(root.getContext(), "iv_loading"));
        // Raises the title bar above the content so it draws a shadow over it.
        titleLayout.setElevation(6.0f);
        // showPolicy or showError hides this spinner.
        AnimUtils.newRotateProgressAnim(loadingView, 8, 1000).start();
        // Kept only as a local. The loader holds this fragment as its view and calls back into it
        // when the request ends.
        AgreementLoader loader = new AgreementLoader(this);
        // type 2: privacy policy, type 1: user agreement
        if (type == 2) {
            Context context = getView().getContext();
            titleView.setText(context.getString(ResourceUtils.getString(context, "qy2_policy_privacy_title")));
            loader.loadPolicy("privacy");
        } else if (type == 1) {
            Context context = getView().getContext();
            titleView.setText(context.getString(ResourceUtils.getString(context, "qy2_policy_user_title")));
            loader.loadPolicy("service");
        }
        back.setOnClickListener(new OnFilteredClickListener() {
            @Override
            public void onFilteredClick(View v) {
                listener.onBack();
            }
        });
    }

    public interface SimplePolicyListener {
        void onBack();
    }

    /**
     * Stops the spinner and gives ImageLoader both the target view and the text to put into it.
     */
    @Override
    public void showPolicy(String policy) {
        loadingView.setVisibility(View.GONE);
        ImageLoader.with(contentView.getContext()).load(contentView, policy);
    }

    @Override
    public void showError(String message) {
        loadingView.setVisibility(View.GONE);
        Toast.makeText(contentView.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The system back key takes the same route as the title's back icon.
     */
    @Override
    public void onBackPressed() {
        listener.onBack();
    }
}
