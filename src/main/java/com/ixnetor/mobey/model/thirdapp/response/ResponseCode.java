/*
 * Two-digit string result codes used in third-party app responses, one public constant per
 * outcome. "00" means success, the codes from "01" to "64" run without a gap, and a separate block
 * holds "90" to "96" and "99". The class holds only static constants and has no lookup or
 * validation, so nothing checks that a received code is one of these values.
 */
package com.ixnetor.mobey.model.thirdapp.response;

/**
 * The codes are plain Strings, not an enum, so a code read from a message has to be compared with
 * equals; == only matches the same interned instance.
 */
public class ResponseCode {
    /**
     * "00" is the only success code; every other value here names a failure or a required
     * follow-up action.
     */
    public final static String SUCCESSFUL = "00";
    public final static String INVALID_MESSAGE_TYPE = "01";
    public final static String INVALID_VERSION_NUMBER = "02";
    public final static String UNSUPPORTED_VERSION_NUMBER = "03";
    public final static String INVALID_COMPRESSION_ALGORITHM_TYPE = "04";
    public final static String INVALID_TRANSMISSION_DATE = "05";
    public final static String INVALID_TRANSMISSION_TIME = "06";
    /**
     * The leading zero is part of the code: "07" and "7" are different strings, so a numeric
     * conversion must not be used to compare them.
     */
    public final static String MISSING_EMAIL_ADDRESS_AND_PASSWORD = "07";
    public final static String INVALID_HP_NUMBER = "08";
    public final static String SUSPICIOUS_HP_NUMBER = "09";
    public final static String SUSPICIOUS_FINGERPRINTING = "10";
    public final static String INVALID_MOBILE_IMEI = "11";
    public final static String SUSPICIOUS_MOBILE_IMEI = "12";
    public final static String UNSUPPORTED_MOBILE_OS_VERSION = "13";
    public final static String SUSPICIOUS_READER_SERIAL_NUMBER = "14";
    public final static String INVALID_UNSUPPORTED_READER = "15";
    public final static String CURRENT_COUNTRY_IS_NOT_ALLOWED_EXTRACT_FROM_GPS_LOCATION = "16";
    /**
     * Two session codes sit next to each other: "17" is for an invalid session id and "18" for a
     * timed-out one.
     */
    public final static String INVALID_SESSION_ID = "17";
    public final static String SESSION_TIMED_OUT = "18";
    public final static String INVALID_MERCHANT_STATUS_SUSPENDED_OR_BLOCKED = "19";
    public final static String USER_ACCOUNT_IS_LOCKED_SUSPENDED_OR_BLOCKED = "20";
    public final static String INVALID_PAYMENT_TYPE = "21";
    public final static String INVALID_TRANSACTION_AMOUNT = "22";
    public final static String INVALID_CASH_BACK_AMOUNT = "23";
    public final static String INVALID_ADDITIONAL_AMOUNT = "24";
    public final static String INVALID_TRANSACTION_DATE_AND_TIME = "25";
    public final static String INVALID_PAN = "26";
    public final static String INVALID_PROCESSING_CODE = "27";
    public final static String INVALID_STAN = "28";
    public final static String INVALID_PAN_SEQUENCE_NUMBER = "29";
    public final static String INVALID_CSC2_CVV2_CVC2_CVN2_DATA = "30";
    public final static String MISSING_INVALID_PIN_BLOCK = "31";
    public final static String MISSING_INVALID_CVM = "32";
    public final static String MISSING_INVALID_EXPIRY_DATE = "33";
    public final static String MISSING_INVALID_TRANSACTION_CURRENCY_CODE = "34";
    public final static String INVALID_PROCESSING_FEE = "35";
    public final static String INVALID_MISSING_COUNTRY_CODE = "36";
    public final static String INVALID_MISSING_ICC_DATA = "37";
    public final static String INVALID_MISSING_PASSWORD = "38";
    public final static String OLD_PASSWORD_UNMATCHED = "39";
    public final static String INVALID_MISSING_OTP = "40";
    /**
     * Codes 46, 61 and 62 ask the user to act, by changing the password or updating the app or OS,
     * rather than reporting a rejected transaction.
     */
    public final static String INVALID_EMAIL_ADDRESS = "41";
    public final static String SETTLEMENT_ERROR = "42";
    public final static String INVALID_UNAUTHORIZED_IP_ADDRESS = "43";
    public final static String EXCEED_PASSWORD_RETRY_LIMIT = "44";
    public final static String UNSUCCESSFUL_UPLOAD_IMAGE_TO_HOST = "45";
    public final static String FORCE_CHANGE_PASSWORD = "46";
    public final static String NO_INTERNET_CONNECTION = "47";
    public final static String INSUFFICIENT_PRIVILEGE = "48";
    public final static String INVALID_TRANSACTION_GENERAL = "49";
    public final static String INVALID_TRANSACTION_STATUS = "50";
    public final static String DECLINED_BY_ACQUIRER = "51";
    public final static String ROUTER_NOT_MATCHED = "52";
    public final static String PASSWORD_EXIST_IN_HISTORY = "53";
    public final static String FAILED_TO_CHANGE_PASSWORD = "54";
    public final static String INVALID_OLD_PASSWORD = "55";
    public final static String INVALID_NEW_PASSWORD = "56";
    public final static String DEVICE_IS_LOCKED = "57";
    public final static String EXCEEDED_ALLOWABLE_LOGON_SESSION = "58";
    public final static String EXCEEDED_REFUND_AMOUNT = "59";
    public final static String SERVICE_NOT_AVAILABLE = "60";
    public final static String FORCE_APP_UPDATE = "61";
    public final static String INVALID_VERSION_OS = "62";
    public final static String TRANSACTION_STATUS_UNKNOWN = "63";
    /**
     * "64" closes the first run, and codes "65" to "89" are not defined in this class.
     */
    public final static String MISSING_MANDATORY_DATA = "64";

    /**
     * The second block starts at "90". Its identifiers are kept exactly as written.
     */
    public final static String INVALID_SHV = "90";
    public final static String INVALID_SHT = "91";
    public final static String UNABLE_TO_ASSOCIATE_THE_EMAIL_ADDRESS_TO_MERCHANT_TERMINAL = "92";
    public final static String COULD_NOT_LOCATE_MERCHANT_RECORD = "93";
    public final static String COULD_NOT_LOCATE_PRODUCT_CATALOGUE_MENU = "94";
    public final static String INVALID_MID = "95";
    public final static String INVALID_TID = "96";
    /**
     * "99" is the highest code here, and "97" and "98" are not defined.
     */
    public final static String SERVER_ERROR = "99";
}
