/*
 * Binder interface the remote service uses to call back into this process; a Stub instance is what
 * BaseService's EMV and PIN calls pass across. Stub.onTransact unpacks transaction 1 into arrays,
 * calls emvCoreCallback and writes the outcome through MiscUtils.writeResult. asInterface wraps a
 * foreign binder in a Proxy.
 */
package jalrarix.sdk4.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.MiscUtils;

public interface CallbackListener extends IInterface {

  int emvCoreCallback(int code, byte[] inData, byte[] outData, int[] outLengths);

  abstract class Stub extends Binder implements CallbackListener {

    public static CallbackListener asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("jalrarix.sdk4.base.ICallbackListener");
      if (iInterface != null && iInterface instanceof CallbackListener)
        return (CallbackListener)iInterface; 
      return new Proxy(binder);
    }
    
    private static final String DESCRIPTOR = "jalrarix.sdk4.base.ICallbackListener";
    static final int TRANSACTION_emvCoreCallback = 1;

    /**
     * Registering under the descriptor lets queryLocalInterface return this object directly when
     * asInterface runs in the same process.
     */
    public Stub() {
      attachInterface(this, "jalrarix.sdk4.base.ICallbackListener");
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        // 1598968902 is the binder's interface descriptor query
        if (code != 1598968902) {
          return super.onTransact(code, data, reply, flags);
        }
        reply.writeString("jalrarix.sdk4.base.ICallbackListener");
        return true;
      }
      // Rejects a request whose leading token does not match the descriptor before any argument is
      // read.
      data.enforceInterface("jalrarix.sdk4.base.ICallbackListener");
      int callbackCode = data.readInt();
      byte[] inData = data.createByteArray();
      int outSize = data.readInt();
      // A negative size, which is what a sender writes for a null array, yields null, and size 0
      // yields an empty array. The implementation must therefore accept null outData and
      // outLengths.
      byte[] outData = (outSize < 0) ? null : new byte[outSize];
      int n = data.readInt();
      int[] outLengths = null;
      if (n >= 0)
        outLengths = new int[n]; 
      n = emvCoreCallback(callbackCode, inData, outData, outLengths);
      MiscUtils.writeResult(reply, n, outData, outLengths);
      return true;
    }

    public static final class Proxy implements CallbackListener {
      public final IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      public final IBinder asBinder() {
        return remote;
      }

      public final int emvCoreCallback(int code, byte[] inData, byte[] outData, int[] outLengths) {
        return 0;
      }
    }
  }
}
