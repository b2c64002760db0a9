package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The listener the device service's transaction processing reports its steps to. The card session
 * follows the transaction through its own PIN and card listeners, so these reports are answered
 * and otherwise ignored.
 */
public abstract class TransactionCallback extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.trans.SDKTransListener";

    public TransactionCallback() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
