package unnamed;

/**
 * GATT UUIDs the Bluetooth LE service compares characteristics against.
 */
public final class BleUuids {
    /** The Bluetooth SIG heart-rate measurement characteristic (0x2A37). */
    public static final String HEART_RATE = "00002a37-0000-1000-8000-00805f9b34fb";
}
