/*
 * Abstract chainable builder. Every setter returns the builder so calls can be strung together,
 * and build() comes last to produce the RequestCall.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 请求构建基类：保存请求的各项设置，链式调用后由 build() 生成 RequestCall。
 */
public abstract class XxHttpRequestBuilder
{
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected boolean isShowprogressDia;
    protected Activity mActivity;
    protected boolean isTimeDelay;

    public abstract XxHttpRequestBuilder url(String url);

    public abstract XxHttpRequestBuilder tag(Object tag);

    public abstract XxHttpRequestBuilder params(Map<String, String> params);

    public abstract XxHttpRequestBuilder headers(Map<String, String> headers);

    public abstract XxHttpRequestBuilder addHeader(String key, String val);

    public abstract XxHttpRequestBuilder addParams(String key, String val);

    public abstract XxHttpRequestBuilder addMapParams(Map<String, String> params);

    public abstract XxHttpRequestBuilder isShowprogressDia(boolean isShow, Activity ctx);

    /**
     * Like the two-argument overload, with msg as the text to show, as the password dialog passes
     * its loading text.
     */
    public abstract XxHttpRequestBuilder isShowprogressDia(boolean isShow, Activity ctx, String msg);

    public abstract XxHttpRequestBuilder isTimeDelay(boolean isOpen);

    /**
     * Takes the action name for the endpoint, as XxForgetPsdDialog passes forget_pwd_code and
     * forget_pwd.
     */
    public abstract XxHttpRequestBuilder addDo(String value);

    public abstract RequestCall build();
}
