// Stand-in for the Z91 terminal SDK's Bluetooth driver (made by com.fentavel.sdk.DriverManager).
package unnamed;

public class BluetoothHandler {
    public static BluetoothHandler instance;
}
