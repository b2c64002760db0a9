package unnamed;

import android.content.Context;
import android.os.RemoteException;

/** The card reader channel of the terminal's base service, bound through BinderPoolConnector. */
public final class CardReaderHelper {
    public CardReaderHelper(Context context) {
        BinderPoolConnector.ensureBound(context);
        if (BinderPoolConnector.sharedBinderPoolProxy == null) {
            BinderPoolConnector.sharedBinderPoolProxy = jalrarix.sdk4.base.BaseService.Stub.asBaseService(BinderPoolConnector.getBinder());
        }
    }

    /** Closes the card reader so the card can be taken out and the next read starts fresh. */
    public static void release() throws RemoteException {
        if (BinderPoolConnector.sharedBinderPoolProxy != null) {
            BinderPoolConnector.sharedBinderPoolProxy.closeDevice();
        }
    }
}
