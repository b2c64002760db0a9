package unnamed;

/** Silicon Labs CP210x adapters. */
public final class PrimaryDriverIds {
    public static final long[] supportedIds = UsbDeviceIds.table(0x10C4, 0xEA60, 0x10C4, 0xEA70, 0x10C4, 0xEA71);
}
