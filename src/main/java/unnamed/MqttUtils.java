/*
 * Static helpers with no state shared between calls. They cover MQTT decoding checks that throw
 * MqttException on a mismatch (fixed-header flags, remaining length, QoS bits, length-prefixed
 * reads), hex and zero-padding conversions, and comparing media-browser page extras. Android-side
 * helpers copy an input hint from an enclosing TextInputLayout, map fingerprint error codes to
 * string resources and send a Crashlytics report. maxQos is a mutable static that none of these
 * methods read.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.finexuscards.yippiepos.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.exceptions.MqttClientStateException;
import io.netty.buffer.ByteBuf;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class MqttUtils {

    public static final String[] visaAids = {"A000000003"};
    public static final String[] mastercardAids = {"A000000004"};

    public static int maxQos = 3;

    /**
     * Only the page and page-size extras are compared, each defaulting to -1 when absent. A null
     * bundle equals one carrying neither extra, but not one with page=0.
     */
    public static boolean areBundlesPageEqual(Bundle b1, Bundle b2) {
        if (b1 == b2) {
            return true;
        }
        if (b1 == null) {
            return b2.getInt(android.media.browse.MediaBrowser.EXTRA_PAGE, -1) == -1
                    && b2.getInt(android.media.browse.MediaBrowser.EXTRA_PAGE_SIZE, -1) == -1;
        }
        if (b2 == null) {
            return b1.getInt(android.media.browse.MediaBrowser.EXTRA_PAGE, -1) == -1
                    && b1.getInt(android.media.browse.MediaBrowser.EXTRA_PAGE_SIZE, -1) == -1;
        }
        return b1.getInt(android.media.browse.MediaBrowser.EXTRA_PAGE, -1) ==
                b2.getInt(android.media.browse.MediaBrowser.EXTRA_PAGE, -1)
                && b1.getInt(android.media.browse.MediaBrowser.EXTRA_PAGE_SIZE, -1) ==
                b2.getInt(android.media.browse.MediaBrowser.EXTRA_PAGE_SIZE, -1);
    }

    /**
     * Each byte becomes two uppercase hex digits, so {0x0A, (byte)0xFF} gives "0AFF". An empty
     * array returns null rather than "", and a null array throws on the length read.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexStr = new StringBuilder("");

        int size = bytes.length;

        String strTemp;

        if (size <= 0) return null;

        if (size > bytes.length) {
            size = bytes.length;
        }

        for (int i = 0; i < size; i++) {
            // Masking with 0xFF maps negative bytes to 0..255, so (byte)0xFF yields "ff" and not
            // the sign-extended "ffffffff".
            strTemp = Integer.toHexString(0xFF & (int) (bytes[i]));

            if (strTemp.length() < 2) {//A hex data value  must consist of two hexadecimal digital numbers.
                hexStr.append(0);
            }
            hexStr.append(strTemp.toUpperCase());
        }
        return hexStr.toString();
    }

    /**
     * Requires an exact match, so expected 2 with actual 0 throws with both values in the message.
     */
    public static void checkFixedHeaderFlags(final int expectedFlags, final int actualFlags)
            throws MqttException {

        if (expectedFlags != actualFlags) {
            throw new MqttException("fixed header flags must be " + expectedFlags + " but were " + actualFlags);
        }
    }

    public static void checkRemainingLength(final int expectedLength, final int remainingLength)
            throws MqttException {

        if (expectedLength != remainingLength) {
            throw new MqttException("remaining length must be " + expectedLength + " but was " + remainingLength);
        }
    }

    /**
     * Acts only when a connection exists and no hint is set. It walks up the parents and takes the
     * first TextInputLayout's hint, stopping at the first non-View parent.
     */
    public static void applyHintText(View view, EditorInfo outAttrs, InputConnection inputConnection) {
        if (inputConnection != null && outAttrs.hintText == null) {
            ViewParent parentView = view.getParent();
            while (parentView instanceof View) {
                if (parentView instanceof TextInputLayout) {
                    outAttrs.hintText = ((TextInputLayout) parentView).getHint();
                    return;
                }
                parentView = parentView.getParent();
            }
        }
    }

    /**
     * Reads an unsigned 16-bit big-endian length, then that many bytes. It returns null if fewer
     * than 2 bytes are readable, or if fewer than length bytes follow. In the second case the two
     * length bytes have already been consumed.
     */
    public static byte[] readLengthPrefixedBytes(ByteBuf body) {
        if (body.readableBytes() < 2) {
            return null;
        }
        final int length = body.readUnsignedShort();
        if (body.readableBytes() < length) {
            return null;
        }
        final byte[] bytes = new byte[length];
        body.readBytes(bytes);
        return bytes;
    }

    public static MqttQos readQos(int fixedHeaderFlags, boolean checkDup) throws MqttException {
        // QoS is stored in bits 1 and 2 of the fixed header flags
        final int code = (fixedHeaderFlags & 0b0000_0110) >> 1;
        // Flags 0b0100 give code 2. Flags 0b0110 give code 3, which is past MqttQos's three
        // levels, so qos stays null and "wrong QoS" is thrown.
        final MqttQos qos;
        if (code >= 0 && code < MqttQos.values().length) {
            qos = MqttQos.values()[code];
        } else {
            qos = null;
        }
        if (qos == null) {
            throw new MqttException("wrong QoS");
        }

        // When checkDup is true and the QoS is AT_MOST_ONCE, it throws with
        // DisconnectType.PROTOCOL_ERROR.
        if (qos == MqttQos.AT_MOST_ONCE && checkDup) {
            throw new MqttException(DisconnectType.PROTOCOL_ERROR, "DUP flag must be 0 if QoS is 0");
        }

        return qos;
    }

    /**
     * Builds and returns the exception without throwing, so the caller decides where it is thrown.
     */
    public static MqttException createRemainingLengthError() {
        return new MqttException("remaining length too short");
    }

    public static MqttClientStateException createNotConnectedError() {
        return new MqttClientStateException("MQTT client is not connected.");
    }

    /**
     * Left-pads the input's default-charset bytes with ASCII '0' up to finalSize, so ("42", 5)
     * gives "00042". If finalSize is below the byte length, the thrown exception is caught and the
     * first finalSize bytes are kept, so ("12345", 3) gives "123".
     */
    public static final String padWithZeros(String input, int finalSize) {

        try {
            byte[] temp = input.getBytes();
            byte[] temp2;

            if (finalSize < temp.length) {
                throw new Exception("Final length of " + finalSize
                        + " is less than original array size of " + temp.length
                        + ". Value passed in for padding is:\"" + new String(temp) + "\".");
            } else {
                temp2 = new byte[finalSize];
            }

            // The number of padding bytes; the input is copied to the right end of the array,
            // after them.
            int temp2size = finalSize - temp.length;

            System.arraycopy(temp, 0, temp2, temp2size, Math.min(temp.length, finalSize));

            Arrays.fill(temp2, 0, temp2size, (byte) ('0'));

            return new String(temp2, 0, finalSize);
        } catch (Exception e) {
            return new String(input.getBytes(), 0, finalSize);
        }
    }

    /**
     * Turns each pair of hex digits into one byte, ignoring case, so "0aff" gives {0x0A,
     * (byte)0xFF}. Null or empty input returns null. With an odd length the last digit is dropped
     * by the integer halving.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) ("0123456789ABCDEF".indexOf(hexChars[pos]) << 4 | "0123456789ABCDEF".indexOf(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Get the corresponding fingerprint error string based on error code
     */
    public static String getFingerprintErrorString(Context context, int errMsgId) {
        String errorMsg = "";
        if (context == null) return errorMsg;

        switch (errMsgId) {
            case 12:
                errorMsg = context.getString(R.string.fingerprint_error_hw_not_present);
                break;

            case 1:
                errorMsg = context.getString(R.string.fingerprint_error_hw_not_available);
                break;

            case 7:
            case 9:
                errorMsg = context.getString(R.string.fingerprint_error_lockout);
                break;

            case 11:
                errorMsg = context.getString(R.string.fingerprint_error_no_fingerprints);
                break;

            case 10:
                errorMsg = context.getString(R.string.fingerprint_error_user_canceled);
                break;

            default:
                errorMsg = context.getString(R.string.default_error_msg);
                break;
        }

        return errorMsg;
    }

    public static void reportToCrashlytics(String screenName, String exceptionMessage, String log) {
        // The serial is collected only when the model string contains WPOS, P5L or P5; on other
        // devices it stays empty and no DeviceSN key is set.
        String deviceSerial = (Build.MODEL.contains("WPOS") || Build.MODEL.contains("P5L") || Build.MODEL.contains("P5")) ? Build.SERIAL : "";

        //record crashlytic error
        FirebaseCrashlytics mCrashlytics = FirebaseCrashlytics.getInstance();
        mCrashlytics.setCustomKey("Screen Name", screenName);
        if (!"".equalsIgnoreCase(deviceSerial)) {
            mCrashlytics.setCustomKey("DeviceSN", deviceSerial);
        }
        // Time of day only, with no date, in the default time zone. It is formatted separately for
        // the key and for the log line.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        mCrashlytics.setCustomKey("Current time", dateFormat.format(new Date()));
        mCrashlytics.log("Current time: " + dateFormat.format(new Date()) + ": " + log);
        // Records a new Exception built from exceptionMessage after the custom keys and log line
        // are set, so they are attached to this report; sendUnsentReports follows.
        mCrashlytics.recordException(new Exception(exceptionMessage));
        mCrashlytics.sendUnsentReports();
    }
}
