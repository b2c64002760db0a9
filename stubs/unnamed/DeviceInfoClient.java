// Stand-in for the WPOS SDK's device information client: the terminal's serial number.
package unnamed;

import android.os.RemoteException;

import standin.DeviceStandIn;

/**
 * Stand-in for the WPOS SDK's device information client. {@link #proxy} answers in process: the
 * serial number is standin.DeviceStandIn.serialNumber.
 */
public final class DeviceInfoClient {
    public static final Proxy proxy = new Proxy();

    private DeviceInfoClient() {
    }

    public static final class Proxy {
        public String getSerialNumber() throws RemoteException {
            return DeviceStandIn.serialNumber;
        }
    }
}
