// Stand-in for the Z91 terminal SDK's PIN pad driver state (made by com.fentavel.sdk.DriverManager).
package unnamed;

/**
 * Stand-in for the Z91 terminal SDK's PIN pad driver state, read by the SDK's PIN pad screen
 * (com.fentavel.sdk.pin.pinpad.PinPadPasswordActivity): mode 2 collects the digits without a
 * password field; hintText is the line above the field.
 */
public class PadManager {
    public static PadManager instance;

    /** PIN pad mode: 2 = digits kept by the screen only (no field, no hint); other values show both. */
    public static int mode;

    /** Hint shown above the password field. */
    public static String hintText = "";

    /** Seconds the PIN pad screen stays open before TimeoutTask closes it. */
    public static int timeoutSeconds = 60;
}
