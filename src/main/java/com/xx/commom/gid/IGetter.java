/*
 * One method carries a found OAID, and the other carries the exception of a failed lookup.
 */
package com.xx.commom.gid;

/**
 * Receives the result of an OAID lookup.
 */
public interface IGetter {

    void onOAUIDGetSuccess(String oaid);

    void onOAUIDGetFail(Exception e);
}
