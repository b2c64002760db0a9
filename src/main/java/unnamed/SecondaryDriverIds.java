/*
 * Five vendor and product id pairs, each vendor id given first.
 */
package unnamed;

/** FTDI adapters. */
public final class SecondaryDriverIds {
    public static final long[] supportedIds = UsbDeviceIds.table(0x0403, 0x6001, 0x0403, 0x6010, 0x0403, 0x6011, 0x0403, 0x6014, 0x0403, 0x6015);
}
