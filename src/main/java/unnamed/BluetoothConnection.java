/*
 * Connects to a remote Bluetooth device by address, optionally pairing it first, and exchanges
 * bytes over the socket that ConnectThread opens. connect stores the address and registers a
 * receiver for adapter state changes. openPort then pairs, starts ConnectThread, polls
 * BluetoothState.connectState until it reaches CONNECTED, fails or times out, and on success
 * starts a BluetoothReaderThread. The reader hands each received chunk to ResponseHandler, which
 * appends it under lock to readBuffer and, while the receiver flag is set, decodes a complete
 * frame and dispatches its command id to messageHandler. Writes go out through the reader's output
 * stream, optionally in 128-byte chunks, and readRawPacket polls the same buffer for either a
 * normal frame or an update frame; closePort sets needQuit to end the polling loops, and
 * disconnect stops the reader and closes the stored sockets.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.BluetoothState.ConnectState;
import unnamed.PosDeviceService.ErrorCode;

/**
 * 蓝牙连接类，实现串口通信抽象类
 */
public final class BluetoothConnection extends BaseSerialPort {
    /**
     * Created on the first getInstance call; the constructor is public too, so other instances can
     * exist alongside it.
     */
    public static BluetoothConnection instance; // 单例对象
    /**
     * Static flag set by openPort and cleared by failed opens, closePort and connect; it is shared
     * by all instances even where it is written through this.
     */
    public static boolean connected;
    /**
     * Sockets taken from ConnectThread after a successful open, kept so disconnect can close each
     * of them; cleared at the start of every full open.
     */
    public final HashSet sockets = new HashSet();
    /**
     * Target address set by connect; an empty value makes openPort fail and disconnect return
     * early, and disconnect resets it to empty after a teardown.
     */
    public String address = ""; // 蓝牙地址
    public BluetoothReaderThread reader; // 读取线程
    /**
     * Set by writeString once a non-empty payload has been handled; readNormal and readUpdate
     * return empty arrays while it is false, so they do not poll a buffer that no request will
     * fill.
     */
    public boolean writing = false; // 是否正在写数据
    public boolean receiverRegistered = false;
    /**
     * Guards readBuffer and readBufLen between ResponseHandler.onData, which appends, and
     * onReceiveReset, which empties them.
     */
    public final Object lock = new Object();

    public ResponseHandler listener; // 响应处理器
    /**
     * Holds up to 10240 accumulated bytes; onData drops any chunk that would push readBufLen past
     * that size.
     */
    public volatile byte[] readBuffer; // 读取缓冲区
    public volatile int readBufLen; // 读取缓冲区长度
    /**
     * Last frame decoded by onData: the full frame, a one-byte marker when more bytes arrived than
     * the header declares, or empty after a failure or quit; onReceiveReset does not clear it.
     */
    public byte[] response; // 响应数据
    /**
     * Frame length that onData computes from header bytes 1 and 2.
     */
    public int expectedLen; // 预期长度
    /**
     * readBufLen seen on the previous onData pass.
     */
    public int lastReadLen; // 上次读取的长度
    /**
     * When true, writeBytes splits payloads into 128-byte writes; when false it sends the whole
     * array in one write.
     */
    public boolean chunkedWrite = true;
    /** Set while the reader shows it waits for the card holder, cleared by its next frame. */
    public boolean waiting;
    /**
     * Cleared when command 40 or an absorbed command 37 arrives.
     */
    public boolean suspended;

    // 单例模式
    public static BluetoothConnection getInstance() {
        if (instance == null) {
            instance = new BluetoothConnection();
        }
        return instance;
    }

    public BluetoothConnection() {
        // BluetoothState.init runs on every construction, before the buffers are allocated.
        BluetoothState.init();
        this.listener = null;
        this.readBuffer = new byte[10240];
        this.readBufLen = 0;
        this.response = new byte[0];
        this.expectedLen = 0;
        this.lastReadLen = 0;
        // The handler is an inner class, so it writes straight into this instance's buffer,
        // response and flag fields.
        this.listener = new ResponseHandler();
    }

    /**
     * Blocks the caller through pairing and connecting: pairing can sleep about a minute, and the
     * wait loop runs up to bondTimeout*10000 one-millisecond sleeps. Returns true when the state
     * reaches CONNECTED and a reader is started, or when the state already was CONNECTED.
     */
    @Override
    public final boolean openPort() {
        // 1. 检查蓝牙适配器
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A disabled adapter fails at once without changing the connection state.
        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }

        // 2. 检查设备地址
        String address = this.address;
        if (address == null || "".equals(address)) {
            return false;
        }

        ConnectState state = BluetoothState.connectState;
        // An existing connection counts as success without starting another reader or touching the
        // socket set.
        if (state == ConnectState.CONNECTED) {

            connected = true;
            DebugLog.logInfo("已连接返回true blueToothAddress: " + address);
            return true;
        }

        // 4.清除状态
        sockets.clear();
        // Clearing needQuit keeps an earlier closePort from ending the wait loop below at once.
        setNeedQuit(false);

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        // 5. 配对处理
        if (autoConnect) {
            DebugLog.logInfo("isAutoBondBeforeConnect");

            // With pairMode above 1 and bondFlag set, an existing bond (state 12, BOND_BONDED) is
            // removed through the hidden removeBond method, and the 2-second sleep lets pairing
            // below start from an unbonded device.
            if (pairMode > 1 && bondFlag != 0) {
                DebugLog.logInfo("conect bluetooth: " + pairMode + " ,: " + bondFlag);
                if (device.getBondState() == 12) {
                    try {
                        // removeBond is reached by reflection; any reflection failure is ignored
                        // and pairing continues.
                        Method m = BluetoothDevice.class.getMethod("removeBond", (Class[]) null);
                        m.invoke(device, new Object[0]);
                    } catch (NoSuchMethodException e) {
                    } catch (IllegalAccessException e) {
                    } catch (InvocationTargetException e) {
                    }
                    DebugLog.logInfo("BondUtil.removeBond(device); " + device.getBondState());
                    DebugLog.logInfo("removebond+++++BluetoothDevice");
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                }

            }
            boolean status = false;
            boolean isBond = false;
            DebugLog.logDebug("device state = " + device.getBondState());
            try {
                String os_version = Build.MODEL;
                // On these two models pairing is skipped and counted as successful.
                if (os_version.equals("HUAWEI D2-6070") || os_version.equals("Lenovo A798t")) {
                    status = true;
                } else {
                    DebugLog.logInfo("VPosBluetoothbondtime====" + bondTimeout);
                    // A bonded device on this model and brand is unbonded first, so the loop below
                    // pairs it again.
                    if (os_version.equals("BL-915441") && Build.BRAND.equals("BL-915441") && device.getBondState() == 12) {
                        try {
                            Method m = BluetoothDevice.class.getMethod("removeBond", (Class[]) null);
                            m.invoke(device, new Object[0]);
                        } catch (NoSuchMethodException e1) {
                        } catch (IllegalAccessException e1) {
                        } catch (InvocationTargetException e1) {
                        }
                        DebugLog.logDebug("+++++BluetoothDevice");
                    }

                    // Polls the bond state up to 120 times: BOND_BONDED (12) succeeds,
                    // BOND_BONDING (11) waits 500 ms per pass, and BOND_NONE (10) calls createBond
                    // once and waits 500 ms; seeing BOND_NONE again afterwards fails. With every
                    // pass sleeping 500 ms, the loop lasts about 60 seconds at most.
                    for (int i = 0; i < 120; i++) {
                        if (status)
                            break;
                        if (device.getBondState() == 12) {
                            DebugLog.logInfo("device bonded.");
                            status = true;
                            isBond = false;

                        } else if (device.getBondState() == 11) {
                            try {
                                DebugLog.logInfo("VPosBluetoothbonding ...");
                                Thread.sleep(500);
                            } catch (InterruptedException e1) {
                            }
                        } else if (device.getBondState() == 10) {
                            try {
                                if (!isBond) {
                                    DebugLog.logInfo("VPosBluetoothstart bond device");
                                    try {
                                        Method m = BluetoothDevice.class.getMethod("createBond", (Class[]) null);
                                        m.invoke(device, new Object[0]);
                                    } catch (NoSuchMethodException e1) {
                                    } catch (IllegalAccessException e1) {
                                    } catch (InvocationTargetException e1) {
                                    }
                                    try {
                                        Thread.sleep(500);
                                    } catch (Exception e) {
                                    }
                                    isBond = true;
                                } else {
                                    DebugLog.logInfo("VPosBluetoothbond failed");
                                    status = false;
                                    break;
                                }
                            } catch (Exception localException1) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // 配对过程出现异常时按已配对处理
                status = true;
            }
            DebugLog.logDebug("pair status:" + status);

            // Both branches return false, so a failed pairing aborts the open whatever pairMode
            // is; an exception during pairing was set to success above and does not.
            if (!status && (this.pairMode != 1)) {
                DebugLog.logDebug("pair fail");
                return false;
            }
            if (!status && (this.pairMode == 1)) {
                DebugLog.logDebug("pair fail");
                return false;
            }
        }
        DebugLog.logDebug("开始链接 +++++++++++++++++++++++");

        try {
            // Pauses 500 ms before every connect attempt, also when pairing was skipped.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
        }

        // Setting CONNECTING before the thread starts keeps a CONNECTED_FAIL left from an earlier
        // attempt from ending the wait loop at once.
        BluetoothState.connectState = ConnectState.CONNECTING;

        // The loop below waits for connectState to leave CONNECTING and, on CONNECTED, takes the
        // socket from the static ConnectThread.socket.
        new ConnectThread(device, 0).start();

        int waitCount = 0;

        // Each pass sleeps about 1 ms and counts one; the limit is bondTimeout*10*1000 passes, so
        // bondTimeout 3 gives 30000 passes, at least 30 seconds. NOCONNECT and CONNECTING keep
        // waiting, and needQuit ends the wait as a failure.
        while (true) {
            state = BluetoothState.connectState;
            if (state != ConnectState.NOCONNECT) {
                if (state == ConnectState.CONNECTED) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                    }

                    DebugLog.logDebug("开启线程查询pos状态");
                    // The reader reads the socket ConnectThread opened and reports to
                    // this.listener; running is set before start so the flag is already true when
                    // the thread begins.
                    this.reader = new BluetoothReaderThread(ConnectThread.socket, this.listener);
                    this.reader.running = true;
                    this.reader.start();
                    BluetoothConnection.connected = true;
                    // Storing the socket lets disconnect close it later.
                    this.sockets.add(ConnectThread.socket);
                    break;
                }
                if (state == ConnectState.CONNECTED_FAIL) {
                    DebugLog.logInfo("open false+++");
                    this.connected = false;
                    break;
                }
            }
            if (this.needQuit) {
                this.connected = false;
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
            if (waitCount >= this.bondTimeout * 10 * 1000) {
                this.connected = false;
                DebugLog.logDebug("时间超出连接");
                break;
            }
            waitCount++;
        }

        // Every failed, quit or timed-out open goes through disconnect.
        if (!this.connected) {
            disconnect();
        }
        return this.connected;
    }

    /**
     * Unregisters the adapter-state receiver, then, only when an address is set and a reader
     * exists, stops the reader, marks the state DISCONNECTED, closes every stored socket and
     * clears the address. With no reader, the address and sockets are kept.
     */
    public final void disconnect() {

        BroadcastReceiver broadcastReceiver = this.stateReceiver;
        // Unregistering is tried only after connect registered the receiver; receiverRegistered is
        // cleared either way, so a second call skips it.
        if ((broadcastReceiver != null) && (this.receiverRegistered)) {
            try {
                context.unregisterReceiver(broadcastReceiver);
            } catch (Exception localException2) {
            }
        }

        receiverRegistered = false;
        DebugLog.logInfo("-------1111111------disconnectbt");

        String address = this.address;
        if (address == null || "".equals(address)) {
            return;
        } else {
            DebugLog.logInfo("-------1111111------blueToothAddress");

            BluetoothReaderThread readerThread = this.reader;
            if (readerThread != null) {
                try {

                    // Waits 150 ms before stopping the reader.
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                }
                try {
                    readerThread.running = false;

                } catch (Exception localException1) {
                }

                readerThread.closeResources();

                // The state becomes DISCONNECTED only on this path; a call with no reader leaves
                // connectState as it was.
                BluetoothState.connectState = ConnectState.DISCONNECTED;
                this.reader = null;

                for (Iterator it = this.sockets.iterator(); it.hasNext(); ) {
                    BluetoothSocket socket = (BluetoothSocket) it.next();
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException localIOException1) {
                        }
                    }
                }
                this.sockets.clear();
                this.address = "";
                try {
                    // Pauses 200 ms after the teardown before returning.
                    Thread.sleep(200);
                } catch (InterruptedException localInterruptedException) {
                }
            }
        }
    }

    /**
     * Polls readBuffer until it holds one complete frame whose first byte is 77 and returns a
     * copy. It returns an empty array when nothing was requested, when the state is not CONNECTED,
     * on needQuit, when the first byte differs, or when more bytes arrived than the header
     * declares. The loop does not sleep and has no timeout of its own, so an incomplete frame
     * waits until closePort or a state change.
     */
    public final byte[] readNormal() {
        byte[] b = new byte[0];
        try {
            // 防止未写入数据而死循环读取
            if (!receiver && !writing) {
                DebugLog.logDebug("readNormalResponse = isReceiver" + receiver + " isWrite " + writing);
                return b;
            }
            int len = 0;
            int lastlen = 0;
            while (true) {
                boolean isConnected = BluetoothState.connectState == ConnectState.CONNECTED;
                if (!isConnected) {
                    DebugLog.logInfo("[VPosBluetooth_2mode--]read >> is not connected");
                    return new byte[0];
                }
                // readBufLen is volatile and is read once per pass, so every check below uses the
                // same length while onData appends.
                len = this.readBufLen;
                if (len > 0 && len != lastlen) {
                    byte[] b1 = new byte[len];
                    System.arraycopy(this.readBuffer, 0, b1, 0, b1.length);
                }
                if (len > 3)
                    if (this.readBuffer[0] == 77) {
                        int istart = 2;
                        // Byte 2 is a signed Java byte, so a negative value gets 256 added: -56
                        // becomes 200.
                        int result = this.readBuffer[istart];
                        if (result < 0)
                            result += 256;
                        int size = result;
                        int item = 1;
                        int istart1 = 4;
                        // The frame length comes from byte 1, the unsigned byte 2 and the constant
                        // 4 through StringUtils.multiplyAdd; only an exact match with the buffered
                        // length returns the frame.
                        int expectedLen = StringUtils.multiplyAdd(this.readBuffer[item], 256, size, istart1);
                        if (expectedLen == len) {
                            b = new byte[len];
                            System.arraycopy(this.readBuffer, 0, b, 0, len);
                            break;
                        }
                        // More bytes than declared ends the read with an empty result instead of
                        // trimming the surplus.
                        if (expectedLen < len) {
                            DebugLog.logTrace("read >> need_read_len = " + expectedLen + " len =" + len);
                            break;
                        }
                    } else {
                        // A first byte other than 77 ends the read with an empty result.
                        DebugLog.logTrace("read buf len == " + this.readBufLen + " read buf = " + HexUtils.bytesToHex(this.readBuffer));
                        break;
                    }
                if (this.needQuit) {
                    DebugLog.logTrace("[VPosBluetooth_2mode--]read >> isNeedQuit");
                    return new byte[0];
                }

                lastlen = len;
            }
        } catch (Exception localException) {
            b = new byte[0];
            DebugLog.logDebug("readNormalResponse = " + localException.toString());
        }
        DebugLog.logTrace("Read:" + HexUtils.bytesToHex(b));

        return b;
    }

    /**
     * Reads one update frame: it waits until bytes 0 and 1 are 'D' and 'P', takes the payload size
     * from bytes 4 and 5, and returns the buffer once readBufLen equals size plus 12 and the check
     * byte matches. synchronized makes concurrent callers on this instance take turns, while
     * onData keeps appending under lock.
     */
    public final synchronized byte[] readUpdate() {

        byte[] b = new byte[0];
        try {
            DebugLog.logTrace("read buf len == " + this.readBufLen);
            if (!this.writing) {
                DebugLog.logInfo("Read:!isWrite");
                return b;
            }
            byte datalen[] = new byte[2];
            int size = 0;
            while (BluetoothState.connectState == ConnectState.CONNECTED) {
                if (this.needQuit) {
                    DebugLog.logDebug("update isNeedQuit " + this.needQuit);
                    return new byte[0];
                }
                // The header is parsed only once at least 6 bytes are buffered; a wrong byte 0 or
                // 1 ends the read at once with an empty array.
                if (this.readBufLen >= 6) {
                    DebugLog.logDebug("read bug 6 ==" + HexUtils.bytesToHex(this.readBuffer));
                    int index = 0;
                    if (this.readBuffer[index] != 68) {
                        DebugLog.logInfo("head[0] != 'D'" + this.readBuffer[index]);

                        return new byte[0];
                    }
                    index = 1;
                    if (this.readBuffer[index] != 80) {
                        DebugLog.logInfo("head[1] != 'P'" + this.readBuffer[index]);

                        return new byte[0];
                    }
                    int readItem = 4;

                    for (int i = 0; i < datalen.length; i++) {
                        if (this.needQuit) {
                            DebugLog.logInfo("超时超时超时超时超时6");
                            return new byte[0];
                        }

                        datalen[i] = this.readBuffer[readItem++];
                    }


                    size = HexUtils.bytesToInt(datalen);

                }
                // While fewer than 13 bytes are buffered and a size is known, keep polling; with
                // size still 0 the check below runs and matches only a 12-byte buffer.
                if (this.readBufLen < 13 && size != 0) continue;
                DebugLog.logInfo("outData read_buf_len11: " + this.readBufLen + " : " + size);
                // For example, size 20 needs exactly 32 buffered bytes; a longer buffer never
                // matches, and the loop spins until the state changes or needQuit is set.
                if (this.readBufLen == size + 12) {
                    byte[] outData = new byte[size + 12];
                    Thread.sleep(10);
                    System.arraycopy(this.readBuffer, 0, outData, 0, outData.length);

                    DebugLog.logInfo("Read outData11: " + HexUtils.bytesToHex(outData));

                    // Byte 11 is the check value: the XOR of every other byte in the frame must
                    // equal it. For other bytes 0x01, 0x02 and 0x04 the XOR is 0x07.
                    byte crc = 0;
                    for (int i = 0; i < outData.length; i++)
                        if (i != 11) {
                            crc = (byte) (crc ^ outData[i]);
                        }
                    DebugLog.logInfo("crc: " + crc + ", check: " + outData[11]);

                    if (crc != outData[11]) {
                        DebugLog.logInfo("-------crc error------------- " + crc);
                        return new byte[0];
                    }
                    DebugLog.logInfo("Read outData22: " + HexUtils.bytesToHex(outData));

                    return outData;
                }
            }
            // Reached when the state leaves CONNECTED; execution falls through to return the empty
            // array.
            DebugLog.logInfo("[VPosBluetooth--]read >> is not connected");
        } catch (Exception localException) {
            localException.toString();
            Boolean debug = DebugLog.DEBUG;
            b = new byte[0];
        }
        DebugLog.logInfo("-----------------------return" + b.length + "return-----------");
        return b;
    }

    /**
     * Converts the hex string to bytes and writes them to the reader's output stream. writing is
     * cleared first and set again for any non-empty string, also when no reader exists and nothing
     * is sent; only an IOException returns false with writing left false.
     */
    public final boolean writeString(String hex) {
        this.writing = false;
        if (hex.length() > 0) {
            BluetoothReaderThread readerThread = this.reader;
            if (readerThread != null) {
                byte[] b = HexUtils.hexToBytes(hex);
                try {
                    readerThread.outStream.write(b);
                } catch (IOException localIOException) {
                    return false;
                }
            }
            this.writing = true;
        }
        return this.writing;
    }

    /**
     * Clears the receive buffer and sets the receiver flag to false before sending, so the reply
     * starts at offset 0 of readBuffer and onData only buffers it until the flag is set again.
     */
    @Override
    public final void writeBytes(byte[] data) {
        onReceiveReset();
        setReceiver(false);
        if (!TextUtils.isEmpty(HexUtils.bytesToHex(data))) {
            DebugLog.logInfo("Write:" + HexUtils.bytesToHex(data));
        }
        if (!chunkedWrite) {
            writeString(HexUtils.bytesToHex(data));
            return;
        }
        // In chunked mode, an empty payload or one over 1024 bytes is dropped without writing. For
        // example, 300 bytes become two 128-byte writes, each followed by 20 ms, then one 44-byte
        // write; a failed chunk stops the rest.
        int dataSize = data.length;
        if (dataSize == 0 || dataSize > 1024) {
            return;
        }
        int writeCount = dataSize / 128;
        int offset = 0;
        while (writeCount-- != 0) {
            byte[] chunk = new byte[128];
            System.arraycopy(data, offset, chunk, 0, chunk.length);
            if (!writeString(HexUtils.bytesToHex(chunk))) {
                return;
            }
            dataSize -= 128;
            offset += 128;
            try {
                Thread.sleep(20);
            } catch (InterruptedException localInterruptedException) {
            }

        }
        if (dataSize != 0) {
            byte[] chunk = new byte[dataSize];
            System.arraycopy(data, offset, chunk, 0, chunk.length);
            writeString(HexUtils.bytesToHex(chunk));
        }
        return;
    }

    /**
     * connecting selects the update-frame reader, otherwise the normal-frame reader is used; any
     * exception gives an empty array.
     */
    @Override
    public final byte[] readRawPacket() {
        try {
            byte[] response;
            if (this.connecting) {
                DebugLog.logInfo("Read:readUpdateResponse");
                response = readUpdate();
                return response;
            }
            DebugLog.logInfo("readNormalResponse :read");
            response = readNormal();
            return response;
        } catch (Exception localException) {
        }
        return new byte[0];
    }

    /**
     * Zeroes the used part of readBuffer, or its first four bytes when it is already empty, so a
     * stale first byte cannot be read as a frame header. It runs under lock so an append cannot
     * interleave.
     */
    @Override
    public final void onReceiveReset() {
        synchronized (this.lock) {
            int bufferLength = this.readBufLen;
            if (bufferLength != 0) {
                for (int i = 0; i < bufferLength; i++)
                    this.readBuffer[i] = 0;
            } else {
                for (int i = 0; i < 4; i++)
                    this.readBuffer[i] = 0;
            }
            this.readBufLen = 0;
        }
    }

    /**
     * Returns the stored address, which is empty after disconnect clears it.
     */
    @Override
    public final String getDeviceName() {
        return this.address;
    }

    /**
     * Does not open the link: with an address it stores it and registers stateReceiver for adapter
     * state changes, and openPort must follow. A null or empty address closes the port and tears
     * everything down instead.
     */
    @Override
    public final void connect(String address) {
        DebugLog.logInfo("[VPosBluetooth--]" + address);
        if ((address == null) || ("".equals(address))) {
            DebugLog.logTrace("[VPosBluetooth-]------address is null");
            closePort();
            this.connected = false;
            disconnect();
            this.address = "";
        } else {
            DebugLog.logTrace("[VPosBluetooth]------address is" + address);
            this.address = address;

            if (this.stateReceiver != null) {
                IntentFilter localIntentFilter = new IntentFilter(
                        "android.bluetooth.adapter.action.STATE_CHANGED");
                this.context.registerReceiver(this.stateReceiver,
                        localIntentFilter);
                this.receiverRegistered = true;
            }
        }
    }

    /**
     * needQuit ends the wait loop in openPort and the polling loops in readNormal and readUpdate;
     * it does not close the socket or stop the reader.
     */
    @Override
    public final void closePort() {
        DebugLog.logTrace("[VPosBluetooth] close()");
        setNeedQuit(true);
        if (connected) {
            synchronized (this.lock) {
                this.connected = false;
            }
        }
    }

    /**
     * Uses the shared BluetoothState.connectState, not the static connected flag.
     */
    @Override
    public final boolean isConnected() {
        return BluetoothState.connectState == ConnectState.CONNECTED;
    }

    /**
     * ACTION_CONNECT_SUCCESS marks the state CONNECTED, ACTION_DATA_TO_GAME is ignored, and
     * adapter STATE_OFF tears the link down and resets messageHandler; other adapter states are
     * only logged. The filter registered in connect covers only the adapter state change.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            DebugLog.logDebug("===-------===="+action);
            if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                DebugLog.logDebug("蓝牙已连接");
                BluetoothState.connectState = ConnectState.CONNECTED;
            } else if ("ACTION_DATA_TO_GAME".equals(action)) {

            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // 1000 is the fallback when the extra is missing, and it falls into the default
                // branch.
                int state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 1000);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        DebugLog.logDebug("蓝牙已关闭");
                        disconnect();
                        messageHandler.resetState();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        DebugLog.logDebug("蓝牙正在关闭");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        DebugLog.logDebug("蓝牙已开启");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        DebugLog.logDebug("蓝牙正在打开");
                        break;
                    default:
                        DebugLog.logDebug("BlueToothError 蓝牙状态未知");
                        break;
                }
            }
        }
    };

    /**
     * Receives reader callbacks: onData buffers bytes and decodes frames, and onDisconnected
     * resets messageHandler.
     */
    public final class ResponseHandler implements BluetoothReaderThread.Listener {

        @Override
        public final void onData(int len, byte[] data) {
            // 安全检查，防止缓冲区溢出
            boolean appended = false;
            synchronized (BluetoothConnection.this.lock) {
                // A chunk that would overflow the 10240-byte buffer is dropped whole and not
                // decoded.
                if (BluetoothConnection.this.readBufLen + len <= 10240) {
                    System.arraycopy(data, 0, BluetoothConnection.this.readBuffer, BluetoothConnection.this.readBufLen, len);
                    BluetoothConnection.this.readBufLen += len;
                    appended = true;
                }
            }
            if (appended) {
                byte[] newb = new byte[len];
                System.arraycopy(data, 0, newb, 0, len);

                String str = null;
                if (!TextUtils.isEmpty(str)) {
                    String hex = HexUtils.bytesToHexLen(BluetoothConnection.this.readBufLen, readBuffer).toUpperCase();
                }
                // Decoding runs only while the receiver flag is set; it is cleared while a frame
                // is dispatched and set again after a dispatched frame.
                if (BluetoothConnection.this.receiver) {
                    BluetoothConnection.this.setNeedQuit(false);
                    BluetoothConnection conn = BluetoothConnection.this;
                    byte[] b = null;

                    // 按缓冲区内容解析一条完整响应
                    readResponse:
                    {
                        try {
                            // When not connected, b stays null, which only resets the buffer
                            // below.
                            if (BluetoothState.connectState != ConnectState.CONNECTED) {
                                DebugLog.logInfo("[VPosBluetooth_2mode--]read >> is not connected");
                                break readResponse;
                            }
                            int readLen = conn.readBufLen;
                            if (readLen > 0 && readLen != conn.lastReadLen) {
                                byte[] b1 = new byte[readLen];
                                System.arraycopy(conn.readBuffer, 0, b1, 0, readLen);
                            }
                            conn.lastReadLen = readLen;
                            if (readLen > 3) {
                                DebugLog.logDebug("部分数据判断");
                                // A first byte other than 77 reuses the previous response.
                                if (conn.readBuffer[0] != 77) {
                                    b = conn.response;
                                    break readResponse;
                                }
                                // The length is built as in readNormal: byte 2 made unsigned, then
                                // combined with byte 1 and 4.
                                conn.expectedLen = conn.readBuffer[2];
                                DebugLog.logDebug("应该读取的数据长度" + conn.expectedLen);
                                if (conn.expectedLen < 0) {
                                    conn.expectedLen += 256;
                                }
                                conn.expectedLen = StringUtils.multiplyAdd(conn.readBuffer[1], 256, conn.expectedLen, 4);
                                // An exact match copies the frame; surplus bytes store a one-byte
                                // marker that makes the caller reset the buffer; fewer bytes leave
                                // response unchanged.
                                if (conn.expectedLen == readLen) {
                                    conn.response = new byte[readLen];
                                    System.arraycopy(conn.readBuffer, 0, conn.response, 0, readLen);
                                } else if (conn.expectedLen < readLen) {
                                    conn.response = new byte[1];
                                }
                            }
                            if (conn.needQuit) {
                                DebugLog.logTrace("[VPosBluetooth_2mode--]read >> isNeedQuit");
                                conn.response = new byte[0];
                            }
                        } catch (Exception e) {
                            DebugLog.logDebug("异常返回数据位0");
                            conn.response = new byte[0];
                        }
                        b = conn.response;
                    }

                    // Null, empty and one-byte results all discard the buffered bytes, so the next
                    // chunk starts a new frame.
                    if (b == null) {
                        DebugLog.logInfo("没有连接");
                        conn.onReceiveReset();
                    } else if (b.length == 0) {
                        DebugLog.logInfo("b.length == 0");
                        conn.onReceiveReset();
                    } else if (b.length == 1) {
                        DebugLog.logInfo("b.length ==1");
                        conn.onReceiveReset();
                    } else {
                        // The flag goes false before dispatch, so chunks arriving meanwhile are
                        // only buffered.
                        conn.setReceiver(false);
                        DebugLog.logDebug("doTrade()setReceiver(false);");

                        // If parsePacket returns null, or its first short reads 0, nothing is
                        // dispatched and the receiver flag stays false.
                        NetworkCache response = BaseSerialPort.parsePacket(b);
                        if (response != null) {
                            if (response.readShortAt() == 0) {
                            } else {
                                // Fields are read by readBytesAt offset: byte 2 is the mode, byte
                                // 3 the card-number length n, then n card-number bytes from offset
                                // 4, the chip-data length at 4+n and the chip data after it. For n
                                // = 16, the length sits at offset 20 and the data starts at 21.
                                byte commandId = response.readByte3();
                                int mode = HexUtils.bytesToInt(response.readBytesAt(2, 1));
                                int length = HexUtils.bytesToInt(response.readBytesAt(3, 1));
                                String cardNo = new String(response.readBytesAt(4, length));
                                int icDataLen = HexUtils.bytesToInt(response.readBytesAt((length) + 4, 1));
                                byte[] icDataarryb = response.readBytesAt((length) + 5, icDataLen);
                                String iccData = HexUtils.bytesToHex(icDataarryb);

                                DebugLog.logInfo("mod:" + mode);
                                DebugLog.logInfo("commandID:" + commandId);
                                // Every dispatched frame clears waiting; only command 72 sets it
                                // again.
                                waiting = false;

                                if (messageHandler != null) {

                                    // 51 only ends the trade; 40 ends it, clears suspended, sets
                                    // Flags.cancelled and calls doTrade(4); 32 reports
                                    // DEVICE_RESET; 72 calls doTrade(14); any id without a branch
                                    // reports CMD_NOT_AVAILABLE.
                                    if ((commandId == 51)) {
                                        messageHandler.setTradeFlag(false);
                                    } else if (commandId == 40) {
                                        messageHandler.setTradeFlag(false);
                                        suspended = false;
                                        Flags.cancelled = true;
                                        messageHandler.doTrade(4);
                                    } else if(commandId == 32) {
                                        messageHandler.onError(ErrorCode.DEVICE_RESET);
                                    } else if(commandId == 72) {
                                        messageHandler.doTrade(14);
                                        waiting = true;

                                    }else if ((commandId == 37) && (messageHandler.timeoutPending)) {
                                        DebugLog.logInfo("CMDID_TIMEOUT:" + messageHandler.timeoutPending);
                                        messageHandler.setTradeFlag(false);
                                        suspended = false;
                                        Flags.cancelled = true;
                                        messageHandler.timeoutPending = false;

                                    } else if (commandId == 37) {
                                        messageHandler.onError(ErrorCode.CMD_TIMEOUT);
                                    } else {
                                        messageHandler.onError(ErrorCode.CMD_NOT_AVAILABLE);
                                    } 
                                }
                                DebugLog.logInfo("MESSAGE_READ:" + HexUtils.bytesToHex(b));
                                // The receiver flag goes back on, so the next chunk is decoded.
                                conn.setReceiver(true);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only resets messageHandler; it changes neither connectState nor the connected flag.
         */
        @Override
        public final void onDisconnected() {
            DebugLog.logInfo("isConnectedState>>" + ConnectState.CONNECTED_FAIL);
            if (messageHandler != null) {
                messageHandler.resetState();
            }
        }
    }
}
