/*
 * Drives a serial link to a secure processor. openPort opens the device and starts the reader.
 * writeBytes empties the receive buffer and sends one frame, and readRawPacket then spins until a
 * full reply is buffered. The connecting flag chooses between two reply formats: 'D''P' frames
 * with an XOR check byte, or 'M' frames with a length field. hasWritten and responsePending carry
 * state from the write to the read, and needQuit ends a waiting read with an empty array.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

/**
 * Serial-port transport. A ReadThread appends incoming bytes to receiveBuffer, and read() polls
 * receivedLength from the calling thread until a whole frame is present. receivedLength is volatile,
 * and the reader's append and onReceiveReset() share receiveBuffer's lock (not the instance's,
 * which receiveCommand holds while it waits for the reply).
 */
public final class VPosUart extends BaseSerialPort {
    public static VPosUart instance = null;
    public SerialPort serialPort = null;
    public FileInputStream inputStream = null;
    public volatile FileOutputStream outputStream = null;
    /**
     * Set true before the reader is scheduled; ReadThread returns as soon as it sees false, and
     * closePort clears it.
     */
    public boolean opened = false;
    public String devicePath = "/dev/ttyS1";
    /**
     * Fixed at 2048 bytes; the reader drops bytes past the end instead of growing it.
     */
    public final byte[] receiveBuffer = new byte[2048];
    /**
     * Count of valid bytes at the front of receiveBuffer; the readers poll it without the lock.
     */
    public volatile int receivedLength = 0;
    /**
     * True only after writeBytes flushes. Both readers return an empty array while it is false,
     * the normal reader unless receiver is set.
     */
    public boolean hasWritten = false;
    /**
     * Set by writeBytes and readNormalResponse and cleared by readRawPacket. While it is true,
     * onReceiveReset empties the buffer instead of keeping a following packet.
     */
    public boolean responsePending = false;
    /** Told when a write cannot reach the port. */
    public BluetoothConnector.ConnectionListener listener;

    /**
     * The secure processor's fast UART (1,000,000 baud, reset and clear-to-send lines under
     * /sys/devices/platform/charger) is there.
     */
    public static boolean isHighSpeed() {
        return new File("/sys/devices/platform/charger/sp_rst").exists();
    }

    /**
     * Polls the input stream every millisecond, reading only when available() reports bytes, and
     * appends them to receiveBuffer. It stops when opened is false, inputStream is null, the
     * thread is interrupted or any exception is thrown.
     */
    public final class ReadThread extends Thread {

        @Override
        public synchronized void run() {
            byte[] readBytes = new byte[1024];
            int readCount;
            DebugLog.logDebug("read status333 = " + isInterrupted());
            while (!isInterrupted()) {
                try {
                    if (!VPosUart.this.opened || VPosUart.this.inputStream == null) {
                        return;
                    }
                    if (isInterrupted()) {
                        DebugLog.logTrace("the thread is " + isInterrupted());
                        return;
                    }
                    if (VPosUart.this.inputStream.available() > 0 && (readCount = VPosUart.this.inputStream.read(readBytes, 0, 1024)) > 0) {
                        byte[] chunk = new byte[readCount];
                        System.arraycopy(readBytes, 0, chunk, 0, readCount);
                        DebugLog.logInfo("MESSAGE_READ>>" + readCount + ", " + HexUtils.bytesToHex(chunk));
                        // A leading zero byte is dropped while the buffer is empty
                        synchronized (VPosUart.this.receiveBuffer) {
                            // Example: with the buffer empty, a chunk 00 4D 00 05 stores 4D 00 05
                            // and receivedLength becomes 3. A zero byte later in a reply is kept.
                            int start = (VPosUart.this.receivedLength == 0 && readBytes[0] == 0) ? 1 : 0;
                            int room = VPosUart.this.receiveBuffer.length - VPosUart.this.receivedLength;
                            // Only as many bytes as fit are copied: with 2040 bytes held, a
                            // 20-byte chunk adds 8 and the other 12 are lost.
                            int count = Math.min(readCount - start, Math.max(room, 0));
                            if (count > 0) {
                                System.arraycopy(readBytes, start, VPosUart.this.receiveBuffer, VPosUart.this.receivedLength, count);
                                VPosUart.this.receivedLength += count;
                            }
                            DebugLog.logInfo("MESSAGE_READ>>  read finish");
                            if (!TextUtils.isEmpty(null)) {
                                HexUtils.bytesToHexLen(VPosUart.this.receivedLength, VPosUart.this.receiveBuffer).toUpperCase();
                                throw new NullPointerException();
                            }
                        }
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException unused) {
                    }
                } catch (Exception e) {
                    e.toString();
                    Boolean bool = DebugLog.DEBUG;
                    return;
                }
            }
        }
    }

    @Override
    public boolean isConnected() {
        return this.opened;
    }

    public boolean hasResponse() {
        return true;
    }

    @Override
    public String getDeviceName() {
        DebugLog.logTrace("VPosUart getBluetoothAddress +++");
        return this.devicePath;
    }

    @Override
    public void connect(String path) {
        DebugLog.logTrace("VPosUart setBluetoothAddress +++ " + path);
        this.devicePath = path;
    }

    /**
     * Returns at once if the port is already open. Otherwise it picks the baud rate by
     * isHighSpeed(), opens getDeviceName() and schedules a ReadThread on TaskExecutor. A
     * SecurityException or IOException leaves the port closed and returns false.
     */
    @Override
    public boolean openPort() {
        int baudRate;
        if (this.opened) {
            DebugLog.logDebug("the serial port has been opened");
            return this.opened;
        }
        try {
            DebugLog.logTrace("VPosUart uart_s: " + this.devicePath);
            if (isHighSpeed()) {
                baudRate = 1000000;
            } else {
                baudRate = 115200;
            }
            SerialPort port = new SerialPort(true, "/system/xbin/su", new File(getDeviceName()), baudRate);
            this.serialPort = port;
            this.inputStream = port.a;
            this.outputStream = port.b;
            DebugLog.logTrace("VPosUart uart_s: start");
            // Must come before the reader starts, because ReadThread returns on its first pass
            // when opened is false.
            this.opened = true;
            TaskExecutor.getInstance().execute(new ReadThread());
        } catch (SecurityException unused) {
            DebugLog.logInfo("UART SerialPort SecurityException");
            this.opened = false;
        } catch (IOException unused) {
            DebugLog.logInfo("UART SerialPort IOException");
            this.opened = false;
        }
        DebugLog.logInfo("[VPosUart] open: " + this.opened);
        return this.opened;
    }

    /**
     * Closes input, output and the port in that order, ignoring their errors and nulling each
     * field, then clears opened. Nulling inputStream also makes ReadThread return on its next
     * pass.
     */
    @Override
    public void closePort() {
        DebugLog.logInfo("[VPosUart] close");
        DebugLog.logInfo("[VPosUart] close   satrt");
        setNeedQuit(true);
        SerialPort port = this.serialPort;
        if (port != null) {
            InputStream input = this.inputStream;
            if (input != null) {
                try {
                    input.close();
                } catch (IOException unused) {
                }
                this.inputStream = null;
            }
            FileOutputStream output = this.outputStream;
            if (output != null) {
                try {
                    output.close();
                } catch (IOException unused) {
                }
                this.outputStream = null;
            }
            try {
                port.close();
            } catch (Exception unused3) {
            }
            this.serialPort = null;
        }
        this.opened = false;
        DebugLog.logInfo("[VPosUart] close   end");
    }

    /**
     * Runs in a fixed order: clear hasWritten, mark a reply pending, call setNeedQuit(false),
     * empty the buffer, send, then flush and set hasWritten. A plain write is used when listener
     * is null or the port is not high-speed; otherwise two models get a padded 2048-byte write and
     * the rest a CTS-gated byte-by-byte write.
     */
    @Override
    public void writeBytes(byte[] frame) {
        this.hasWritten = false;
        this.responsePending = true;
        setNeedQuit(false);
        // responsePending is already true at this point, so onReceiveReset() always empties the
        // buffer. Bytes left over from earlier exchanges are discarded.
        onReceiveReset();
        try {
            if (listener == null || !isHighSpeed()) {
                if (this.outputStream == null) {
                    listener.onWriteFailed();
                    return;
                }
                this.outputStream.write(frame);
            } else {
                // The reset pulse is skipped while connecting, and errors writing the reset file
                // are ignored. The 1 is written only if the file still reads "0" after 5 ms, and a
                // 20 ms pause follows before sending.
                if (!connecting) {
                    // Pulse the reset line of the secure processor
                    try (Writer writer = new FileWriter(new File("/sys/devices/platform/charger/sp_rst"))) {
                        writer.write(String.valueOf(0));
                        writer.flush();
                    } catch (Exception e) {
                    }
                    try {
                        Thread.sleep(5);
                        if (MessageHandler.readFileFirstChar("/sys/devices/platform/charger/sp_rst").equals("0")) {
                            try (Writer writer = new FileWriter(new File("/sys/devices/platform/charger/sp_rst"))) {
                                writer.write(String.valueOf(1));
                                writer.flush();
                            } catch (Exception e) {
                            }
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                            }
                        }
                    } catch (InterruptedException e) {
                    }
                }
                String model = Build.MODEL;
                if ("D60".equalsIgnoreCase(model) || "MP600".equalsIgnoreCase(model)) {
                    byte[] padded = new byte[2048];
                    boolean ctsReady = MessageHandler.readFileFirstChar("/sys/devices/platform/charger/sp_uart_cts_state").equals("0");
                    int retries = 0;
                    // CTS is read once before the loop and up to 21 more times about 1 ms apart,
                    // since retries reaches 20 on the 21st reread. The wait is therefore bounded
                    // near 21 ms.
                    while (!ctsReady) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException unused) {
                        }
                        DebugLog.logInfo("cts ==1 delayed");
                        ctsReady = MessageHandler.readFileFirstChar("/sys/devices/platform/charger/sp_uart_cts_state").equals("0");
                        if (ctsReady) {
                            break;
                        }
                        if (retries == 20) {
                            break;
                        }
                        retries++;
                    }
                    if (ctsReady) {
                        for (int i = 0; i < 2048; i++) {
                            // Every byte starts as 0xFF, so the bytes after the frame go out as
                            // 0xFF and the write is always 2048 bytes.
                            padded[i] = -1;
                        }
                        // frame must be at most 2048 bytes. A longer array throws
                        // ArrayIndexOutOfBoundsException, which this method does not catch.
                        System.arraycopy(frame, 0, padded, 0, frame.length);
                        this.outputStream.write(padded);
                    } else {
                        // CTS never read "0", so nothing is sent and hasWritten stays false.
                        listener.onWriteFailed();
                        return;
                    }
                } else {
                    DebugLog.logInfo("VPosUart start write:");
                    // Other models send one byte at a time. Each byte goes out only in connecting
                    // or once CTS reads "0", with up to 20 retries about 1 ms apart; else the write fails.
                    for (int index = 0; index < frame.length; index++) {
                        int tries = 0;
                        while (!connecting && !MessageHandler.readFileFirstChar("/sys/devices/platform/charger/sp_uart_cts_state").equals("0") && tries < 20) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException unused) {
                            }
                            tries++;
                        }
                        // The check is repeated after the wait because the loop also ends once
                        // tries reaches 20 with CTS not ready.
                        if (connecting || MessageHandler.readFileFirstChar("/sys/devices/platform/charger/sp_uart_cts_state").equals("0")) {
                            FileOutputStream output = this.outputStream;
                            if (output != null) {
                                output.write(frame, index, 1);
                                DebugLog.logInfo("VPosUart start write: 222");
                            } else {
                                listener.onWriteFailed();
                                DebugLog.logInfo("VPosUart outwrite ==NULL");
                                return;
                            }
                        } else {
                            listener.onWriteFailed();
                            return;
                        }
                    }
                    DebugLog.logInfo("VPosUart end write:");
                }
            }
            // Every path that sent data reaches this flush, and only here does hasWritten become
            // true.
            FileOutputStream output = this.outputStream;
            if (output != null) {
                output.flush();
                this.hasWritten = true;
                return;
            }
            listener.onWriteFailed();
        } catch (IOException unused) {
            Boolean bool = DebugLog.DEBUG;
            if (listener != null) {
                listener.onWriteFailed();
            }
        } catch (NullPointerException e) {
            e.toString();
            Boolean bool2 = DebugLog.DEBUG;
        }
    }

    /**
     * Uses the 'D''P' reader when connecting and the 'M' reader otherwise. Any exception becomes
     * an empty array, which is also what each failure and timeout in both readers returns.
     */
    @Override
    public byte[] readRawPacket() {
        DebugLog.logInfo("[VPosUart] read");
        // Clearing responsePending before reading means a later onReceiveReset() may keep trailing
        // bytes instead of resetting.
        this.responsePending = false;
        try {
            if (connecting) {
                DebugLog.logInfo("Read uart:readUpdateResponse");
                return readUpdateResponse();
            }
            DebugLog.logInfo("Read uart: readNormalResponse");
            return readNormalResponse();
        } catch (Exception e) {
            DebugLog.logTrace("read() uart exception = " + e.toString());
            return new byte[0];
        }
    }

    /**
     * Busy-waits, with no sleep, until the buffer holds exactly bodyLength + 12 bytes. The frame
     * has 'D' and 'P' at bytes 0 and 1, bodyLength from bytes 4 and 5, and an XOR check at byte
     * 11. A wrong header or check byte returns an empty array, and so does needQuit during the
     * wait.
     */
    public byte[] readUpdateResponse() {
        byte[] empty = new byte[0];
        try {
            if (!this.hasWritten) {
                DebugLog.logInfo("Read:!isWrite");
                return empty;
            }
            byte[] lengthBytes = new byte[2];
            int bodyLength = 0;
            while (true) {
                int length;
                do {
                    if (needQuit) {
                        return new byte[0];
                    }
                    length = this.receivedLength;
                } while (length == 0);
                byte[] buffer = this.receiveBuffer;
                if (length >= 6) {
                    DebugLog.logInfo("head[0]  == " + ((int) buffer[0]));
                    if (buffer[0] != 68) {
                        DebugLog.logInfo("head[0] != 'D'");
                        return new byte[0];
                    }
                    if (buffer[1] != 80) {
                        DebugLog.logInfo("head[1] != 'P'");
                        return new byte[0];
                    }
                    int source = 4;
                    int index = 0;
                    while (index < 2) {
                        if (needQuit) {
                            DebugLog.logInfo("超时超时超时超时超时6");
                            return new byte[0];
                        }
                        lengthBytes[index] = buffer[source];
                        index++;
                        source++;
                    }
                    bodyLength = HexUtils.bytesToInt(lengthBytes);
                }
                int received = this.receivedLength;
                // Worked case: if bodyLength is 5, frameLength is 17, and the frame is returned
                // only when receivedLength is exactly 17. With fewer or more bytes held, the loop
                // runs again.
                if (received < 13 && bodyLength != 0) {
                    continue;
                }
                int frameLength = bodyLength + 12;
                if (received == frameLength) {
                    byte[] frame = new byte[frameLength];
                    System.arraycopy(buffer, 0, frame, 0, frameLength);
                    DebugLog.logInfo("Read: " + HexUtils.bytesToHex(frame));
                    // XOR over all bytes except the check byte at index 11
                    byte b = 0;
                    for (int i = 0; i < frameLength; i++) {
                        if (i != 11) {
                            b ^= frame[i];
                        }
                    }
                    DebugLog.logInfo("crc: " + ((int) b) + ", check: " + ((int) frame[11]));
                    if (b == frame[11]) {
                        return frame;
                    }
                    DebugLog.logInfo("-------crc error------------- " + ((int) b));
                    return new byte[0];
                }
            }
        } catch (Exception e) {
            e.toString();
            Boolean bool = DebugLog.DEBUG;
            return new byte[0];
        }
    }

    /**
     * Busy-waits for an 'M' frame (77 at byte 0), whose expected length g comes from
     * StringUtils.multiplyAdd over byte 1 and the unsigned byte 2. It returns the frame when
     * exactly g bytes are held. When more are held, it returns g bytes or, if another 'M' packet
     * follows, everything.
     */
    public byte[] readNormalResponse() {
        byte[] result = new byte[0];
        try {
            // receiver allows a read with no write before it.
            if (!receiver && !this.hasWritten) {
                Boolean bool = DebugLog.DEBUG;
                return result;
            }
            int lastLength = 0;
            while (true) {
                int received = this.receivedLength;
                byte[] buffer = this.receiveBuffer;
                if (received > 0 && received != lastLength) {
                    System.arraycopy(buffer, 0, new byte[received], 0, received);
                }
                if (received > 3) {
                    if (buffer[0] != 77) {
                        break;
                    }
                    // Byte 2 is taken as unsigned, so 0xFF counts as 255 rather than -1.
                    int b = buffer[2];
                    if (b < 0) {
                        b += 256;
                    }
                    int g = StringUtils.multiplyAdd(buffer[1], 256, b, 4);
                    this.multiPacket = false;
                    if (g == received) {
                        DebugLog.logDebug("need read len");
                        result = new byte[received];
                        System.arraycopy(buffer, 0, result, 0, received);
                        break;
                    }
                    if (g < received) {
                        DebugLog.logTrace("到的数据比需求多" + g + " len = " + received);
                        // A second packet starting at offset g sets multiPacket and
                        // responsePending, and then both packets are returned together. For
                        // example, with g 10, 18 bytes received and byte 12 equal to 4, the result
                        // is all 18 bytes.
                        if (buffer[g] == 77) {
                            this.responsePending = true;
                            this.multiPacket = true;
                            // The following packet is not complete yet, keep waiting
                            if (g + 2 >= received || (buffer[g + 2] & 0xff) + 4 > received - g) {
                                lastLength = received;
                                continue;
                            }
                            result = new byte[received];
                            System.arraycopy(buffer, 0, result, 0, received);
                        } else {
                            // Extra bytes that do not start with 'M' are left out of the result
                            // and stay in receiveBuffer.
                            result = new byte[g];
                            System.arraycopy(buffer, 0, result, 0, g);
                        }
                        break;
                    }
                }
                // Reached while fewer than four bytes are in or the frame is still short (g
                // greater than received).
                if (needQuit) {
                    DebugLog.logTrace("uart read >> isNeedQuit");
                    return new byte[0];
                }
                lastLength = received;
            }
        } catch (Exception e) {
            result = new byte[0];
        }
        DebugLog.logTrace("Read normal uart = " + HexUtils.bytesToHex(result));
        return result;
    }

    /**
     * Takes the packet length from byte 2, read from the buffer's hex text as two digits (0 to
     * 255), plus 4 header bytes. If no more than that many bytes are held, or a reply is pending,
     * the buffer is emptied. Otherwise everything from that offset to the end of the 2048-byte
     * buffer moves to the front.
     */
    @Override
    public void onReceiveReset() {
        synchronized (this.receiveBuffer) {
            int bodyHexLength = Integer.valueOf(HexUtils.bytesToHex(this.receiveBuffer).substring(4, 6), 16).intValue() * 2;
            int hexLength = this.receivedLength * 2;
            if (hexLength <= bodyHexLength + 8 || this.responsePending) {
                this.receivedLength = 0;
                // Zeroing the first four bytes clears the old header, so the next call reads a
                // length of 0 from byte 2.
                for (int i = 0; i < 4; i++) {
                    this.receiveBuffer[i] = 0;
                }
                return;
            }
            // hexLength - (hexLength - bodyHexLength - 8) simplifies to bodyHexLength + 8, the hex
            // offset of byte (byte 2) + 4. Example: byte 2 is 6 and 14 bytes are held, so the
            // first packet is 10 bytes and bytes 10 onward move to the front.
            byte[] remaining = HexUtils.hexToBytes(HexUtils.bytesToHex(this.receiveBuffer).substring(hexLength - (hexLength - bodyHexLength - 8)));
            System.arraycopy(remaining, 0, this.receiveBuffer, 0, remaining.length);
            // The new length comes from the moved packet's header, not from how many of its bytes
            // have arrived; a byte 2 of 4 makes it 8.
            this.receivedLength = Integer.valueOf(HexUtils.bytesToHex(this.receiveBuffer).substring(4, 6), 16).intValue() + 1 + 3;
        }
    }
}
