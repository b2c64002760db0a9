/*
 * Defines the Binder IPC contract for a service that hands out IBinder handles to its subsystems,
 * along with a version string and register and unregister calls. Stub is the service side:
 * onTransact checks the interface token, maps each transaction code to a method and writes the
 * result into the reply parcel. Proxy is the client side: each method writes the token and
 * arguments, calls transact, then reads an exception marker and the result in the same order Stub
 * wrote them. asInterface chooses between an object in the same process and a Proxy. Default
 * supplies empty answers that Proxy can fall back to.
 */
package com.jaltedex.service.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every getter except getVersion returns a raw IBinder, so the caller must convert it to the
 * matching interface. A null binder written by the service arrives at a Proxy caller as null.
 */
public interface IServiceManager extends IInterface {
    String getVersion() throws RemoteException;

    IBinder getCardReader() throws RemoteException;

    IBinder getPrinter() throws RemoteException;

    IBinder getDevice() throws RemoteException;

    IBinder getKeyManager() throws RemoteException;

    /**
     * The tag string is the only argument among the getters. It travels as a parcel string right
     * after the interface token.
     */
    IBinder getInsider(String tag) throws RemoteException;

    IBinder getTransProcess() throws RemoteException;

    IBinder getPinpad() throws RemoteException;

    IBinder getRKIManager() throws RemoteException;

    IBinder getMifareClassic() throws RemoteException;

    IBinder getMifareUltralight() throws RemoteException;

    IBinder getMemCard() throws RemoteException;

    /**
     * extras may be null: it is sent as a 0 marker and read back as null on the service side. cb
     * is sent as a strong binder after it.
     */
    void register(Bundle extras, IBinder cb) throws RemoteException;

    void unregister(Bundle extras) throws RemoteException;

    /**
     * Fallback implementation: every getter returns null and the void calls do nothing. Proxy uses
     * it only after it has been installed with setDefaultImpl.
     */
    class Default implements IServiceManager {
        @Override
        public String getVersion() {
            return null;
        }

        @Override
        public IBinder getCardReader() {
            return null;
        }

        @Override
        public IBinder getPrinter() {
            return null;
        }

        @Override
        public IBinder getDevice() {
            return null;
        }

        @Override
        public IBinder getKeyManager() {
            return null;
        }

        @Override
        public IBinder getInsider(String tag) {
            return null;
        }

        @Override
        public IBinder getTransProcess() {
            return null;
        }

        @Override
        public IBinder getPinpad() {
            return null;
        }

        @Override
        public IBinder getRKIManager() {
            return null;
        }

        @Override
        public IBinder getMifareClassic() {
            return null;
        }

        @Override
        public IBinder getMifareUltralight() {
            return null;
        }

        @Override
        public IBinder getMemCard() {
            return null;
        }

        @Override
        public void register(Bundle extras, IBinder cb) {
        }

        @Override
        public void unregister(Bundle extras) {
        }

        /**
         * asBinder also returns null, so a Default instance has no binder to pass to another
         * process.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Service-side base class. A subclass supplies the fourteen interface methods, and this class
     * turns incoming transactions into calls on them.
     */
    abstract class Stub extends Binder implements IServiceManager {
        /**
         * Proxy writes this token first and onTransact checks it first. Both sides must use the
         * same string, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.IServiceManager";
        /**
         * Codes follow declaration order, starting at FIRST_CALL_TRANSACTION. Client and service
         * must agree on them, so inserting or reordering a method shifts every later code.
         */
        public static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_getCardReader = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_getPrinter = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_getDevice = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_getKeyManager = IBinder.FIRST_CALL_TRANSACTION + 4;
        public static final int TRANSACTION_getInsider = IBinder.FIRST_CALL_TRANSACTION + 5;
        public static final int TRANSACTION_getTransProcess = IBinder.FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_getPinpad = IBinder.FIRST_CALL_TRANSACTION + 7;
        public static final int TRANSACTION_getRKIManager = IBinder.FIRST_CALL_TRANSACTION + 8;
        public static final int TRANSACTION_getMifareClassic = IBinder.FIRST_CALL_TRANSACTION + 9;
        public static final int TRANSACTION_getMifareUltralight = IBinder.FIRST_CALL_TRANSACTION + 10;
        /**
         * Example: getMemCard is the twelfth method, so its code is FIRST_CALL_TRANSACTION + 11.
         */
        public static final int TRANSACTION_getMemCard = IBinder.FIRST_CALL_TRANSACTION + 11;
        public static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 12;
        public static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 13;

        /**
         * attachInterface lets queryLocalInterface find this object by DESCRIPTOR. asInterface
         * relies on that to skip the Proxy when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when queryLocalInterface
         * finds one of this type, and otherwise a new Proxy that marshals each call over the
         * binder.
         */
        public static IServiceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check means a local interface of another type, registered under the
            // same descriptor, still gets a Proxy instead of a bad cast.
            if (iin != null && iin instanceof IServiceManager) {
                return ((IServiceManager) iin);
            }
            return new IServiceManager.Stub.Proxy(obj);
        }

        /**
         * The fallback is stored in Proxy.sDefaultImpl, one static slot shared by every Proxy.
         */
        public static IServiceManager getDefaultImpl() {
            return IServiceManager.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Set once: the first non-null impl wins, and any later call, or a call with null, returns
         * false and changes nothing.
         */
        public static boolean setDefaultImpl(IServiceManager impl) {
            if (IServiceManager.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IServiceManager.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in the exact order Proxy wrote them. It writes the
         * no-exception marker before any result, because Proxy reads that marker first.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // A descriptor query is answered with DESCRIPTOR and needs no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    // enforceInterface reads the token and throws if it does not match DESCRIPTOR,
                    // so a parcel built for another interface stops here.
                    data.enforceInterface(DESCRIPTOR);
                    String res = this.getVersion();
                    reply.writeNoException();
                    // The version string is the whole reply after the marker. A null from the
                    // service is written as a null string.
                    reply.writeString(res);
                    return true;
                }
                case TRANSACTION_getCardReader: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getCardReader();
                    reply.writeNoException();
                    // A null binder from the implementation is written as null, and the Proxy
                    // reads it back as null.
                    reply.writeStrongBinder(res);
                    return true;
                }
                case TRANSACTION_getPrinter: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getPrinter();
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                case TRANSACTION_getDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getDevice();
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                case TRANSACTION_getKeyManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getKeyManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                // Only this getter reads an argument, and it must read it right after the token.
                case TRANSACTION_getInsider: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    IBinder res = this.getInsider(_arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                case TRANSACTION_getTransProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getTransProcess();
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                case TRANSACTION_getPinpad: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getPinpad();
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                case TRANSACTION_getRKIManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getRKIManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                case TRANSACTION_getMifareClassic: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getMifareClassic();
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                case TRANSACTION_getMifareUltralight: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getMifareUltralight();
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                case TRANSACTION_getMemCard: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder res = this.getMemCard();
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                }
                // Reads the Bundle and then the binder, the same order the Proxy writes them.
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // An int comes before the Bundle: 0 means the caller sent null, and any other
                    // value means the Bundle contents follow.
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    IBinder _arg1;
                    // The callback binder is read only after the optional Bundle. Reading it
                    // earlier would misalign the parcel.
                    _arg1 = data.readStrongBinder();
                    this.register(_arg0, _arg1);
                    // register returns nothing, so the reply holds only the exception marker.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // Same null-marker scheme as register, but no binder follows the Bundle.
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.unregister(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed above go to Binder.onTransact, the base handler.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation around a remote binder. Each call takes two parcels from the
         * pool, sends a blocking request with flags 0, and recycles both parcels in finally, even
         * when an exception is thrown.
         */
        public static class Proxy implements IServiceManager {
            /**
             * The remote endpoint every call is sent through. asBinder returns it unchanged, so
             * the Proxy can be passed on as the binder it wraps.
             */
            private IBinder mRemote;
            /**
             * Public and static, so one fallback serves every Proxy. It is normally set through
             * Stub.setDefaultImpl, which allows only one assignment.
             */
            public static IServiceManager sDefaultImpl;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getVersion() throws android.os.RemoteException {
                // Parcels come from a pool and must be returned with recycle, which the finally
                // block does on every path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    // The token must be written before any argument, because onTransact checks it
                    // before reading anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // With flags 0 this is a two-way call: the thread waits until the service has
                    // filled the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getVersion, data, reply, 0);
                    // transact returns false when the remote side did not handle the code. Then a
                    // default implementation, if one was set, answers instead. Without one, the
                    // code goes on to read the reply.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getVersion();
                    }
                    // readException rethrows any exception the service recorded in place of the
                    // no-exception marker. The result is read only after that check.
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Returned after finally has recycled both parcels. The string was already copied
                // out of the reply.
                return _result;
            }

            @Override
            public IBinder getCardReader() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCardReader, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCardReader();
                    }
                    reply.readException();
                    // Reads the binder the service wrote with writeStrongBinder. A null written
                    // there comes back as null.
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getPrinter() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPrinter, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPrinter();
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getDevice() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence as getVersion, with a binder result instead of a string.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDevice, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDevice();
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getKeyManager() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKeyManager, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getKeyManager();
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getInsider(String tag) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The tag goes after the token, which is where onTransact reads it.
                    data.writeString(tag);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getInsider, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The fallback gets the same tag the caller passed.
                        return Stub.getDefaultImpl().getInsider(tag);
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getTransProcess() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence as the other binder getters: only the code differs.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTransProcess, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTransProcess();
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getPinpad() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPinpad, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPinpad();
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getRKIManager() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getRKIManager, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getRKIManager();
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getMifareClassic() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMifareClassic, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getMifareClassic();
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getMifareUltralight() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // As in the other getters, the fallback is tried only when transact returns
                    // false.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMifareUltralight, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getMifareUltralight();
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getMemCard() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMemCard, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getMemCard();
                    }
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes the marker and optional Bundle first, then the callback binder, matching the
             * reads in onTransact.
             */
            @Override
            public void register(Bundle extras, IBinder cb) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null Bundle is sent as a single int 0. Otherwise it is sent as 1 followed
                    // by the Bundle contents.
                    if ((extras != null)) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null cb is written as a null binder, and the service receives it as null.
                    data.writeStrongBinder(cb);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_register, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The fallback gets the original arguments. The return skips readException
                        // because the reply was never filled.
                        Stub.getDefaultImpl().register(extras, cb);
                        return;
                    }
                    // There is no result to read, so this only brings a remote exception back to
                    // the caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregister(Bundle extras) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same marker scheme as register, and nothing follows the Bundle.
                    if ((extras != null)) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregister, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // As in register, the fallback handles the call and reading the reply is
                        // skipped.
                        Stub.getDefaultImpl().unregister(extras);
                        return;
                    }
                    // Only rethrows a remote exception. unregister reads no return value.
                    reply.readException();
                } finally {
                    // Recycled here as in every Proxy method, whether the call returned, fell back
                    // or threw.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
