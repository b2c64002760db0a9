package unnamed;

/**
 * What the login tells the host about the device.
 */
public final class FrameCommands {
    /*
     * Commands to the swipe head on the serial link, in its frame form (FrameScanner): 0x68, two
     * address bytes, the sequence (filled in when sent), the little-endian payload length, 0x68,
     * the command byte the answer repeats, the checksum and 0x16.
     */
    public static final int[] STATUS = frame(0x01);
    public static final int[] READ_FRAME = frame(0x02);
    public static final int[] CHECK_INSERT = frame(0x03);
    public static final int[] STOP_SWIPE = frame(0x05);
    /** Its answer carries the swiped tracks under command 82. */
    public static final int[] START_SWIPE = frame(0x52);

    private static int[] frame(int command) {
        int[] frame = {0x68, 0, 0, 0, 0, 0, 0x68, command, 0, 0x16};
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            sum += frame[i];
        }
        frame[8] = sum & 0xFF;
        return frame;
    }

    /**
     * The manufacturer and model go with every login.
     */
    public static boolean shouldSendDeviceInfo() {
        return true;
    }
}
