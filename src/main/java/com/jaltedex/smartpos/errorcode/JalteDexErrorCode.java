/*
 * Collects integer result codes as static constants, grouped by JNI layer, framework, service
 * calls, generic, hardware, card, PIN, key and update, EMV and app. Some are written in hex and
 * others in decimal, yet no two share a value. The int-returning methods of Device return 0 on
 * success, the value of ERR_SUCCESS, and otherwise a nonzero reason code of this kind.
 */
package com.jaltedex.smartpos.errorcode;

/**
 * WisePos错误原因码
 */
public class JalteDexErrorCode {
    /**
     * The only constructor is private, so outside code can neither instantiate nor subclass this
     * holder; read the constants statically.
     */
    private JalteDexErrorCode() {
    }

    /*
     * JNI 错误码
     */

    public static final int ERR_JNI_INVALID_PARAMETER = 7001;
    /**
     * The hex values continue the decimal 7001 above: 0x1B59 is 7001, so 0x1B5A is 7002.
     */
    public static final int ERR_JNI_OUT_SPACE = 0x1B5A; // 7002，用于输出参数赋值时，不够存储空间
    public static final int ERR_JNI_EXCEED_LIMIT = 0x1B5B; // 7003，数据超过可允许的存储或输出
    public static final int ERR_JNI_BAD_DATA = 0x1B5C; // 7004，错误数据
    /**
     * 0x1B5D is 7005, the last of the public JNI codes; the next group jumps to 7057.
     */
    public static final int ERR_JNI_CALLBACK_FAILED = 0x1B5D;
    /**
     * The cache and database codes 7057 to 7062 fill the gap between ERR_SVR_TOKEN_VERIFY_FAILED
     * (7056) and ERR_SVR_PINPAD_SCERRN_OFF (7063), so the two groups interleave without sharing a
     * value.
     */
    public static final int ERROR_CACHE_MANAGER_UNINIT = 7057;
    public static final int ERROR_PARAMETER_EMPTY = 7058; // 参数为null
    public static final int ERROR_PARAMETER_TYPE_EXCEED_RANGE = 7059; // cache 类型参数值不在有效范围内
    public static final int ERROR_DB_ADD = 7060; // 数据库添加失败
    public static final int ERROR_DB_DELETE = 7061; // 数据库删除失败
    public static final int ERROR_DB_DELETE_ALL = 7062; // 数据库删除指定类型失败

    /*
     * JNI仅内部使用的错误码
     */
    public static final int ERR_JNI_INTERNAL_CONSISTENCY_ERROR = 0x1B62; // 7010，内部一致性错误，由SDK内部使用，不上抛
    public static final int ERR_JNI_INTERNAL_COMM_ERROR = 0x1B63; // 7011，内部通讯错误，由SDK内部使用，不上抛
    public static final int ERR_JNI_INVALID_HANDLE = 0x1B64; // 7012，无效的句柄，由SDK内部使用
    public static final int ERR_JNI_NO_MEMORY = 0x1B65; // 7013，内存不够
    public static final int ERR_JNI_INSUFFICIENT_BUFFER = 0x1B66; // 7014，参数区域不够
    /**
     * 0x1B67 is 7015, between its neighbours 7014 and 7016.
     */
    public static final int ERR_JNI_TIMEOUT = 0x1B67;
    public static final int ERR_JNI_READER_NOT_READY = 0x1B68; // 7016，操作未就绪
    public static final int ERR_JNI_NO_SERVICE = 0x1B69; // 7017，无服务
    public static final int ERR_JNI_COMM_BUSY = 0x1B6A; // 7018，通讯忙

    /**
     * 0x1B6C is 7020; 7019 (0x1B6B) is not assigned in this class, so this block starts two steps
     * after ERR_JNI_COMM_BUSY (7018).
     */
    public static final int ERR_JNI_SP_STATUS_UNKOWN = 0x1B6C; // 7020，未知状态
    public static final int ERR_JNI_SP_STATUS_BUSY = 0x1B6D; // 7021，忙状态
    public static final int ERR_JNI_SP_STATUS_READY = 0x1B6E; // 7022，就绪状态
    public static final int ERR_JNI_SP_STATUS_SLEEP = 0x1B6F; // 7023，睡眠状态
    public static final int ERR_JNI_PSAM_SIMSEL_FAILED = 0x1B70; // 7024，PSAM卡模拟刷卡失败
    public static final int ERR_JNI_NO_MORE_ITEMS = 0x1B71; // 7025
    /**
     * 0x1B72 is 7026, the highest JNI code; the service codes start at 7031.
     */
    public static final int ERR_JNI_FUNC_NOT_IMPLEMENT = 0x1B72; // 7026

    //*** <ERROR CODES FOR FRAMEWORK> ***//
    public static final int ERR_SDK_INVALID_PARAMETER = 7101; // 参数错误
    /**
     * The framework codes 7101 to 7103 lie above every other 70xx group, so they cannot collide
     * with the JNI (7001 to 7026) or service (7031 to 7063) codes.
     */
    public static final int ERR_SDK_SERVICE_NOT_CONNECTED = 7102; // 未绑定
    public static final int ERR_SDK_DEVICE_UNCONNECTED = 7103; // 设备未连接
    //*** </ERROR CODES FOR FRAMEWORK> ***//

    //*** <ERROR CODES FOR FRAMEWORK MOTHOD CALL ***//
    public static final int ERR_SVR_INVALID_PARAMETER = 7031;
    /**
     * The service codes run in decimal from 7031. 7039 is not assigned, so the sequence skips from
     * 7038 to 7040.
     */
    public static final int ERR_SVR_OUT_SPACE = 7032; // 用于输出参数赋值时，不够存储空间
    public static final int ERR_SVR_UPDATE_DATA_OR_LEN = 7033; //升级包数据或长度错误
    public static final int ERR_SVR_UPDATE_FIRMWARE_CALLBACK = 7034; //升级回调失败
    public static final int ERR_SVR_SERVER_BUSY = 7035; // 系统正忙，请稍后
    public static final int ERR_SVR_SP_STATUS = 7036; //读卡器组件状态不正常 ，如需可返回对应的状态码
    public static final int ERR_SVR_UNKNOWN_CARD_TYPE = 7037; //没实现该(卡类型/卡交易类型/卡算法/备份类型/锁屏显示/等其他类型)的操作
    public static final int ERR_SVR_FUNC_NOT_SUPPORT = 7038; //当前设备版本不支持该功能，请在升级固件后尝试
    public static final int ERR_SVR_SYSTEM_FONT_NONE = 7040; //字库不存在
    public static final int ERR_SVR_CONDITIONS_NOT_ALLOWED = 7041; //系统状态不允许改操作
    public static final int ERR_SVR_INTERNAL_ERROR = 7042; //内部错误
    public static final int ERR_SVR_LOW_BATTERY = 7043; //电池电量不足
    public static final int ERR_SVR_PRINTER_TEMPERATURE = 7044; ///打印机温度过高，请稍后再试
    public static final int ERR_SVR_PRINTER_STATUS_ERROR = 7045; //打印机状态错误，请检查打印机
    public static final int ERR_SVR_DEVICE_TYPE_DISMATCH = 7046; //该固件不支持当前设备类型，请确认正确性
    public static final int ERR_SVR_FIRMWARE_TYPE_DISMATCH = 7047; //该固件与当前屏幕不匹配，请确认正确性
    public static final int ERR_SVR_SAME_VERSION = 7048; //当前已是最新版本，无需升级
    public static final int ERR_SVR_NO_VERSION = 7049; //固件无版本信息，请确认正确性
    public static final int ERR_SVR_VERSION_LOWER = 7050; //当前固件版本过低，请确认正确性
    public static final int ERR_SVR_OP_TIMEOUT = 7051; //操作超时，请稍后再试
    public static final int ERR_SVR_UNKNOWN = 7052; //服务端发生异常，请稍后再试
    public static final int ERR_SVR_FILE_CREATE = 7053; //创建文件出错
    public static final int ERR_SVR_NOT_SET_IDENTIFIER = 7054;
    public static final int ERR_SVR_KEY_GROUP_FULL = 7055;  // 密钥组个数已满，无法再添加
    public static final int ERR_SVR_TOKEN_VERIFY_FAILED = 7056; //外部token数据非法，请重新生成
    /**
     * 7063 is placed after the cache and database block (7057 to 7062), not right after 7056.
     */
    public static final int ERR_SVR_PINPAD_SCERRN_OFF = 7063;


    /**
     * Zero is the success value that Device's int-returning methods report; the generic failure
     * codes start at 1.
     */
    public static final int ERR_SUCCESS = 0;
    /**
     * The generic codes span 0x01 to 0x20 (1 to 32), well below the hardware codes that start at
     * 100.
     */
    public static final int ERR_PARAMETER = 0x01;
    public static final int ERR_PARAMETER_LENGTH = 0x02;
    public static final int ERR_PARAMETER_OUT_RANGE = 0x03;
    public static final int ERR_UNKNOWN_ERROR = 0x04;
    public static final int ERR_HAVE_MORE_DATA = 0x05;
    /**
     * 0x0A is 10; values 6 to 9 are not assigned.
     */
    public static final int ERR_OBJ_NOT_EXIST = 0x0A; // 错误内容不存在
    public static final int ERR_OBJ_ALREADY_EXIST = 0x0B; // 错误内容已存在
    public static final int ERR_MEMORY_OVERFLOW = 0x0C; // 存储空间超限
    public static final int ERR_WAIT_TIMEOUT = 0x0D; // 等待超时(终端检测类型)
    public static final int ERR_CANCELED_BY_USER = 0x0E; // 被用户取消(用户操作类型)
    public static final int ERR_EXCEED_LIMIT = 0x0F;

    /**
     * 0x14 is 20; 16 to 19 are unassigned between ERR_EXCEED_LIMIT (0x0F, 15) and this code.
     */
    public static final int ERR_FUNC_NOT_SUPPORTED = 0x14; // 该平台/机型/模块 不支持该功能

    public static final int ERR_CONDITION_NOT_SATISFIED = 0x15; // 条件不满足, 如对流程有要求可用该错误码
    public static final int ERR_BAD_OP_SEQUENCE = 0x16; // 错误的操作顺序
    /**
     * 0x19 is 25; 23 and 24 are unassigned.
     */
    public static final int ERR_BAD_DATA = 0x19; // 数据内容非正常
    public static final int ERR_DATA_LENGTH_ERR = 0x1A; // 数据长度非正常
    public static final int ERR_DATA_FORMAT_ERR = 0x1B; // 数据格式非正常
    public static final int ERR_DATA_CHECKSUM = 0x1C; // 数据校验和错误
    public static final int ERR_NO_DATA = 0x1D; // 没有数据可用
    public static final int ERR_COMM_ERROR = 0x1E; // 通讯类型错误
    public static final int ERR_COMM_TIMEOUT = 0x1F; // 通信超时
    /**
     * 0x20 is 32, the highest generic code.
     */
    public static final int ERR_COMM_CHECKSUM = 0x20; // 通信校验和错误


    /**
     * The parentheses do not change the value; these are plain ints from 100 to 112 for hardware
     * modules.
     */
    public static final int ERR_HARD_MODULE_CLOSED = (100); // 硬件模块未打开
    public static final int ERR_READ_FLASH = (101); // 读取FLASH类型错误
    public static final int ERR_WRITE_FLASH = (102); // 写入FLASH类型错误
    public static final int ERR_KEYBOARD = (103); // 键盘类型错误
    public static final int ERR_RTC = (104); // RTC
    public static final int ERR_LED = (105); // LED
    public static final int ERR_BUZZER = (106); // 蜂鸣器
    public static final int ERR_LCD = (107); // LCD
    public static final int ERR_WRITE_FLASH_EX = (108);
    public static final int ERR_READ_FLASH_EX = (109);
    public static final int ERR_PRINTER = (110);
    public static final int ERR_PRINTER_RUN_OUT_PAPER = (111);
    public static final int ERR_PRINTER_TEMPERATURE = (112);


    /**
     * The card interface codes run from 120 to 123, followed by 125 for no card present, declared
     * further down.
     */
    public static final int ERR_ICC = (120);
    public static final int ERR_MSR = (121);
    public static final int ERR_RF = (122);
    public static final int ERR_PSAM = (123);

    public static final int ERR_CARD_APDU_LENGTH = (128); // 卡片走APDU/Wrapper的APDU长度错误
    public static final int ERR_CARD_DATA_LENGTH = (129); // 卡数据长度错误
    public static final int ERR_ICC_NO_ATR = (130); // ICC复位失败，无法得到ATR
    public static final int ERR_ICC_INVALID_ATR = (131); // ICC复位返回无效的ATR数据
    /**
     * 133 is declared before 132, so the file order here does not follow the values; look codes up
     * by value.
     */
    public static final int ERR_ICC_INSERT_WHEN_RF = 133;  //正在接触式复位，不能刷非接卡
    public static final int ERR_READ_CARD_TIMEOUT = (132);  //接触式复位时，读卡超时
    public static final int ERR_MSR_SWIPE_WHEN_RF = 134; // 正在找非接卡，不能刷磁卡

    public static final int ERR_L1_RPOTOCOL_ERROR = (140);
    public static final int ERR_L1_TRANSMISSION_ERROR = (141);
    public static final int ERR_RF_COLLISION = (144);
    /**
     * Numerically 125 belongs between ERR_PSAM (123) and ERR_CARD_APDU_LENGTH (128), although it
     * is declared after the 140s.
     */
    public static final int ERR_NO_CARD_PRESENT = (125);

    /**
     * PIN entry codes use 320 to 324, apart from the file codes 330 and 331 below.
     */
    public static final int ERR_PIN_BYPASS = 320;   // 输密码没有执行成功
    public static final int ERR_PIN_LENGTH = 321;    // 非法密码长度（不止需要检查密码输入长度，还可能涉及密码分区号是否匹配）
    public static final int ERR_PIN_TOO_SHORT = 322; // 密码长度少于确定值
    public static final int ERR_PIN_TOO_LONG = 323; // 密码长度长于确定值
    public static final int ERR_PIN_ZERO_LENGTH = 324;

    public static final int ERR_READ_FILE = 330;
    public static final int ERR_WRITE_FILE = 331;

    //*** <ERROR CODES FOR UPDATING> ***//
    public static final int ERR_CERT_DATA = 5000;
    /**
     * Certificate and key codes start at 5000; after 5009 they jump to 5050, and 5051 is
     * unassigned.
     */
    public static final int ERR_KEY_BLOCK_DATA = 5001;  //密钥块数据错误
    public static final int ERR_KEY_INDEX = 5002;  //密钥索引错误
    public static final int ERR_KBPK_INDEX = 5003;
    public static final int ERR_ENCRYPT_CERT_TYPE = 5004;
    public static final int ERR_DEVICE_CERT_ALREADY_EXIST = 5005;
    public static final int ERR_DEVICE_CERT_NOT_FOUND = 5006;
    public static final int ERR_TRUSTED_CERT_NOT_FOUND = 5007;
    public static final int ERR_VERIFY_SIGNATURE_FAILED = 5008;
    public static final int ERR_VERIFY_CERT_FAILED = 5009;
    public static final int ERR_IPK_CERT_REVOKED = 5050;
    public static final int ERR_AUTHENTICATION = 5052;
    /**
     * Key handling codes run without gaps from 5100 to 5114.
     */
    public static final int ERR_KEY_ALG = 5100;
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


    /**
     * Security service codes run from 5201 to 5206; the tamper codes use 5210 and 5211.
     */
    public static final int ERR_PASSWORD = 5201;
    public static final int ERR_PIN_TOO_FREQUENT = 5202;
    public static final int ERR_PAN_TOO_FREQUENT = 5203;
    public static final int ERR_SECU_SERVICE_TOO_FREQUENT = 5204;
    public static final int ERR_SECURITY_MECH_NOT_ENABLED = 5205;
    public static final int ERR_SECURITY_MECH_LOCKED = 5206;
    public static final int ERR_TAMPER_TRIGGERED = 5210;
    public static final int ERR_TAMPER_FAILED = 5211;


    /**
     * Update protocol codes use 5301, 5302, 5304 and 5305; 5303 is not assigned.
     */
    public static final int ERR_UNKNOWN_CMD = 5301;        //未知的指令
    public static final int ERR_UPDATE_EXCEED_LIMIT = 5302;       //更新数据过大
    public static final int ERR_UPDATE_PADDING = 5304;       //padding错误
    public static final int ERR_UPDATE_VERIFY = 5305;        // 验签失败
    //*** </ERROR CODES FOR UPDATING> ***//

    //*** <ERROR CODES FOR EMV> ***//
    public static final int ERR_START_EMV_DATA_WRONG = 0x1005;//startEMV 输入了错误的参数
    /**
     * These are hex: 0x1005 is 4101 and 0x1006 is 4102. They are not the decimal 1005 of
     * ERR_END_APP.
     */
    public static final int ERR_START_EMV_DATA_MISSING = 0x1006; // startEMV 必要参数缺失

    /**
     * 0xFA1 to 0xFA4 are 4001 to 4004 in decimal, just below the startEMV codes at 4101.
     */
    public static final int ERR_TRANS_PARAM_DATA_MISSING = 0xFA1;
    public static final int ERR_TRANS_PARAM_DATA_WRONG = 0xFA2;
    public static final int ERR_TRANS_PARAM_DATA_LEN_WRONG = 0xFA3;
    public static final int ERR_TRANS_PARAM_DATA_OVERLONG = 0xFA4;

    //*** </ERROR CODES FOR EMV> ***//


    //*** <ERROR CODES FOR APP> ***//
    public static final int ERR_APP_PARAMS_EMPTY = 0x44D;
    /**
     * 0x44D to 0x44F are 1101 to 1103, just above the highest EMV code (1045).
     */
    public static final int ERR_NOT_FOUND_MATCHED_APP = 0x44E;
    public static final int ERR_NO_SUPPORTED_APP = 0x44F;
    //*** </ERROR CODES FOR APP> ***//

    /*
     * EMV 错误码
     */
    public static final int ERR_TORN_TRANS = 1010;
    /**
     * The EMV outcome codes run in decimal from 1010 to 1029; 1016 is not assigned.
     */
    public static final int ERR_AUC_RESTRICTION = 1011;
    public static final int ERR_INPUT_ONLINE_PIN = 1012;
    public static final int ERR_GO_ONLINE = 1013;
    public static final int ERR_TRANS_APPROVED = 1014;
    public static final int ERR_TRANS_DECLINED = 1015;
    public static final int ERR_SERVICE_NOT_ACCEPTED = 1017;
    public static final int ERR_CANT_ADVICE = 1018;
    public static final int ERR_CDA_FAILED_RETURN_ARQC = 1019;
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

    /**
     * 0x407 is 1031 and 0x408 is 1032, continuing after 1029 with 1030 unassigned.
     */
    public static final int ERR_AAC_NOT_CASH_NOT_CASHBACK = 0x407;
    public static final int ERR_REFUND_DECLINED = 0x408;
    /**
     * The interface fallback codes 1001 to 1005 come before the 1010 block.
     */
    public static final int ERR_USE_IC_INTERFACE = 1001;
    public static final int ERR_USE_MAG_INTERFACE = 1002;
    public static final int ERR_USE_ANOTHER_INTERFACE = 1003;
    public static final int ERR_IC_MAG_ANOTHER_CARD = 1004;
    public static final int ERR_END_APP = 1005;
    /**
     * 1043 is declared before 1041 and 1040, and 1042 is not assigned, so the declaration order
     * differs from the value order.
     */
    public static final int ERR_END_APP_B = 1043;
    public static final int ERR_RESTART_B = 1041;
    public static final int ERR_SEE_PHONE = 1040;

    /**
     * 1044 and 1045 are the highest EMV codes and follow ERR_END_APP_B (1043).
     */
    public static final int ERR_OFFLINE_PIN_VERIFY_FAIL = 1044;
    public static final int ERR_OFFLINE_PIN_LOCK = 1045;
}
