/*
 * Lists the payment schemes, each with a two-digit code, a two-letter scheme tag and a readable
 * description. ALLPAYMENT and UNKNOWN carry no scheme tag. This enum has no lookup methods, so
 * callers compare the public fields themselves.
 */
package com.ixnetor.mobey.model.thirdapp;

public enum ThirdAppPaymentScheme {
    ALLPAYMENT("00", "", "All Payment"),
    ALIPAY("01", "AF", "Ant Financial - Alipay"),
    LONGPAY("02", "CC", "China Construction Bank LongPay"),
    JCB("03", "JC", "JCB"),
    MASTERCARD("04", "MC", "MasterCard"),
    DUITNOW("05", "PN", "Paynet - DuitNow"),
    UNIONPAY("06", "UP", "UnionPay - fka CUP"),
    VISA("07", "VS", "Visa"),
    ALIPAYPLUS("08", "AP", "Alipay+"),
    /**
     * "99" is the code for an unrecognised scheme.
     */
    UNKNOWN("99", "", "Unknow payment scheme");

    public final String code;
    public final String paymentScheme;
    public final String description;

    ThirdAppPaymentScheme(String code, String paymentScheme, String description) {
        this.code = code;
        this.paymentScheme = paymentScheme;
        this.description = description;
    }
}
