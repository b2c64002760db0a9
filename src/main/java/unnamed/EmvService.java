/*
 * Declares a Binder interface for an EMV service covering AID and CAPK lists, tag queries, kernel
 * and readiness checks, AID loading and unloading, and raw data-block reads. The nested Stub.Proxy
 * is the client side. Each of its methods obtains a request and a reply Parcel and writes the
 * interface descriptor token, then its arguments. It then makes a blocking transact call with a
 * method-specific transaction code, rethrows any remote exception, reads the typed result and
 * recycles both parcels. The codes and the argument order written into each request must match
 * what the serving side reads, or calls land on the wrong method or misread their data.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public interface EmvService extends IInterface {
    /**
     * The proxy writes aid before keyIndex, the reverse of this parameter order, and sends
     * transaction code 12.
     */
    boolean checkTagValue(int keyIndex, String aid) throws RemoteException;

    ArrayList getAidList() throws RemoteException;

    ArrayList getCapkList() throws RemoteException;

    String getKeyInfo(String aid) throws RemoteException;

    /**
     * Shares the wire layout of checkTagValue, aid first and then keyIndex, but uses transaction
     * code 13 and reads a String reply.
     */
    String getTagData(int keyIndex, String aid) throws RemoteException;

    boolean isAidSupported(String tlvData) throws RemoteException;

    boolean isKernelLoaded() throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean loadAid(String tlvData) throws RemoteException;

    /**
     * Sends only the int tag, under transaction code 25, and returns the byte array read from the
     * reply.
     */
    byte[] readDataBlock(int tag) throws RemoteException;

    boolean unloadAid(String tlvData) throws RemoteException;

    /**
     * Abstract Binder base that also implements this interface; the serving logic is left to
     * subclasses.
     */
    public static abstract class Stub extends Binder implements EmvService {
        public static final int RESULT_OK = 0;

        /**
         * Holds no state besides the remote binder, and asBinder returns that same binder.
         */
        public static final class Proxy implements EmvService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean checkTagValue(int keyIndex, String aid) throws RemoteException {
                // Both parcels come from the platform pool. The finally block recycles them even
                // when transact or readException throws, and it recycles reply before data.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor token must be written first so the receiving side can check
                    // that the caller targets this interface; every proxy method writes the same
                    // token.
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    data.writeString(aid);
                    data.writeInt(keyIndex);
                    // Flags 0 make this a blocking two-way call that waits for the reply. Whether
                    // transact returns true or false, execution continues to readException.
                    if (!this.remote.transact(12, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    // Rethrows an exception that the serving side wrote into the reply, so the
                    // result is only read after a successful remote call.
                    reply.readException();
                    // Booleans travel as ints: a reply of 1 or -1 yields true, and only 0 yields
                    // false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final ArrayList getAidList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    // Transaction code 5 selects getAidList; with no arguments, the request holds
                    // only the token.
                    if (!this.remote.transact(5, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    // Per Parcel.createStringArrayList, a null list written by the remote side
                    // comes back as null rather than as an empty list.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final ArrayList getCapkList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    // Code 10 selects getCapkList; the reply is decoded exactly like the one for
                    // getAidList.
                    if (!this.remote.transact(10, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getKeyInfo(String aid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    data.writeString(aid);
                    // Code 8; the single aid string is the only argument after the token.
                    if (!this.remote.transact(8, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getTagData(int keyIndex, String aid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    data.writeString(aid);
                    data.writeInt(keyIndex);
                    if (!this.remote.transact(13, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isAidSupported(String tlvData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    data.writeString(tlvData);
                    // Code 11; the tlvData string is sent as written, with no parsing on this
                    // side.
                    if (!this.remote.transact(11, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isKernelLoaded() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    // Code 4 selects isKernelLoaded. Compare code 9, used by isReady, which shares
                    // the same empty request and int reply.
                    if (!this.remote.transact(4, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    if (!this.remote.transact(9, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean loadAid(String tlvData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    data.writeString(tlvData);
                    // Code 7 loads and code 6 unloads. Both send one string and read an int flag,
                    // so swapping the codes would silently invert the operation.
                    if (!this.remote.transact(7, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final byte[] readDataBlock(int tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    data.writeInt(tag);
                    if (!this.remote.transact(25, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    // Like the list readers, createByteArray returns null if the serving side
                    // wrote a null array.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean unloadAid(String tlvData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    data.writeString(tlvData);
                    if (!this.remote.transact(6, data, reply, 0)) {
                        int ignored = Stub.RESULT_OK;
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
