package unnamed;

/**
 * The constants carry no explicit codes. Reordering or renaming them changes any ordinal() or
 * name() value taken from them.
 */
public enum TerminalErrorCode {
    /** Unknown Error. */
    UNKNOWN,
    /** Command Not Available. */
    CMD_NOT_AVAILABLE,
    /** Time Out. */
    TIMEOUT,
    /** Device Reset. */
    DEVICE_RESET,
    /** Device Busy */
    DEVICE_BUSY,
    /** Input out of Range. */
    INPUT_OUT_OF_RANGE,
    /** Input invalid format. */
    INPUT_INVALID_FORMAT,
    /** Input zero values. */
    INPUT_ZERO_VALUES,
    /** Input invalid. */
    INPUT_INVALID,
    /** Only allow insert card. */
    ONLY_ALLOW_INSERT_CARD,
    /** Cash back not supported. */
    CASHBACK_NOT_SUPPORTED,
    /** MAC error. */
    MAC_ERROR,
    /** CRC error. */
    CRC_ERROR,
    /** Communication error. */
    COMM_ERROR,
    /** New PIN invalid. */
    NEW_PIN_INVALID,
    /** Contact chip not support. */
    NOT_ICC,
    /** NFC Declined. */
    NFC_DECLINED,
    /** Exceeded Contactless transaction limit. */
    EXCEEDED_CLTTRANS_LIMIT
}
