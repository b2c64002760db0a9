// Stand-in for the Z91 terminal SDK's USB link state (used by com.fentavel.base.SmartPosJni): the last response and the block size.
package unnamed;

public class UsbState {
    private static UsbState instance;

    public int status;
    public String response;
    public int blockSize = 64;

    public static synchronized UsbState getInstance() {
        if (instance == null) {
            instance = new UsbState();
        }
        return instance;
    }
}
