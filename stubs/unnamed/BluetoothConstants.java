// Stand-in for the Z91 terminal SDK's Bluetooth state holder (read by com.fentavel.sdk.DriverManager).
package unnamed;

public class BluetoothConstants {
    public static int status;

    public static final class Holder {
        public BluetoothConstants instance;
    }
}
