/*
 * Defines integer result codes as constants grouped by origin, with zero as the single success
 * value. No field shares a value with another, so a code alone identifies its entry. Each group
 * sits in its own numeric band: general 1–5, soft 10–32, hardware 100–144, tags, PIN and files
 * 300–331, card results 1001–1103, parameters 4001–4102, security 5000–5305 and SDK values
 * 7001–7214. Bands are not declared in value order, so every group must be checked before a new
 * number is picked.
 */
package com.jaltedex.mdb.common;

/**
 * Every field is a static final int with a literal initializer, so each is a compile-time constant
 * copied into calling classes; changing a value means recompiling those callers too.
 */
public class JalteDexErrorCode {
    
    /**
     * Private so no instance can be created from outside, and nothing inside creates one; the
     * class only serves as a holder of constants.
     */
    private JalteDexErrorCode() {
    }
    
    /**
     * Every other field here is positive, so a result of ERR_SUCCESS is the only success, and any
     * value above zero matches one of the failure or outcome codes below.
     */
    public static final int ERR_SUCCESS = 0;
    
    // General Error Code
    public static final int ERR_PARAMETER = 1;
    /**
     * The general band runs 1 to 5 with no gaps, so the next general code would take 6, still free
     * before the soft band begins at 10.
     */
    public static final int ERR_PARAMETER_LENGTH = 2;
    public static final int ERR_PARAMETER_OUT_RANGE = 3;
    public static final int ERR_UNKNOWN_ERROR = 4;
    public static final int ERR_HAVE_MORE_DATA = 5;
    
    // * Soft Error Code
    public static final int ERR_OBJ_NOT_EXIST = 10;
    /**
     * Soft codes span 10 to 32 with gaps at 16–19 and 23–24, and the hardware band starts at 100,
     * leaving 33–99 unassigned.
     */
    public static final int ERR_OBJ_ALREADY_EXIST = 11;
    public static final int ERR_MEMORY_OVERFLOW = 12;
    public static final int ERR_WAIT_TIMEOUT = 13;
    public static final int ERR_CANCELED_BY_USER = 14;
    public static final int ERR_EXCEED_LIMIT = 15;
    public static final int ERR_FUNC_NOT_SUPPORTED = 20;
    public static final int ERR_CONDITION_NOT_SATISFIED = 21;
    public static final int ERR_BAD_OP_SEQUENCE = 22;
    public static final int ERR_BAD_DATA = 25;
    public static final int ERR_DATA_LENGTH_ERR = 26;
    public static final int ERR_DATA_FORMAT_ERR = 27;
    public static final int ERR_DATA_CHECKSUM = 28;
    public static final int ERR_NO_DATA = 29;
    /**
     * Codes 30 to 32 form a communication sub-range directly after the data codes 25 to 29.
     */
    public static final int ERR_COMM_ERROR = 30;
    public static final int ERR_COMM_TIMEOUT = 31;
    public static final int ERR_COMM_CHECKSUM = 32;
    
    // * Card/Trans Error Code
    public static final int ERR_USE_IC_INTERFACE = 1001;
    /**
     * Card and transaction codes run 1001 to 1103 with gaps at 1006–1009, 1016, 1030, 1033–1039,
     * 1042 and 1046–1100, and they are declared before the hardware band despite their higher
     * values.
     */
    public static final int ERR_USE_MAG_INTERFACE = 1002;
    public static final int ERR_USE_ANOTHER_INTERFACE = 1003;
    public static final int ERR_IC_MAG_ANOTHER_CARD = 1004;
    public static final int ERR_END_APP = 1005;
    public static final int ERR_TORN_TRANS = 1010;
    public static final int ERR_AUC_RESTRICTION = 1011;
    public static final int ERR_INPUT_ONLINE_PIN = 1012;
    public static final int ERR_GO_ONLINE = 1013;
    /**
     * Although named as approvals, 1014, 1024 and 1027 are nonzero, so a test of result ==
     * ERR_SUCCESS does not match them and callers must compare against these codes explicitly.
     */
    public static final int ERR_TRANS_APPROVED = 1014;
    public static final int ERR_TRANS_DECLINED = 1015;
    public static final int ERR_SERVICE_NOT_ACCEPTED = 1017;
    public static final int ERR_CANT_ADVICE = 1018;
    public static final int ERR_CDA_FAILED_RETURN_ARQC = 1019;
    /**
     * 1013, 1020 and 1021 are distinct values, so each go-online variant must be matched on its
     * own rather than by one comparison.
     */
    public static final int ERR_GO_ONLINE_B = 1020;
    public static final int ERR_GO_ONLINE_D = 1021;
    public static final int ERR_PREVIOUS_RECORD = 1022;
    public static final int ERR_NEXT_RECORD = 1023;
    public static final int ERR_ONLINE_APPROVED = 1024;
    public static final int ERR_ONLINE_DECLINED = 1025;
    public static final int ERR_RESELECT_APP = 1026;
    public static final int ERR_OFFLINE_APPROVED = 1027;
    public static final int ERR_OFFLINE_DECLINED = 1028;
    public static final int ERR_ONLINE_END_CARD_DECLINED = 1029;
    public static final int ERR_AAC_NOT_CASH_NOT_CASHBACK = 1031;
    public static final int ERR_REFUND_DECLINED = 1032;
    public static final int ERR_SEE_PHONE = 1040;
    public static final int ERR_RESTART_B = 1041;
    public static final int ERR_END_APP_B = 1043;
    public static final int ERR_OFFLINE_PIN_VERIFY_FAIL = 1044;
    public static final int ERR_OFFLINE_PIN_LOCK = 1045;
    /**
     * The application codes restart at 1101, well past the other card values, so these three can
     * be tested as the range 1101 to 1103.
     */
    public static final int ERR_APP_PARAMS_EMPTY = 1101;
    public static final int ERR_NOT_FOUND_MATCHED_APP = 1102;
    public static final int ERR_NO_SUPPORTED_APP = 1103;
    
    // * Hard Error Code
    public static final int ERR_HARD_MODULE_CLOSED = 100;
    /**
     * Hardware codes are contiguous from 100 to 112, so none of them collides with the soft band
     * below 33 or the reader band from 120.
     */
    public static final int ERR_READ_FLASH = 101;
    public static final int ERR_WRITE_FLASH = 102;
    public static final int ERR_KEYBOARD = 103;
    public static final int ERR_RTC = 104;
    public static final int ERR_LED = 105;
    public static final int ERR_BUZZER = 106;
    public static final int ERR_LCD = 107;
    public static final int ERR_WRITE_FLASH_EX = 108;
    public static final int ERR_READ_FLASH_EX = 109;
    public static final int ERR_PRINTER = 110;
    public static final int ERR_PRINTER_RUN_OUT_PAPER = 111;
    public static final int ERR_PRINTER_TEMPERATURE = 112;
    
    // ICC/MSR/RF Error Code
    public static final int ERR_ICC = 120;
    /**
     * Reader codes sit between 120 and 144 with gaps at 124, 126–127, 135–139 and 142–143.
     */
    public static final int ERR_MSR = 121;
    public static final int ERR_RF = 122;
    public static final int ERR_PSAM = 123;
    public static final int ERR_NO_CARD_PRESENT = 125;
    public static final int ERR_CARD_APDU_LENGTH = 128;
    public static final int ERR_CARD_DATA_LENGTH = 129;
    public static final int ERR_ICC_NO_ATR = 130;
    public static final int ERR_ICC_INVALID_ATR = 131;
    public static final int ERR_READ_CARD_TIMEOUT = 132;
    public static final int ERR_ICC_INSERT_WHEN_RF = 133;
    public static final int ERR_MSR_SWIPE_WHEN_RF = 134;
    public static final int ERR_L1_RPOTOCOL_ERROR = 140;
    public static final int ERR_L1_TRANSMISSION_ERROR = 141;
    public static final int ERR_RF_COLLISION = 144;                // rf collision occur
    
    // PIN Error Code
    public static final int ERR_PIN_BYPASS = 320;
    /**
     * PIN codes 320 to 324 are declared before the tag codes 300 to 308 even though they are
     * numerically higher.
     */
    public static final int ERR_PIN_LENGTH = 321;
    public static final int ERR_PIN_TOO_SHORT = 322;
    public static final int ERR_PIN_TOO_LONG = 323;
    public static final int ERR_PIN_ZERO_LENGTH = 324;
    
    // File Operations Error Code
    public static final int ERR_READ_FILE = 330;
    /**
     * File codes 330 and 331 follow the PIN band, leaving 325 to 329 free.
     */
    public static final int ERR_WRITE_FILE = 331;
    
    // EMV TAG Error Code
    public static final int ERR_TAG_DATA_WRONG = 300;
    /**
     * Tag codes skip 303 and 307, so those two values stay unassigned within 300 to 308.
     */
    public static final int ERR_TAG_LEN_WRONG = 301;
    public static final int ERR_TAG_NOT_FOUND = 302;
    public static final int ERR_TAG_ALREADY_EXIST = 304;
    public static final int ERR_TAG_OVERFLOW = 305;
    public static final int ERR_TAG_MISSING = 306;
    public static final int ERR_TAG_CANNOT_UPDATE = 308;
    
    // Start Transaction Error Code
    public static final int ERR_START_EMV_DATA_WRONG = 4101;
    /**
     * The start-transaction codes 4101 and 4102 are declared before the set-parameter codes 4001
     * to 4004 that they numerically follow.
     */
    public static final int ERR_START_EMV_DATA_MISSING = 4102;
    
    // Set Transaction Parameter Error Code
    public static final int ERR_TRANS_PARAM_DATA_MISSING = 4001;
    /**
     * The set-parameter band is contiguous from 4001 to 4004.
     */
    public static final int ERR_TRANS_PARAM_DATA_WRONG = 4002;
    public static final int ERR_TRANS_PARAM_DATA_LEN_WRONG = 4003;
    public static final int ERR_TRANS_PARAM_DATA_OVERLONG = 4004;
    
    // Cert Error Code
    public static final int ERR_CERT_DATA = 5000;
    /**
     * Certificate codes run 5000 to 5009, then jump to 5050 and 5052, leaving 5010–5049 and 5051
     * unused.
     */
    public static final int ERR_KEY_BLOCK_DATA = 5001;
    public static final int ERR_KEY_INDEX = 5002;
    public static final int ERR_KBPK_INDEX = 5003;
    public static final int ERR_ENCRYPT_CERT_TYPE = 5004;
    public static final int ERR_DEVICE_CERT_ALREADY_EXIST = 5005;
    public static final int ERR_DEVICE_CERT_NOT_FOUND = 5006;
    public static final int ERR_TRUSTED_CERT_NOT_FOUND = 5007;
    public static final int ERR_VERIFY_SIGNATURE_FAILED = 5008;
    public static final int ERR_VERIFY_CERT_FAILED = 5009;
    public static final int ERR_IPK_CERT_REVOKED = 5050;

    public static final int ERR_AUTHENTICATION = 5052;
    
    // Key Operations Error Code
    public static final int ERR_KEY_ALG = 5100;
    /**
     * Key codes are contiguous from 5100 to 5114, so the next key code would take 5115.
     */
    public static final int ERR_KEY_PROTECT_NOT_EXIST = 5101;
    public static final int ERR_KEY_TYPE = 5102;
    public static final int ERR_KEY_NOT_EXIST = 5103;
    public static final int ERR_KEY_LIMIT = 5104;
    public static final int ERR_KEY_VALUE = 5105;
    public static final int ERR_KEY_LENGTH = 5106;
    public static final int ERR_KEY_KCV = 5107;
    public static final int ERR_KEY_TR31_MAC = 5108;
    public static final int ERR_KEY_EXIST = 5109;
    public static final int ERR_KEY_DEC = 5110;
    public static final int ERR_KEY_ENC = 5111;
    public static final int ERR_KEY_VERITY = 5112;
    public static final int ERR_KEY_VALUE_ALL_ZERO = 5113;
    public static final int ERR_KEY_VALUE_REPEATED = 5114;
    
    // password, RKL and manager Error Code
    public static final int ERR_PASSWORD = 5201;
    /**
     * Password and security codes use 5201 to 5206 and 5210 to 5211, leaving 5207 to 5209 open.
     */
    public static final int ERR_PIN_TOO_FREQUENT = 5202;
    public static final int ERR_PAN_TOO_FREQUENT = 5203;
    public static final int ERR_SECU_SERVICE_TOO_FREQUENT = 5204;
    public static final int ERR_SECURITY_MECH_NOT_ENABLED = 5205;
    public static final int ERR_SECURITY_MECH_LOCKED = 5206;
    public static final int ERR_TAMPER_TRIGGERED = 5210;
    public static final int ERR_TAMPER_FAILED = 5211;
    
    // POS update Error Code
    public static final int ERR_UNKNOWN_CMD = 5301;
    /**
     * Update codes skip 5303, so 5301, 5302, 5304 and 5305 are the only values in this band.
     */
    public static final int ERR_UPDATE_EXCEED_LIMIT = 5302;
    public static final int ERR_UPDATE_PADDING = 5304;
    public static final int ERR_UPDATE_VERIFY = 5305;

    // SDK error codes
    public static final int ERR_LISTENER_NULL = 7201;
    /**
     * SDK codes run 7201 to 7214 with 7206 unassigned, and they stay apart from the
     * service-connection band at 7101 and every band below 7100.
     */
    public static final int ERR_INVALID_PARAMETER = 7202;
    public static final int ERR_NO_MEMORY = 7203;
    public static final int ERR_READER_NOT_READY = 7204;
    public static final int ERR_TIMEOUT = 7205;
    public static final int ERR_READ_DATA_LEN = 7207;
    public static final int ERR_OBJECT_NULL = 7208;
    public static final int ERR_WIFI_SEND_EXP = 7209;
    public static final int ERR_GET_SERVER_INFO = 7210;
    public static final int ERR_MDB_CONNECT_EXP = 7211;
    public static final int ERR_USB_SEND_EXP = 7212;
    public static final int ERR_WIFI_CONNECT_EXP = 7213;
    public static final int ERR_VCM_CONNECT_EXP = 7214;

    // SDK service connection error codes
    public static final int ERR_SDK_INVALID_PARAMETER = 7101;
    /**
     * These three values, 7101 to 7103, lie between the service codes ending at 7063 and the SDK
     * codes starting at 7201.
     */
    public static final int ERR_SDK_SERVICE_NOT_CONNECTED = 7102;
    public static final int ERR_SDK_DEVICE_UNCONNECTED = 7103;
    
    // SDK service error codes
    public static final int ERR_SVR_INVALID_PARAMETER = 7031;
    /**
     * Service codes run 7031 to 7056 with 7039 missing, and the cache-manager block and
     * ERR_SVR_PINPAD_SCERRN_OFF continue the same sequence from 7057 to 7063.
     */
    public static final int ERR_SVR_OUT_SPACE = 7032;
    public static final int ERR_SVR_UPDATE_DATA_OR_LEN = 7033;
    public static final int ERR_SVR_UPDATE_FIRMWARE_CALLBACK = 7034;
    public static final int ERR_SVR_SERVER_BUSY = 7035;
    public static final int ERR_SVR_SP_STATUS = 7036;
    public static final int ERR_SVR_UNKNOWN_CARD_TYPE = 7037;
    public static final int ERR_SVR_FUNC_NOT_SUPPORT = 7038;
    public static final int ERR_SVR_SYSTEM_FONT_NONE = 7040;
    public static final int ERR_SVR_CONDITIONS_NOT_ALLOWED = 7041;
    public static final int ERR_SVR_INTERNAL_ERROR = 7042;
    public static final int ERR_SVR_LOW_BATTERY = 7043;
    public static final int ERR_SVR_PRINTER_TEMPERATURE = 7044;
    public static final int ERR_SVR_PRINTER_STATUS_ERROR = 7045;
    public static final int ERR_SVR_DEVICE_TYPE_DISMATCH = 7046;
    public static final int ERR_SVR_FIRMWARE_TYPE_DISMATCH = 7047;
    public static final int ERR_SVR_SAME_VERSION = 7048;
    public static final int ERR_SVR_NO_VERSION = 7049;
    public static final int ERR_SVR_VERSION_LOWER = 7050;
    public static final int ERR_SVR_OP_TIMEOUT = 7051;
    public static final int ERR_SVR_UNKNOWN = 7052;
    public static final int ERR_SVR_FILE_CREATE = 7053;
    public static final int ERR_SVR_NOT_SET_IDENTIFIER = 7054;
    public static final int ERR_SVR_KEY_GROUP_FULL = 7055;
    public static final int ERR_SVR_TOKEN_VERIFY_FAILED = 7056;

    // SDK cache manager error codes
    public static final int ERROR_CACHE_MANAGER_UNINIT = 7057;
    /**
     * These fields use the ERROR_ prefix rather than ERR_, so a search for ERR_ alone misses them.
     */
    public static final int ERROR_PARAMETER_EMPTY = 7058;
    public static final int ERROR_PARAMETER_TYPE_EXCEED_RANGE = 7059;
    public static final int ERROR_DB_ADD = 7060;
    public static final int ERROR_DB_DELETE = 7061;
    public static final int ERROR_DB_DELETE_ALL = 7062;
    /**
     * This service code is numbered after the cache-manager block, so 7064 is the next free value
     * after it.
     */
    public static final int ERR_SVR_PINPAD_SCERRN_OFF = 7063;

    //JNI Driver ERROR:
    public static final int ERR_JNI_EXCEED_LIMIT = 7003;
    /**
     * JNI codes are not declared in value order: 7003 and 7005 come before 7001, 7002 and 7004,
     * giving the full set 7001 to 7005, 7010 to 7018 and 7020 to 7026.
     */
    public static final int ERR_JNI_CALLBACK_FAILED = 7005;
    public static final int ERR_JNI_INVALID_PARAMETER = 7001;
    public static final int ERR_JNI_OUT_SPACE = 7002;
    public static final int ERR_JNI_BAD_DATA = 7004;
    
    public static final int ERR_JNI_INTERNAL_CONSISTENCY_ERROR = 7010;
    public static final int ERR_JNI_INTERNAL_COMM_ERROR = 7011;
    public static final int ERR_JNI_INVALID_HANDLE = 7012;
    
    public static final int ERR_JNI_NO_MEMORY = 7013;
    public static final int ERR_JNI_INSUFFICIENT_BUFFER = 7014;
    public static final int ERR_JNI_TIMEOUT = 7015;
    public static final int ERR_JNI_READER_NOT_READY = 7016;
    public static final int ERR_JNI_NO_SERVICE = 7017;
    public static final int ERR_JNI_COMM_BUSY = 7018;
    
    public static final int ERR_JNI_SP_STATUS_UNKOWN = 7020;
    public static final int ERR_JNI_SP_STATUS_BUSY = 7021;
    /**
     * ERR_JNI_SP_STATUS_READY is nonzero like every other status value here, so a test against
     * ERR_SUCCESS counts it as a failure.
     */
    public static final int ERR_JNI_SP_STATUS_READY = 7022;
    public static final int ERR_JNI_SP_STATUS_SLEEP = 7023;
    public static final int ERR_JNI_PSAM_SIMSEL_FAILED = 7024;
    public static final int ERR_JNI_NO_MORE_ITEMS = 7025;

    /**
     * 7026 is the highest JNI value, leaving 7027 to 7030 free below the service band at 7031.
     */
    public static final int ERR_JNI_FUNC_NOT_IMPLEMENT = 7026;

}
