/*
 * Shows a non-cancelable agreement prompt whose message turns every occurrence of up to two marker
 * strings into links that open XxCommonWebActivity with a URL. Callers supply the content through
 * setDialogArgs, and optionally a callback, before the view is built, because initView reads those
 * fields once to fill the title and message. Agreeing saves an INSTALL_TREATY value through
 * SPUtils, runs the callback and dismisses; declining finishes the host and ends the process.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Arrays;

public class AgreementDialog extends BaseDialogFragment implements View.OnClickListener{


    private TextView titleView;
    private TextView messageView;
    private TextView disagreeButton;
    private TextView agreeButton;
    /**
     * When true, initView hides the decline button and relabels the agree button, so agreeing is
     * the only way out of the dialog.
     */
    private boolean singleButtonMode;
    private String title;
    private String agreementText;
    /**
     * Marker strings searched for in agreementText; each match becomes the tappable region for the
     * URL paired with it.
     */
    private String firstLinkSeparator;
    private String firstLinkUrl;
    private String secondLinkSeparator;
    private String secondLinkUrl;
    private AgreementCheckCallBack agreeCallback;

    /**
     * Splits the text on each separator and places a ClickableSpan over every match, the first
     * separator linking to url01 and the second to url02; the characters of the text are returned
     * unchanged, only spans are added.
     */
    private SpannableString buildClickableText(String text, String separator01, final String url01, String separator02, final String url02) {
        SpannableString spannableString = new SpannableString(text);
        try {
                // split reads the separator as a regular expression, while the offsets assume
                // every match is exactly separator01.length() characters long. The limit -1 keeps
                // the empty piece after a separator that ends the text.
                String[] messages =text.split(separator01, -1);
            Log.e("xinxin", Arrays.toString(messages));
            if (messages.length > 1){

                int offset = 0;
                for (int i = 0; i < messages.length - 1; i++) {
                    // offset runs to the end of the i-th match: for text "x#y#z" and separator "#"
                    // the pieces are x, y, z, giving offset 2 then 4 and spans [1,2) and [3,4),
                    // exactly the two # characters.
                    offset += messages[i].length() + separator01.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {

                                getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", url01));

                        }
                    }, offset - separator01.length(), offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                }
            }
        }catch (Exception e){
            // Any failure here, such as a null separator01, keeps the spans already set and still
            // lets the second link be processed.
            e.printStackTrace();
        }
        // The second link is optional: a null or empty separator02 skips it.
        if (!TextUtils.isEmpty(separator02)) {
            try {
                String[] strings = text.split(separator02, -1);
                Log.e("xinxin", Arrays.toString(strings));

                    if (strings.length > 1) {
                        int offset = 0;
                        for (int i = 0; i < strings.length - 1; i++) {
                            offset += strings[i].length() + separator02.length();
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {

                                        getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", url02));

                                }
                            }, offset - separator02.length(), offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                        }
                    }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return spannableString;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_agreement";
    }

    @Override
    public void initView(View root) {
        // Back press and outside taps cannot close the dialog, so the user leaves it only through
        // the buttons.
        setCancelable(false);
        titleView = root.findViewById(XxUtils.addRInfo("id","xinxin_agreement_tv_title"));
        messageView = root.findViewById(XxUtils.addRInfo("id","xinxin_agreement_tv_message"));
        disagreeButton = root.findViewById(XxUtils.addRInfo("id","xinxin_agreement_tv_not_agree"));
        disagreeButton.setOnClickListener(this);
        agreeButton = root.findViewById(XxUtils.addRInfo("id","xinxin_agreement_tv_agree"));
        agreeButton.setOnClickListener(this);
        if (singleButtonMode) {
            disagreeButton.setVisibility(View.GONE);
            agreeButton.setText("我知道了");
        }
        titleView.setText(title);
        messageView.setText(buildClickableText(agreementText, firstLinkSeparator, firstLinkUrl, secondLinkSeparator, secondLinkUrl));
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans, so
        // the links would not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        if (view == agreeButton) {
            //同意合同
            SPUtils.put(mContext, "INSTALL_TREATY", "install");
            if (agreeCallback != null) {
                agreeCallback.agreeClick();
            }
            dismissAllowingStateLoss();
        } else if (view == disagreeButton) {
            //拒绝合同
            mContext.finish();
            // After the host activity is finished, System.exit ends the whole process, so the app
            // cannot continue without agreement.
            System.exit(0);
        }
    }


    public void setAgreeCallback(AgreementCheckCallBack agreeCallback) {
        this.agreeCallback = agreeCallback;
    }

    /**
     * Must run before the view is created to take effect; the argument order puts secondLinkUrl
     * before secondLinkSeparator, the reverse of the first pair.
     */
    public void setDialogArgs(boolean singleMode, String title, String agreementText, String firstLinkSeparator, String firstLinkUrl, String secondLinkUrl, String secondLinkSeparator) {
        this.singleButtonMode = singleMode;
        this.title = title;
        this.agreementText = agreementText;
        this.firstLinkSeparator = firstLinkSeparator;
        this.firstLinkUrl = firstLinkUrl;
        this.secondLinkUrl = secondLinkUrl;
        this.secondLinkSeparator = secondLinkSeparator;
    }
}
