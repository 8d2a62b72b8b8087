package com.ixneria.core.listener;

/**
 * Answer of the amount report.
 */
public interface HzztSdkAmountListener {

    void amountSuccess(String amount);

    void amountFail(String msg);
}
