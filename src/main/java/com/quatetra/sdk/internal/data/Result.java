/*
 * Wraps every server reply as a code, a message and typed data.
 */
package com.quatetra.sdk.internal.data;

/**
 * 服务端响应：{"code": 200, "msg": "...", "data": ...}
 *
 * @param <T> data 的类型
 */
public class Result<T> {
    /**
     * The code is a boxed Integer and can be null.
     */
    private Integer code;
    private String msg;
    private T data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
