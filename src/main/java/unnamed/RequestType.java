/*
 * Table of the v1 host requests: each constant pairs the MsgTyp that RequestParams.putDefaults
 * writes with the ordered names of the fields the request may carry. Types spell shared fields
 * differently, so a caller must use the key exactly as its own type lists it. For example,
 * LOGIN_REQUEST lists GpsCoord where the payment types list GPSCoord.
 * PAYMENT_AUTHORIZATION_REQUEST lists CrcyTxn where COMPLETE_SALE_REQUEST and VIS_INSTALMENT list
 * CrcyCd.
 */
package unnamed;

/**
 * The v1 host requests: each has its message type and the request fields it carries, in the order
 * they are sent. Fields a caller puts that its type does not name are not sent.
 */
public enum RequestType {
    /**
     * One of the few types without SessID, MID or TID; the two OTP types below also lack them.
     */
    LOGIN_REQUEST("0900", "Email", "Pwd", "Token", "DeviceSecure", "GpsCoord", "IMEI", "AppVer", "RdrMod",
            "DeviceSN", "LoginType", "DeviceID", "AccessToken", "IsGooglePlayServsAvbl", "RootStatus",
            "Manufacturer", "Model", "DevOS"),
    LOGOUT_REQUEST("0920", "Email", "SessID", "MID", "TID", "LogOutReas", "Token"),
    SYSTEM_CONFIGURATION("0940", "Email", "SessID", "MID", "TID"),
    MERCHANT_PROFILE_REQUEST("0960", "Email", "SessID", "MID", "TID"),
    ARM_PROFILE_REQUEST("0980", "Email", "SessID", "MID", "TID", "ARMProfId"),
    /**
     * OTP_TOKEN_REQUEST and OTP_VERIFICATION share Email and ReasCde; verification adds MsgRefNo
     * and OTP.
     */
    OTP_TOKEN_REQUEST("0700", "Email", "ReasCde"),
    OTP_VERIFICATION("0720", "Email", "ReasCde", "MsgRefNo", "OTP"),
    CHANGE_PWD_REQUEST("0740", "Email", "SessID", "MID", "TID", "Token", "OPwd", "NPwd"),
    SETUP_TRANSACTION_PIN("0760", "Email", "SessID", "MID", "TID", "TransactionPin"),
    ENABLE_TRANSACTION_PIN("0780", "Email", "SessID", "MID", "TID", "EnableTransactionPin"),
    REGISTER_BIOMETRIC("0640", "Email", "SessID", "MID", "TID", "DeviceID", "Enable", "Pwd"),
    /**
     * The only type that carries no Email.
     */
    VERIFY_ACCOUNT("0660", "SessID", "Pwd"),
    /**
     * This and COMPLETE_SALE_REQUEST both send MsgTyp 0200, so code mapping a MsgTyp back to a
     * constant cannot choose between them by that value alone.
     */
    PAYMENT_AUTHORIZATION_REQUEST("0200", "Email", "SessID", "MID", "TID", "PymtTyp", "TxnTyp", "ServCde",
            "CrcyTxn", "AmtTxn", "AmtAdd", "AmtCbk", "TxnDT", "MRN", "orgMRN", "STAN", "RRN", "AuthIDResp",
            "PAN", "POSID", "POSEM", "Trck1Len", "Trck1Dat", "Trck2Len", "Trck2Dat", "Trck3Len", "Trck3Dat",
            "TrckKsn", "PINBlk", "PINKsn", "NewPINBlk", "NewPINKsn", "ICCDat", "TransactionPin", "GPSCoord",
            "LocNam", "OdrDesc", "QrTimeout", "TxnSeq", "PymtCde", "HTR", "IseInvoicePmt", "InvoiceObj",
            "TxnID", "TxnId", "CustomerId", "ChName", "CashierNm", "CrdType", "AID", "ApprovalCode",
            "visTrxReferenceNo", "vPlanType", "vPlanIDRef", "vPlanID", "totConsFee", "tncVersion",
            "numOfInstl", "instlFreq", "instlAmt"),
    COMPLETE_SALE_REQUEST("0200", "Email", "SessID", "MID", "TID", "AuthIDResp", "AmtTxn", "MRN", "CrcyCd",
            "TxnDT", "RRN", "STAN", "GPSCoord", "LocNam", "TransactionPin", "HTR", "PymtCde", "TxnSeq",
            "POSEM", "IsCardPresent", "Trck1Len", "Trck1Dat", "Trck2Len", "Trck2Dat", "Trck3Len", "Trck3Dat",
            "TrckKsn", "PINBlk", "PINKsn", "ICCDat", "POSID", "TxnTyp"),
    /**
     * The only type sent with 0100.
     */
    VIS_INSTALMENT("0100", "Email", "SessID", "MID", "TID", "AmtTxn", "CrcyCd", "MRN", "POSID", "Trck1Len",
            "Trck1Dat", "Trck2Len", "Trck2Dat", "Trck3Len", "Trck3Dat", "TrckKsn", "ICCDat"),
    SETTLE_REQUEST("0500", "Email", "SessID", "MID", "TID", "ACQHostCde", "ACQMID", "ACQTID", "SettInd", "BatchNo"),
    ENQUIRY_TXN_REQUEST("0300", "Email", "SessID", "MID", "TID", "EnqInd", "SetFl", "CompFl", "ServCde",
            "AuthIDResp", "StrtDte", "EndDte", "RowNoFrom", "RowNoTo"),
    DETAIL_TXN_REQUEST("0320", "Email", "SessID", "MID", "TID", "MRN", "TxnDT", "STAN"),
    STATIC_QR_APPROVAL_TXN_REQUEST("0340", "Email", "SessID", "MID", "TID", "ACQMID", "RRN", "QRMethod",
            "StrtDte", "StrtTm", "EndDte", "EndTm", "RowNoFrom", "RowNoTo"),
    STATIC_QR_TRANSACTION_SUMMARY("0360", "Email", "SessID", "MID", "TID", "ACQHostCde", "ACQMID", "ACQTID", "BatchNo"),
    DAILY_SALES_REQUEST("0380", "Email", "SessID", "MID", "TID", "SelDte"),
    PRODUCT_SALES_REPORT("0390", "Email", "SessID", "MID", "TID", "FrmDte", "ToDte"),
    PRODUCT_CATALOG_REQUEST("0600", "Email", "SessID", "MID", "TID", "Ind"),
    UPDATE_PRODUCT_SALE("0620", "Email", "SessID", "MID", "TID", "TxnDte", "TxnTm", "PrdLst", "HTR", "MenuProfId", "MRN"),
    QR_IMAGE_REQUEST("0820", "Email", "SessID", "MID", "TID", "ReqQRType"),
    SHARE_STATIC_QR("0840", "Email", "SessID", "MID", "TID", "ReqQRType", "RcptCh", "CustEmail"),
    UPLOAD_SIGN_REQUEST("0860", "Email", "SessID", "MID", "TID", "MRN", "TxnDT", "STAN", "SignImg"),
    SEND_RECEIPT_REQUEST("0880", "Email", "SessID", "MID", "TID", "MRN", "TxnDT", "STAN", "TxnSeq", "CustHPNo",
            "CustEmail", "RcptCh"),
    REPORT_PROBLEM_REQUEST("0680", "Email", "SessID", "MID", "TID", "ProbDesc", "MRN", "IntegMeth", "PymtTerm",
            "MPOSConnecMode", "ErrorCode", "LocNam", "BillerType", "CallerDeviceType"),
    UPLOAD_FILE("0690", "Email", "SessID", "MID", "TID", "Token", "FileID", "FileDt", "FileChks", "FileContent",
            "EncryptKey", "PurposeTyp"),
    EXCHANGE_KEY_REQUEST("0800", "Email", "SessID", "MID", "TID", "MRN", "POSID");

    /**
     * MsgTyp of the request; the host answers with the matching reply type (request + 10).
     */
    public final String msgType;
    /**
     * The varargs array given to the constructor, kept as it is. It is shared by every use of the
     * constant, so writing into it changes the fields of all later requests of that type.
     */
    public final String[] fieldNames;

    /**
     * The first argument is the MsgTyp; each later argument becomes a field name, in the order
     * written.
     */
    RequestType(String msgType, String... fieldNames) {
        this.msgType = msgType;
        this.fieldNames = fieldNames;
    }
}
