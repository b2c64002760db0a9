// Stand-in for the terminal SDK's PIN pad helper (device SDK): the PIN pad takes the PIN that the run
// supplies to standin.DeviceStandIn and hands it to the listener of the transaction that asked for it.
package unnamed;

import android.os.RemoteException;

import standin.DeviceStandIn;

public final class PinPadHelper {
    public static final PinPadHelper INSTANCE = new PinPadHelper();

    public EmvTransaction.PinListener listener;
    public final PinPadHelper callback = this;

    public void setListener(EmvTransaction.PinListener listener) {
        this.listener = listener;
    }

    public static PinPad getPinPad() {
        return new PinPad();
    }

    /** The PIN pad: each entry takes the PIN supplied to the stand-in terminal. */
    public static final class PinPad {
        public void startOfflinePin(int timeoutSeconds, PinPadHelper callback) throws RemoteException {
            deliver(callback, DeviceStandIn.pin());
        }

        public void startOfflineEncryptedPin(int timeoutSeconds, RsaPinKey key, PinPadHelper callback) throws RemoteException {
            deliver(callback, DeviceStandIn.pin());
        }

        public void startOnlinePin(int keyIndex, int keySlot, byte[] panBlock, PinPadHelper callback) throws RemoteException {
            deliver(callback, DeviceStandIn.pin());
        }

        private static void deliver(PinPadHelper callback, String pin) throws RemoteException {
            if (pin == null) {
                throw new RemoteException("no PIN entered");
            }
            if (callback.listener != null) {
                callback.listener.pinBlock = pin;
            }
        }
    }
}
