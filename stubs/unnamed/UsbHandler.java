// Stand-in for the Z91 terminal SDK's USB driver (made by com.fentavel.sdk.DriverManager).
package unnamed;

public class UsbHandler {
    private static UsbHandler instance;

    public static synchronized UsbHandler getInstance() {
        if (instance == null) {
            instance = new UsbHandler();
        }
        return instance;
    }
}
