package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The listener the device service's device manager reports device state changes to. The app takes
 * no action on them, so every call is answered and otherwise ignored.
 */
public class DeviceCallback extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.deviceManager.SDKDeviceManagerListener";

    public DeviceCallback() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
