/*
 * Builds the account registration dialog. onViewCreated resolves every widget by resource name
 * through ResourceUtils, sets the title and pairs each password field with its visibility
 * checkbox. It then attaches click listeners, each built with the fragment itself. The widgets,
 * callback and presenter are public fields because RegisterSubmitListener reads them straight from
 * the fragment, so onViewCreated must have run before any of those listeners fire.
 */
package com.quatetra.sdk.register;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatetra.common.util.EditTextPwdVisibilityMediator;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;

/**
 * 注册页
 */
public class RegisterFragment extends BaseDialogFragment implements RegisterView {

    // 标题栏
    public ImageView backIcon;
    public TextView titleText;
    public ImageView customerServiceIcon;

    // 注册
    public RelativeLayout registerLayout;
    public EditText accountEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public CheckBox passwordVisibilityBox;
    public CheckBox confirmVisibilityBox;
    public TextView errorText;
    public Button submitButton;

    // 注册成功
    public LinearLayout successLayout;
    public Button showLoginButton;

    /**
     * Taken from getComponent in onViewCreated, and onBackPressed calls it directly, so it has to
     * be set before any back press is handled.
     */
    public RegisterCallback callback;
    public RegisterPresenter presenter;

    @Override
    public String getLayoutName() {
        // This is a resource name, not an id, and must match the layout resource's name.
        return "qy2_fragment_register";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        callback = getComponent(RegisterCallback.class);
        // The presenter is built with this fragment as its view, and RegisterSubmitListener later
        // reads it from this field.
        presenter = new RegisterPresenter(this);

        // 标题栏
        FrameLayout title = getView().findViewById(ResourceUtils.getId(getView().getContext(), "fl_title"));
        // Title views are searched inside fl_title only, since findViewById on a container looks
        // through its own subtree.
        backIcon = title.findViewById(ResourceUtils.getId(title.getContext(), "iv_back"));
        titleText = title.findViewById(ResourceUtils.getId(title.getContext(), "tv_title"));
        customerServiceIcon = title.findViewById(ResourceUtils.getId(title.getContext(), "iv_customer_service"));

        // 注册
        registerLayout = getView().findViewById(ResourceUtils.getId(getView().getContext(), "rl_register"));
        accountEdit = getView().findViewById(ResourceUtils.getId(getView().getContext(), "et_account"));
        passwordEdit = getView().findViewById(ResourceUtils.getId(getView().getContext(), "et_password"));
        confirmPasswordEdit = getView().findViewById(ResourceUtils.getId(getView().getContext(), "et_password_confirm"));
        passwordVisibilityBox = getView().findViewById(ResourceUtils.getId(getView().getContext(), "cb_pwd_visibility"));
        confirmVisibilityBox = getView().findViewById(ResourceUtils.getId(getView().getContext(), "cb_pwd_cfm_visibility"));
        errorText = getView().findViewById(ResourceUtils.getId(getView().getContext(), "tv_error"));
        // submitButton and showLoginButton are looked up inside their own containers, so each
        // resolves to the button within that section.
        submitButton = registerLayout.findViewById(ResourceUtils.getId(registerLayout.getContext(), "btn_submit"));

        // 注册成功
        successLayout = getView().findViewById(ResourceUtils.getId(getView().getContext(), "ll_register_success"));
        showLoginButton = successLayout.findViewById(ResourceUtils.getId(successLayout.getContext(), "btn_show_login"));

        // 标题栏
        titleText.setText("账号注册");
        // The customer service icon is made visible here, and its click is routed to
        // CustomerServiceClickListener below.
        customerServiceIcon.setVisibility(View.VISIBLE);

        // This context comes from a view in the inflated hierarchy and is handed to
        // RegisterSubmitListener for request tracking.
        Context context = backIcon.getContext();

        // 密码可见
        EditTextPwdVisibilityMediator.mediate(passwordEdit, passwordVisibilityBox);
        // Each call links one password field with its own checkbox, so the two fields toggle
        // visibility independently.
        EditTextPwdVisibilityMediator.mediate(confirmPasswordEdit, confirmVisibilityBox);

        // 返回
        backIcon.setOnClickListener(new BackClickListener(this));
        // 显示登录
        showLoginButton.setOnClickListener(new ShowLoginClickListener(this));

        // 提交注册
        submitButton.setOnClickListener(new RegisterSubmitListener(this, context));

        // 客服
        customerServiceIcon.setOnClickListener(new CustomerServiceClickListener(this));
    }

    /**
     * System back goes through callback.onBack, like the back icon.
     */
    @Override
    public void onBackPressed() {
        callback.onBack();
    }

    /**
     * The host implementation is fetched by getComponent in onViewCreated.
     */
    public interface RegisterCallback {

        void onBack();

        void onCustomerService();
    }

}
