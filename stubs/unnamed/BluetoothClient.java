// Stand-in for the Z91 terminal SDK's Bluetooth link to an external reader (used by com.fentavel.base.SmartPosJni; none is connected).
package unnamed;

public class BluetoothClient {
    public static int state;

    public static final class Holder {
        public BluetoothClient client;
    }
}
