/*
 * Holds the outcome of a payment as one of three types plus an optional message, which stays null
 * unless it is passed in or set.
 */
package com.quatetra.sdk;

/**
 * 支付结果
 */
public class PayResult {

    public enum Type {
        SUCCESS, CANCEL, FAILED
    }

    private Type type;
    private String message;

    /**
     * Leaves type null until setType is called.
     */
    public PayResult() {
    }

    public PayResult(Type type) {
        this.type = type;
    }

    public PayResult(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
