/*
 * Stand-in for the MSA device-ID service's answer (see MdidSdkHelper).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
