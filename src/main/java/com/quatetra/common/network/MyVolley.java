/*
 * Sends form-encoded HTTP requests through one shared Volley queue and parses each response body
 * with Gson into a parameterized type. init must run before any request, because request() adds
 * directly to the static queue. A factory method builds the runtime type, and the builder collects
 * the method, url, params and listener. request() then drops null-valued params and enqueues a
 * non-caching GsonRequest. Parsing runs on a Volley worker thread in parseNetworkResponse, and
 * results reach the listener through deliverResponse or the error listener.
 */
package com.quatetra.common.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley + Gson 的请求封装：表单提交参数，把响应的 JSON 解析为 Result&lt;data&gt; 或 Result&lt;List&lt;item&gt;&gt;，
 * 结果在主线程回调给 RequestListener。
 */
public class MyVolley {

    private static final Gson GSON = new Gson();

    /**
     * A single queue shared by all requests. It is null until init runs, so calling request()
     * first throws NullPointerException.
     */
    private static RequestQueue requestQueue;

    /**
     * 创建请求队列，发请求前调用一次
     */
    public static synchronized void init(Context context) {
        if (requestQueue == null) {
            // Uses the application context so the queue does not keep the calling Activity alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * 响应解析为 resultClass&lt;dataClass&gt;
     */
    public static GsonRequestBuilder newGsonRequest(Class<?> resultClass, Class<?> dataClass) {
        // Builds a runtime type such as Result<User>, because a Class object alone cannot carry
        // the type argument. resultClass must declare exactly one type parameter, or
        // getParameterized throws IllegalArgumentException.
        return new GsonRequestBuilder(TypeToken.getParameterized(resultClass, dataClass).getType());
    }

    /**
     * 响应解析为 resultClass&lt;List&lt;itemClass&gt;&gt;
     */
    public static GsonRequestBuilder newGsonListRequest(Class<?> resultClass, Class<?> itemClass) {
        Type listType = TypeToken.getParameterized(List.class, itemClass).getType();
        // Nests List<item> inside the result type, for example Result<List<Item>>, so each element
        // parses as itemClass instead of as a generic map.
        return new GsonRequestBuilder(TypeToken.getParameterized(resultClass, listType).getType());
    }

    public static class GsonRequestBuilder {
        private final Type type;
        /**
         * With Volley's default method, a request that sends no form params goes out as GET, and
         * one that sends at least one param goes out as POST.
         */
        private int method = Request.Method.DEPRECATED_GET_OR_POST;
        private String url;
        private Map<String, String> params;
        private RequestListener<Object> listener;

        GsonRequestBuilder(Type type) {
            this.type = type;
        }

        /**
         * @param method Request.Method 的值，1 为 POST
         */
        public GsonRequestBuilder method(int method) {
            this.method = method;
            return this;
        }

        public GsonRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GsonRequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        @SuppressWarnings("unchecked")
        public GsonRequestBuilder setListener(RequestListener<?> listener) {
            // This cast is unchecked. The listener's type argument must match the type built by
            // the factory, or the first use of the result inside onSuccess throws
            // ClassCastException.
            this.listener = (RequestListener<Object>) listener;
            return this;
        }

        /**
         * 加入请求队列
         */
        public void request() {
            // 值为 null 的参数不提交，签名同样跳过它们
            final Map<String, String> form = new HashMap<>();
            // A null params map sends an empty form.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // The listener must be set before this call, because both the success path and the
            // error path call it without a null check.
            GsonRequest request = new GsonRequest(method, url, type, form, listener);
            // 同一地址不同参数的表单请求不能共用缓存
            request.setShouldCache(false);
            requestQueue.add(request);
        }
    }

    static class GsonRequest extends Request<Object> {
        private final Type type;
        private final Map<String, String> form;
        private final RequestListener<Object> listener;

        GsonRequest(int method, String url, Type type, Map<String, String> form, final RequestListener<Object> listener) {
            // Network errors, HTTP errors and the ParseError returned from parseNetworkResponse
            // all arrive here and are forwarded to onFailed.
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onFailed(error);
                }
            });
            this.type = type;
            this.form = form;
            this.listener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            return form;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes with the charset named in the response's Content-Type header, or UTF-8
                // when the header names none.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                Object result = GSON.fromJson(json, type);
                // Gson returns null for an empty body, and this turns it into a ParseError instead
                // of a successful null result.
                if (result == null) {
                    return Response.error(new ParseError(response));
                }
                // 表单请求不缓存，没有缓存条目
                return Response.success(result, null);
            } catch (UnsupportedEncodingException | JsonParseException e) {
                // An unknown charset name, malformed JSON, or JSON whose shape does not match the
                // type all reach the listener's onFailed as a ParseError.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread, and only after parseNetworkResponse has
            // returned a success.
            listener.onSuccess(response);
        }
    }
}
