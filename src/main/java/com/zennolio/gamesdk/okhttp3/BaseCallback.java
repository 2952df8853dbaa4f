/*
 * Adapts OkHttp's Callback to four abstract string-based callbacks that run on the main thread.
 * The OkHttp methods run on a background thread and pack each outcome into a Message: arg1 holds a
 * code and obj holds text. That Message is posted to a main-looper handler, which dispatches it.
 * Code 1 means success, 0 means transport failure, 301 means a 200 response with no usable body,
 * 303 means the body could not be read, and any other value is the HTTP status.
 */
package com.zennolio.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.zennolio.gamesdk.utils.LogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class BaseCallback implements Callback {
    //创建handler主要是为了抛送到主线程中
    private Handler handler = new Handler(Looper.getMainLooper()){
        // Failure path calls onFail(e), then onFail(e, code), then onFailWithTip only for codes
        // other than 301 and 303; for example, status 500 reaches all three, while 303 reaches
        // only the two onFail calls.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1:
                    onResponse((String) msg.obj);
                    break;

                default:
                    onFail(new Exception((String) msg.obj));
                    onFail(new Exception((String) msg.obj),msg.arg1);
                    if(msg.arg1 != 301 && msg.arg1 != 303){
                        onFailWithTip(new Exception((String) msg.obj),msg.arg1);
                    }
                    break;
            }
        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A transport failure gets arg1 0, so it takes the default branch and does trigger
        // onFailWithTip.
        Message message = Message.obtain();
        message.obj = e.getMessage();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        Message message = Message.obtain();
        try {
            // Only status 200 counts as success; another 2xx code such as 204 goes to the else
            // branch and is reported as a failure with its code. The body is read in full here,
            // off the main thread, and can only be read once.
            if (response.code() == 200){
                if (response.body() != null && response.isSuccessful()){
                    message.obj = response.body().string();
                    message.arg1 = 1;
                }else{
                    /*response.body()错误不做提示*/
                    message.arg1 =  301;
                    message.obj = "response.body 异常";
                }
            }else{
                if(response != null && response.body() != null){
                    message.obj = response.body().string();
                }else{
                    message.obj = "网络异常";
                }
                // Here the code is never 200, so it can never collide with the success marker 1; a
                // 404 arrives as arg1 404 with the error body as text.
                message.arg1 =  response.code();
            }
        } catch (Exception e) {
            // A failure while reading the body is marked 303, which the handler reports without
            // onFailWithTip.
            e.printStackTrace();
            LogUtil.e(e.getMessage());
            message.obj = e.getMessage();
           /* 接口接收数据错误不做提示*/
            message.arg1 =  303;
        }
        handler.sendMessage(message);
    }
    /**
     * 成功回调
     *
     * @param result
     */
    public abstract void onResponse(String result);

    /**
     * 失败回调
     *
     * @param exception
     * @param errorType
     */

    public abstract void onFail(Exception exception, int errorType);

    public abstract void onFailWithTip(Exception exception, int errorType);

    public abstract void onFail(Exception exception);
}
