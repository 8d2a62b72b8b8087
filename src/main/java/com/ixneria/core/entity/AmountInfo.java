package com.ixneria.core.entity;

/**
 * Answer of the amount report.
 */
public class AmountInfo {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
