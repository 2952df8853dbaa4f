/*
 * Form POST request that builds a RequestCall carrying itself and the method value. setMethod
 * returns this for chaining; if it is never called, the method passed is 0.
 */
package com.zennolio.gamesdk.net.http;

import java.util.List;

/**
 * 表单 POST 请求。
 */
public class PostFormRequest extends XxHttpRequest
{
    private List<PostFormBuilder.FileInput> files;
    private int method;

    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files)
    {
        super(paramsBean);
        this.files = files;
    }

    public PostFormRequest setMethod(int method)
    {
        this.method = method;
        return this;
    }

    @Override
    public RequestCall build()
    {
        return new RequestCall(this, method);
    }
}
