/*
 * Fetches agreement text for a PolicyView given at construction. loadPolicy puts the type into a
 * map, passes it to SdkUtils.signParams, and posts it as a Volley request parsed into a Result
 * whose data is a Map. A 200 result hands the "datevalue" entry to showPolicy. Any other result,
 * or a failed request, hands a message to showError.
 */
package com.quatetra.sdk.policy;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;

import java.util.HashMap;
import java.util.Map;

public class AgreementLoader implements PolicyPresenter {
    public final PolicyView view;

    public AgreementLoader(PolicyView view) {
        this.view = view;
    }

    /**
     * The fragments pass "privacy" or "service" here, and it is sent as the "type" parameter.
     */
    public void loadPolicy(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        SdkUtils.signParams(params);
        MyVolley.newGsonRequest(Result.class, Map.class)
                .method(Request.Method.POST)
                .url("https://sdk-user.example/v1/user/user/agreement")
                .params(params)
                .setListener(new RequestListener<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Result result = (Result) response;
                        // Only code 200 gives the text. Any other code, like a failed request, shows
                        // the server's message.
                        if (result.getCode() == 200) {
                            // If "datevalue" is absent, String.valueOf turns the null into the
                            // text "null", and that text is what the view shows.
                            String datevalue = String.valueOf(((Map) result.getData()).get("datevalue"));
                            view.showPolicy(datevalue);
                        } else {
                            view.showError(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(VolleyError error) {
                        // Reached when the request fails, instead of onSuccess.
                        view.showError(error.getMessage());
                    }
                })
                .request();
    }
}
