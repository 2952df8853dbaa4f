/*
 * Stand-in for the com.zeda.crash crash-capture library, which no registry serves: the callback
 * told about an uncaught exception before the process ends.
 */
package com.zeda.crash;

public interface HandleExceptionCallback {

    void onHandleException(Throwable e);
}
