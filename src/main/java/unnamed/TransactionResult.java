/*
 * Lists transaction outcome values, with APPROVED first and then refusal, cancellation, card,
 * online and offline failure, limit and device error cases; no fields or methods are attached.
 */
package unnamed;

public enum TransactionResult {
    APPROVED,
    ICC_REFUSED_TRANSACTION,
    FALLBACK,
    TERMINATED,
    DECLINED,
    CANCEL,
    CAPK_FAIL,
    NOT_ICC,
    SELECT_APP_FAIL,
    DEVICE_ERROR,
    CARD_NOT_SUPPORTED,
    MISSING_MANDATORY_DATA,
    CARD_BLOCKED_OR_NO_EMV_APPS,
    INVALID_ICC_DATA,
    ONLINE_FAIL,
    ICC_ONLINE_FAIL,
    ICC_OFFLINE_FAIL,
    NFC_ONLINE_FAIL,
    NFC_OFFLINE_FAIL,
    CARD_DATA_ERROR,
    OVER_CLTRANSLIMIT,
    EXCEEDED_CLTTRANS_LIMIT,
    PLEASE_SEE_PHONE,
    NEED_CONTACT_TRANSACTION,
    TRY_ANOTHER_CARD,
    FAILED_KSN_LOWBAT,
    FAILED_MYDEBIT;
}
