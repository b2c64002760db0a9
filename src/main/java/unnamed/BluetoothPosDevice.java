/*
 * Carries a byte-oriented serial-port protocol over a Bluetooth link to one remote device. A
 * caller sets the address with connect, then openPort builds the device record, registers this
 * object as a connection listener and polls the device's status fields until the link is up, fails
 * or needQuit is raised. Incoming chunks arrive through onDataReceived and are appended to
 * receiveBuffer. writeBytes empties that buffer, sends a request and sets writeInProgress, and
 * readRawPacket then polls the buffer until it holds one whole frame. closePort raises needQuit,
 * which stops the polling loops in both openPort and readRawPacket.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public final class BluetoothPosDevice extends BaseSerialPort implements BluetoothConnector.ConnectionListener2 {
    public static BluetoothPosDevice instance;
    public String deviceAddress = "";
    public boolean opened = false;
    /**
     * Set by writeBytes and cleared at the start of each write; both framing paths of
     * readRawPacket return an empty array while it is false, so a read has to follow a write.
     */
    public boolean writeInProgress = false;
    public BtDeviceInfo selectedDevice = null;
    public BluetoothConnector connector = null;
    /**
     * This class's own flag, which hides the base class field of the same name: openPort uses this
     * one to mean a connect request was issued, while readRawPacket reads super.connecting to
     * choose its framing.
     */
    public boolean connecting = false;
    public final Object stateLock = new Object();
    /**
     * Seconds passed to the first service.connect in openPort; openPort sets it to 30 before its
     * status polling loop, so it stays 30 until setTimeout is called again.
     */
    public int timeoutSeconds = 20;
    public boolean needsBonding = false;

    /**
     * Frames are always parsed from index 0, which holds because writeBytes calls onReceiveReset
     * before sending each request.
     */
    public final byte[] receiveBuffer = new byte[10240];
    /**
     * Volatile so that the read loops, which poll it, see the counts written by the data callback.
     */
    public volatile int receivedLength = 0;


    @Override
    public boolean isConnected() {
        if (selectedDevice != null && selectedDevice.connectStatus == 2 && selectedDevice.connected) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing without a connector; otherwise it asks the connection manager to drop the
     * current device and forgets it, so the next openPort rebuilds the device from deviceAddress.
     */
    public void disconnect() {
        DebugLog.logInfo(">>>>>>>>>>>>disconnectbt");
        if (connector == null) {
            return;
        }
        if (selectedDevice != null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }

            BtDeviceInfo device = selectedDevice;
            if (connector.isAvailable() && device != null) {
                ConnectionService service = connector.service;
                // Locks the shared service object for the manager's disconnect call.
                synchronized (service) {
                    service.manager.disconnect(device);
                }
            }
            DebugLog.logInfo("disconnect bt success ");
            selectedDevice = null;
            try {
                Thread.sleep(300);
            } catch (InterruptedException e2) {
            }
        }
    }


    @Override
    public void onDataReceived(byte[] data, int len) {
        DebugLog.logDebug("VPosBluetooth_IVT: onDataReceived>>len = " + len);
        // An over-full chunk is dropped whole, not truncated: with 10200 bytes held, a 100-byte
        // chunk gives 10300 > 10240 and the count stays at 10200.
        if (receivedLength + len <= 10240) {
            System.arraycopy(data, 0, receiveBuffer, receivedLength, len);
            receivedLength += len;
        }
    }

    @Override
    public boolean openPort() {
        // Clears a needQuit left raised by an earlier closePort, which would otherwise end the
        // polling loops below at once.
        setNeedQuit(false);
        DebugLog.logTrace("VPosBluetooth_IVT: open: " + opened);

        if (deviceAddress == null || "".equals(this.deviceAddress)) {
            DebugLog.logInfo("VPosBluetooth_IVT: bluetooth address is null");
            return false;
        }

        if (connector == null) {
            DebugLog.logInfo("VPosBluetooth_IVT: mAdapter is null");
            return false;
        }
        if (selectedDevice == null) {
            String address = this.deviceAddress;
            UUID uuid = BtDeviceInfo.DEFAULT_UUID;
            BtSdkHelper helper = BtSdkHelper.getInstance();
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // If there is no default adapter the device stays null.
            selectedDevice = defaultAdapter != null ? helper.createDevice(defaultAdapter.getRemoteDevice(address)) : null;
        }

        DebugLog.logInfo("VPosBluetooth_IVT: open state isOpen : " + opened + " ,mSelectedDevice.isConnected(): " + selectedDevice.connected);

        if (!this.opened) {
            DebugLog.logInfo("VPosBluetooth_IVT: ___________registerDataReceiver");
            ConnectionService service = connector.service;
            if (service != null) {
                BluetoothConnectionManager manager = service.manager;
                // The listener list is created lazily and this object is added only once, so
                // repeated opens do not deliver each chunk twice.
                if (manager.connectListeners == null) {
                    manager.connectListeners = new ArrayList<>();
                }
                if (!manager.connectListeners.contains(this)) {
                    manager.connectListeners.add(this);
                }
            }
        }

        // An already live link is reused with no new connect request.
        if (selectedDevice.connectStatus == 2 && selectedDevice.connected) {
            DebugLog.logInfo("VPosBluetooth_IVT: is connet----------------------");
            this.opened = true;
            return true;
        }

        synchronized (stateLock) {
            opened = false;
            connecting = true;
        }
        if (connector.isAvailable()) {
            BluetoothConnector btConnector = connector;
            // The base class autoConnect flag decides whether the service retries on its own.
            boolean retry = autoConnect;
            ConnectionService service = btConnector.service;
            if (service != null) {
                service.retryEnabled = retry;
            }
            BtDeviceInfo device = selectedDevice;
            int timeout = timeoutSeconds;
            boolean rtn;
            if (btConnector.isAvailable() && device != null) {
                if (device.canConnect()) {
                    btConnector.service.connect(device, timeout);
                    rtn = true;
                } else {
                    Thread.currentThread().getName();
                    rtn = false;
                }
            } else {
                rtn = false;
            }
            // When no connect request was issued, connecting stays false, the wait below is
            // skipped and the cleanup at the end reports failure.
            if (!rtn) {
                synchronized (stateLock) {
                    connecting = false;
                }
            }
        } else {
            synchronized (stateLock) {
                connecting = false;
            }
        }

        if (connecting) {
            needsBonding = false;
            if (autoConnect) {
                // Spins without sleeping until bondStatus reaches one of the values 1 to 5 or
                // needQuit is raised; only value 1 marks that bonding is needed.
                do {
                    int bondStatus = selectedDevice.bondStatus;
                    if (bondStatus == 2) {
                        break;
                    }
                    if (bondStatus == 1) {
                        needsBonding = true;
                        break;
                    }
                    if (bondStatus == 4) {
                        break;
                    }
                    if (bondStatus == 5) {
                        break;
                    }
                    if (bondStatus == 3) {
                        break;
                    }
                } while (!needQuit);

                connector.release();
                DebugLog.logInfo("mSelectedDevice.getBondStatus(): " + ApduSender.getStatusName(selectedDevice.bondStatus));
                // Any bond status other than 1, including the one left by a needQuit exit, tears
                // the link down and fails the open.
                if (selectedDevice.bondStatus != 1) {
                    opened = false;
                    connector.removeListener(this);
                    disconnect();
                    return false;
                }
            } else {
                needsBonding = true;
            }
            long timer = System.currentTimeMillis();
            DebugLog.logDebug("VPosBluetooth_IVT: mSelectedDevice.getConnectStatus() = " + ApduSender.getStatusName(selectedDevice.connectStatus));
            setNeedQuit(false);
            timeoutSeconds = 30;
            int stime = 0;
            int t = 0;

            while (true) {
                if (needQuit) {
                    opened = false;
                    break;
                }
                int status = selectedDevice.connectStatus;
                // Status 5 gets one retry: the first time it sleeps 1.5 s and issues a fresh 20 s
                // connect; the second time stime is 1 and the open fails.
                if (status == 5) {
                    DebugLog.logDebug("connect status =  " + ApduSender.getStatusName(status));
                    if (stime == 1) {
                        opened = false;
                        break;
                    }

                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                    }

                    BluetoothConnector btConnector = connector;
                    BtDeviceInfo device = selectedDevice;
                    if (btConnector.isAvailable() && device != null) {
                        if (!device.canConnect()) {
                            Thread.currentThread().getName();
                        } else {
                            btConnector.service.connect(device, 20);
                        }
                    }
                    stime = stime + 1;
                    // Resetting t gives the retry its own full waiting window.
                    t = 0;
                }

                if (selectedDevice.connectStatus == 2 && selectedDevice.connected) {
                    DebugLog.logTrace(">>>>>>>>>>>>>>>>>connected time: " + (System.currentTimeMillis() - timer));
                    opened = true;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
                // Each pass sleeps about 10 ms, so with timeoutSeconds at 30 the loop gives up
                // after 3000 passes, roughly 30 s plus the time spent in the calls.
                if (t >= (timeoutSeconds * 100)) {
                    opened = false;
                    break;
                }
                t++;
            }

            DebugLog.logDebug(">>>>>connect end status =  " + ApduSender.getStatusName(selectedDevice.connectStatus));
        }

        // Any failed path drops the listener registration and the device, so a later open starts
        // from a clean state.
        if (connector != null
                && this.opened == false) {
            DebugLog.logInfo("VPosBluetooth_IVT:  is not open");
            connector.removeListener(this);
            disconnect();
        }
        return opened;
    }

    @Override
    public byte[] readRawPacket() {
        // The upgrade mode (connecting) picks between 'D' 'P' framing with a checksum and 'M'
        // framing without one.
        if (super.connecting) {
            byte[] payload = new byte[0];
            try {
                // A frame is only awaited after a request was sent.
                if (writeInProgress) {
                    byte[] head = new byte[2];
                    int times = 0;
                    // frame: 'D' 'P' header, payload length in bytes 4-5, XOR checksum at byte 11
                    while (connector != null) {
                        BtDeviceInfo device = this.selectedDevice;
                        // The loop ends only when the status is not 2 and the connected flag is
                        // also false; either signal on its own keeps it polling.
                        if (device == null || device.connectStatus != 2 && !device.connected) {
                            break;
                        }
                        if (needQuit) {
                            return new byte[0];
                        }

                        // The header and length are read only after 6 bytes have arrived; before
                        // that times stays 0.
                        if (receivedLength >= 6) {
                            if (receiveBuffer[0] != 68) {
                                DebugLog.logInfo("head[0] != 'D'");
                                return new byte[0];
                            }
                            if (receiveBuffer[1] != 80) {
                                DebugLog.logInfo("head[1] != 'P'");
                                return new byte[0];
                            }
                            for (int i = 0; i < 2; i++) {
                                if (needQuit) {
                                    DebugLog.logInfo("超时超时超时超时超时6");
                                    return new byte[0];
                                }
                                head[i] = receiveBuffer[4 + i];
                            }
                            times = HexUtils.bytesToInt(head);
                            // Rejects a length whose frame could not fit: times 10230 needs 12 +
                            // 10230 = 10242 bytes, more than the 10240-byte buffer.
                            if (times < 0 || 12 + times > receiveBuffer.length) {
                                DebugLog.logInfo("frame length out of range: " + times);
                                return new byte[0];
                            }
                        }

                        int available = receivedLength;
                        // With a known non-zero length and fewer than 13 bytes held, the loop goes
                        // back to polling.
                        if (available < 13 && times != 0) {
                            continue;
                        }
                        // A frame is 12 bytes plus the payload length: for times 4 it is 16 bytes,
                        // and the check XORs the 15 bytes other than index 11 and compares the
                        // result with byte 11.
                        if (available == 12 + times) {
                            payload = new byte[12 + times];
                            System.arraycopy(receiveBuffer, 0, payload, 0, payload.length);
                            DebugLog.logInfo("Read: " + HexUtils.bytesToHex(payload));
                            byte crc = 0;
                            for (int i = 0; i < payload.length; i++) {
                                if (i != 11) {
                                    crc = (byte) (crc ^ payload[i]);
                                }
                            }
                            byte check = payload[11];
                            DebugLog.logInfo("crc: " + crc + ", check: " + check);
                            if (crc != check) {
                                DebugLog.logInfo("-------crc error------------- " + crc);
                                payload = new byte[0];
                            }
                            return payload;
                        }
                        // More bytes than the declared frame means the buffer no longer holds one
                        // clean frame, so nothing is returned.
                        if (available > 12 + times) {
                            return new byte[0];
                        }
                    }
                    DebugLog.logInfo("VPosBluetooth_IVT: read >> is not connected");
                    return payload;
                }
                DebugLog.logInfo("Read:!isWrite");
            } catch (Exception e) {
                e.toString();
                Boolean flag = DebugLog.DEBUG;
                payload = new byte[0];
            }
            return payload;
        }
        // The 'M' path: it polls until the byte count equals the length taken from the header.
        int len = 0;
        byte[] temp = new byte[0];
        if (!this.writeInProgress) {
            return temp;
        }
        try {
            while (true) {
                if (connector == null) {
                    DebugLog.logInfo("VPosBluetooth_IVT: read >> is not connected");
                    return temp;
                }
                BtDeviceInfo device = selectedDevice;
                // Same link test as the 'D' 'P' path: the read gives up only when both the status
                // and the connected flag say the link is down.
                if (device == null || device.connectStatus != 2 && !device.connected) {
                    DebugLog.logInfo("VPosBluetooth_IVT: read >> is not connected");
                    return temp;
                }
                int nextLength = receivedLength;
                if (nextLength > 0
                        && nextLength != len) {
                    byte[] buff = new byte[nextLength];
                    System.arraycopy(receiveBuffer, 0, buff, 0, nextLength);
                }

                int byte1, byte2;
                if (nextLength > 3) {
                    // frame starts with 'M', length in bytes 1-2
                    if (receiveBuffer[0] != 0x4D) {
                        return temp;
                    }
                    // The byte at index 2 is made unsigned (-1 becomes 255); the byte at index 1
                    // is passed as it is.
                    byte1 = receiveBuffer[2];
                    if (byte1 < 0) {
                        byte1 += 256;
                    }
                    byte2 = receiveBuffer[1];
                    // The expected total comes from StringUtils.multiplyAdd applied to the byte at
                    // index 1, 256, the unsigned byte at index 2 and 4, and is then compared with
                    // the count received.
                    int pLen = StringUtils.multiplyAdd(byte2, 256, byte1, 4);
                    if (pLen > receiveBuffer.length) {
                        return temp;
                    }

                    // An exact count match returns a copy of the whole frame, header included.
                    if (pLen == nextLength) {
                        temp = new byte[nextLength];
                        System.arraycopy(receiveBuffer, 0, temp, 0, temp.length);
                        return temp;
                    }

                    // Receiving more than the expected length ends the read with an empty array.
                    if (pLen < nextLength) {
                        return temp;
                    }
                }

                // Checked on every pass so close, which sets needQuit, can end a read that is
                // still waiting.
                if (this.needQuit) {
                    DebugLog.logTrace("VPosBluetooth_IVT: read >> isNeedQuit");
                    return new byte[0];
                }
                // Remembers the count seen on this pass so the next pass can tell whether new
                // bytes came in.
                len = nextLength;
            }
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public boolean init(Context context) {
        super.init(context);
        if (connector == null) {
            try {
                connector = new BluetoothConnector(context);
            } catch (Exception exception) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onReceiveReset() {
        receivedLength = 0;
        for (int i = 0; i < 4; i++) {
            receiveBuffer[i] = 0;
        }
    }

    @Override
    public void connect(String address) {
        if (address != null && !"".equals(address)) {
            this.opened = false;
            this.disconnect();
            this.deviceAddress = address;
        } else {
            this.deviceAddress = "";

            try {
                if (connector != null) {
                    if (opened) {
                        connector.removeListener(this);
                    }
                    this.opened = false;
                    this.disconnect();
                }
            } catch (Exception exception) { }
        }
        // Also cleared when there is no connector, a case in which disconnect does nothing.
        selectedDevice = null;
    }

    @Override
    public void closePort() {
        DebugLog.logTrace("VPosBluetooth_IVT: close isOpen: " + this.opened);
        // Raising needQuit makes loops in open and read that poll it stop at their next
        // check.
        setNeedQuit(true);
        if (connector != null && opened == true) {
            connector.removeListener(this);
            synchronized (stateLock) {
                opened = false;
            }
        }
        synchronized (stateLock) {
            opened = false;
        }
    }

    @Override
    public void setTimeout(int secs) {
        timeoutSeconds = secs;
    }

    @Override
    public String getDeviceName() {
        return deviceAddress;
    }

    @Override
    public void writeBytes(byte[] data) {
        int length;
        DebugLog.logInfo(">>>>>>>>>>>>>>>>.VPosBluetooth_VER2 write: " + (selectedDevice != null && selectedDevice.connected));
        writeInProgress = false;

        if (!opened) {
            DebugLog.logTrace("VPosBluetooth_IVT: BluetoothIBridgeDevice connected failed");
            return;
        }
        // Clearing before the send means any reply is stored from index 0, where readRawPacket
        // expects the frame header.
        onReceiveReset();
        BtDeviceInfo device = selectedDevice;
        if (device != null) {
            BluetoothConnector btConnector = connector;
            if (btConnector != null && device.connectStatus == 2) {
                length = data.length;
                if (btConnector.isAvailable()) {
                    BluetoothConnector.isDebugEnabled();
                    if (btConnector.service != null && device.canConnect()) {
                        BluetoothConnectionManager.ConnectionList connections = btConnector.service.manager.connections;
                        BluetoothConnector.isDebugEnabled();
                        if (length > 0) {
                            SocketConnection connection = connections.findConnection(device);
                            if (connection != null) {
                                OutputStream out = connection.outputStream;
                                byte[] buffer = connection.writeBuffer;
                                try {
                                    // Data goes through the connection's writeBuffer 1024 bytes at
                                    // a time: 2500 bytes are sent as 1024, 1024 and 452, then
                                    // flushed once.
                                    for (int off = 0; off < length; off += 1024) {
                                        int n = Math.min(length - off, 1024);
                                        System.arraycopy(data, off, buffer, 0, n);
                                        BluetoothConnector.isDebugEnabled();
                                        out.write(buffer, 0, n);
                                    }
                                    out.flush();
                                } catch (IOException e) {
                                    // A write failure is not thrown; it is posted to the
                                    // connection's handler as message 32 carrying the device and
                                    // the exception text.
                                    Handler handler = connection.handler;
                                    Message message = handler.obtainMessage(32);
                                    message.obj = connection.device;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("exception", e.getMessage());
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                    BluetoothConnector.isDebugEnabled();
                                }
                            }
                        }
                    }
                }
                // Set once the device status was 2 and a connector existed, even when no
                // connection was found or the write failed, so a following read still polls for a
                // reply.
                writeInProgress = true;
                DebugLog.logInfo((new StringBuilder()).append("[write:")
                        .append(HexUtils.bytesToHex(data))
                        .append("]")
                        .toString());
                return;
            }
        }
        DebugLog.logTrace("VPosBluetooth_IVT: write error");
    }

}
