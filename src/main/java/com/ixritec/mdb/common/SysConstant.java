/*
 * Holds int constants for a framed byte protocol and for link states: two start bytes, frame-type
 * SOF values, CLA and INS codes, and connection status numbers.
 */
package com.ixritec.mdb.common;

public class SysConstant {

    public static final int SOF_UP_COMMAND = 0x52;

    public static final int SOF_UP_RESPONSE = 0x41;

    public static final int SOF_DOWN_COMMAND = 0x51;

    public static final int SOF_DOWN_RESPONSE = 0x42;

    public static final int SOF_CANCEL = 0x6B;

    public static final int SOF_DELAY_REQUEST = 0x72;

    public static final int SOF_DELAY_RESULT = 0x71;

    /**
     * MDB states take 0–2 and VMC states take 3–4, so a single int can hold either kind without
     * ambiguity.
     */
    public static final int MDB_STATUS_DISCONNECTED = 0;

    public static final int MDB_STATUS_CONNECTING = 1;

    public static final int MDB_STATUS_CONNECTED = 2;

    public static final int SOF_VMC_STATUS = 0X6C;

    public static final int VMC_STATUS_DISCONNECTED = 3;

    public static final int VMC_STATUS_CONNECTED = 4;

    public static final int CLA_MANAGE = 0x01;

    public static final int CLA_TRANSACTION = 0x02;

    /**
     * The values 0x02, 0x03, 0x04 and 0x05 are each used by two INS names, so an INS byte only
     * identifies an instruction together with its CLA.
     */
    public static final int INS_GET_MCU_VERSION = 0x02;

    public static final int INS_SET_COMMUNICATION_MODE = 0x05;

    public static final int INS_SET_MCU_BEGIN_SESSION = 0x01;

    public static final int INS_SET_MCU_CANCEL_SESSION = 0x02;

    public static final int INS_SET_MCU_STATUS_GATTER = 0x04;


    public static final int INS_SET_MCU_PARAMETERS = 0x03;

    public static final int INS_SET_MCU_SALE_TRANSACTION = 0x03;

    public static final int INS_SET_MCU_REFUND_TRANSACTION = 0x04;

    public static final int INS_TRANSFER_DATA_FROM_APTOMDB = 0x06;

    public static final int INS_TRANSFER_DATA_FROM_MDBTOAP = 0x07;

    public static final int INS_SET_MCU_CANCEL_TRANSACTION = 0x05;

    public static final int INS_SET_MCU_UPGRADER = 0x14;

    /*
     protocol begin
     */
    public static final int SOF_START_BYTE1_COMMAND = 0x55;
    /**
     * 0xAA is 170, above the signed byte maximum of 127, so as a Java byte it is -86 and a
     * received byte must be masked with 0xFF before it is compared with this int.
     */
    public static final int SOF_START_BYTE2_COMMAND = 0xAA;


}
