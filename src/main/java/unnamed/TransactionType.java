package unnamed;

/** What a card transaction on the reader is for. */
public enum TransactionType {
    SALES,
    PREAUTH,
    SALES_COMPLETION,
    BALANCE_ENQUIRY,
    PIN_CHANGE,
    FUND_TRANSFER
}
