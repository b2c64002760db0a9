/*
 * A Binder stub for the serial-port listener interface that decodes incoming transactions by code.
 * It casts itself to UartSerialPort.SpAidlCallback to reach the owning serial port, so it works
 * only through that subclass. Code 1 delivers bytes read from the UART and appends them to the
 * shared static UartSerialPort.readBuffer. Code 2 reports the service status and can mark the port
 * busy. Code 3 answers whether an update is allowed, and code 4 signals that an update has
 * finished.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

public abstract class ISPListenerStub extends Binder implements IInterface {
    public ISPListenerStub() {
        attachInterface(this, "com.gardazo.sp.ISPListener");
    }

    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        final String DESCRIPTOR = "com.gardazo.sp.ISPListener";

        switch (code) {
            // Clients use the descriptor reply to confirm which interface this binder implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case 1: {
                // enforceInterface rejects parcels that were not written for this descriptor.
                data.enforceInterface(DESCRIPTOR);
                byte[] buf = data.createByteArray();
                // Data is staged in a 1024-byte scratch buffer; longer payloads are not buffered
                // but are still echoed in the reply.
                byte[] recv = new byte[1024];
                String hexStr = HexUtils.bytesToHex(buf);
                if (hexStr == null) {
                    Boolean debug = DebugLog.DEBUG;
                } else {
                    if (!hexStr.isEmpty()) {
                        DebugLog.logInfo("read normal uart service= " + hexStr);
                    }
                    int len = buf.length;
                    if (len > 0 && len <= recv.length) {
                        System.arraycopy(buf, 0, recv, 0, len);
                        // Appends only when the chunk fits in the space left in readBuffer. A zero
                        // first byte is dropped while the buffer is still empty. Example: with 10
                        // bytes already buffered, a chunk is accepted only if it is no longer than
                        // readBuffer.length minus 10, and readLength then grows by the chunk
                        // length.
                        if ((UartSerialPort.readLength != 0 || ((int) recv[0]) != 0)
                                && UartSerialPort.readLength >= 0
                                && len <= UartSerialPort.readBuffer.length - UartSerialPort.readLength) {
                            System.arraycopy(recv, 0, UartSerialPort.readBuffer, UartSerialPort.readLength, len);
                            UartSerialPort.readLength += len;
                            BaseSerialPort outer = ((UartSerialPort.SpAidlCallback) this).outer;
                            outer.getClass();
                            if (!TextUtils.isEmpty(null)) {
                                HexUtils.bytesToHexLen(UartSerialPort.readLength, UartSerialPort.readBuffer);
                                ((UartSerialPort.SpAidlCallback) this).outer.getClass();
                                throw null;
                            }
                        }
                    }
                }
                // The reply echoes the received bytes whether or not they were buffered.
                reply.writeNoException();
                reply.writeByteArray(buf);
                return true;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                int status = data.readInt();
                UartSerialPort.SpAidlCallback stub = (UartSerialPort.SpAidlCallback) this;
                DebugLog.logInfo("VServiceUart status:" + status);
                boolean newSdkOk = "com.gardazo.new".equals(stub.outer.spServiceName);
                // The connected status is 1 for the "com.gardazo.new" service and 3 for any other.
                // Every other value marks the port BUSY and notifies the listener.
                boolean connected = newSdkOk ? (status == 1) : (status == 3);
                boolean statusFlag = !connected;
                MeasurementUtils.logFlag("VServiceUart status:", statusFlag);
                if (statusFlag) {
                    // `state` is static, so BUSY applies to the serial port class as a whole, not
                    // to one instance.
                    UartSerialPort.state = UartSerialPort.State.BUSY;
                    MessageHandler handler = stub.outer.listener;
                    if (handler != null) {
                        handler.onDeviceBusy();
                    }
                }
                reply.writeNoException();
                return true;
            }
            // Replies 1 only when a listener exists and its isToUpdate flag is false; with no
            // listener, the reply is 0.
            case 3: {
                data.enforceInterface(DESCRIPTOR);
                boolean toUpdate = false;
                if (((UartSerialPort.SpAidlCallback) this).outer.listener != null) {
                    boolean isToUpdate = ((UartSerialPort.SpAidlCallback) this).outer.listener.isToUpdate;
                    DebugLog.logInfo("ServiceUart isToUpdate" + isToUpdate);
                    toUpdate = !isToUpdate;
                } else {
                    DebugLog.logInfo("ServiceUart listener == null");
                }
                reply.writeNoException();
                reply.writeInt(toUpdate ? 1 : 0);
                return true;
            }
            case 4: {
                data.enforceInterface(DESCRIPTOR);
                UartSerialPort.SpAidlCallback stub2 = (UartSerialPort.SpAidlCallback) this;
                DebugLog.logInfo("ispManager updateSpSuccess");
                UartSerialPort serial = stub2.outer;
                // afterSpUpdate runs before finishSpUpdate.
                serial.afterSpUpdate();
                serial.finishSpUpdate();
                reply.writeNoException();
                return true;
            }
            default:
                // Unknown codes fall through to the Binder default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
