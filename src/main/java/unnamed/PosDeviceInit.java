package unnamed;

import android.os.Build;

import com.fentavel.base.SmartPosJni;

/**
 * Low-level adapter for the device's built-in payment terminal: detects hardware
 * type, initializes the SDK, and reads the firmware version.
 */
public final class PosDeviceInit {
    /** Device type id sent to the SDK. 1 = generic, 2 = Z91 series. */
    public static int deviceType = 1;

    public static boolean isZ91Model;

    public static SmartPosJni posJni;
    public static PosDeviceInit instance;

    /** Fetches the firmware version string into `out[0]` and returns the SDK status. */
    public static int readFirmwareVersion(String[] out) {
        byte[] buf = new byte[30];
        int result = posJni.sdkSysFirmwareVer(buf);
        String version = new String(buf);
        out[0] = version.substring(0, version.indexOf("\u0000"));
        return result;
    }

    /**
     * Initializes the device. On Z91-family hardware auto-tries several baud rates
     * and stores the model flag for later use.
     */
    public static int initDevice() {
        deviceType = Build.DISPLAY.startsWith("Z91") ? 2 : 1;
        int result = posJni.sdkSysInitialize((byte) deviceType);

        if (Build.DISPLAY.startsWith("Z91") && result != 0) {
            int[] bauds = {460800, 230400, 115200};
            for (int baud : bauds) {
                posJni.sdkSetUartSpeed(baud);
                result = readFirmwareVersion(new String[1]);
                if (result == 0) break;
            }
        }

        if (result == 0 && Build.DISPLAY.startsWith("Z91")) {
            String[] fw = new String[1];
            if (readFirmwareVersion(fw) == 0 && fw[0] != null && fw[0].startsWith("Z91M")) {
                isZ91Model = true;
            }
        }
        return result;
    }
}
