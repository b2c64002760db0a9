package unnamed;

/**
 * What the login tells the host about the device.
 */
public final class FrameCommands {
    /**
     * The manufacturer and model go with every login.
     */
    public static boolean shouldSendDeviceInfo() {
        return true;
    }
}
