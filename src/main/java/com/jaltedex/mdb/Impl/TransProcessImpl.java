/*
 * Forwards transaction-session calls to a remote transaction proxy, obtained from the service
 * manager held by WiseMdbSdk. getInstance refreshes the service manager and builds the instance,
 * and its constructor fetches the proxy. Each method returns 7102 when there is no proxy, 1 for a
 * null argument, the service's result on success, or -1 if the remote call throws. beginSession
 * wraps the caller's listener so that transaction requests from the service reach it.
 */
package com.jaltedex.mdb.Impl;

import android.os.RemoteException;

import com.ixritec.mdb.aidl.IServiceManager;
import com.ixritec.mdb.aidl.transaction.ITransProcess;
import com.ixritec.mdb.aidl.transaction.ITransProcessListener;
import com.ixritec.mdb.aidl.transaction.MdbRequestBean;
import com.ixritec.mdb.aidl.transaction.MdbResponseBean;
import com.jaltedex.mdb.WiseMdbSdk;
import com.jaltedex.mdb.transaction.MdbTransProcess;
import com.jaltedex.mdb.transaction.TransProcessListener;

public class TransProcessImpl implements MdbTransProcess {
    private static ITransProcess iTransProcess;
    private static IServiceManager iServiceManager;

    private static TransProcessImpl instance;

    /**
     * A null service manager leaves the proxy unchanged; getInstance then tries again on its next
     * call while the proxy is still null.
     */
    public TransProcessImpl() {
        if (iServiceManager == null) {
            return;
        }
        try {
            iTransProcess = ITransProcess.Stub.asInterface(iServiceManager.getTransProcess());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The service manager is refreshed under the lock on every call, but the transaction proxy is
     * fetched only on creation, which is repeated while the proxy is still missing.
     */
    public static TransProcessImpl getInstance() {
        synchronized (TransProcessImpl.class) {
            iServiceManager = WiseMdbSdk.getServiceManager();
            if (null == instance || null == iTransProcess) {
                instance = new TransProcessImpl();
            }
            return instance;
        }
    }

    @Override
    public int beginSession(TransProcessListener iTransProcessListener) {
        if (iTransProcess == null) {
            return 7102;
        }
        if (iTransProcessListener == null) {
            return 1;
        }
        try {
            // The stub returns 0 to the service once the listener has been called with the request
            // bean.
            return iTransProcess.beginSession(new ITransProcessListener.Stub() {
                @Override
                public int transactionCallBack(MdbRequestBean bean) throws RemoteException {
                    iTransProcessListener.transactionCallBack(bean);
                    return 0;
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int setTransResultToMDB(MdbResponseBean bean) {
        if (iTransProcess == null) {
            return 7102;
        }
        if (bean == null) {
            return 1;
        }
        try {
            // The response bean goes to the service unchanged; only null is rejected here.
            return iTransProcess.setTransResultToMDB(bean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int cancelSession() {
        if (iTransProcess == null) {
            return 7102;
        }
        try {
            return iTransProcess.cancelSession();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
