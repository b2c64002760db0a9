/*
 * Defines the Binder interface for a card reader service, covering PSAM, EMV, FeliCa, memory and
 * magnetic cards, plus the client and service plumbing that carries each call across processes. A
 * client gets an ICardReader from asInterface: a Proxy when the service lives in another process,
 * or the Stub itself when it lives in the same one. Proxy methods write the arguments into a
 * Parcel in a fixed order and send them with a numeric transaction code. Stub.onTransact reads
 * them back in the same order, calls the service's implementation, and writes the results into the
 * reply. Output arrays and lists are sent as lengths or left empty, filled on the service side,
 * and copied back into the caller's objects from the reply. If the remote side does not handle a
 * code and a default implementation has been set, the Proxy runs the call locally on that default
 * instead.
 */
package com.jaltedex.service.aidl.cardreader;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import unnamed.MiscUtils;

// Referenced classes of package com.jaltedex.service.aidl.cardreader:
//            ICardListener, IFelicaListener, IMagCardResponse, IMemCardListener, 
//            IEmvCardListener

public interface ICardReader extends IInterface
{
    /**
     * Service side of the interface: a concrete service extends this class and implements the
     * abstract methods, and onTransact turns each incoming transaction into one of those calls.
     */
    public static abstract class Stub extends Binder
        implements ICardReader
    {

        /**
         * Interface token checked by enforceInterface in every case of onTransact. The Proxy
         * writes the same text as a literal, so the two strings must stay identical or each call
         * will fail the token check.
         */
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.cardreader.ICardReader";
        /**
         * Transaction codes. The Proxy passes these numbers as literals to transact, so changing a
         * constant here without changing the matching literal would send calls to the wrong
         * method; for example, openPsamCard uses 1 on both sides.
         */
        public static final int TRANSACTION_cancelOperation = 5;
        public static final int TRANSACTION_checkCardPresence = 9;
        public static final int TRANSACTION_felicaSendCmd = 11;
        public static final int TRANSACTION_openCard = 7;
        public static final int TRANSACTION_openEmvCard = 6;
        public static final int TRANSACTION_openFelica = 8;
        public static final int TRANSACTION_openMemoryCard = 10;
        public static final int TRANSACTION_openPsamCard = 1;
        public static final int TRANSACTION_powerOff = 4;
        public static final int TRANSACTION_readMagCardAfterRfFail = 12;
        public static final int TRANSACTION_sendApdu = 2;
        public static final int TRANSACTION_sendMultiApdu = 3;

        /**
         * Returns the Stub itself when the binder was created in this process, because
         * queryLocalInterface finds the object registered by the constructor's attachInterface, so
         * calls skip marshalling. Any other binder gets wrapped in a new Proxy. A null binder
         * gives null.
         */
        public static ICardReader asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ICardReader) {
                return (ICardReader) iInterface;
            }
            return new Proxy(iBinder);
        }

        public static ICardReader getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Succeeds only once, and only with a non-null impl. Later calls return false and leave
         * the first default in place, because every Proxy reads this single shared static field.
         */
        public static boolean setDefaultImpl(ICardReader impl)
        {
            if (Proxy.sDefaultImpl == null && impl != null)
            {
                Proxy.sDefaultImpl = impl;
                return true;
            } else
            {
                return false;
            }
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each case checks the interface token, reads the arguments in exactly the order the
         * matching Proxy method wrote them, calls the implementation, and then writes the
         * no-exception header ahead of any results, since the Proxy calls readException before
         * reading anything else.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException {
            byte abyte0[], abyte1[];
            int arrayOfInt1[];
            int k, l, i1, intArrayLength, responseLength, result;
            ArrayList<String> stringList;
            ArrayList<Bundle> bundleList;
            Bundle bundle;
            abyte0 = null;
            abyte1 = null;
            arrayOfInt1 = null;
            switch(i){
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    parcel1.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_openPsamCard: 
                    parcel.enforceInterface(DESCRIPTOR);
                    k = parcel.readInt();
                    i1 = parcel.readInt();
                    // The Proxy sends -1 for a null array, so a negative length leaves abyte0
                    // null. Otherwise a zeroed array of the requested size is made for the
                    // implementation to fill, and it is written back after the result.
                    if(i1 >= 0)
                    	abyte0 = new byte[i1];
                    intArrayLength = parcel.readInt();
                    if(intArrayLength >= 0)
                        arrayOfInt1 = new int[intArrayLength];
                    result = openPsamCard(k, abyte0, arrayOfInt1);
                    parcel1.writeNoException();
                    parcel1.writeInt(result);
                    parcel1.writeByteArray(abyte0);
                    parcel1.writeIntArray(arrayOfInt1);
                    return true;
                case TRANSACTION_sendApdu: 
                    parcel.enforceInterface(DESCRIPTOR);
                    k = parcel.readInt();
                    // Only the command bytes travel in, as a real array. The response buffer and
                    // the int array are sent as lengths alone; for example, a caller passing a
                    // 256-byte buffer and a one-element int array makes this code allocate
                    // byte[256] and int[1].
                    abyte0 = parcel.createByteArray();
                    i1 = parcel.readInt();
                    responseLength = parcel.readInt();
                    if(responseLength >= 0)
                    	abyte1 = new byte[responseLength];
                    intArrayLength = parcel.readInt();
                    if(intArrayLength >= 0)
                        arrayOfInt1 = new int[intArrayLength];
                    l = parcel.readInt();
                    // The Proxy reads an int result, then the byte array, then the int array, so
                    // whatever writeResult puts into the reply must follow that order.
                    MiscUtils.writeResult(parcel1, sendApdu(k, abyte0, i1, abyte1, arrayOfInt1, l), abyte1, arrayOfInt1);
                    return true;
                case TRANSACTION_sendMultiApdu: 
                    parcel.enforceInterface(DESCRIPTOR);
                    k = parcel.readInt();
                    stringList = parcel.createStringArrayList();
                    // The client sends no Bundles, so the implementation fills this new list and
                    // it is written back as a typed list.
                    bundleList = new ArrayList<>();
                    result = sendMultiApdu(k, stringList, bundleList);
                    parcel1.writeNoException();
                    parcel1.writeInt(result);
                    parcel1.writeTypedList(bundleList);
                    return true;
                case TRANSACTION_powerOff: 
                    parcel.enforceInterface(DESCRIPTOR);
                    k = parcel.readInt();
                    result = powerOff(k);
                    parcel1.writeNoException();
                    parcel1.writeInt(result);
                    return true;
                case TRANSACTION_cancelOperation:
                    parcel.enforceInterface(DESCRIPTOR);
                    k = cancelOperation();
                    parcel1.writeNoException();
                    parcel1.writeInt(k);
                    return true;
                case TRANSACTION_openEmvCard:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments from left to right, so the two readInt calls
                    // consume the ints in the order the Proxy wrote them before the listener
                    // binder. The listener arrives as a binder so the service can call back into
                    // the client's process.
                    openEmvCard(parcel.readInt(), parcel.readInt(), IEmvCardListener.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_openCard:
                    parcel.enforceInterface(DESCRIPTOR);
                    openCard(parcel.readInt(), parcel.readInt(), ICardListener.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_openFelica: 
                    parcel.enforceInterface(DESCRIPTOR);
                    // Four ints, then the listener, matching the write order in Proxy.openFelica.
                    openFelica(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), IFelicaListener.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_checkCardPresence: 
                    parcel.enforceInterface(DESCRIPTOR);
                    bundle = checkCardPresence(parcel.readInt());
                    parcel1.writeNoException();
                    // A leading 1 or 0 flag tells the Proxy whether a Bundle follows, so a null
                    // result comes back to the client as null. The flag value 1 passed to
                    // writeToParcel is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    if(bundle != null){
                        parcel1.writeInt(1);
                        bundle.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    return true;
                case TRANSACTION_openMemoryCard: 
                    parcel.enforceInterface(DESCRIPTOR);
                    openMemoryCard(parcel.readInt(), parcel.readInt(), IMemCardListener.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_felicaSendCmd: 
                    parcel.enforceInterface(DESCRIPTOR);
                    // Unlike sendApdu, the command bytes come first here and there is no trailing
                    // int, which matches the order in Proxy.felicaSendCmd.
                    abyte0 = parcel.createByteArray();
                    k = parcel.readInt();
                    i1 = parcel.readInt();
                    if(i1 >= 0)
                        abyte1 = new byte[i1];
                    intArrayLength = parcel.readInt();
                    if(intArrayLength >= 0)
                        arrayOfInt1 = new int[intArrayLength];
                    MiscUtils.writeResult(parcel1, felicaSendCmd(abyte0, k, abyte1, arrayOfInt1), abyte1, arrayOfInt1);
                    return true;
                case TRANSACTION_readMagCardAfterRfFail: 
                    parcel.enforceInterface(DESCRIPTOR);
                    // The implementation fills a fresh response object. It is always written after
                    // a flag of 1, so the Proxy always copies it into the caller's object.
                    IMagCardResponse response = new IMagCardResponse();
                    result = readMagCardAfterRfFail(response);
                    parcel1.writeNoException();
                    parcel1.writeInt(result);
                    parcel1.writeInt(1);
                    response.writeToParcel(parcel1, 1);
                    return true;
            }
            // Codes not listed fall back to Binder's default handling, which returns false for
            // codes it does not know.
            return super.onTransact(i, parcel, parcel1, j);
        }

/**
 * Client side. Each method marshals into a request Parcel, sends it through mRemote, and
 * unmarshals the reply into the return value and the caller's output objects.
 */
public static class Proxy
implements ICardReader
{
/**
 * Shared by every Proxy and set only through Stub.setDefaultImpl. A Proxy uses it only when
 * transact returns false.
 */
public static ICardReader sDefaultImpl;
private IBinder mRemote;

public Proxy(IBinder iBinder)
{
    this.mRemote = iBinder;
}

@Override
public IBinder asBinder()
{
    return this.mRemote;
}

@Override
public int cancelOperation()
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    int n;
    // Both Parcels come from the platform pool and are recycled in the finally block, so they go
    // back to the pool even when readException or the remote call throws.
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        // transact returns false when the remote side did not handle the code. In that case the
        // default implementation answers if one is set. With no default set, the reply is read as
        // usual.
        if (mRemote.transact(5, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            return parcel1.readInt();
        }
        n = Stub.getDefaultImpl().cancelOperation();
        return n;
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

@Override
public Bundle checkCardPresence(int i)
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeInt(i);
        // The argument goes after the token, matching the single readInt in the Stub's
        // checkCardPresence case.
        if (mRemote.transact(9, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            // A zero flag means the service returned null. Control then falls through to the null
            // return after the finally block.
            if (parcel1.readInt() != 0)
                return (Bundle)Bundle.CREATOR.createFromParcel(parcel1);
        } else
        {
            return Stub.getDefaultImpl().checkCardPresence(i);
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
    return null;
}

@Override
public int felicaSendCmd(byte abyte0[], int i, byte abyte1[], int ai[])
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    int k;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeByteArray(abyte0);
        parcel.writeInt(i);
        int j;
        // Only the lengths of the output arrays are sent, with -1 standing for null, so the Stub
        // knows what size of buffer to allocate for the reply.
        if (abyte1 == null)
            j = -1;
        else
            j = abyte1.length;
        parcel.writeInt(j);
        if (ai == null)
            k = -1;
        else
            k = ai.length;
        parcel.writeInt(k);
        if (mRemote.transact(11, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            i = parcel1.readInt();
            // readByteArray copies into the caller's existing array and requires the reply's
            // length to match it. That holds because the Stub allocated its buffer from the length
            // sent above.
            parcel1.readByteArray(abyte1);
            parcel1.readIntArray(ai);
            return i;
        } else
        {
            i = Stub.getDefaultImpl().felicaSendCmd(abyte0, i, abyte1, ai);
            return i;
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

/**
 * Returns the same token written into every request.
 */
public String getInterfaceDescriptor()
{
    return "com.jaltedex.service.aidl.cardreader.ICardReader";
}

@Override
public void openCard(int i, int j, ICardListener iCardListener)
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    IBinder ibinder = null;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeInt(i);
        parcel.writeInt(j);
        // A null listener is sent as a null binder, so the transaction still carries the same
        // number of fields.
        if (iCardListener != null)
            ibinder = iCardListener.asBinder();
        parcel.writeStrongBinder(ibinder);
        if (mRemote.transact(7, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            return;
        } else
        {
            Stub.getDefaultImpl().openCard(i, j, iCardListener);
            return;
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

@Override
public void openEmvCard(int i, int j, IEmvCardListener iemvcardlistener)
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    IBinder ibinder = null;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeInt(i);
        parcel.writeInt(j);
        if (iemvcardlistener != null)
            ibinder = iemvcardlistener.asBinder();
        parcel.writeStrongBinder(ibinder);
        // Same request layout as openCard: two ints and a listener binder, under transaction code
        // 6.
        if (mRemote.transact(6, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            return;
        } else
        {
            Stub.getDefaultImpl().openEmvCard(i, j, iemvcardlistener);
            return;
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

@Override
public void openFelica(int i, int j, int k, int l, IFelicaListener ifelicalistener)
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    IBinder ibinder = null;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeInt(i);
        parcel.writeInt(j);
        parcel.writeInt(k);
        parcel.writeInt(l);
        if (ifelicalistener != null)
            ibinder = ifelicalistener.asBinder();
        parcel.writeStrongBinder(ibinder);
        if (mRemote.transact(8, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            return;
        } else
        {
            Stub.getDefaultImpl().openFelica(i, j, k, l, ifelicalistener);
            return;
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

@Override
public void openMemoryCard(int i, int j, IMemCardListener imemcardlistener)
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    IBinder ibinder = null;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeInt(i);
        parcel.writeInt(j);
        if (imemcardlistener != null)
            ibinder = imemcardlistener.asBinder();
        parcel.writeStrongBinder(ibinder);
        // The reply carries only the exception header, which readException checks.
        if (mRemote.transact(10, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            return;
        } else
        {
            Stub.getDefaultImpl().openMemoryCard(i, j, imemcardlistener);
            return;
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

@Override
public int openPsamCard(int i, byte abyte0[], int ai[])
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    int k;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeInt(i);
        int j;
        // The PSAM call sends no input bytes. abyte0 is purely an output buffer, and only its
        // length goes out.
        if (abyte0 == null)
            j = -1;
        else
            j = abyte0.length;
        parcel.writeInt(j);
        if (ai == null)
            k = -1;
        else
            k = ai.length;
        parcel.writeInt(k);
        if (mRemote.transact(1, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            i = parcel1.readInt();
            parcel1.readByteArray(abyte0);
            parcel1.readIntArray(ai);
            return i;
        } else
        {
            i = Stub.getDefaultImpl().openPsamCard(i, abyte0, ai);
            return i;
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

@Override
public int powerOff(int i)
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeInt(i);
        if (mRemote.transact(4, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            return parcel1.readInt();
        }
        i = Stub.getDefaultImpl().powerOff(i);
        return i;
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

@Override
public int readMagCardAfterRfFail(IMagCardResponse imagcardresponse)
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    int i;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        if (mRemote.transact(12, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            i = parcel1.readInt();
            // The Stub always writes 1 here. The caller must pass a non-null imagcardresponse,
            // since readFromParcel is called on it directly.
            if (parcel1.readInt() != 0)
                imagcardresponse.readFromParcel(parcel1);
            return i;
        } else
        {
            return Stub.getDefaultImpl().readMagCardAfterRfFail(imagcardresponse);
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

@Override
public int sendApdu(int i, byte abyte0[], int j, byte abyte1[], int ai[], int k)
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    int l;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeInt(i);
        parcel.writeByteArray(abyte0);
        parcel.writeInt(j);
        int i1;
        if (abyte1 == null)
            i1 = -1;
        else
            i1 = abyte1.length;
        parcel.writeInt(i1);
        if (ai == null)
            l = -1;
        else
            l = ai.length;
        parcel.writeInt(l);
        // The trailing int comes after the two lengths, matching the Stub, which reads it last.
        parcel.writeInt(k);
        if (mRemote.transact(2, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            i = parcel1.readInt();
            parcel1.readByteArray(abyte1);
            parcel1.readIntArray(ai);
            return i;
        } else
        {
            i = Stub.getDefaultImpl().sendApdu(i, abyte0, j, abyte1, ai, k);
            return i;
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

@Override
public int sendMultiApdu(int i, List<String> list, List<Bundle> list1)
    throws RemoteException
{
    Parcel parcel;
    Parcel parcel1;
    parcel = Parcel.obtain();
    parcel1 = Parcel.obtain();
    try
    {
        parcel.writeInterfaceToken("com.jaltedex.service.aidl.cardreader.ICardReader");
        parcel.writeInt(i);
        // Strings go as a plain list. The Stub rebuilds them with createStringArrayList.
        parcel.writeStringList(list);
        if (mRemote.transact(3, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
        {
            parcel1.readException();
            i = parcel1.readInt();
            // readTypedList fills the caller's list1 from the Bundles the service produced, so the
            // caller must pass a non-null, modifiable list.
            parcel1.readTypedList(list1, Bundle.CREATOR);
            return i;
        } else
        {
            i = Stub.getDefaultImpl().sendMultiApdu(i, list, list1);
            return i;
        }
    }
    finally
    {
        parcel1.recycle();
        parcel.recycle();
    }
}

        }



        /**
         * Registers this object under DESCRIPTOR so asInterface in the same process returns it
         * directly rather than a Proxy.
         */
        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }
    }

    /**
     * Implementation where every method does nothing and returns 0 or null, and asBinder returns
     * null. It is suited to Stub.setDefaultImpl.
     */
    class Default
        implements ICardReader
    {

        @Override
        public IBinder asBinder()
        {
            return null;
        }

        @Override
        public int cancelOperation()
        {
            return 0;
        }

        @Override
        public Bundle checkCardPresence(int i)
        {
            return null;
        }

        @Override
        public int felicaSendCmd(byte abyte0[], int i, byte abyte1[], int ai[])
        {
            return 0;
        }

        @Override
        public void openCard(int i, int j, ICardListener icardlistener)
        {
        }

        @Override
        public void openEmvCard(int i, int j, IEmvCardListener iemvcardlistener)
        {
        }

        @Override
        public void openFelica(int i, int j, int k, int l, IFelicaListener ifelicalistener)
        {
        }

        @Override
        public void openMemoryCard(int i, int j, IMemCardListener imemcardlistener)
        {
        }

        @Override
        public int openPsamCard(int i, byte abyte0[], int ai[])
        {
            return 0;
        }

        @Override
        public int powerOff(int i)
        {
            return 0;
        }

        @Override
        public int readMagCardAfterRfFail(IMagCardResponse imagcardresponse)
        {
            return 0;
        }

        @Override
        public int sendApdu(int i, byte abyte0[], int j, byte abyte1[], int ai[], int k)
        {
            return 0;
        }

        @Override
        public int sendMultiApdu(int i, List<String> list, List<Bundle> list1)
        {
            return 0;
        }
    }


    public abstract void openCard(int i, int j, ICardListener icardlistener)
        throws RemoteException;

    public abstract void openEmvCard(int i, int j, IEmvCardListener iemvcardlistener)
        throws RemoteException;

    public abstract void openFelica(int i, int j, int k, int l, IFelicaListener ifelicalistener)
        throws RemoteException;

    public abstract void openMemoryCard(int i, int j, IMemCardListener imemcardlistener)
        throws RemoteException;

    /**
     * The result is returned as an int, and the response details are written into the caller's
     * object.
     */
    public abstract int readMagCardAfterRfFail(IMagCardResponse imagcardresponse)
        throws RemoteException;

    /**
     * list goes in as command strings and list1 is an output that receives one Bundle per entry
     * the service adds.
     */
    public abstract int sendMultiApdu(int i, List<String> list, List<Bundle> list1)
        throws RemoteException;

    public abstract int powerOff(int i)
        throws RemoteException;

    public abstract int cancelOperation()
        throws RemoteException;

    /**
     * abyte0 and ai are output buffers: only their lengths reach the service, and their contents
     * are overwritten from the reply.
     */
    public abstract int openPsamCard(int i, byte abyte0[], int ai[])
        throws RemoteException;

    /**
     * abyte0 carries the input bytes. abyte1 and ai are output buffers whose sizes the caller
     * chooses.
     */
    public abstract int sendApdu(int i, byte abyte0[], int j, byte abyte1[], int ai[], int k)
        throws RemoteException;

    /**
     * Returns null when the service reports no Bundle.
     */
    public abstract Bundle checkCardPresence(int i)
        throws RemoteException;

    /**
     * abyte0 carries the input bytes. abyte1 and ai are output buffers, filled the same way as in
     * sendApdu.
     */
    public abstract int felicaSendCmd(byte abyte0[], int i, byte abyte1[], int ai[])
        throws RemoteException;
}
