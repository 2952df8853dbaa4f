/*
 * Base of all request callbacks, with failure hooks and a success path that runs through onAfter.
 */
package com.zennolio.gamesdk.net.http;

/**
 * 所有请求回调的基类。RequestCall 收到结果后调用 onAfter，由它交给 onSucceed。
 */
public abstract class CommomCallBack
{
    /**
     * 网络或 HTTP 失败
     */
    public abstract void onFailure(int errorCode, String message);

    /**
     * 需要提示的失败（301、303 以外），在 onFailure 之后调用；子类可覆盖后弹出提示
     */
    public void onFailWithTip(int errorCode, String message)
    {
    }

    /**
     * A subclass that overrides onAfter must call through to it, or onSucceed is never reached.
     */
    public void onAfter(String result, String url, XxHttpRequest xxHttpRequest)
    {
        onSucceed(result, url, xxHttpRequest);
    }

    public abstract void onSucceed(String result, String url, XxHttpRequest xxHttpRequest);
}
