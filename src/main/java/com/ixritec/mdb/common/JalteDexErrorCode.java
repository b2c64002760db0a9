/*
 * Collects result codes as public static final int constants in a class that cannot be
 * instantiated, so callers only read these values and compare returned codes against them.
 * ERR_SUCCESS is 0 and every other code is nonzero. Codes are grouped by numeric range rather than
 * by where they are declared: declarations are not in numeric order and one range can be split
 * across sections, so any new value has to be checked against the whole class. No two constants
 * share a value, which keeps a switch over them legal.
 */
package com.ixritec.mdb.common;

/*
     DO NOT MODIFY ILL ADVISED
     DO NOT REMOVE ANY ERROR CODE UNDER THIS LINE
     */


public class JalteDexErrorCode {

     /*
     ---------- begin error code: jalteDex internal service, SDK internal JNI ----------
     */
    /**
     *  operation success
     */
    public static final int ERR_SUCCESS = 0x0000;


    /**
     * ERR_GO_ONLINE, ERR_TRANS_APPROVED and ERR_TRANS_DECLINED fall in the 0x03E9–0x044F block of
     * transaction-flow outcomes declared further down, so a nonzero code from that block names an
     * outcome and is not necessarily a failure.
     */
    public static final int ERR_GO_ONLINE = 0x03F5;

    public static final int ERR_TRANS_APPROVED = 0x03F6;
    /**
     *  transaction declined
     */
    public static final int ERR_TRANS_DECLINED = 0x03F7;


    /**
     * 0x03FB falls between ERR_CANT_ADVICE (0x03FA) and ERR_GO_ONLINE_B (0x03FC) declared below;
     * no constant in the class uses 0x03F8.
     */
    public static final int ERR_CDA_FAILED_RETURN_ARQC = 0x03FB;


    /**
     * 服务器连接中断等异常
     */
    public static final int ERR_MDB_CONNECT_EXP = 0x1C2B;


    //---------- begin error code: wiseEASY service ----------

        /**
         *  parameter error
         */
        public static final int ERR_PARAMETER = 0x0001;
        /**
         *  parameter length error
         */
        public static final int ERR_PARAMETER_LENGTH = 0x0002;
        /**
         *  parameter out of range
         */
        public static final int ERR_PARAMETER_OUT_RANGE	= 0x0003;
        /**
         *  unknown error
         */
        public static final int ERR_UNKNOWN_ERROR = 0x0004;
        /**
         *  have more data
         */
        public static final int ERR_HAVE_MORE_DATA = 0x0005;
        /**
         *  AEF: non-terminal object not exists
         */
    public static final int ERR_OBJ_NOT_EXIST = 0x000A;
        /**
         *  AEF: non-terminal object already exists
         */
    public static final int ERR_OBJ_ALREADY_EXIST = 0x000B;
        /**
         *  EMV: out of memory
         */
    public static final int ERR_MEMORY_OVERFLOW = 0x000C;
    /**
     * One of several distinct timeout codes: ERR_COMM_TIMEOUT 0x001F, ERR_READ_CARD_TIMEOUT
     * 0x0084, ERR_JNI_TIMEOUT 0x1B67, ERR_SVR_OP_TIMEOUT 0x1B8B and ERR_TIMEOUT 0x1C25 are
     * separate values, so handling every timeout alike means listing each one.
     */
    public static final int ERR_WAIT_TIMEOUT = 0x000D;
        /**
         *  User pressed the cancel key
         */
    public static final int ERR_CANCELED_BY_USER = 0x000E;
        /**
         *  amount exceeds limit, so EMV process is failed
         */
    public static final int ERR_EXCEED_LIMIT = 0x000F;

    /**
     * 0x0014–0x0020 covers operation, data and communication failures; ERR_NO_DATA (0x001D)
     * belongs to this run but is declared much further down.
     */
    public static final int ERR_FUNC_NOT_SUPPORTED = 0x0014;
    public static final int ERR_CONDITION_NOT_SATISFIED = 0x0015;
    public static final int ERR_BAD_OP_SEQUENCE = 0x0016;
    public static final int ERR_BAD_DATA = 0x0019;
    public static final int ERR_DATA_LENGTH_ERR = 0x001A;
    public static final int ERR_DATA_FORMAT_ERR = 0x001B;
    public static final int ERR_DATA_CHECKSUM = 0x001C;
    public static final int ERR_COMM_ERROR = 0x001E;
    public static final int ERR_COMM_TIMEOUT = 0x001F;
    public static final int ERR_COMM_CHECKSUM = 0x0020;

    /**
     * 0x0064–0x0070 names device modules such as flash, keyboard and printer, and 0x0078–0x0090
     * names the card interfaces and their failures.
     */
    public static final int ERR_HARD_MODULE_CLOSED = 0x0064;
    public static final int ERR_READ_FLASH = 0x0065;
    public static final int ERR_WRITE_FLASH = 0x0066;
    public static final int ERR_KEYBOARD = 0x0067;
    public static final int ERR_RTC = 0x0068;
    public static final int ERR_LED = 0x0069;
    public static final int ERR_BUZZER = 0x006A;
    public static final int ERR_LCD = 0x006B;
    public static final int ERR_WRITE_FLASH_EX = 0x006C;
    public static final int ERR_READ_FLASH_EX = 0x006D;
    public static final int ERR_PRINTER = 0x006E;
    public static final int ERR_PRINTER_RUN_OUT_PAPER = 0x006F;
    public static final int ERR_PRINTER_TEMPERATURE = 0x0070;
    public static final int ERR_ICC = 0x0078;
    public static final int ERR_MSR = 0x0079;
    public static final int ERR_RF = 0x007A;
    public static final int ERR_PSAM = 0x007B;
    public static final int ERR_NO_CARD_PRESENT = 0x007D;
    public static final int ERR_CARD_APDU_LENGTH = 0x0080;
    public static final int ERR_CARD_DATA_LENGTH = 0x0081;
    public static final int ERR_ICC_NO_ATR = 0x0082;
    public static final int ERR_ICC_INVALID_ATR = 0x0083;
    public static final int ERR_READ_CARD_TIMEOUT = 0x0084;
    public static final int ERR_ICC_INSERT_WHEN_RF = 0x0085;
    public static final int ERR_MSR_SWIPE_WHEN_RF = 0x0086;
    public static final int ERR_L1_RPOTOCOL_ERROR = 0x008C;
    public static final int ERR_L1_TRANSMISSION_ERROR = 0x008D;
    public static final int ERR_RF_COLLISION = 0x0090;

    /**
     * 0x012C–0x014B holds tag, PIN-entry and file codes, with the PIN codes packed into
     * 0x0140–0x0144.
     */
    public static final int ERR_TAG_DATA_WRONG = 0x012C;
    public static final int ERR_TAG_LEN_WRONG = 0x012D;
    public static final int ERR_TAG_NOT_FOUND = 0x012E;
    public static final int ERR_TAG_ALREADY_EXIST = 0x0130;
    public static final int ERR_TAG_OVERFLOW = 0x0131;
    public static final int ERR_TAG_MISSING = 0x0132;
    public static final int ERR_TAG_CANNOT_UPDATE = 0x0134;
    public static final int ERR_PIN_BYPASS = 0x0140;
    public static final int ERR_PIN_LENGTH = 0x0141;
    public static final int ERR_PIN_TOO_SHORT = 0x0142;
    public static final int ERR_PIN_TOO_LONG = 0x0143;
    public static final int ERR_PIN_ZERO_LENGTH = 0x0144;
    public static final int ERR_READ_FILE = 0x014A;
    public static final int ERR_WRITE_FILE = 0x014B;

    /**
     * Opens the JNI run at 0x1B59; the rest of that run starts at 0x1B5A much lower in the class.
     */
    public static final int ERR_JNI_INVALID_PARAMETER = 0x1B59;


        /**
         *  use IC interface to perform transaction
         */
    public static final int ERR_USE_IC_INTERFACE = 0x03E9;
        /**
         *  use mag interface to perform transaction
         */
    public static final int ERR_USE_MAG_INTERFACE = 0x03EA;
    /**
     * 0x03E9–0x03EC ask for a different card interface or card, which is a request to retry rather
     * than a final result.
     */
    public static final int ERR_USE_ANOTHER_INTERFACE = 0x03EB;
    public static final int ERR_IC_MAG_ANOTHER_CARD = 0x03EC;
        /**
         *  exit EMV process
         */
    public static final int ERR_END_APP = 0x03ED;
    public static final int ERR_TORN_TRANS = 0x03F2;
    public static final int ERR_AUC_RESTRICTION = 0x03F3;
    public static final int ERR_INPUT_ONLINE_PIN = 0x03F4;
    public static final int ERR_SERVICE_NOT_ACCEPTED = 0x03F9;
    public static final int ERR_CANT_ADVICE = 0x03FA;
    public static final int ERR_GO_ONLINE_B = 0x03FC;
    public static final int ERR_GO_ONLINE_D = 0x03FD;
    public static final int ERR_PREVIOUS_RECORD = 0x03FE;
    public static final int ERR_NEXT_RECORD = 0x03FF;
    public static final int ERR_RESELECT_APP = 0x0402;
    /**
     * ERR_OFFLINE_APPROVED, ERR_ONLINE_APPROVED (0x0400) and ERR_TRANS_APPROVED (0x03F6) are three
     * different approval values, and a check that compares only with ERR_SUCCESS matches none of
     * them.
     */
    public static final int ERR_OFFLINE_APPROVED = 0x0403;
    public static final int ERR_OFFLINE_DECLINED = 0x0404;
    public static final int ERR_ONLINE_END_CARD_DECLINED = 0x0405;
    public static final int ERR_AAC_NOT_CASH_NOT_CASHBACK = 0x0407;
    public static final int ERR_REFUND_DECLINED = 0x0408;
    public static final int ERR_SEE_PHONE = 0x0410;
    public static final int ERR_RESTART_B = 0x0411;
    public static final int ERR_END_APP_B = 0x0413;
    public static final int ERR_OFFLINE_PIN_VERIFY_FAIL = 0x0414;
    public static final int ERR_OFFLINE_PIN_LOCK = 0x0415;
    public static final int ERR_APP_PARAMS_EMPTY = 0x044D;
    public static final int ERR_NOT_FOUND_MATCHED_APP = 0x044E;
    public static final int ERR_NO_SUPPORTED_APP = 0x044F;

    /**
     * 0x0FA1–0x0FA4 and 0x1005–0x1006 report missing or malformed transaction and start-of-EMV
     * input data.
     */
    public static final int ERR_TRANS_PARAM_DATA_MISSING = 0x0FA1;
    public static final int ERR_TRANS_PARAM_DATA_WRONG = 0x0FA2;
    public static final int ERR_TRANS_PARAM_DATA_LEN_WRONG = 0x0FA3;
    public static final int ERR_TRANS_PARAM_DATA_OVERLONG = 0x0FA4;
    public static final int ERR_START_EMV_DATA_WRONG = 0x1005;
    public static final int ERR_START_EMV_DATA_MISSING = 0x1006;

    /**
     * 0x1388–0x14B9 spans certificate, key, password, tamper and update codes in several sub-runs
     * that have gaps between them.
     */
    public static final int ERR_CERT_DATA = 0x1388;
    public static final int ERR_KEY_BLOCK_DATA = 0x1389;
    public static final int ERR_KEY_INDEX = 0x138A;
    public static final int ERR_KBPK_INDEX = 0x138B;
    public static final int ERR_ENCRYPT_CERT_TYPE = 0x138C;
    public static final int ERR_DEVICE_CERT_ALREADY_EXIST = 0x138D;
    public static final int ERR_DEVICE_CERT_NOT_FOUND = 0x138E;
    public static final int ERR_TRUSTED_CERT_NOT_FOUND = 0x138F;
    public static final int ERR_VERIFY_SIGNATURE_FAILED = 0x1390;
    public static final int ERR_VERIFY_CERT_FAILED = 0x1391;
    public static final int ERR_IPK_CERT_REVOKED = 0x13BA;
    public static final int ERR_AUTHENTICATION = 0x13BC;
    public static final int ERR_KEY_ALG = 0x13EC;
    public static final int ERR_KEY_PROTECT_NOT_EXIST = 0x13ED;
    public static final int ERR_KEY_TYPE = 0x13EE;
    public static final int ERR_KEY_NOT_EXIST = 0x13EF;
    public static final int ERR_KEY_LIMIT = 0x13F0;
    public static final int ERR_KEY_VALUE = 0x13F1;
    public static final int ERR_KEY_LENGTH = 0x13F2;
    public static final int ERR_KEY_KCV = 0x13F3;
    public static final int ERR_KEY_TR31_MAC = 0x13F4;
    public static final int ERR_KEY_EXIST = 0x13F5;
    public static final int ERR_KEY_DEC = 0x13F6;
    public static final int ERR_KEY_ENC = 0x13F7;
    public static final int ERR_KEY_VERITY = 0x13F8;
    public static final int ERR_KEY_VALUE_ALL_ZERO = 0x13F9;
    public static final int ERR_KEY_VALUE_REPEATED = 0x13FA;
    public static final int ERR_PASSWORD = 0x1451;
    public static final int ERR_PIN_TOO_FREQUENT = 0x1452;
    public static final int ERR_PAN_TOO_FREQUENT = 0x1453;
    public static final int ERR_SECU_SERVICE_TOO_FREQUENT = 0x1454;
    public static final int ERR_SECURITY_MECH_NOT_ENABLED = 0x1455;
    public static final int ERR_SECURITY_MECH_LOCKED = 0x1456;
    public static final int ERR_TAMPER_TRIGGERED = 0x145A;
    public static final int ERR_TAMPER_FAILED = 0x145B;
    public static final int ERR_UNKNOWN_CMD = 0x14B5;
    public static final int ERR_UPDATE_EXCEED_LIMIT = 0x14B6;
    public static final int ERR_UPDATE_PADDING = 0x14B8;
    public static final int ERR_UPDATE_VERIFY = 0x14B9;





        //---------- begin error code: jalteDex internal service, SDK internal JNI ----------
        public static final int ERR_JNI_OUT_SPACE = 0x1B5A; /// the memory is not enough, cannot fill in all data
        public static final int ERR_JNI_EXCEED_LIMIT = 0x1B5B; /// the length of credential or UUID exceeds the limit
        public static final int ERR_JNI_BAD_DATA = 0x1B5C; /// the data from service is error (parse error)
        public static final int ERR_JNI_CALLBACK_FAILED = 0x1B5D; /// the user operation timeout in call back function or call back function registration failed
        public static final int ERR_JNI_INTERNAL_CONSISTENCY_ERROR = 0x1B62; /// internal service found error which makes the operation should not be performed
        public static final int ERR_JNI_INTERNAL_COMM_ERROR = 0x1B63; /// internal service query self-status error
        public static final int ERR_JNI_INVALID_HANDLE = 0x1B64; /// internal service found invalid handle
        public static final int ERR_JNI_NO_MEMORY = 0x1B65; /// internal service found there is no more memory, cannot build connection
    public static final int ERR_JNI_INSUFFICIENT_BUFFER = 0x1B66; /// the passed buffer is not enough

    public static final int ERR_JNI_TIMEOUT = 0x1B67; /// Time out while waiting for connecting with service
    public static final int ERR_JNI_READER_NOT_READY = 0x1B68;
    public static final int ERR_JNI_NO_SERVICE = 0x1B69;
    public static final int ERR_JNI_COMM_BUSY = 0x1B6A;
    /**
     * 0x1B6C–0x1B6F report states, READY among them, in the same int space as the errors; no
     * constant uses 0x1B6B.
     */
    public static final int ERR_JNI_SP_STATUS_UNKOWN = 0x1B6C;
    public static final int ERR_JNI_SP_STATUS_BUSY = 0x1B6D;
    public static final int ERR_JNI_SP_STATUS_READY = 0x1B6E;
    public static final int ERR_JNI_SP_STATUS_SLEEP = 0x1B6F;
    public static final int ERR_JNI_PSAM_SIMSEL_FAILED = 0x1B70;
    public static final int ERR_JNI_NO_MORE_ITEMS = 0x1B71;
    public static final int ERR_JNI_FUNC_NOT_IMPLEMENT = 0x1B72;

    /**
     * The SVR run covers 0x1B77–0x1B90 plus 0x1B97; the flash and database codes at 0x1B91–0x1B96
     * sit inside it numerically but are declared at the end.
     */
    public static final int ERR_SVR_INVALID_PARAMETER = 0x1B77;
    public static final int ERR_SVR_OUT_SPACE = 0x1B78;
    public static final int ERR_SVR_UPDATE_DATA_OR_LEN = 0x1B79;
    public static final int ERR_SVR_UPDATE_FIRMWARE_CALLBACK = 0x1B7A;
    public static final int ERR_SVR_SERVER_BUSY = 0x1B7B;
    public static final int ERR_SVR_SP_STATUS = 0x1B7C;
    public static final int ERR_SVR_UNKNOWN_CARD_TYPE = 0x1B7D;
    public static final int ERR_SVR_FUNC_NOT_SUPPORT = 0x1B7E;
    public static final int ERR_SVR_SYSTEM_FONT_NONE = 0x1B80;
    public static final int ERR_SVR_CONDITIONS_NOT_ALLOWED = 0x1B81;
    public static final int ERR_SVR_INTERNAL_ERROR = 0x1B82;
    public static final int ERR_SVR_LOW_BATTERY = 0x1B83;
    public static final int ERR_SVR_PRINTER_TEMPERATURE = 0x1B84;
    public static final int ERR_SVR_PRINTER_STATUS_ERROR = 0x1B85;
    public static final int ERR_SVR_DEVICE_TYPE_DISMATCH = 0x1B86;
    public static final int ERR_SVR_FIRMWARE_TYPE_DISMATCH = 0x1B87;
    public static final int ERR_SVR_SAME_VERSION = 0x1B88;
    public static final int ERR_SVR_NO_VERSION = 0x1B89;
    public static final int ERR_SVR_VERSION_LOWER = 0x1B8A;
    public static final int ERR_SVR_OP_TIMEOUT = 0x1B8B;
    public static final int ERR_SVR_UNKNOWN = 0x1B8C;
    public static final int ERR_SVR_FILE_CREATE = 0x1B8D;
    public static final int ERR_SVR_NOT_SET_IDENTIFIER = 0x1B8E;
    public static final int ERR_SVR_KEY_GROUP_FULL = 0x1B8F;
    public static final int ERR_SVR_TOKEN_VERIFY_FAILED = 0x1B90;
    public static final int ERR_SVR_PINPAD_SCERRN_OFF = 0x1B97;

    public static final int ERR_NO_DATA = 0x001D;
    public static final int ERR_READER_NOT_READY = 0x1C24;

    /**
     * 0x1C21–0x1C2E is spread over this block, the top of the class (0x1C2B) and the MDB section;
     * no constant uses 0x1C26.
     */
    public static final int ERR_INVALID_PARAMETER = 0x1C22; ///< invalid input parameter
    public static final int ERR_NO_MEMORY = 0x1C23; ///< memory error, maybe no enough memory
    public static final int ERR_TIMEOUT = 0x1C25;
    public static final int ERR_SDK_DEVICE_UNCONNECTED = 0x1BBF; ///< wisePad is not connected with jalteDex
    public static final int ERR_WIFI_SEND_EXP = 0x1C29; ///< 发送给MDB WIFI出现异常
    public static final int ERR_GET_SERVER_INFO = 0x1C2A; ///< 获取服务端信息异常

    /*
Transaction result flag value
*/
    public static final int ERR_ONLINE_APPROVED = 0x0400; ///< online approved
    /**
     * ERR_ONLINE_APPROVED and ERR_ONLINE_DECLINED take 0x0400 and 0x0401, directly below
     * ERR_RESELECT_APP at 0x0402 in the outcome block.
     */
    public static final int ERR_ONLINE_DECLINED = 0x0401; ///< online declined



    //---------- begin error code: MDB ----------
    public static final int ERR_WIFI_CONNECT_EXP = 0x1C2D; ///< 连接WIFI超时
    public static final int ERR_USB_SEND_EXP = 0x1C2C; ///< 发送给MDB USB出现异常
    /**
     * 0X with an uppercase X is the same hexadecimal prefix as 0x in Java, so this is 0x1C2E.
     */
    public static final int ERR_VMC_CONNECT_EXP = 0X1C2E;  ///< VMC连接失败



    /**
     * Parameter errors exist per layer: ERR_PARAMETER 0x0001, ERR_JNI_INVALID_PARAMETER 0x1B59,
     * ERR_SVR_INVALID_PARAMETER 0x1B77, this one at 0x1BBD and ERR_INVALID_PARAMETER 0x1C22, so a
     * check has to name the layer's own code.
     */
    public static final int ERR_SDK_INVALID_PARAMETER = 0x1BBD; /// invalid input parameter
    public static final int ERR_SDK_SERVICE_NOT_CONNECTED = 0x1BBE; /// service is not connected
    public static final int ERR_LISTENER_NULL = 0x1C21; /// listener is null

    public static final int ERR_OBJECT_NULL = 0x1C28; /// object is null

    public static final int ERR_READ_DATA_LEN = 0X1C27;  ///< 读取下载数据的长度错误

    //flash相关
    public static final int ERROR_CACHE_MANAGER_UNINIT = 0x1B91; /// flash cache uninit

    /**
     * 0x1B91–0x1B96 lie between ERR_SVR_TOKEN_VERIFY_FAILED (0x1B90) and ERR_SVR_PINPAD_SCERRN_OFF
     * (0x1B97), so that stretch of values is already fully taken.
     */
    public static final int ERROR_PARAMETER_EMPTY = 0x1B92; /// param empty
    public static final int ERROR_PARAMETER_TYPE_EXCEED_RANGE = 0x1B93; /// parameter type out of range

    //数据库相关
    public static final int ERROR_DB_ADD = 0x1B94; /// //数据库添加失败
    public static final int ERROR_DB_DELETE = 0x1B95; /// //数据库删除失败
    public static final int ERROR_DB_DELETE_ALL = 0x1B96; /// //数据库删除全部失败

    /**
     * With only a private constructor, the class can be neither instantiated nor subclassed, and
     * its members are reached statically.
     */
    private JalteDexErrorCode() {
    }

}
