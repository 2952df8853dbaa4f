/*
 * Holds request data copied from a ParamsBean, with the bean itself kept for later reads.
 */
package com.zennolio.gamesdk.net.http;

import java.util.Map;

/**
 * 一次请求的数据：地址、参数表和拼好的请求体，交给 RequestCall 和回调。
 */
public abstract class XxHttpRequest
{
    public String url;
    public String mParameters;// 拼接后的请求体
    public Map<String, String> params;
    public ParamsBean paramsBean;

    /**
     * url and mParameters are copied here, so later setter calls on the bean are not seen. The
     * params map is shared, so changes made inside it are.
     */
    protected XxHttpRequest(ParamsBean paramsBean)
    {
        this.paramsBean = paramsBean;
        this.url = paramsBean.getUrl();
        this.params = paramsBean.getParams();
        this.mParameters = paramsBean.getmParameters();
    }

    public abstract RequestCall build();
}
