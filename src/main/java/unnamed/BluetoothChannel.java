/*
 * Serial-port style transport over a Bluetooth socket. openPort optionally bonds the device,
 * starts a ConnectThread and polls the shared BluetoothState until it reports connected or failed,
 * or until quit or timeout, and then starts a BluetoothReaderThread. The reader feeds
 * ReceiveCallback, which appends incoming bytes under lock to a shared 10240-byte buffer. Either
 * the callback itself (when receiver is set) or readPacket and readUpdateResponse then poll that
 * buffer until a length-checked frame is complete. connect must store an address before openPort
 * can work, and disconnect stops the reader and closes every tracked socket.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.BluetoothState.ConnectState;

public final class BluetoothChannel extends BaseSerialPort {

    public static BluetoothChannel sInstance;

    public final boolean chunked = true;

    /**
     * Static, so every instance shares it. Set true when openPort sees CONNECTED; cleared by
     * openPort's fail, quit and timeout paths, by closePort and by connect with an empty address.
     */
    public static boolean linked;
    /**
     * Sockets handed over by openPort; disconnect closes each one and empties the set, and
     * openPort clears it before a new attempt.
     */
    public final HashSet sockets = new HashSet();

    /**
     * Reader thread whose outStream sendString writes to; null before a successful openPort and
     * after disconnect.
     */
    public BluetoothReaderThread connection;
    /**
     * An empty address makes openPort return false and disconnect do nothing.
     */
    public String address = "";

    public ReceiveCallback callback = null;
    /**
     * Set by sendString; readPacket and readUpdateResponse return an empty array at once unless it
     * is true.
     */
    public boolean writing = false;

    /**
     * Receive buffer, always filled from index 0, so every frame check reads its header at byte 0
     * and the buffer must be reset before a new reply arrives.
     */
    public final byte[] buffer = new byte[10240];
    /**
     * Written under lock by onData and onReceiveReset but read without the lock by the polling
     * readers, hence volatile.
     */
    public volatile int bufferLength = 0;
    /**
     * packetLength, lastLength and packet keep the callback's parse state between onData calls and
     * are cleared once a packet completes.
     */
    public int packetLength = 0;
    public int lastLength = 0;
    public byte[] packet = new byte[0];

    public final Object lock = new Object();

    public BluetoothChannel() {
        // Prepares the shared connection state and the callback the reader thread will deliver
        // data through.
        BluetoothState.init();
        new ConnectStateReceiver();
        callback = new ReceiveCallback();
    }


    @Override
    public void writeBytes(byte[] data) {

        // The buffer is cleared before sending so the reply is parsed from byte 0.
        onReceiveReset();
        setReceiver(false);

        DebugLog.logInfo("Write:" + HexUtils.bytesToHex(data));
        if (!chunked) {
            sendString(HexUtils.bytesToHex(data));
        } else {
            int totalLength = data.length;
            // Empty input or more than 1024 bytes sends nothing and returns silently.
            if (totalLength == 0 || totalLength > 1024) {
                return;
            }

            // send in 128-byte chunks, the remainder last
            int index = 0;
            // Example: 300 bytes gives chunksCount 2, so bytes 0-127 and 128-255 go out with a 20
            // ms pause after each, then the remaining 44 bytes (256-299) go out last.
            int chunksCount = totalLength / 128;
            while (chunksCount-- != 0) {
                byte[] chunk = new byte[128];
                System.arraycopy(data, index, chunk, 0, 128);
                // A failed chunk abandons the rest of the data, remainder included.
                if (!sendString(HexUtils.bytesToHex(chunk))) {
                    return;
                }
                totalLength -= 128;
                index += 128;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException localInterruptedException) {
                }
            }

            if (totalLength != 0) {
                byte[] rem = new byte[totalLength];
                System.arraycopy(data, index, rem, 0, totalLength);
                // The result of the last send is not checked.
                sendString(HexUtils.bytesToHex(rem));
            }
        }
    }


    /**
     * Returns true for any non-empty string, even with no connection, unless the stream write
     * throws. The writing flag set here gates readPacket and readUpdateResponse.
     */
    public boolean sendString(String msg) {
        // Cleared first so that a stream failure leaves writing false and the next reads return
        // empty at once.
        writing = false;

        if (msg.length() > 0) {
            BluetoothReaderThread reader = connection;
            if (reader != null) {
                byte[] msgBuffer = HexUtils.hexToBytes(msg);
                try {
                    reader.outStream.write(msgBuffer);
                } catch (IOException ex) {
                    // writing is still false here, so a failed write also disables reading.
                    return false;
                }
            }
            writing = true;
        }
        return writing;
    }


    @Override
    public boolean openPort() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) return false;

        if (address == null || "".equals(address)) {
            return false;
        }

        // Already connected: reports success without starting another connect thread.
        if (BluetoothState.connectState == ConnectState.CONNECTED) {
            linked = true;
            return true;
        }

        sockets.clear();
        // needQuit is reset so that an earlier closePort does not end the wait loop below
        // immediately.
        setNeedQuit(false);
        BluetoothDevice device = adapter.getRemoteDevice(address);

        Method createBondMethod = null;

        // Bonding loop, at most 120 passes: bonded ends it, bonding sleeps 500 ms, and the first
        // BOND_NONE calls createBond and sets state to 1. A second BOND_NONE then means the
        // attempt ended without a bond. The worst case is roughly 60 s of waiting.
        if (autoConnect) {
            try {
                String model = Build.MODEL;
                // Bonding is skipped for the two listed device models, and connection goes ahead
                // directly.
                if (model.equals("HUAWEI D2-6070") || model.equals("Lenovo A798t")) {
                    // these models skip bonding
                } else {
                    Boolean res = false;
                    int state = 0;
                    DebugLog.logInfo("VPosBluetooth" + "bondtime====" + bondTimeout);

                    for (int stayCount = 0; stayCount < 120 && !res; stayCount++) {
                        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                            DebugLog.logInfo("VPosBluetooth" + "device bonded.");
                            res = true;
                            state = 0;
                        } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                            try {
                                DebugLog.logInfo("VPosBluetooth" + "bonding ...");
                                Thread.sleep(500);
                            } catch (InterruptedException localInterruptedException) {
                            }
                        } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                            try {
                                if (state != 0) {
                                    DebugLog.logInfo("VPosBluetooth" + "bond failed");
                                    break;
                                }

                                DebugLog.logInfo("VPosBluetooth" + "start bond device");

                                try {
                                    // createBond is reached through reflection, and its failures
                                    // are ignored; the loop simply reads the bond state again.
                                    createBondMethod = BluetoothDevice.class
                                            .getMethod("createBond");
                                    createBondMethod.invoke(device);
                                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                                }
                                try {
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                                // An unexpected exception skips setting state, so the next
                                // BOND_NONE pass calls createBond again instead of giving up.
                                continue;
                            }
                            state = 1;
                        }
                    }// end for
                }
            } catch (Exception exception) {
            }
        }

        // connect bluetooth
        BluetoothState.connectState = ConnectState.CONNECTING;
        // The wait loop below watches BluetoothState.connectState for CONNECTED or CONNECTED_FAIL
        // and then takes the socket from the static ConnectThread.socket.
        new ConnectThread(device).start();
        int time = 0;
        // Polls about every 1 ms. The counter allows 20001 checks, so the timeout is at least
        // about 20 s.
        while (true) {
            if (BluetoothState.connectState != ConnectState.NOCONNECT) {
                DebugLog.logTrace("!!!!!!!!BluetoothConnectState.NOCONNECT");
                if (BluetoothState.connectState == ConnectState.CONNECTED) {

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {/* ignore */}
                    connection = new BluetoothReaderThread(ConnectThread.socket, callback);

                    // running is set before start so the reader's loop is enabled from its first
                    // pass.
                    connection.running = true;
                    connection.start();
                    linked = true;
                    sockets.add(ConnectThread.socket);
                    break;
                }
                if (BluetoothState.connectState == ConnectState.CONNECTED_FAIL) {
                    DebugLog.logInfo("open false");
                    linked = false;
                    break;
                }
            }
            // A closePort call from another thread sets needQuit and ends the wait as a failure.
            if (super.needQuit) {
                linked = false;
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException localInterruptedException) {
            }
            if (time++ >= 20000) {
                linked = false;
                break;
            }
        }// end while
        if (!linked)
            disconnect();
        return linked;
    }

    @Override
    public void connect(String address) {
        DebugLog.logInfo("[VPosBluetooth_2mode--]" + address);
        // For an empty address, disconnect runs before this.address is cleared, because disconnect
        // does nothing while the field is empty. A non-empty address is only stored, and opening
        // is left to openPort.
        if (address == null || "".equals(address)) {
            DebugLog.logTrace("[VPosBluetooth_2mode--]------address is null");
            this.closePort();
            linked = false;
            disconnect();
            this.address = "";
        } else {
            DebugLog.logTrace("[VPosBluetooth_2mode--]------address is" + address);
            this.address = address;
        }
    }

    public void disconnect() {
        if (address != null && !"".equals(address)) {
            // Acts only when a reader exists: waits 150 ms, stops the reader, marks the state
            // DISCONNECTED, closes every tracked socket and then waits 200 ms more.
            if (connection != null) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException ignored) {/* ignore */}

                connection.running = false;
                connection.closeResources();
                BluetoothState.connectState = ConnectState.DISCONNECTED;
                connection = null;
                Iterator<BluetoothSocket> it = sockets.iterator();
                while (it.hasNext()) {
                    BluetoothSocket socket = it.next();
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException localIOException) {/* ignore */}
                    }
                }
                this.sockets.clear();
                // With the address cleared, openPort refuses until connect supplies one again.
                this.address = "";

                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {/* ignore */}
            }

        }
    }

    @Override
    public void closePort() {
        DebugLog.logTrace("[VPosBluetooth_2mode] close()");
        // Only raises needQuit and clears linked, which ends the waits in openPort, readPacket and
        // readUpdateResponse; sockets are closed by disconnect.
        setNeedQuit(true);

        if (linked) {
            synchronized (lock) {
                linked = false;
            }
        }
    }

    @Override
    public boolean isConnected() {
        return BluetoothState.connectState == ConnectState.CONNECTED;
    }

    @Override
    public void onReceiveReset() {
        synchronized (lock) {
            bufferLength = 0;
            // Only the first four bytes are zeroed. That is enough because byte 0 is the header
            // checked by every parser, and readUpdateResponse keeps waiting while it is 0.
            for (int i = 0; i < 4; ++i) {
                buffer[i] = 0;
            }
        }
    }

    @Override
    public String getDeviceName() {
        return address;
    }

    @Override
    public byte[] readRawPacket() {
        byte[] buffer = new byte[0];
        try {
            // The connecting flag selects the update-response frame format; otherwise the
            // length-prefixed packet format is used. Any exception yields an empty array.
            if (connecting) {
                DebugLog.logInfo("Read:readUpdateResponse");
                buffer =  readUpdateResponse();
                return buffer;
            }
            buffer = readPacket();
        } catch (Exception exception) { /* empty */ }
        return buffer;
    }


    public byte[] readPacket() {
        byte[] packet = new byte[0];

        try {
            // With neither receiving nor a completed write, there is nothing to wait for.
            if (!receiver && !writing) return packet;

            int lastLength = 0;
            // Busy-waits without sleeping until a frame completes, the header is wrong, the total
            // is overrun, the link drops or needQuit is set.
            while (true) {
                if (BluetoothState.connectState != ConnectState.CONNECTED) {
                    DebugLog.logInfo("[VPosBluetooth_2mode--]read >> is not connected");
                    packet = new byte[0];
                    return packet;
                }

                int packetLength = bufferLength;
                if (packetLength > 0 && packetLength != lastLength) {
                    byte[] rem = new byte[packetLength];
                    System.arraycopy(buffer, 0, rem, 0, packetLength);
                }
                lastLength = packetLength;
                // At least four bytes are needed before the header and length can be read.
                if (packetLength > 3) {
                    // A first byte other than 77 rejects the buffer with an empty result.
                    if (buffer[0] != 77) {
                        packet = new byte[0];
                        break;
                    }

                    // Byte 2 is taken as unsigned (-1 becomes 255) and combined with byte 1 by
                    // multiplyAdd. The packet completes only when bufferLength equals that total
                    // exactly.
                    packetLength = buffer[2];
                    if (packetLength < 0) {
                        packetLength += 256;
                    }
                    packetLength = StringUtils.multiplyAdd(buffer[1], 256, packetLength, 4);

                    if (packetLength == lastLength) {
                        packet = new byte[lastLength];
                        System.arraycopy(buffer, 0, packet, 0, lastLength);
                        break;
                    } else if (packetLength < lastLength) {
                        packet = new byte[0];
                        break;
                    }
                }

                // needQuit is checked on each pass, so closePort can end the wait.
                if (needQuit) {
                    DebugLog.logTrace("[VPosBluetooth_2mode--]read >> isNeedQuit");
                    packet = new byte[0];
                    return packet;
                }
            }
        } catch (Exception localException) {
            packet = new byte[0];
        }

        DebugLog.logTrace("Read1:" + HexUtils.bytesToHex(packet));
        return packet;
    }


    public byte[] readUpdateResponse() {
        // Reads the shared receive buffer directly through a local alias.
        byte[] buffer = this.buffer;
        byte[] packet = new byte[0];
        try {

            if (!writing) {
                DebugLog.logInfo("Read:!isWrite");
                return packet;
            }
            byte[] szBuf = new byte[2];
            int packetLength = 0;

            // A dropped connection ends the loop and returns an empty array.
            while (BluetoothState.connectState == ConnectState.CONNECTED) {
                if (super.needQuit) {
                    packet = new byte[0];
                    return packet;
                }

                byte head = buffer[0];
                // Byte 0 is zeroed by onReceiveReset, so 0 means nothing has arrived yet.
                if (head == 0) {
                    continue;
                }
                // Once six bytes are present, bytes 0 and 1 must be 68 and 80 (logged as 'D' and
                // 'P'), and bytes 4-5 give the payload length through bytesToInt.
                if (bufferLength >= 6) {
                    if (head != 68) {
                        DebugLog.logInfo("head[0] != 'D'" + buffer[0]);
                        packet = new byte[0];
                        return packet;
                    }

                    if (buffer[1] != 80) {
                        DebugLog.logInfo("head[1] != 'P'" + buffer[1]);
                        packet = new byte[0];
                        return packet;
                    }

                    for (int index = 0, k = 4; index < 2; ++index, ++k) {
                        if (super.needQuit) {
                            DebugLog.logInfo("\u8d85\u65f6\u8d85\u65f6\u8d85\u65f6\u8d85\u65f6\u8d85\u65f66");
                            packet = new byte[0];
                            return packet;
                        }

                        szBuf[index] = buffer[k];
                    }
                    packetLength = HexUtils.bytesToInt(szBuf);
                }

                int len = bufferLength;
                // A non-zero payload length waits for at least 13 bytes.
                if (len < 13 && packetLength != 0) {
                    continue;
                }

                // a full frame is the payload plus 12 bytes of header and checksum
                int total = packetLength + 12;
                // Example: a payload length of 8 waits until bufferLength is exactly 20.
                if (len != total)
                    continue;
                byte[] frame = new byte[total];
                System.arraycopy(buffer, 0, frame, 0, total);

                DebugLog.logInfo("Read: " + HexUtils.bytesToHex(frame));

                // The checksum is the XOR of every byte except index 11, compared with byte 11. If
                // the other bytes XOR to 0x5A, byte 11 must be 0x5A.
                byte crc = 0;
                for (int i = 0; i < total; i++) {
                    if (i != 11)

                        crc = (byte) (crc ^ frame[i]);
                }
                DebugLog.logInfo("crc: " + crc + ", check: " + frame[11]);
                if (crc != frame[11]) {

                    DebugLog.logInfo("-------crc error------------- " + crc);
                    packet = new byte[0];
                    return packet;
                }
                // The whole frame is returned, header and checksum included.
                return frame;
            }

            DebugLog.logInfo("[VPosBluetooth_2mode--]read >> is not connected");
            return packet;

        } catch (Exception localException) {
            // Any exception gives an empty array.
            localException.toString();
            Boolean debug = DebugLog.DEBUG;
            packet = new byte[0];
            return packet;
        }
    }

    /**
     * Listener given to the reader thread; onData runs on that thread, so the shared buffer is
     * touched under lock.
     */
    public final class ReceiveCallback implements BluetoothReaderThread.Listener {
        @Override
        public void onDisconnected() {
            if (messageHandler != null)
                messageHandler.resetState();
        }

        @Override
        public void onData(int length, byte[] data) {
            synchronized (lock) {
                // A chunk that would overflow 10240 bytes is dropped whole, and bufferLength is
                // left unchanged.
                if (bufferLength + length > 10240) return;
                System.arraycopy(data, 0, buffer, bufferLength, length);
                bufferLength += length;
            }

            byte[] b = new byte[0];

            byte[] temp = new byte[length];
            System.arraycopy(data, 0, temp, 0, length);

            // The callback parses only while receiver is set; otherwise the bytes stay for
            // readPacket to poll.
            if (receiver) {

                setNeedQuit(false);

                // Every path through the body ends in break, so the loop runs once per onData
                // call.
                while (true) {
                    try {
                        if (BluetoothState.connectState != ConnectState.CONNECTED) {
                            DebugLog.logInfo("[VPosBluetooth_2mode--]read >> is not connected");
                            b = null;
                            break;
                        }

                        int currentLength = bufferLength;

                        if (currentLength > 0 && currentLength != lastLength) {
                            byte[] rem = new byte[currentLength];
                            System.arraycopy(buffer, 0, rem, 0, currentLength);
                        }
                        lastLength = currentLength;

                        if (currentLength > 3) {
                            // A wrong first byte hands over the packet field as it stands.
                            if (buffer[0] != 77) {
                                b = packet;
                                break;
                            }
                            packetLength = buffer[2];
                            if (packetLength < 0) {
                                packetLength += 256;
                            }
                            packetLength = StringUtils.multiplyAdd(buffer[1], 256, packetLength, 4);
                            // The packet field keeps the completed bytes until the branch below
                            // handles them.
                            if (packetLength == lastLength) {
                                byte[] toMove = new byte[lastLength];
                                packet = toMove;
                                System.arraycopy(buffer, 0, toMove, 0, lastLength);
                            } else if (packetLength < lastLength) {
                                // A one-byte array marks an overrun; like the other short results,
                                // it leads to a buffer reset.
                                byte[] nothing = new byte[1];
                                b = nothing;
                                break;
                            }
                        }
                        if (needQuit) {
                            DebugLog.logTrace("[VPosBluetooth_2mode--]read >> isNeedQuit");
                            packet = new byte[0];
                        }
                        // b takes the packet field, which holds a packet only from its completion
                        // until it is handled, and is cleared on needQuit or on an exception.
                        b = packet;
                        break;

                    } catch (Exception localException2) {
                        packet = new byte[0];
                        b = packet;
                        break;
                    }
                }

                // null means the link is not connected.
                if (b == null) {
                    DebugLog.logInfo("\u6ca1\u6709\u8fde\u63a5");
                    onReceiveReset();
                } else if (b.length == 0) {
                    DebugLog.logInfo("b.length == 0");
                    onReceiveReset();
                } else if (b.length == 1) {
                    DebugLog.logInfo("b.length ==1");
                    onReceiveReset();
                } else {
                    // A completed packet stops receiving and clears the length tracking and the
                    // stored packet before parsing.
                    setReceiver(false);
                    DebugLog.logDebug("doTrade()setReceiver(false);");
                    packetLength = 0;
                    lastLength = 0;
                    packet = new byte[0];

                    // parsePacket is a static method of BaseSerialPort.
                    NetworkCache response = BaseSerialPort.parsePacket(b);


                    if (response != null && response.readShortAt() != 0) {
                        // Layout read from the response: byte 2 is mod, byte 3 is a text length n,
                        // the text is bytes 4 to 3+n, byte 4+n is a second length m, and m bytes
                        // follow. Example: n = 5 puts the text at 4-8, m at 9 and its data from
                        // 10.
                        int mod = HexUtils.bytesToInt(response.readBytesAt(2, 1));

                        int len_intercheck = HexUtils.bytesToInt(response.readBytesAt(3, 1));
                        String str_intercheck = new String(response.readBytesAt(4, len_intercheck));

                        int len_encryption = HexUtils.bytesToInt(response.readBytesAt(4 + len_intercheck, 1));
                        String str_encryption = HexUtils.bytesToHex(response.readBytesAt(4 + len_intercheck + 1, len_encryption));
                        DebugLog.logInfo("mod:" + mod);
                        if (messageHandler != null) {
                            messageHandler.setTradeFlag(false);
                        }

                        DebugLog.logInfo("MESSAGE_READ:" + HexUtils.bytesToHex(b));
                        // Receiving is turned back on only in this branch, so a null response or a
                        // zero short leaves it off.
                        setReceiver(true);
                    }
                }
            }
        }
    }
}
