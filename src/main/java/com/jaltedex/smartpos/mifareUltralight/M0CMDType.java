package com.jaltedex.smartpos.mifareUltralight;

/**
 * Values such as 0xA2 exceed Java's byte range, so each needs a (byte) cast when it is written
 * into a frame.
 */
public interface M0CMDType {
    /**
     * FAST_READ returns the whole page range between a start page and an end page in one exchange.
     * READ returns 16 bytes, four pages, per call.
     */
    public final static int MIFARE_UL_FAST_READ = 0x3A;    /* Mifare Ultalight cmd 支持数据fast read*/
    public static final int MIFARE_UL_CMD_READ = 0x30;    /* Mifare Ultalight cmd 支持数据读*/
    public static final int MIFARE_UL_CMD_WRITE = 0xA2;    /* Mifare Ultalight cmd 支持数据写*/
    public static final int MIFARE_UL_CMD_COMP_WRITE = 0xA0;        /*  Mifare Ultalight cmd   支持数据更新 */
    public static final int MIFARE_UL_CMD_READ_CNT = 0x39;         /* Mifare Ultalight-EV1 cmd  支持读取计数器*/
    public static final int MIFARE_UL_CMD_INCR_CNT = 0xA5;         /* Mifare Ultalight-EV1 cmd  支持增加计数器*/
    public static final int MIFARE_UL_CMD_PWD_AUTH = 0x1B;         /* Mifare Ultalight-EV1 cmd  pwd 验证授权*/
    public static final int MIFARE_UL_CMD_VCSL = 0x4B;             /* Mifare Ultalight-EV1 cmd 支持 challenge/response 方式授权*/
    public static final int MIFARE_UL_CMD_READ_SIG = 0x3C;         /* Mifare Ultalight-EV1 cmd 支持 读取卡长度标志*/
    public static final int MIFARE_UL_CMD_CHECK_TEARING_EVENT = 0x3E;  /* Mifare Ultalight-EV1 cmd 验证 防撕裂事件 */
    public static final int MIFARE_UL_CMD_GET_VERSION = 0x60;      /* Mifare Ultalight-EV1 cmd 获取版本号 */
    public static final int MIFARE_UL_CMD_3DES_AUTH = 0x1A;        /* Mifare DESFIRE-EV1/EV2 cmd 支持 3DES加密住主密钥授权*/
    public static final int MIFARE_UL_CMD_3DES_AUTH_2 = 0xAF;      /* Mifare DESFIRE-EV1/EV2 cmd 返回AF 表示卡片正常工作*/
}
