/*
 * Ends the official account's session: it posts a "logout" action to the base URL and passes the
 * result to the caller's callback.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;

import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * 官方账号登出：通知服务器结束会话，成功后清除本地会话，再回调
 */
public class LogoutUtils {

    public static void logout(Activity activity, final UnLoginServiceCallback callback) {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("logout")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        // The session is cleared only after the server accepts the logout; on an
                        // error the local session stays as it was.
                        XxBaseInfo.gSessionObj = null;
                        callback.onNext();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
    }
}
