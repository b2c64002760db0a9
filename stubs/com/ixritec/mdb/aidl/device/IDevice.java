// Stand-in for the MDB service's controller device.
package com.ixritec.mdb.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the MDB service's controller device. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IDevice extends IInterface {
    int openMdbSerialPort(IConnectionListener listener) throws RemoteException;

    int closeMdbSerialPort() throws RemoteException;

    int getMdbVersionInfo(IMdbVersionListener listener) throws RemoteException;

    int updateFirmware(byte[] data, int size, IUpdateFirmwareListener listener) throws RemoteException;

    int getMdbCtrlStatus(IMdbCtrlStatusListener listener) throws RemoteException;

    int setMdbCtrlParameters(MdbCtrlParametersBean parameters) throws RemoteException;

    int initForRawData(IMdbRowDataListener listener) throws RemoteException;

    int sendRawData(byte[] data) throws RemoteException;

    /**
     * Has no onTransact, unlike an AIDL-generated Stub, so calls sent to this binder from another
     * process are not dispatched to the port, firmware, status or raw data methods; only
     * in-process callers, who get the object itself from asInterface, reach them.
     */
    abstract class Stub extends Binder implements IDevice {
        public static final String DESCRIPTOR = "com.ixritec.mdb.aidl.device.IDevice";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDevice asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDevice ? (IDevice) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IDevice {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int openMdbSerialPort(IConnectionListener listener) throws RemoteException {
                throw new RemoteException("no remote IDevice in the stand-in");
            }

            @Override
            public int closeMdbSerialPort() throws RemoteException {
                throw new RemoteException("no remote IDevice in the stand-in");
            }

            @Override
            public int getMdbVersionInfo(IMdbVersionListener listener) throws RemoteException {
                throw new RemoteException("no remote IDevice in the stand-in");
            }

            @Override
            public int updateFirmware(byte[] data, int size, IUpdateFirmwareListener listener) throws RemoteException {
                throw new RemoteException("no remote IDevice in the stand-in");
            }

            @Override
            public int getMdbCtrlStatus(IMdbCtrlStatusListener listener) throws RemoteException {
                throw new RemoteException("no remote IDevice in the stand-in");
            }

            @Override
            public int setMdbCtrlParameters(MdbCtrlParametersBean parameters) throws RemoteException {
                throw new RemoteException("no remote IDevice in the stand-in");
            }

            @Override
            public int initForRawData(IMdbRowDataListener listener) throws RemoteException {
                throw new RemoteException("no remote IDevice in the stand-in");
            }

            @Override
            public int sendRawData(byte[] data) throws RemoteException {
                throw new RemoteException("no remote IDevice in the stand-in");
            }
        }
    }
}
