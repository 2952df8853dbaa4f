/*
 * The bodies are empty, so a subclass overrides only the callback it needs, and any outcome it
 * does not override is dropped silently.
 */
package com.quatetra.common.network;

import com.android.volley.VolleyError;

/**
 * 网络请求结果回调，在主线程回调。默认实现什么也不做，子类只重写需要的方法。
 *
 * @param <T> 解析后的响应类型
 */
public abstract class RequestListener<T> {

    public void onSuccess(T result) {
    }

    public void onFailed(VolleyError error) {
    }
}
