/*
 * Lists the payment types, each with a two-digit code, a two-letter service tag and a description.
 * fromCode and fromPaymentService map a string back to a constant by scanning values() in
 * declaration order and fall back to UNKNOWN. Several constants share a service tag, so
 * declaration order decides which one a tag lookup returns.
 */
package com.ixnetor.mobey.model.thirdapp;

public enum ThirdAppPaymentType {
    ALL_PAYMENT("00", "AL", "Merchant presented"),
    CARD_PAYMENT("01", "PS", "Card payment"),
    /**
     * The QR constants come in merchant/consumer pairs that share one service tag, such as "AQ"
     * for 02 and 03.
     */
    ALIPAY_QR_MERCHANT("02", "AQ", "Merchant presented"),
    ALIPAY_QR_CONSUMER("03", "AQ", "Consumer presented"),
    DUIT_NOW_QR_MERCHANT("04", "DQ", "Merchant presented"),
    DUIT_NOW_QR_CONSUMER("05", "DQ", "Consumer presented"),
    LONGPAY_QR_MERCHANT("06", "LQ", "Merchant presented"),
    LONGPAY_QR_CONSUMER("07", "LQ", "Consumer presented"),
    ALIPAY_PLUS_QR_MERCHANT("08", "AP", "Merchant presented"),
    CASH("10", "CA", "Cash"),
    CHEQUE("11", "QU", "Cheque"),
    FUND_TRANSFER("12", "BT", "Fund Transfer"),
    UNKNOWN("99", "", "Unknow payment type");

    public final String code;
    public final String paymentService;
    public final String description;

    ThirdAppPaymentType(String code, String paymentService, String description) {
        this.code = code;
        this.paymentService = paymentService;
        this.description = description;
    }

    /**
     * Compares the code exactly and returns the first match, for example "03" gives
     * ALIPAY_QR_CONSUMER. A null, unmatched or differently padded code such as "3" gives UNKNOWN.
     */
    public static ThirdAppPaymentType fromCode(String code) {
        for (ThirdAppPaymentType thirdAppPaymentType : values()) {
            if (thirdAppPaymentType.code.equals(code)) {
                return thirdAppPaymentType;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns the first constant whose tag equals the input. "AQ" gives ALIPAY_QR_MERCHANT, so the
     * consumer-presented constants for AQ, DQ and LQ are never returned here. Reordering the
     * constants changes these results.
     */
    public static ThirdAppPaymentType fromPaymentService(String paymentService) {
        for (ThirdAppPaymentType thirdAppPaymentType : values()) {
            if (thirdAppPaymentType.paymentService.equals(paymentService)) {
                return thirdAppPaymentType;
            }
        }
        return UNKNOWN;
    }
}
