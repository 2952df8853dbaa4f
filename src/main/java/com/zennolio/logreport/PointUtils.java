/*
 * Sends one tracking event by POSTing type, msg and orderid to the URL from POINT_ACTIVATION(),
 * and logs only whether the call succeeded, keyed by type.
 */
package com.zennolio.logreport;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;

public class PointUtils {

    public static void getBurialPonit(String type, String orderid){

    }

    /**
     * Exceptions thrown while building or executing the request are caught and printed, so callers
     * are not told of a failure. type is final because the callbacks read it for their log lines.
     */
    public static void getBurialPonit(final String type, String orderId, String msg) {
        try {
            XxHttpUtils.getInstance().post()
                    .url(BaseService.getInstance().POINT_ACTIVATION())
                    .addParams("type", type)
                    .addParams("msg",  msg)
                    .addParams("orderid", orderId)
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            LogUtil.i("getBurialPonit success:" + type);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMsg) {
                            LogUtil.e("getBurialPonit onError:" + type);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
