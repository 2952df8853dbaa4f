/*
 * Stand-in for the MSA MDID SDK (the device's identifier service), which is not served by any
 * registry: the listener through which it answers.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
