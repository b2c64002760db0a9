// Stand-in for the D70 terminal's accessory service (binder "com.pos.service.accessory", outside SDK):
// with no such service on this machine, asInterface gives an in-process one that describes the
// stand-in terminal (standin.DeviceStandIn).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import standin.DeviceStandIn;

public interface IAccessoryService extends IInterface {
    /** One item of terminal information: 4 hardware version, 7 serial number, 17 '|'-separated reader info. */
    String queryInfo(int item) throws RemoteException;

    /** Firmware version, then a space and the build. */
    String getFirmwareVersion() throws RemoteException;

    abstract class Stub extends Binder implements IAccessoryService {
        public static final String DESCRIPTOR = "com.pos.sdk.accessory.IAccessoryService";

        public static IAccessoryService asInterface(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IAccessoryService) {
                    return (IAccessoryService) local;
                }
            }
            return StandIn.INSTANCE;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The in-process accessory service of the stand-in terminal. */
    final class StandIn extends Stub {
        static final StandIn INSTANCE = new StandIn();

        private StandIn() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public String queryInfo(int item) {
            switch (item) {
                case 4:
                    return "V1.0";
                case 7:
                    return DeviceStandIn.serialNumber;
                case 17:
                    return "BOOT V1.0|SN:" + DeviceStandIn.serialNumber
                            + "|Track1:True|Track2:True|Track3:True|PCI:1.0|PCI:1.0|Compile:20240101";
                default:
                    return "";
            }
        }

        @Override
        public String getFirmwareVersion() {
            return "1.0.0 standin";
        }
    }
}
