/*
 * Wraps the exception-PAN service reached through the binder from queryBinder(4), passing each
 * call straight to the remote interface and returning its result unchanged. The constructor
 * resolves that interface on a background thread, so the field every method uses is filled in only
 * after that thread has run. When no binder is found, the field is set to null.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import unnamed.ExceptPanInterface;

public class ExceptPAN extends EmvBinder {

    /**
     * Returns at once; getInstance, queryBinder and the interface lookup all run on the new
     * thread, so the constructor returning does not mean the interface is ready.
     */
    public ExceptPAN(final Context context) {
        // binds the exception PAN service off the calling thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                getInstance(context);
                IBinder binder = queryBinder(4);
                int state = ExceptPanInterface.Stub.FLAG_NONE;
                ExceptPanInterface panInterface;
                if (binder == null) {
                    panInterface = null;
                } else {
                    // A binder hosted in this process yields its own object through
                    // queryLocalInterface; otherwise calls cross processes through a Proxy
                    // wrapping the binder.
                    IInterface localInterface = binder.queryLocalInterface("jalrarix.sdk4.emv.IExceptPANInterface");
                    panInterface = localInterface != null && localInterface instanceof ExceptPanInterface
                            ? (ExceptPanInterface) localInterface
                            : new ExceptPanInterface.Stub.Proxy(binder);
                }
                mIExceptPANInterface = panInterface;
            }
        }).start();
    }

    /**
     * The accessors below forward to differently named remote methods; this one returns the result
     * of getPanListVersion.
     */
    public String getPANASCII() throws RemoteException {
        return mIExceptPANInterface.getPanListVersion();
    }

    public int getPANASCIILen() throws RemoteException {
        return mIExceptPANInterface.getPanCount();
    }

    public String getPANSeq() throws RemoteException {
        return mIExceptPANInterface.getEmvVersion();
    }

    public String getValidFlag() throws RemoteException {
        return mIExceptPANInterface.getLastPan();
    }

    public int parseByteArray(byte[] data) throws RemoteException {
        return mIExceptPANInterface.setExceptPanData(data);
    }

    public String print() throws RemoteException {
        return mIExceptPANInterface.getPanList();
    }

    /**
     * Each setter returns the status code of the remote call it forwards to, here removePan.
     */
    public int setPANASCII(String tagValue) throws RemoteException {
        return mIExceptPANInterface.removePan(tagValue);
    }

    public int setPANASCIILen(int tagValue) throws RemoteException {
        return mIExceptPANInterface.removePanAt(tagValue);
    }

    public int setPANSeq(String tagValue) throws RemoteException {
        return mIExceptPANInterface.checkPanException(tagValue);
    }

    public int setValidFlag(String tagValue) throws RemoteException {
        return mIExceptPANInterface.addPan(tagValue);
    }

    public byte[] toByteArray() throws RemoteException {
        return mIExceptPANInterface.getExceptPanData();
    }
}
