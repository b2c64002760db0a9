package com.ixnetor.mobey.model;

/**
 * String code constants for payment methods; ALL_METHODS uses "00" alongside the per-method codes.
 */
public class PaymentMethod {

    public static final String CARDS = "01";
    public static final String DUITNOW_MPM = "04";
    public static final String APLUS_MPM = "08";
    public static final String ALL_METHODS = "00";
}
