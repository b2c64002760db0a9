/*
 * Loads keys through the key manager held statically in BinderPoolClient. Both methods pass their
 * arguments straight to that service, return its int result and let RemoteException through.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

/** Key loading through the terminal's key manager service, bound through BinderPoolClient. */
public final class KeyHelper {
    public KeyHelper(Context context) {
        // A BinderPoolClient is built only while keyManager is null. The methods below use
        // keyManager without a check, so calling them while it is null throws
        // NullPointerException.
        if (BinderPoolClient.keyManager == null) {
            new BinderPoolClient(context);
        }
    }

    public int updateKeyWithAlgorithm(int keyType, int algorithm, int keyNo, byte[] iv, byte[] key, boolean kcvFlag,
                                      int kcvLen, byte[] kcv, String packageName) throws RemoteException {
        return BinderPoolClient.keyManager.updateKeyWithAlgorithm(keyType, algorithm, keyNo, iv, key, kcvFlag, kcvLen, kcv, packageName);
    }

    public int ImportSymmetryKey(int keyType, int keyNo, int algorithm, byte[] iv, byte[] key, boolean kcvFlag,
                                 int kcvLen, byte[] kcv, String packageName, int mode, int flag) throws RemoteException {
        // keyNo comes before algorithm here, unlike updateKeyWithAlgorithm, and is passed in that
        // order.
        return BinderPoolClient.keyManager.importSymmetryKey(keyType, keyNo, algorithm, iv, key, kcvFlag, kcvLen, kcv, packageName, mode, flag);
    }
}
