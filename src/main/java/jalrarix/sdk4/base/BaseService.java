/*
 * Client-side binder wrapper for a remote device service. Each interface call is packed into a
 * request Parcel headed by the interface token and sent with transact under a fixed code. The
 * answer is then read from a reply Parcel, which for all but showMessage means an int status.
 * Stub.asBaseService turns an IBinder into either the in-process implementation or a Proxy around
 * it. Calls that take arrays send only their lengths and then copy the remote's reply into those
 * same arrays, so the arrays act as out-parameters. The EMV and PIN calls also pass a
 * CallbackListener binder so the remote side can call back into this process.
 */
package jalrarix.sdk4.base;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns the int read from the reply except showMessage, which only checks the reply
 * for a remote exception; any of them throws RemoteException when the binder call fails.
 */
public interface BaseService extends IInterface {

  int openChannel(String name, int first, int second, boolean firstFlag, boolean secondFlag) throws RemoteException;

  int closeDevice() throws RemoteException;

  int resetDevice() throws RemoteException;

  int setDebugMode(boolean debug) throws RemoteException;

  int setAmount(String amount, float f, int first, int second, int third, boolean flag) throws RemoteException;

  int readDeviceInfo(int[] info) throws RemoteException;

  int readCardInfo(int slotNo, int timeout, byte[] data, int[] status) throws RemoteException;

  int startTransaction(String amount, String cashBack, int type, int cardMode, int currencyType, boolean printFlag) throws RemoteException;

  int startEmvTransaction(int channel, String appName, int appParamFlag, int timeout, int callType, int optionFlag1, byte[] icSlotNo, int optionFlag2, byte[] data, CallbackListener callBack) throws RemoteException;

  int startOnlinePin(int channel, String appname, int appParamFlag, int timeout, int sTwoTimeout, int optionFlag1, byte[] signid0, int optionFlag2, byte[] data, CallbackListener callBack) throws RemoteException;

  int verifySignature(byte[] data) throws RemoteException;

  int printImage(Bitmap data, int cxOffSet, int cyOffset, int showStyle) throws RemoteException;

  int decryptData(int mkeIdx, String key, byte[] iv, int ivLen, byte[] in, byte[] out, int[] outLength) throws RemoteException;

  int decryptTrackData(byte[] iv, int ivLen, byte[] in, byte[] out, int[] outLength) throws RemoteException;

  void showMessage(String text) throws RemoteException;

  int getVersion() throws RemoteException;

  int getDeviceState() throws RemoteException;

  int getStatus() throws RemoteException;

  int getBatteryLevel() throws RemoteException;

  int getSerialNumber() throws RemoteException;

  int getPollTimeout() throws RemoteException;

  int getKeyStatus() throws RemoteException;

  int configureReader(int first, int second, int third, int fourth, int fifth) throws RemoteException;



  /**
   * Holds only the asBaseService conversion and the nested Proxy that marshals client calls.
   */
  abstract class Stub extends Binder implements BaseService {

    /**
     * Returns null for a null binder. If the binder lives in this process and has an object
     * registered under the same descriptor that implements BaseService, that object is returned
     * and calls skip parceling entirely. Otherwise every call goes through a new Proxy.
     */
    public static BaseService asBaseService(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("jalrarix.sdk4.base.IBaseService");
      if (iInterface != null && iInterface instanceof BaseService)
        return (BaseService)iInterface; 
      return new Proxy(binder);
    }

    public static final class Proxy implements BaseService {
      /**
       * Binder that every proxied call is sent to; asBinder returns it so the proxy itself can be
       * handed across binder again.
       */
      public final IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      /**
       * Booleans travel as ints, 1 for true and 0 for false. The reply int is kept in the local
       * parameter second before being returned, which has no effect on the caller's value.
       */
      public final int openChannel(String name, int first, int second, boolean firstFlag, boolean secondFlag) throws RemoteException {
        // parcel1 carries the request and parcel2 receives the reply. Both come from the Parcel
        // pool and are recycled in finally even when transact or readException throws; every
        // method below follows this same pattern.
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          // The token must be written first because the receiving side checks it with
          // enforceInterface before reading any argument.
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          parcel1.writeString(name);
          parcel1.writeInt(first);
          parcel1.writeInt(second);
          parcel1.writeInt(firstFlag ? 1 : 0);
          parcel1.writeInt(secondFlag ? 1 : 0);
          // Flag 0 makes the call synchronous, so transact blocks until the remote has filled
          // parcel2.
          remote.transact(26, parcel1, parcel2, 0);
          // The remote writes an exception header ahead of its return data, so this must be read
          // before the result int. A remote exception is rethrown here.
          parcel2.readException();
          second = parcel2.readInt();
          return second;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      /**
       * Sends only the interface token and returns the remote's status. resetDevice,
       * getDeviceState, getBatteryLevel and getSerialNumber follow the same shape with other
       * codes.
       */
      public final int closeDevice() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          remote.transact(74, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int resetDevice() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          remote.transact(25, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int setDebugMode(boolean debug) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          parcel1.writeInt(debug?1:0);
          remote.transact(190, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      /**
       * The remote reads fields strictly by position. The order is: the amount string, a constant
       * int 0, a constant float 0, then f, the three ints, flag as 1 or 0, and two trailing zero
       * ints. Adding, dropping or reordering a write shifts every later field on the receiving
       * side.
       */
      public final int setAmount(String amount, float f, int first, int second, int third, boolean flag) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          parcel1.writeString(amount);
          parcel1.writeInt(0);
          parcel1.writeFloat(0);
          parcel1.writeFloat(f);
          parcel1.writeInt(first);
          parcel1.writeInt(second);
          parcel1.writeInt(third);
          parcel1.writeInt(flag ? 1 : 0);
          parcel1.writeInt(0);
          parcel1.writeInt(0);
          remote.transact(27, parcel1, parcel2, 0);
          parcel2.readException();
          second = parcel2.readInt();
          return second;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int readDeviceInfo(int[] info) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          // Only the array length is sent, not its contents, so the remote can size the ints it
          // returns. A null info throws NullPointerException here, before any transaction.
          parcel1.writeInt(info.length);
          remote.transact(22, parcel1, parcel2, 0);
          parcel2.readException();
          int n = parcel2.readInt();
          // Copies the returned ints into the caller's array after the status int. Parcel throws
          // if the returned length differs from info.length.
          parcel2.readIntArray(info);
          return n;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int readCardInfo(int slotNo, int timeout, byte[] data, int[] status) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          // A constant byte and a fixed caller string frame the arguments in the order the remote
          // reads them.
          parcel1.writeByte((byte) 64);
          parcel1.writeInt(slotNo);
          parcel1.writeInt(timeout);
          // Only the sizes of data and status are sent. For example, a 256-byte data and a 2-int
          // status send 256 and 2, and the reply must then carry exactly 256 bytes followed by
          // exactly 2 ints, copied into those arrays in that order.
          parcel1.writeInt(data.length);
          parcel1.writeInt(status.length);
          parcel1.writeString("com.example.reader");
          remote.transact(3, parcel1, parcel2, 0);
          parcel2.readException();
          int n = parcel2.readInt();
          parcel2.readByteArray(data);
          parcel2.readIntArray(status);
          return n;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int startTransaction(String amount, String cashBack, int type, int cardMode, int currencyType, boolean printFlag) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          parcel1.writeString(amount);
          parcel1.writeString(cashBack);
          // A constant float 1.0 sits between cashBack and type, and two zero ints follow the
          // flag; these positions are part of the layout the remote expects.
          parcel1.writeFloat(1.0f);
          parcel1.writeInt(type);
          parcel1.writeInt(cardMode);
          parcel1.writeInt(currencyType);
          parcel1.writeInt(printFlag ? 1 : 0);
          parcel1.writeInt(0);
          parcel1.writeInt(0);
          remote.transact(72, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int startEmvTransaction(int channel, String appName, int appParamFlag, int timeout, int callType, int optionFlag1, byte[] icSlotNo, int optionFlag2, byte[] data, CallbackListener callBack) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          parcel1.writeInt(channel);
          parcel1.writeString(appName);
          parcel1.writeInt(appParamFlag);
          parcel1.writeInt(timeout);
          parcel1.writeInt(callType);
          parcel1.writeInt(optionFlag1);
          // Unlike readCardInfo, these byte arrays are sent whole. writeByteArray prefixes the
          // length, or -1 for null, and nothing is read back into them.
          parcel1.writeByteArray(icSlotNo);
          parcel1.writeInt(optionFlag2);
          parcel1.writeByteArray(data);
          // A null callBack is sent as a null binder. Otherwise its binder goes across so the
          // remote can invoke emvCoreCallback on it through CallbackListener.Stub.onTransact.
          parcel1.writeStrongBinder((callBack != null) ? callBack.asBinder() : null);
          remote.transact(66, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      /**
       * Uses the same field layout as startEmvTransaction, with sTwoTimeout in the slot where that
       * method sends callType, and a different transaction code.
       */
      public final int startOnlinePin(int channel, String appname, int appParamFlag, int timeout, int sTwoTimeout, int optionFlag1, byte[] signid0, int optionFlag2, byte[] data, CallbackListener callBack) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          parcel1.writeInt(channel);
          parcel1.writeString(appname);
          parcel1.writeInt(appParamFlag);
          parcel1.writeInt(timeout);
          parcel1.writeInt(sTwoTimeout);
          parcel1.writeInt(optionFlag1);
          parcel1.writeByteArray(signid0);
          parcel1.writeInt(optionFlag2);
          parcel1.writeByteArray(data);
          parcel1.writeStrongBinder((callBack != null) ? callBack.asBinder() : null);
          remote.transact(48, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int verifySignature(byte[] data) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          // The signature bytes are sent with a length prefix, so a null array is sent as length
          // -1.
          parcel1.writeByteArray(data);
          remote.transact(35, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int printImage(Bitmap data, int cxOffSet, int cyOffset, int showStyle) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          // A leading 1 or 0 tells the receiver whether a flattened Bitmap follows. A null image
          // is therefore sent as just the 0 marker, directly followed by the offsets.
          if (data != null) {
            parcel1.writeInt(1);
            data.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          parcel1.writeInt(cxOffSet);
          parcel1.writeInt(cyOffset);
          parcel1.writeInt(showStyle);
          // A trailing constant 0 completes the layout after showStyle.
          parcel1.writeInt(0);
          remote.transact(30, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int decryptData(int mkeIdx, String key, byte[] iv, int ivLen, byte[] in, byte[] out,int[] outLength) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          // Constant ints are interleaved with the arguments at fixed positions, so their order
          // must stay as written.
          parcel1.writeInt(2);
          parcel1.writeInt(mkeIdx);
          parcel1.writeString(key);

          parcel1.writeInt(2);
          parcel1.writeInt(8);
          parcel1.writeByteArray(iv);
          // ivLen is sent as given and is not checked here against iv.length.
          parcel1.writeInt(ivLen);

          parcel1.writeByteArray(in);

          parcel1.writeInt(1);
          // out and outLength are described only by their lengths. With a 64-byte out and a 1-int
          // outLength, the request sends 64 and 1, and the reply must hold exactly 64 bytes and 1
          // int.
          parcel1.writeInt(out.length);

          parcel1.writeInt(outLength.length);

          remote.transact(65, parcel1, parcel2, 0);
          parcel2.readException();

          // The reply comes in the order status, then the result bytes copied into out, then the
          // lengths copied into outLength; a size mismatch makes Parcel throw.
          int re =  parcel2.readInt();
          parcel2.readByteArray(out);
          parcel2.readIntArray(outLength);
          return re;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int decryptTrackData(byte[] iv, int ivLen, byte[] in, byte[] out,int[] outLength) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          // Uses the same layout as decryptData, except that there is no leading constant or
          // index, the key name is a fixed string, and the constant before out.length is 2 rather
          // than 1.
          parcel1.writeString("FnxTrackIpek");
          parcel1.writeInt(2);
          parcel1.writeInt(8);
          parcel1.writeByteArray(iv);
          parcel1.writeInt(ivLen);

          parcel1.writeByteArray(in);

          parcel1.writeInt(2);
          parcel1.writeInt(out.length);

          parcel1.writeInt(outLength.length);

          remote.transact(64, parcel1, parcel2, 0);
          parcel2.readException();

          int re =  parcel2.readInt();
          parcel2.readByteArray(out);
          parcel2.readIntArray(outLength);
          return re;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      /**
       * Nothing is read after readException, so the caller sees only a normal return or a thrown
       * exception.
       */
      public final void showMessage(String text) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          parcel1.writeString(text);
          remote.transact(118, parcel1, parcel2, 0);
          parcel2.readException();
          return;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int getVersion() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          // Sends one constant 0 argument ahead of the call; getStatus does the same under its own
          // code.
          parcel1.writeInt(0);
          remote.transact(24, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int getDeviceState() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          remote.transact(23, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int getStatus() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          parcel1.writeInt(0);
          remote.transact(189, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int getBatteryLevel() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          remote.transact(45, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int getSerialNumber() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          remote.transact(42, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int getPollTimeout() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          // Both ints are fixed constants that callers cannot change; only the remote's returned
          // int varies.
          parcel1.writeInt(5);
          parcel1.writeInt(60);
          remote.transact(100, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int getKeyStatus() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          // Two fixed ints are sent; as with getPollTimeout, callers cannot choose them.
          parcel1.writeInt(7);
          parcel1.writeInt(2);
          remote.transact(6, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }

      public final int configureReader(int first, int second, int third, int fourth, int fifth) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
          parcel1.writeInt(first);
          parcel1.writeInt(second);
          parcel1.writeInt(third);
          parcel1.writeInt(fourth);
          parcel1.writeInt(fifth);
          // Two trailing zero ints follow the five caller values as part of the expected layout.
          parcel1.writeInt(0);
          parcel1.writeInt(0);
          remote.transact(77, parcel1, parcel2, 0);
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }


      
      /**
       * Returns the wrapped remote binder rather than this proxy object.
       */
      public final IBinder asBinder() {
        return remote;
      }
    }
  }
}
