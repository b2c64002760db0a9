/*
 * Declares a Binder interface of 88 remote operations and a client-side proxy that turns each Java
 * call into one synchronous transaction on a remote IBinder. Each proxy method takes the same
 * path: obtain a request and a reply Parcel, write the interface token, write the arguments in a
 * fixed order, call transact with that method's own code, rethrow any service exception through
 * readException, then read the int, boolean or String result and, for some methods, copy returned
 * arrays into the caller's arrays. Arrays meant to be filled are sent only as their length, or -1
 * for null, and the in-place read needs the reply to bring back an array of exactly that length.
 * Listeners travel as strong binders so the service can call back, and parcelable arguments are
 * preceded by a 1/0 presence marker.
 */
package jalrarix.sdk4.emv;

import android.os.RemoteException;

import unnamed.AmexAidData;
import unnamed.AmexCapkData;
import unnamed.AmexRemovedCapkData;
import unnamed.AmexDrlData;
import unnamed.AmexExceptPanData;
import unnamed.TransferRecord;
import unnamed.ClTransRequest;

/**
 * Extending IInterface makes every implementation able to return its IBinder through asBinder,
 * which is how a Proxy is tied to its remote end; each method declares RemoteException because the
 * call may cross a process boundary and fail there.
 */
public interface IEmvCoreInterface extends android.os.IInterface {
    /**
     * Abstract Binder base that implements the interface; because it is abstract only a subclass
     * can be created, so the service-side method bodies must come from such a subclass, while this
     * class holds the nested Proxy used on the calling side.
     */
    public abstract class Stub extends android.os.Binder implements jalrarix.sdk4.emv.IEmvCoreInterface {
        public static final int SUCCESS = 0;

        /**
         * Client-side implementation: it never does the work itself, it only marshals arguments
         * into a Parcel, sends them to remote and unmarshals the reply, so each method's behaviour
         * is defined by whatever object sits behind the binder.
         */
        public static final class Proxy implements jalrarix.sdk4.emv.IEmvCoreInterface {
            /**
             * The binder of the receiving object, fixed at construction; every method below sends
             * its transaction through it, so all calls on one Proxy reach the same remote object.
             */
            public final android.os.IBinder remote;

            /**
             * Stores the binder as given with no check; every method dereferences it when it calls
             * transact.
             */
            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped remote binder rather than a new object, so the proxy can itself
             * be passed through another Parcel or compared by binder identity.
             */
            @Override
            public final android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Sends the selector i and only the sizes of bytes and ints, then after the call
             * copies the service's returned arrays into those same arrays and returns the int
             * status that precedes them in the reply. Example: with a 256-byte array and a
             * 1-element int array the request carries 256 and 1, and the reply must hold arrays of
             * exactly 256 bytes and 1 int.
             */
            @Override
            public final int fetchData(int i, byte[] bytes, int[] ints) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                // Parcels come from a shared pool, which is why both are handed back with recycle
                // in the finally block below.
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    // The token is written first in every method here so the receiver can
                    // recognise the interface and reject a parcel built for another one before
                    // reading any argument.
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(i);
                    // A length of -1 marks a null array; otherwise only the length goes out and
                    // not the contents, because this array is filled from the reply rather than
                    // sent.
                    if (bytes == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(bytes.length);
                    }

                    if (ints == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(ints.length);
                    }
                    // Code 37 selects the operation on the receiving side; flag 0 makes the call
                    // two-way, so the calling thread blocks until the reply is written.
                    remote.transact(37, _data, _reply, 0);
                    // Must come before any other read of the reply: if the service recorded an
                    // exception it is rethrown here and the result and array reads are skipped.
                    _reply.readException();
                    // The status int is the first value in the reply, ahead of the arrays, so the
                    // reads must keep this order.
                    _ret = _reply.readInt();
                    // Parcel.readByteArray(byte[]) copies into the existing array and throws a
                    // RuntimeException if the returned length differs from bytes.length, so
                    // callers must size the array exactly as the service will answer.
                    _reply.readByteArray(bytes);
                    _reply.readIntArray(ints);
                } finally {
                    // Runs whether transact succeeds or throws; a recycled parcel goes back to the
                    // pool and must not be touched again.
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Both in and out are handled as arrays to fill: only their lengths reach the service,
             * and both are overwritten from the reply, in first and out second, after the int
             * result. Code 52 picks the operation.
             */
            @Override
            public final int exchangeBuffers(byte[] in, byte[] out) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (in == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(in.length);
                    }

                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    remote.transact(52, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    // The two array reads must follow the order the lengths were written in, since
                    // the reply is read strictly in sequence.
                    _reply.readByteArray(in);
                    _reply.readByteArray(out);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends cmd with its contents, the int i, bytes with its contents, then once encoded
             * as 1 or 0, under code 65; the reply brings back only an int, so neither array is
             * changed by this call.
             */
            @Override
            public final int sendFlaggedCommand(byte[] cmd, int i, byte[] bytes, boolean once) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    // Parcel.writeByteArray writes the length followed by the bytes, and a null
                    // array as length -1 with no bytes.
                    _data.writeByteArray(cmd);
                    _data.writeInt(i);
                    _data.writeByteArray(bytes);
                    // The flag travels as a plain int, 1 for true and 0 for false.
                    _data.writeInt(once ? 1 : 0);
                    remote.transact(65, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * The buffer is written before type even though type is the first parameter, so the
             * receiver must read the byte array first; the listener follows as a strong binder and
             * the reply returns just an int, under code 85.
             */
            @Override
            public final int startProcess(int type, byte[] buf, jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(buf);
                    _data.writeInt(type);
                    // A null listener is sent as a null binder; otherwise the listener's own
                    // Binder goes out, giving the service a reference it can use to call back into
                    // this process.
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(85, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Like exchangeBuffers but under code 51: both first and second are sent only as
             * lengths, then refilled in place from the reply in that order after the int result is
             * read.
             */
            @Override
            public final int verifyBuffers(byte[] first, byte[] second) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (first == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(first.length);
                    }
                    if (second == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(second.length);
                    }
                    remote.transact(51, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(first);
                    _reply.readByteArray(second);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes a presence marker followed by the AmexAidData fields, or the marker alone for
             * null, sends code 68 and returns the service's int.
             */
            @Override
            public final int setConfig(AmexAidData config)
                    throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    // The marker 1 tells the receiver an object follows; 0 means null and nothing
                    // else is written for this argument.
                    if (config != null) {
                        _data.writeInt(1);
                        // writeToParcel writes the object's fields inline in the same parcel with
                        // flags 0; the field order it uses has to match how the receiving side
                        // rebuilds an AmexAidData.
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(68, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Passes only the listener's binder under code 55 and returns the int reply; the
             * identical layout is shared by several other listener methods below, which differ
             * only in their transaction code and so reach different operations.
             */
            @Override
            public final int registerCallback(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(55, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * The one array is filled in place: only its length is sent, and after the int result
             * the returned bytes are copied into tagList, whose length must equal the reply's.
             */
            @Override
            public final int getTagList(byte[] tagList) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (tagList == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(tagList.length);
                    }
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(tagList);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Same parcel layout as registerCallback but code 16; handing over the same listener
             * object gives the receiving process the same binder identity, which is what allows it
             * to be matched to an earlier registration.
             */
            @Override
            public final int unregisterCallback(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * One int argument in, one int result out, under code 54.
             */
            @Override
            public final int getStatus(int type) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(type);
                    remote.transact(54, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * No arguments beyond the token; the int result is read straight after the exception
             * header, under code 89.
             */
            @Override
            public final int getVersion() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(89, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free query under code 45 returning one int.
             */
            @Override
            public final int getState() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(45, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Void operation under code 58; the call still waits for the reply and runs
             * readException, so a failure on the service side surfaces as an exception here rather
             * than being lost.
             */
            @Override
            public final void reset() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(58, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the sizes of out and len under code 21, then reads the int result and
             * copies the returned byte and int arrays into them. Example: out of 300 bytes and len
             * of 1 element send 300 and 1; the service must answer with arrays of those sizes, and
             * len[0] then holds whatever value it wrote.
             */
            @Override
            public final int readRecord(byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }


            /**
             * Argument-free query under code 34 returning one int.
             */
            @Override
            public final int getResultCode() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(34, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes tag before the two sizes, then fills out and len from the reply under code 8.
             * Example: readTag(t, new byte[512], new int[1]) sends t, 512 and 1, and the reply
             * must carry a 512-byte array and a 1-element int array after the status int.
             */
            @Override
            public final int readTag(int tag, byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(tag);
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * The value bytes are written before tag, the reverse of the parameter order, so the
             * receiver reads the array first; val is sent with its contents and not read back,
             * under code 2.
             */
            @Override
            public final int writeTag(int tag, byte[] val) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(val);
                    _data.writeInt(tag);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free call under code 14 returning the service's int.
             */
            @Override
            public final int init() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends an AmexDrlData behind a 1/0 presence marker under code 70 and returns the int
             * reply; the object's fields are written by its own writeToParcel.
             */
            @Override
            public final int setTerminalInfo(AmexDrlData drl) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (drl != null) {
                        _data.writeInt(1);
                        drl.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(70, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free query under code 4 returning one int.
             */
            @Override
            public final int getErrorCode() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free call under code 41; unlike reset and abort it returns an int from the
             * reply.
             */
            @Override
            public final int cancel() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(41, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free call under code 5 returning one int.
             */
            @Override
            public final int open() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends an AmexExceptPanData behind a presence marker under code 72; a null argument
             * is sent as the marker 0 alone.
             */
            @Override
            public final int setAidList(AmexExceptPanData exceptPan)
                    throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (exceptPan != null) {
                        _data.writeInt(1);
                        exceptPan.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(72, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * where goes first, then the sizes of val and len; after code 20 completes, the int
             * result is read and both arrays are refilled in place, each needing the exact length
             * the service returns.
             */
            @Override
            public final int readRecordData(int where, byte[] val, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(where);
                    if (val == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(val.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(val);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends a TransferRecord behind a 1/0 presence marker under code 69 and returns the
             * int reply.
             */
            @Override
            public final int setTerminalParams(TransferRecord param)
                    throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(69, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free call under code 27 returning one int.
             */
            @Override
            public final int close() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes cmd, lenCmd, resp and lenResp in parameter order under code 25; both arrays
             * are sent with their contents and the reply carries only the int, so resp is not
             * updated by this call, and the two lengths travel separately from the arrays' own
             * lengths.
             */
            @Override
            public final int sendApdu(byte[] cmd, int lenCmd, byte[] resp, int lenResp) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(cmd);
                    _data.writeInt(lenCmd);
                    _data.writeByteArray(resp);
                    _data.writeInt(lenResp);
                    remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free query under code 62 returning only an int; no byte data is read from
             * the reply.
             */
            @Override
            public final int getAtr() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(62, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends a ClTransRequest behind a presence marker, followed by a binder slot, under
             * code 74, and returns the int reply.
             */
            @Override
            public final int setAppList(ClTransRequest req)
                    throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (req != null) {
                        _data.writeInt(1);
                        req.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The binder slot is filled with null, so no callback object reaches the
                    // service through this method.
                    _data.writeStrongBinder(null);
                    remote.transact(74, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Same layout as writeTag, data first and tag second, but under code 3, so it reaches
             * a different operation on the receiving side.
             */
            @Override
            public final int writeData(int tag, byte[] data) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(data);
                    _data.writeInt(tag);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends the sizes of setting and len under code 57, then reads the int result and
             * copies the returned String and int arrays into them.
             */
            @Override
            public final int getSupportedKeys(String[] setting, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (setting == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(setting.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(57, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    // readStringArray fills the caller's array in place and, like the byte and int
                    // variants, needs the returned count to match setting.length.
                    _reply.readStringArray(setting);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }


            /**
             * Writes flags before the listener binder under code 39; the reply holds only an int.
             */
            @Override
            public final int setCallback(int flags, jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(flags);
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(39, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Listener-binder-only layout under code 12, returning the int reply.
             */
            @Override
            public final int addCallback(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Void call under code 10; it still blocks for the reply and rethrows any service
             * exception.
             */
            @Override
            public final void abort() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Argument-free query under code 30 returning one int.
             */
            @Override
            public final int getLength() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends in with its contents, then sum, under code 53; only the int result comes back
             * and in is left as it was.
             */
            @Override
            public final int getChecksum(byte[] in, int sum) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(in);
                    _data.writeInt(sum);
                    remote.transact(53, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * data is sent with its contents and is not updated from the reply; offset and len
             * follow as plain ints, and the result is the single int read back under code 28.
             */
            @Override
            public final int readBlock(byte[] data, int offset, int len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(data);
                    _data.writeInt(offset);
                    _data.writeInt(len);
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Listener-binder-only layout under code 78.
             */
            @Override
            public final int removeListener(jalrarix.sdk4.emv.ICallbackListener listener)
                    throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(78, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * out is sent with its contents followed by len; the reply carries only the int under
             * code 36, so out is not changed by this call.
             */
            @Override
            public final int computeMac(byte[] out, int len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(out);
                    _data.writeInt(len);
                    remote.transact(36, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }


            /**
             * The service answers with an int that is turned into a boolean: any nonzero value
             * gives true, so 1 and 2 both yield true and only 0 yields false.
             */
            @Override
            public final boolean isReady() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                boolean _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(76, _data, _reply, 0);
                    _reply.readException();
                    _ret = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends the sizes of flags and nat under code 47, then reads the int result and copies
             * the returned byte and int arrays into them in that order.
             */
            @Override
            public final int readFlags(byte[] flags, int[] nat) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (flags == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(flags.length);
                    }
                    if (nat == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(nat.length);
                    }
                    remote.transact(47, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(flags);
                    _reply.readIntArray(nat);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * type goes first, then the sizes of data and len; under code 24 the result int and
             * both arrays are read back, and each array must match the returned length.
             */
            @Override
            public final int readTagData(int type, byte[] data, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(type);
                    if (data == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(data.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(data);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free query under code 83 returning one int.
             */
            @Override
            public final int getMode() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(83, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Listener-binder-only layout under code 15.
             */
            @Override
            public final int registerListener(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends an AmexCapkData behind a 1/0 presence marker under code 71; the object writes
             * its own fields.
             */
            @Override
            public final int setAid(AmexCapkData capk) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (capk != null) {
                        _data.writeInt(1);
                        capk.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(71, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes timeout, type and then the listener binder, in parameter order, under code
             * 11; the reply is one int.
             */
            @Override
            public final int setPinCallback(int timeout, int type, jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(timeout);
                    _data.writeInt(type);
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Void call that writes the key contents before keyId, the reverse of the parameter
             * order, under code 6; any failure reaches the caller only as an exception, since no
             * status is returned.
             */
            @Override
            public final void setKey(int keyId, byte[] key) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(key);
                    _data.writeInt(keyId);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes data before type and then the listener under code 79; decryptData below
             * writes type first, so the two layouts differ and each must match its own receiver.
             */
            @Override
            public final int encryptData(int type, byte[] data, jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(data);
                    _data.writeInt(type);
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(79, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * One int argument under code 23 returning one int.
             */
            @Override
            public final int selectApp(int index) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(index);
                    remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes input, then data, then pos, so pos goes last although it is the second
             * parameter; data is sent with its contents under code 9 and only an int comes back.
             */
            @Override
            public final int writeRecord(int input, int pos, byte[] data) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(input);
                    _data.writeByteArray(data);
                    _data.writeInt(pos);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * i goes first, then the sizes of out and len; after code 50 the int result is read
             * and both arrays are refilled in place.
             */
            @Override
            public final int readBlockData(int i, byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(i);
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(50, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Reads the result with readString under code 82; if the service wrote a null string
             * the method returns null.
             */
            @Override
            public final java.lang.String getKernelVersion() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                java.lang.String _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(82, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends an AmexRemovedCapkData behind a 1/0 presence marker under code 73 and returns
             * the int reply.
             */
            @Override
            public final int setCapk(AmexRemovedCapkData removedCapk)
                    throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (removedCapk != null) {
                        _data.writeInt(1);
                        removedCapk.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(73, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Void, yet it fills out and len: only their sizes go out under code 7, and because no
             * int result precedes them the reply is read straight into the byte array and then the
             * int array.
             */
            @Override
            public final void readAll(byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int argument under code 35 returning one int.
             */
            @Override
            public final int setOption(int option) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(option);
                    remote.transact(35, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Reads a String result under code 60; a null written by the service comes back as
             * null.
             */
            @Override
            public final java.lang.String getSerialNumber() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                java.lang.String _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(60, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Listener-binder-only layout under code 80.
             */
            @Override
            public final int removeCallback(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(80, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes type before data, then the listener binder, under code 91; only the int
             * result is read back and data is not updated.
             */
            @Override
            public final int decryptData(int type, byte[] data, jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(type);
                    _data.writeByteArray(data);
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(91, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes cmd with its contents, then start, len and iso as 1 or 0, under code 66;
             * start and len travel as separate ints and the array is not refilled.
             */
            @Override
            public final int sendCommand(byte[] cmd, int start, int len, boolean iso) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(cmd);
                    _data.writeInt(start);
                    _data.writeInt(len);
                    _data.writeInt(iso ? 1 : 0);
                    remote.transact(66, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * record goes first, then the sizes of value and len; under code 86 the int result is
             * read and both arrays are filled in place with the returned data.
             */
            @Override
            public final int readRecordTag(int record, byte[] value, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(record);
                    if (value == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(value.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(86, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(value);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends data with its contents under code 87 and returns the int reply; data is not
             * read back.
             */
            @Override
            public final int verifyData(byte[] data) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(data);
                    remote.transact(87, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes data, then flag, then the listener binder under code 81; the order differs
             * from the parameters, and only an int is returned.
             */
            @Override
            public final int signData(int flag, byte[] data, jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(data);
                    _data.writeInt(flag);
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(81, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * The one method that both fills arrays and passes a listener: the sizes of out and
             * len go first, then the listener binder, and after code 90 the int result is read and
             * both arrays are refilled.
             */
            @Override
            public final int getAppData(byte[] out, int[] len, jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(90, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes first, then pos, then second, so the int sits between the two arrays; both
             * arrays carry their contents, only an int comes back, under code 40.
             */
            @Override
            public final int writeBuffer(int pos, byte[] first, byte[] second) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(first);
                    _data.writeInt(pos);
                    _data.writeByteArray(second);
                    remote.transact(40, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * what goes first, then the sizes of out and len; under code 26 the result and both
             * arrays are read back in that order.
             */
            @Override
            public final int readCommand(int what, byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(what);
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free query under code 13 returning one int.
             */
            @Override
            public final int getCardType() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes index then value under code 22 and returns the int reply.
             */
            @Override
            public final int setParam(int index, int value) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(index);
                    _data.writeInt(value);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes cmd with its contents, then i, then iso as 1 or 0, under code 64; sendFrame
             * uses this same layout under a different code.
             */
            @Override
            public final int sendRaw(byte[] cmd, int i, boolean iso) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(cmd);
                    _data.writeInt(i);
                    _data.writeInt(iso ? 1 : 0);
                    remote.transact(64, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * The prefix byte goes first, then send and resp with their contents, under code 42;
             * resp is not refilled because only an int is read back.
             */
            @Override
            public final int sendWithPrefix(byte prefix, byte[] send, byte[] resp) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    // Parcel.writeByte stores the byte widened to a full int slot, so the receiver
                    // must read it with readByte at the same position.
                    _data.writeByte(prefix);
                    _data.writeByteArray(send);
                    _data.writeByteArray(resp);
                    remote.transact(42, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Listener-binder-only layout under code 84.
             */
            @Override
            public final int unregisterListener(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(84, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends the sizes of out and len under code 48, then reads the int result and refills
             * both arrays in place.
             */
            @Override
            public final int readList(byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(48, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * flag goes first, then the sizes of out and len; after code 44 the result int and
             * both arrays are read back.
             */
            @Override
            public final int readTagBlock(int flag, byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(flag);
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(44, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * One int argument under code 61 returning one int.
             */
            @Override
            public final int select(int sel) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(sel);
                    remote.transact(61, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Listener-binder-only layout under code 18.
             */
            @Override
            public final int bindCallback(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends the sizes of out and len under code 59 and refills both arrays from the reply
             * after the int result.
             */
            @Override
            public final int readFile(byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(59, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Same layout as readFile under code 49, so the two reach different operations with
             * identical parcels.
             */
            @Override
            public final int readFileData(byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(49, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Writes send, then i, then resp, each array with its contents, under code 43; only
             * the int result comes back.
             */
            @Override
            public final int transmit(byte[] send, int i, byte[] resp) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(send);
                    _data.writeInt(i);
                    _data.writeByteArray(resp);
                    remote.transact(43, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Listener-binder-only layout under code 88.
             */
            @Override
            public final int unbindCallback(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(88, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free query under code 1 returning one int.
             */
            @Override
            public final int getCode() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Same layout as sendRaw, cmd then i then iso as 1 or 0, but under code 56.
             */
            @Override
            public final int sendFrame(byte[] cmd, int i, boolean iso) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(cmd);
                    _data.writeInt(i);
                    _data.writeInt(iso ? 1 : 0);
                    remote.transact(56, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * The flag is sent as 1 or 0 under code 67, and the int reply is returned.
             */
            @Override
            public final int setDebug(boolean enable) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt((enable ? 1 : 0));
                    remote.transact(67, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends key with its contents under code 46; unlike setKey it passes no id and returns
             * the service's int.
             */
            @Override
            public final int loadKey(byte[] key) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeByteArray(key);
                    remote.transact(46, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free query under code 33 returning one int.
             */
            @Override
            public final int getCardStatus() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(33, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Listener-binder-only layout under code 75.
             */
            @Override
            public final int addListener(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(75, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Sends the sizes of out and len under code 17, then reads the int result and copies
             * the returned arrays into them.
             */
            @Override
            public final int readOutput(byte[] out, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    if (out == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(out.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(out);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Argument-free query under code 38; the result is a single int read from the reply.
             */
            @Override
            public final int getAmount() throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    remote.transact(38, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * i goes first, then the sizes of val and len; under code 29 the int result and both
             * arrays are read back, each array needing the exact returned length.
             */
            @Override
            public final int readResponse(int i, byte[] val, int[] len) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeInt(i);
                    if (val == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(val.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(29, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                    _reply.readByteArray(val);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            /**
             * Listener-binder-only layout under code 77; the service gets the listener's binder
             * and returns an int.
             */
            @Override
            public final int getCallbackState(jalrarix.sdk4.emv.ICallbackListener listener) throws android.os.RemoteException {
                android.os.Parcel _data;
                android.os.Parcel _reply;
                _data = android.os.Parcel.obtain();
                _reply = android.os.Parcel.obtain();
                int _ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    remote.transact(77, _data, _reply, 0);
                    _reply.readException();
                    _ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }
        }

    }

    /**
     * Methods that pair a byte array with an int[] are filled by the proxy from the reply, so the
     * caller allocates both arrays at the exact sizes the service returns and reads them after the
     * call.
     */
    int fetchData(int i, byte[] bytes, int[] ints) throws RemoteException;

    int exchangeBuffers(byte[] in, byte[] out) throws RemoteException;

    int sendFlaggedCommand(byte[] cmd, int i, byte[] bytes, boolean once) throws RemoteException;

    /**
     * Methods taking an ICallbackListener hand its binder to the service, which can then call back
     * into this process after the method itself has returned.
     */
    int startProcess(int type, byte[] buf, ICallbackListener listener) throws RemoteException;

    int verifyBuffers(byte[] first, byte[] second) throws RemoteException;

    int setConfig(AmexAidData config) throws RemoteException;

    int registerCallback(ICallbackListener listener) throws RemoteException;

    int getTagList(byte[] tagList) throws RemoteException;

    int unregisterCallback(ICallbackListener listener) throws RemoteException;

    int getStatus(int type) throws RemoteException;

    int getVersion() throws RemoteException;

    int getState() throws RemoteException;

    /**
     * reset, abort, setKey and readAll are the four void operations; they signal failure only by
     * throwing, never through a status value.
     */
    void reset() throws RemoteException;

    int readRecord(byte[] out, int[] len) throws RemoteException;

    int getResultCode() throws RemoteException;

    int readTag(int tag, byte[] out, int[] len) throws RemoteException;

    int writeTag(int tag, byte[] val) throws RemoteException;

    int init() throws RemoteException;

    int setTerminalInfo(AmexDrlData drl) throws RemoteException;

    int getErrorCode() throws RemoteException;

    int cancel() throws RemoteException;

    int open() throws RemoteException;

    int setAidList(AmexExceptPanData exceptPan) throws RemoteException;

    int readRecordData(int where, byte[] val, int[] len) throws RemoteException;

    int setTerminalParams(TransferRecord param) throws RemoteException;

    int close() throws RemoteException;

    int sendApdu(byte[] cmd, int lenCmd, byte[] resp, int lenResp) throws RemoteException;

    int getAtr() throws RemoteException;

    /**
     * Takes no listener, although its parcel carries an empty binder slot after the request.
     */
    int setAppList(ClTransRequest req) throws RemoteException;

    int writeData(int tag, byte[] data) throws RemoteException;

    /**
     * The only operation that fills a String array; the same exact-length rule applies as for byte
     * and int arrays.
     */
    int getSupportedKeys(String[] setting, int[] len) throws RemoteException;

    int setCallback(int flags, ICallbackListener listener) throws RemoteException;

    int addCallback(ICallbackListener listener) throws RemoteException;

    void abort() throws RemoteException;

    int getLength() throws RemoteException;

    int getChecksum(byte[] in, int sum) throws RemoteException;

    int readBlock(byte[] data, int offset, int len) throws RemoteException;

    int removeListener(ICallbackListener listener) throws RemoteException;

    int computeMac(byte[] out, int len) throws RemoteException;

    /**
     * The only operation returning boolean, decoded from a nonzero int in the reply.
     */
    boolean isReady() throws RemoteException;

    int readFlags(byte[] flags, int[] nat) throws RemoteException;

    int readTagData(int type, byte[] data, int[] len) throws RemoteException;

    int getMode() throws RemoteException;

    int registerListener(ICallbackListener listener) throws RemoteException;

    int setAid(AmexCapkData capk) throws RemoteException;

    int setPinCallback(int timeout, int type, ICallbackListener listener) throws RemoteException;

    void setKey(int keyId, byte[] key) throws RemoteException;

    int encryptData(int type, byte[] data, ICallbackListener listener) throws RemoteException;

    int selectApp(int index) throws RemoteException;

    int writeRecord(int input, int pos, byte[] data) throws RemoteException;

    int readBlockData(int i, byte[] out, int[] len) throws RemoteException;

    /**
     * getKernelVersion and getSerialNumber are the two operations returning String, and either can
     * return null.
     */
    java.lang.String getKernelVersion() throws RemoteException;

    int setCapk(AmexRemovedCapkData removedCapk) throws RemoteException;

    void readAll(byte[] out, int[] len) throws RemoteException;

    int setOption(int option) throws RemoteException;

    java.lang.String getSerialNumber() throws RemoteException;

    int removeCallback(ICallbackListener listener) throws RemoteException;

    int decryptData(int type, byte[] data, ICallbackListener listener) throws RemoteException;

    int sendCommand(byte[] cmd, int start, int len, boolean iso) throws RemoteException;

    int readRecordTag(int record, byte[] value, int[] len) throws RemoteException;

    int verifyData(byte[] data) throws RemoteException;

    int signData(int flag, byte[] data, ICallbackListener listener) throws RemoteException;

    int getAppData(byte[] out, int[] len, ICallbackListener listener) throws RemoteException;

    int writeBuffer(int pos, byte[] first, byte[] second) throws RemoteException;

    int readCommand(int what, byte[] out, int[] len) throws RemoteException;

    int getCardType() throws RemoteException;

    int setParam(int index, int value) throws RemoteException;

    int sendRaw(byte[] cmd, int i, boolean iso) throws RemoteException;

    int sendWithPrefix(byte prefix, byte[] send, byte[] resp) throws RemoteException;

    int unregisterListener(ICallbackListener listener) throws RemoteException;

    int readList(byte[] out, int[] len) throws RemoteException;

    int readTagBlock(int flag, byte[] out, int[] len) throws RemoteException;

    int select(int sel) throws RemoteException;

    int bindCallback(ICallbackListener listener) throws RemoteException;

    int readFile(byte[] out, int[] len) throws RemoteException;

    int readFileData(byte[] out, int[] len) throws RemoteException;

    int transmit(byte[] send, int i, byte[] resp) throws RemoteException;

    int unbindCallback(ICallbackListener listener) throws RemoteException;

    int getCode() throws RemoteException;

    int sendFrame(byte[] cmd, int i, boolean iso) throws RemoteException;

    int setDebug(boolean enable) throws RemoteException;

    int loadKey(byte[] key) throws RemoteException;

    int getCardStatus() throws RemoteException;

    int addListener(ICallbackListener listener) throws RemoteException;

    int readOutput(byte[] out, int[] len) throws RemoteException;

    int getAmount() throws RemoteException;

    int readResponse(int i, byte[] val, int[] len) throws RemoteException;

    /**
     * Last of the 88 operations; each one has its own transaction code in the proxy, and no two
     * share a code, so adding an operation needs a code not yet used on both sides.
     */
    int getCallbackState(ICallbackListener listener) throws RemoteException;
}
