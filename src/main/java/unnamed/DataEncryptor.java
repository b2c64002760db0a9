package unnamed;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.base.CallbackListener;

/**
 * PIN entry, data encryption and the device clock of the terminal's key manager service. The
 * service is bound through BinderPoolClient on first use.
 */
public final class DataEncryptor {
    public static IKeyManagerService service;

    public DataEncryptor(Context context) {
        if (BinderPoolClient.keyManager == null) {
            new BinderPoolClient(context);
        }
        service = BinderPoolClient.keyManager;
    }

    public int startPinInput(int timeout, String packageName, int ctrl, int minLen, int maxLen, int blockMode,
                             byte[] pinBlock, int panLen, byte[] pan, CallbackListener listener) throws RemoteException {
        return service.startPinInput(timeout, packageName, ctrl, minLen, maxLen, blockMode, pinBlock, panLen, pan, listener);
    }

    public int startPinInputDukpt(int timeout, String packageName, int ctrl, int minLen, int maxLen, int blockMode,
                                  byte[] pinBlock, int panLen, byte[] pan, CallbackListener listener) throws RemoteException {
        return service.startPinInputDukpt(timeout, packageName, ctrl, minLen, maxLen, blockMode, pinBlock, panLen, pan, listener);
    }

    /** Direction 0 encrypts, 1 decrypts, under the DUKPT key named by packageName. */
    public static int encryptOrDecrypt(int direction, String packageName, byte[] iv, int dataLen, byte[] data,
                                       byte[] out, int[] outLen) throws RemoteException {
        return service.encryptOrDecrypt(direction, packageName, iv, dataLen, data, out, outLen);
    }
}
