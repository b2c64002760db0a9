/*
 * Defines a Binder callback through which an EMV core hands a listener a callback id and input
 * bytes, and gets back an int result plus filled output arrays. The caller uses a Proxy, which
 * packs the call into a Parcel. On the receiving side, Stub.onTransact unpacks it, allocates fresh
 * output arrays of the sent lengths and calls the local emvCoreCallback. The results travel back
 * in the reply, which the proxy copies into the caller's own arrays.
 */
package jalrarix.sdk4.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.MiscUtils;

/**
 * 回调监听接口
 */
 public interface ICallbackListener extends IInterface {
	 public abstract int emvCoreCallback(final int cbId, final byte[] cbParam, final byte[] buf,
            final int[] cbRet) throws RemoteException;
    /**
     * Stub:Binder 服务端桩
     */
    public static abstract class Stub extends Binder implements ICallbackListener {
        private static final String DESCRIPTOR = "jalrarix.sdk4.emv.ICallbackListener";
        /**
         * Proxy.transact and the switch in onTransact must use this same code, the first user
         * transaction code.
         */
        static final int TRANSACTION_emvCoreCallback = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICallbackListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the binder belongs to this process, the local object is returned directly and
            // no parcel packing happens; otherwise the binder is wrapped in a Proxy.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof ICallbackListener) {
                return (ICallbackListener) iface;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_emvCoreCallback:
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                final byte[] _arg1 = data.createByteArray();
                // Output arrays are never sent, only their lengths, with -1 standing for null, so
                // the callee gets null rather than an empty array. For example, a 256-byte buf
                // arrives here as a new zeroed byte[256].
                final int _retOutLen = data.readInt();
                final byte[] _arg2 = _retOutLen < 0 ? null : new byte[_retOutLen];
                final int _retRetLen = data.readInt();
                final int[] _arg3 = _retRetLen < 0 ? null : new int[_retRetLen];
                final int _result = this.emvCoreCallback(_arg0, _arg1, _arg2, _arg3);
                // The proxy reads the reply as an exception header, then the result int, then
                // bytes into buf, then ints into cbRet, so this write order must match.
                MiscUtils.writeResult(reply, _result, _arg2, _arg3);
                return true;
            default:
                // 其它情况交给父类处理
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static final class Proxy implements ICallbackListener {
            public final IBinder remote;

            public Proxy(IBinder ibinder) {
                this.remote = ibinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            // 通过远端 Binder 转发回调,输出缓冲区只传长度
            @Override
            public int emvCoreCallback(final int cbId, final byte[] cbParam, final byte[] buf,
                    final int[] cbRet) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cbId);
                    data.writeByteArray(cbParam);
                    data.writeInt(buf == null ? -1 : buf.length);
                    data.writeInt(cbRet == null ? -1 : cbRet.length);
                    this.remote.transact(TRANSACTION_emvCoreCallback, data, reply, 0);
                    // Rethrows any exception reported by the remote side before the payload is
                    // read.
                    reply.readException();
                    int result = reply.readInt();
                    // Copies the returned bytes into the caller's buf, so outputs reach the caller
                    // through the arrays it passed in.
                    reply.readByteArray(buf);
                    reply.readIntArray(cbRet);
                    return result;
                } finally {
                    // Both pooled parcels go back in finally, even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
