package unnamed;

/** Prolific PL2303 adapters (the COM port kiosk's cable is 067B:2303). */
public final class TertiaryDriverIds {
    public static final long[] supportedIds = UsbDeviceIds.table(0x067B, 0x2303, 0x067B, 0x04BB, 0x067B, 0x23A3);
}
