/*
 * Stand-in for the MSA MDID SDK (the device's identifier service): the identifiers it hands out.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
