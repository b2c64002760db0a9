/*
 * Static helpers that share no state, so each method works only on its arguments. They cover
 * string-building shortcuts, a Parcel reply writer, a serial-port send wrapper, and switch tables
 * that turn small integer codes into constant names or into other numbers. Most name lookups take
 * 1-based codes and answer unknown codes with the four-letter text "null" rather than a null
 * reference. getResetStateName and the map methods instead throw a NullPointerException, because
 * throw null throws one. Callers therefore need to know which kind of lookup they are using before
 * passing a code from outside its listed range.
 */
package unnamed;

import android.os.Parcel;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Hashtable;

public final class ApduSender {
    /**
     * Calls notifyListeners on the session before building the result, so listeners run even
     * though the returned holder is a fresh, empty ApiResultHolder that this code does not link to
     * the session.
     */
    public static ApiResultHolder createResultHolder(MerchantSession session) {
        session.notifyListeners();
        return new ApiResultHolder<>();
    }

    /**
     * Builds a new Gson with default settings on every call; nothing is cached between calls.
     */
    public static Gson createGson() {
        return new GsonBuilder().create();
    }

    /**
     * Runs two independent steps. First the result of MobeyUtils.padLeftZeros4 on value is stored
     * in map under mapKey, then hashtable is read under tableKey. The return value comes only from
     * the hashtable, so it never reflects the put, and a missing tableKey returns null. A null
     * tableKey makes Hashtable.get throw a NullPointerException, but only after the map has
     * already been changed.
     */
    public static Object putAndGetHashtable(String value, HashMap map, String mapKey, Hashtable hashtable, String tableKey) {
        map.put(mapKey, MobeyUtils.padLeftZeros4(value));
        return hashtable.get(tableKey);
    }

    /**
     * The int is rendered in decimal, so concatInt("KEY_", 5) gives "KEY_5" and a negative value
     * keeps its minus sign. A null prefix throws a NullPointerException from the StringBuilder
     * constructor.
     */
    public static String concatInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Works like concatInt with a trailing suffix, so ("id=", 7, ";") gives "id=7;". A null suffix
     * is appended as "null".
     */
    public static String concatIntString(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * The fragment is appended through its toString, or as "null" when it is null; the prefix must
     * not be null.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    /**
     * Unlike the StringBuilder variants, string concatenation turns a null argument into "null"
     * instead of throwing, so concatStrings(null, "a", "b") gives "nullab".
     */
    public static String concatStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Changes the caller's builder in place, so the appended text stays in it after the call and
     * repeated calls add up. A builder holding "ab" called with (7, ';') returns "ab7;" and still
     * holds "ab7;" afterwards.
     */
    public static String appendIntChar(StringBuilder builder, int value, char ch) {
        builder.append(value);
        builder.append(ch);
        return builder.toString();
    }

    /**
     * Appends in place like appendIntChar, but with a string tail; a null text is appended as
     * "null".
     */
    public static String appendIntString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    /**
     * Appends both strings in order to the caller's builder and returns its full contents, not
     * just the two new parts.
     */
    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Returns the builder itself rather than a String, so the caller can keep appending; the first
     * string must not be null.
     */
    public static StringBuilder newBuilderThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * Packs the three ints and the data array into one LoggerAdapter, keeping the argument order,
     * and hands it to the port's writeCommand in a single call.
     */
    public static void sendPacket(int first, int second, int third, byte[] data, BaseSerialPort port) {
        port.writeCommand(new LoggerAdapter(first, second, third, data));
    }

    /**
     * Writes a reply in a fixed order: the no-exception header, the code, the byte array, then the
     * int array. The reading side must read the fields in this same order, header first, or every
     * later field is read from the wrong position.
     */
    public static void writeResult(Parcel parcel, int code, byte[] bytes, int[] ints) {
        parcel.writeNoException();
        parcel.writeInt(code);
        parcel.writeByteArray(bytes);
        parcel.writeIntArray(ints);
    }

    public static String concatBuilder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * Accepts codes 1 to 3 only, and any other value throws a NullPointerException.
     * getSimpleStateName returns the same names but answers unknown codes with "null".
     */
    public static String getResetStateName(int state) {
        switch (state) {
            case 1:
                return "INIT";
            case 2:
                return "RESETING";
            case 3:
                return "RESETED";
            default:
                throw null;
        }
    }

    /**
     * Covers eight connection and bonding states numbered 1 to 8; any other code returns the text
     * "null", not a null reference.
     */
    public static String getStatusName(int status) {
        switch (status) {
            case 1:
                return "STATUS_DISCONNECTED";
            case 2:
                return "STATUS_CONNECTED";
            case 3:
                return "STATUS_DISCONNECTTING";
            case 4:
                return "STATUS_CONNECTTING";
            case 5:
                return "STATUS_CONNECTFAILED";
            case 6:
                return "STATE_BONDED";
            case 7:
                return "STATE_BONDING";
            case 8:
                return "STATE_BONDNONE";
            default:
                return "null";
        }
    }

    /**
     * The reader's keys in the order of its key check value report: the master/session keys, the
     * DUKPT initial keys, then the DUKPT key serial numbers (indices 9 to 11).
     */
    public static String getKeyName(int index) {
        // Index 0 is "MKSK_TMK" and index 11 is "DUKPT_PIN_KSN"; the array is rebuilt on each
        // call.
        String[] names = {"MKSK_TMK", "MKSK_PIK", "MKSK_TDK", "MKSK_MCK", "DUKPT_TRK_IPEK", "DUKPT_EMV_IPEK",
                "DUKPT_PIN_IPEK", "DUKPT_MAC_IPEK", "TCK", "DUKPT_TRK_KSN", "DUKPT_EMV_KSN", "DUKPT_PIN_KSN"};
        // Out-of-range indexes never throw: 12 gives "KEY_12" and -1 gives "KEY_-1".
        return index >= 0 && index < names.length ? names[index] : "KEY_" + index;
    }

    /**
     * Codes 1 to 7, the results of a reader firmware upgrade. Any other code returns "null".
     */
    public static String getUpgradeResultName(int code) {
        switch (code) {
            case 1:
                return "UPDATE_SUCCESS";
            case 2:
                return "UPDATE_FAIL";
            case 3:
                return "UPDATE_LOWPOWER";
            case 4:
                return "UPDATE_PACKET_VEFIRY_ERROR";
            case 5:
                return "UPDATE_PACKET_LEN_ERROR";
            case 6:
                return "UPDATE_BLUETOOTH_RECONNECT_FAIL";
            case 7:
                return "UPDATING";
            default:
                return "null";
        }
    }

    /**
     * Covers ten token kinds numbered 1 to 10 in the order shown; any other code gives "null".
     */
    public static String getJsonTokenName(int token) {
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }

    /**
     * Covers seven layer kinds numbered 1 to 7. Code 4 returns the word "NULL" in capitals, which
     * differs from the lower-case "null" returned for unknown codes.
     */
    public static String getLayerTypeName(int type) {
        switch (type) {
            case 1:
                return "PRE_COMP";
            case 2:
                return "SOLID";
            case 3:
                return "IMAGE";
            case 4:
                return "NULL";
            case 5:
                return "SHAPE";
            case 6:
                return "TEXT";
            case 7:
                return "UNKNOWN";
            default:
                return "null";
        }
    }

    /**
     * Codes run 1 to 124 with no gaps. 124 is also the count passed to IntEnums.values in createIntArray124.
     * Anything outside that range returns "null".
     */
    public static String getBusinessModeName(int mode) {
        switch (mode) {
            case 1:
                return "BusinessMode_DO_TRADE";
            case 2:
                return "BusinessMode_IS_CARD_EXIST";
            case 3:
                return "BusinessMode_GET_POS_ID";
            case 4:
                return "BusinessMode_GET_POS_INFO";
            case 5:
                return "BusinessMode_GET_POS_KSN";
            case 6:
                return "BusinessMode_DO_TRADE_QF";
            case 7:
                return "BusinessMode_UPDATE_FIRMWARE";
            case 8:
                return "BusinessMode_SIGNATURE";
            case 9:
                return "BusinessMode_GET_PIN";
            case 10:
                return "BusinessMode_POWER_ON_ICC";
            case 11:
                return "BusinessMode_POWER_OFF_ICC";
            case 12:
                return "BusinessMode_SEND_APDU";
            case 13:
                return "BusinessMode_SET_SLEEP_TIME";
            case 14:
                return "BusinessMode_GET_POS_CARDNO";
            case 15:
                return "BusinessMode_LCD_SHOW_CUSTOM_DIDPLAY";
            case 16:
                return "BusinessMode_SET_LOGO_CUSTOM_DISPLAY";
            case 17:
                return "BusinessMode_UPDATE_FIRMWARE_TMK_ZZ";
            case 18:
                return "BusinessMode_UPDATE_WORKKEY";
            case 19:
                return "BusinessMode_CALCULATE_MAC";
            case 20:
                return "BusinessMode_UPDATE_EMV_CONFIG";
            case 21:
                return "BusinessMode_UPDATE_EMV_APP_CONFIG";
            case 22:
                return "BusinessMode_UPDATE_EMV_CAPK_CONFIG";
            case 23:
                return "BusinessMode_READ_EMV_APP_CONFIG";
            case 24:
                return "BusinessMode_READ_EMV_CAPK_CONFIG";
            case 25:
                return "BusinessMode_GET_MPU_CARD_INFO";
            case 26:
                return "BusinessMode_GET_ICC_EMV_DATA";
            case 27:
                return "BusinessMode_SET_MASTER_KEY";
            case 28:
                return "BusinessMode_DO_MAFIRE";
            case 29:
                return "BusinessMode_DO_SETBUZZER_TIME";
            case 30:
                return "BusinessMode_DO_ONSETBUZZER";
            case 31:
                return "BusinessMode_DO_ONGETBUZZER";
            case 32:
                return "BusinessMode_VIPOS_BATCH_SEND_APDU";
            case 33:
                return "BusinessMode_UPDATE_EmvCAPK";
            case 34:
                return "BusinessMode_UPDATE_EmvAPP";
            case 35:
                return "BusinessMode_SAVE_USER_DATA";
            case 36:
                return "BusinessMode_READ_USER_DATA";
            case 37:
                return "BusinessMode_UPGRADE_CPU";
            case 38:
                return "BusinessMode_UPGRADE_CPU_MP";
            case 39:
                return "BusinessMode_DOWNLOAD_RSA_PUBLICKEY";
            case 40:
                return "BusinessMode_DO_INTO_MENU";
            case 41:
                return "BusinessMode_UPDATE_RSA";
            case 42:
                return "BusinessMode_DO_UPDATE_MASTER_KEY";
            case 43:
                return "BusinessMode_DO_UPDATE_MASTER_KEY_2";
            case 44:
                return "BusinessMode_DO_UPDATE_MASTER_KEY_3";
            case 45:
                return "BusinessMode_DO_PINKEY_TDES";
            case 46:
                return "BusinessMode_UPDATE_FIRMWARE_TSK_ZZ";
            case 47:
                return "BusinessMode_DO_UPDATE_MASTER_BY_RANDOM";
            case 48:
                return "BusinessMode_SET_MerchantID";
            case 49:
                return "BusinessMode_SET_TerminalID";
            case 50:
                return "BusinessMode_SET_VENDORID";
            case 51:
                return "BusinessMode_Get_Input_Amount";
            case 52:
                return "BusinessMode_SET_SystemDateTime";
            case 53:
                return "BusinessMode_POWER_ON_NFC";
            case 54:
                return "BusinessMode_SEND_APDU_NFC";
            case 55:
                return "BusinessMode_POWER_OFF_NFC";
            case 56:
                return "BusinessMode_SET_TerminalMerchantID";
            case 57:
                return "BusinessMode_getMagneticTrackPlaintext";
            case 58:
                return "BusinessMode_4011";
            case 59:
                return "BusinessMode_CBC_MAC";
            case 60:
                return "BusinessMode_READ_BUSINESS_CARD";
            case 61:
                return "BusinessMode_WRITE_BUSINESS_CARD";
            case 62:
                return "BusinessMode_Confirm_Amount";
            case 63:
                return "BusinessMode_GET_PIN1071";
            case 64:
                return "BusinessMode_CUSTOM_INPUT_DISPLAY";
            case 65:
                return "BusinessMode_DO_TRADE_BY_GOOD";
            case 66:
                return "BusinessMode_DO_EncryptData";
            case 67:
                return "BusinessMode_SEND_String_APDU";
            case 68:
                return "BusinessMode_GENERATE_SESSIOIN_KEYS";
            case 69:
                return "BusinessMode_GET_PUBLIC_RSA";
            case 70:
                return "BusinessMode_GET_DEVICE_PUBKEY";
            case 71:
                return "BusinessMode_GET_CHECKVALUE_KEYTYPE";
            case 72:
                return "BusinessMode_SET_POS_BLU_CONFIG";
            case 73:
                return "BusinessMode_SET_AES_KEY";
            case 74:
                return "BusinessMode_GET_AES_KEY";
            case 75:
                return "BusinessMode_MAKE_DATA_SIGNATURE";
            case 76:
                return "BusinessMode_CONVER_ENCRYPTED_BLOCK_FORMAT";
            case 77:
                return "BusinessMode_TEST_POS_FUNCTION";
            case 78:
                return "BusinessMode_POS_SELF_TEST";
            case 79:
                return "BusinessMode_CALCULATE_RSA";
            case 80:
                return "BusinessMode_INIT_PKI";
            case 81:
                return "BusinessMode_Request_PIN_Start";
            case 82:
                return "BusinessMode_PIN_MAP_Sync";
            case 83:
                return "BusinessMode_Get_Pin_Input";
            case 84:
                return "BusinessMode_REQUEST_CVM_PIN";
            case 85:
                return "BusinessMode_SET_SHUTDOWN_TIME_ON_CONNECTED";
            case 86:
                return "BusinessMode_GET_SHUTDOWN_TIME_ON_CONNECTED";
            case 87:
                return "BusinessMode_GET_TOKEN";
            case 88:
                return "BusinessMode_SEND_TR_31_KEY";
            case 89:
                return "BusinessMode_SET_D20_SLEEPTIME";
            case 90:
                return "BusinessMode_GET_D20_SLEEPTIME";
            case 91:
                return "BusinessMode_GET_POS_CERTIFICATE_INFO";
            case 92:
                return "BusinessMode_Donwnload_Production_Param";
            case 93:
                return "BusinessMode_DOUBLE_MAC_SHA";
            case 94:
                return "BusinessMode_UPDATE_KEY_TR_31";
            case 95:
                return "BusinessMode_GET_D20_STATUS";
            case 96:
                return "BusinessMode_READ_GAS_CARD";
            case 97:
                return "BusinessMode_WRITE_GAS_CARD";
            case 98:
                return "BusinessMode_GENERATE_TRANSPORT_KEY";
            case 99:
                return "BusinessMode_DO_FELICA_OP";
            case 100:
                return "BusinessMode_UPDATE_WORKKEY_BY_TRANSPORTKEY";
            case 101:
                return "BusinessMode_ANALYSE_DIG_ENVELOP";
            case 102:
                return "BusinessMode_DISPLAY_QR_CODE";
            case 103:
                return "BusinessMode_CHECK_DEVICE_TEST_RESULT";
            case 104:
                return "BusinessMode_Get_SP_LOG";
            case 105:
                return "BusinessMode_REQUEST_CSR";
            case 106:
                return "BusinessMode_STORE_CERTIFICATES";
            case 107:
                return "BusinessMode_STORE_SERVER_CERTIFICATES";
            case 108:
                return "BusinessMode_GET_DATA_SIGNATURE";
            case 109:
                return "BusinessMode_GET_DEVICE_SIGNING_CERT";
            case 110:
                return "BusinessMode_SYNC_VERSION_INFO";
            case 111:
                return "BusinessMode_GET_SERVER_CERT";
            case 112:
                return "BusinessMode_OPERATE_LED_BY_TYPE";
            case 113:
                return "BusinessMode_PLAY_BUZZER_BY_TYPE";
            case 114:
                return "BusinessMode_DO_SET_LED_COLOR";
            case 115:
                return "BusinessMode_DO_GET_LED_COLOR";
            case 116:
                return "BusinessMode_OPERATE_ALL_CARDS_WITH_POWER_ON_OFF";
            case 117:
                return "BusinessMode_GET_REAL_TIME_SELFDESTRUCT_STATUS";
            case 118:
                return "BusinessMode_GET_SELF_DESTRUCT_RECORDS";
            case 119:
                return "BusinessMode_GENERATE_TRANSPORT_KEY_BY_RSA";
            case 120:
                return "BusinessMode_GET_DEVICE_CERT_AND_SIGNATURE";
            case 121:
                return "BusinessMode_GET_DEVICE_ECC_PUBLIC_KEY";
            case 122:
                return "BusinessMode_UPDATE_SERVER_ECC_PUBLIC_KEY";
            case 123:
                return "BusinessMode_SET_MASTER_KEY_BASEKLK";
            case 124:
                return "BusinessMode_UPDATE_DATA_WITH_KEY";
            default:
                return "null";
        }
    }

    /**
     * Returns the same three names as getResetStateName, but an unknown code such as 0 returns
     * "null" instead of throwing.
     */
    public static String getSimpleStateName(int state) {
        if (state == 1) {
            return "INIT";
        }
        if (state == 2) {
            return "RESETING";
        }
        if (state == 3) {
            return "RESETED";
        }
        return "null";
    }

    /**
     * Covers five modes numbered 1 to 5; anything else returns "null".
     */
    public static String getMergeModeName(int mode) {
        if (mode == 1) {
            return "MERGE";
        }
        if (mode == 2) {
            return "ADD";
        }
        if (mode == 3) {
            return "SUBTRACT";
        }
        if (mode == 4) {
            return "INTERSECT";
        }
        if (mode == 5) {
            return "EXCLUDE_INTERSECTIONS";
        }
        return "null";
    }

    /**
     * Returns whatever IntEnums.values builds for a count of 8; the contents of the array depend
     * on that method alone.
     */
    public static int[] createIntArray8() {
        return IntEnums.values(8);
    }

    public static int[] createIntArray124() {
        return IntEnums.values(124);
    }

    /**
     * Reorders codes 1, 2 and 3 to 3, 1 and 2, so mapPriority(2) is 1; any other input throws a
     * NullPointerException.
     */
    public static int mapPriority(int value) {
        switch (value) {
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                throw null;
        }
    }

    /**
     * Codes 1, 2 and 3 give 96, 384 and -1, and other inputs throw a NullPointerException. The
     * only difference from mapBufferSize is the result for code 2.
     */
    public static int mapPacketSize(int value) {
        switch (value) {
            case 1:
                return 96;
            case 2:
                return 384;
            case 3:
                return -1;
            default:
                throw null;
        }
    }

    /**
     * Returns the code minus one as a long for codes 1 to 5, so mapOffset(3) is 2L; 0 or 6 throws
     * a NullPointerException.
     */
    public static long mapOffset(int value) {
        switch (value) {
            case 1:
                return 0L;
            case 2:
                return 1L;
            case 3:
                return 2L;
            case 4:
                return 3L;
            case 5:
                return 4L;
            default:
                throw null;
        }
    }

    /**
     * Codes 1, 2 and 3 give 96, 512 and -1; other inputs throw a NullPointerException.
     */
    public static int mapBufferSize(int value) {
        switch (value) {
            case 1:
                return 96;
            case 2:
                return 512;
            case 3:
                return -1;
            default:
                throw null;
        }
    }

    /**
     * Uses plain int addition, so overflow wraps with no error: Integer.MAX_VALUE plus 1, 0 and 0
     * gives Integer.MIN_VALUE.
     */
    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    // Any non-null value is rejected with a ClassCastException.
    public static void requireNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
