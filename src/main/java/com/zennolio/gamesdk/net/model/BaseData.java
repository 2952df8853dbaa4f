/*
 * Common status part that every parsed response extends; subclasses add their payload beside ret,
 * msg and error.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 接口返回的公共部分：ret 为 1 表示成功，msg 为说明，error 为 -7 表示会话失效。
 */
public class BaseData {
    /**
     * It is 0 when the key is absent, which is not the success value 1.
     */
    private int ret;
    private String msg;
    private int error;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getError() {
        return error;
    }
}
