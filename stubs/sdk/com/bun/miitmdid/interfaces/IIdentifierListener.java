package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA SDK's answer listener.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
