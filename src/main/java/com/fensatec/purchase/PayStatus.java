package com.fensatec.purchase;

/**
 * States of the current payment.
 */
public enum PayStatus {
    PAY_INTERFACE,
    PAYING,
    SUCCESS,
    CONFIRM_FAILED,
    PAY_FAILED,
    CANCELED
}
