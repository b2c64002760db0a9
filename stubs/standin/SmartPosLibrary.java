// Stand-in for libSmartPosJni, the Z91 terminal's native library behind com.fentavel.base.SmartPosJni: the secure processor's serial link, its firmware version and the printer's status.
package standin;

import java.nio.charset.StandardCharsets;

/**
 * What the native library does for the members the app calls on com.fentavel.base.SmartPosJni
 * (each method here answers the native method of the same name). The terminal's secure processor
 * answers only on a serial link set to its own speed ({@link #processorSpeed}, a run may change
 * it); the library opens the link at {@link #DEFAULT_SPEED}. The printer is out of paper when
 * DeviceStandIn says so.
 */
public final class SmartPosLibrary {
    public static final int DEFAULT_SPEED = 115200;
    /** The processor gave no answer on the link. */
    public static final int NO_ANSWER = -1;
    public static final int PRINTER_OUT_OF_PAPER = -1403;

    /** The speed the secure processor speaks at. */
    public static volatile int processorSpeed = DEFAULT_SPEED;
    /** The firmware version the secure processor reports. */
    public static volatile String firmware = "Z91M-V1.0.6";

    private static volatile int linkSpeed = DEFAULT_SPEED;
    private static volatile int deviceType;

    private SmartPosLibrary() {
    }

    /** The link set back to the speed the library opens it at (a new start of the terminal). */
    public static void powerUp() {
        linkSpeed = DEFAULT_SPEED;
        deviceType = 0;
    }

    public static int linkSpeed() {
        return linkSpeed;
    }

    /** The device type the app initialized the terminal as (0 before that). */
    public static int deviceType() {
        return deviceType;
    }

    private static boolean answers() {
        return linkSpeed == processorSpeed;
    }

    public static int sdkSysInitialize(byte type) {
        if (!answers()) {
            return NO_ANSWER;
        }
        deviceType = type;
        return 0;
    }

    public static int sdkSetUartSpeed(int speed) {
        linkSpeed = speed;
        return 0;
    }

    /** Writes the version, NUL-terminated, into out. */
    public static int sdkSysFirmwareVer(byte[] out) {
        if (!answers()) {
            return NO_ANSWER;
        }
        byte[] version = firmware.getBytes(StandardCharsets.US_ASCII);
        int length = Math.min(version.length, out.length - 1);
        System.arraycopy(version, 0, out, 0, length);
        out[length] = 0;
        return 0;
    }

    public static int sdkPrnStatus() {
        return DeviceStandIn.isPaperOut() ? PRINTER_OUT_OF_PAPER : 0;
    }
}
