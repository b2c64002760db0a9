package unnamed;

/**
 * The card reader's communication modes (1 to 14) and the case of MessageHandler.setPosMode that
 * opens each one's port: values[mode - 1]. 1 and 2 reach the reader through the UART service, 3 to 5
 * are direct serial links, 6 the audio jack, 8, 10 and 11 Bluetooth (2-mode, classic, BLE), 9
 * Bluetooth 4, 12 USB and 13 and 14 USB OTG; 7 has no port.
 */
public final class ModeSwitchMap {
    public static final int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

    private static final String[] NAMES = {"UART_SERVICE", "UART_SERVICE_K7", "UART_CHANNEL", "UART_GOOD", "UART",
            "AUDIO", "UNKNOWN", "BLUETOOTH_2MODE", "BLUETOOTH_4MODE", "BLUETOOTH", "BLUETOOTH_BLE", "USB",
            "USB_OTG", "USB_OTG_CDC_ACM"};

    private ModeSwitchMap() {
    }

    /** The mode's name, or "null" for a code outside 1 to 14. */
    public static String name(int mode) {
        return mode >= 1 && mode <= NAMES.length ? NAMES[mode - 1] : "null";
    }
}
