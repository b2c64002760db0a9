/*
 * Talks to a device over a serial port opened through SerialPort at 115200 baud, by default on
 * /dev/ttyACM0. writeBytes sends a command and records whether it went out; readRawPacket returns
 * a response only after a successful write. readFrame polls the input every 10 ms and collects
 * bytes in a 2048-byte buffer until a complete frame is recognized or the quit flag is set. The
 * connecting flag selects between two formats: a "DP" update frame with an XOR check byte, or an
 * 'M'-headed frame whose length is counted in 4-byte units. closePort sets the quit flag and
 * readFinished, both of which the read loop checks.
 */
package unnamed;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UartDevice extends BaseSerialPort {
    public static UartDevice INSTANCE;
    public SerialPort serialPort = null;
    public FileInputStream inputStream = null;
    public FileOutputStream outputStream = null;
    public boolean opened = false;
    public String devicePath = "/dev/ttyACM0";
    /**
     * Holds the bytes of the frame being assembled; readLength counts how many are valid and is
     * reset at the start of each readFrame.
     */
    public final byte[] readBuffer = new byte[2048];
    public int readLength = 0;
    public boolean readFinished = true;
    /**
     * Buffered length seen on the previous pass of the normal-frame parser.
     */
    public int lastReadLength = 0;
    /**
     * Result of the latest writeBytes; readRawPacket won't read while it is false.
     */
    public boolean writeOk = false;

    @Override
    public final String getDeviceName() {
        return this.devicePath;
    }

    @Override
    public final void connect(String path) {
        this.devicePath = path;
    }

    @Override
    public final boolean isConnected() {
        return this.opened;
    }

    public final boolean isSerialPort() {
        return true;
    }

    @Override
    public final boolean openPort() {
        // An already open port returns true without being reopened.
        if (this.opened) {
            return this.opened;
        } else {
            boolean success;
            try {
                success = true;
                // If the constructor throws SecurityException or IOException, opened becomes false
                // and the stream fields keep their earlier values.
                this.serialPort = new SerialPort(
                        true, "/system/xbin/su", new File(this.devicePath), 115200);
                this.inputStream = serialPort.a;
                this.outputStream = serialPort.b;
            } catch (SecurityException e) {
                DebugLog.logInfo("UART SerialPort SecurityException");
                success = false;
            } catch (IOException e) {
                DebugLog.logInfo("UART SerialPort IOException");
                success = false;
            }

            this.opened = success;
            DebugLog.logInfo("[VPosUsb] open: " + this.opened);
            return this.opened;
        }
    }

    @Override
    public final void closePort() {
        DebugLog.logInfo("[VPosUsb] close");
        // Setting the quit flag and readFinished first lets a read in progress stop. Close errors
        // are ignored so that the other stream and the port are still released.
        this.setNeedQuit(true);
        this.readFinished = true;
        if (this.serialPort != null) {
            OutputStream os = this.outputStream;
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
                this.outputStream = null;

            }

            InputStream is = this.inputStream;
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
                this.inputStream = null;

            }

            try {
                this.serialPort.close();
            } catch (Exception e) {
            }

            this.serialPort = null;
        }
        // Cleared even when no port was open.
        this.opened = false;
    }

    @Override
    public final byte[] readRawPacket() {
        DebugLog.logInfo("[VPosUsb] read");
        boolean written = this.writeOk;
        byte[] frame;
        // Reading is skipped unless the last writeBytes succeeded. A read that throws also yields
        // an empty array, so callers get the same result for failure and for no frame.
        if (!written) {
            DebugLog.logInfo("[VPosUsb] write error");
            frame = new byte[0];
        } else {
            try {
                frame = this.readFrame(this.inputStream);
            } catch (Exception e) {
                frame = new byte[0];
            }
        }

        return frame;
    }

    @Override
    public final void writeBytes(byte[] data) {
        // Cleared first so an IOException leaves it false. openPort must have succeeded, since
        // outputStream is used without a null check.
        this.writeOk = false;

        try {
            this.outputStream.write(data);
            this.outputStream.flush();
            DebugLog.logDebug("[VPosUsb] WRITE: " + HexUtils.bytesToHex(data));
            this.writeOk = true;
        } catch (IOException e) {
            DebugLog.logInfo("write IOException");
        }
    }

    public final byte[] readFrame(FileInputStream is) throws IOException {
        // Each call starts a fresh frame: buffer length, quit flag and lastReadLength are all
        // reset.
        this.readLength = 0;
        this.setNeedQuit(false);
        byte[] frame = new byte[0];
        this.readFinished = false;

        this.lastReadLength = 0;
        while (!this.readFinished) {
            // available() is polled so read doesn't block. With no data the loop sleeps 10 ms and
            // checks the quit flag, so it ends only on a frame, on quit, or when closePort sets
            // readFinished.
            int len = is.available();
            if (len != 0) {
                byte[] chunk = new byte[1024];
                int count = is.read(chunk, 0, 1024);
                // If the new chunk won't fit in the space left of the 2048 bytes, the buffered
                // bytes are dropped and quit is set, which ends the loop on a later pass.
                if (count > this.readBuffer.length - this.readLength) {
                    DebugLog.logInfo("[VPosUsb] read buffer overflow, read_buf_len = " + this.readLength + ", count = " + count);
                    this.setNeedQuit(true);
                    this.readLength = 0;
                    continue;
                }
                System.arraycopy(chunk, 0, this.readBuffer, this.readLength, count);
                this.readLength += count;
                DebugLog.logInfo(new StringBuilder("len = ").append(len).append(", read_buf_len = ")
                        .append(this.readLength).append(", isUpdate() = ").append(this.connecting).toString());
                parse:
                {
                    if (this.connecting) {
                        // Update frame: "DP" header, 2-byte data length at offset 4, XOR checksum at offset 11
                        frame = new byte[0];

                        try {
                            byte[] lengthBytes = new byte[2];
                            int dataLen;
                            // With fewer than 6 bytes dataLen stays 0, so frameLen is 12 and can't
                            // match yet; the loop waits for more bytes.
                            if (this.readLength >= 6) {
                                if (this.readBuffer[0] != 68) {
                                    DebugLog.logInfo("head[0] != 'D'");
                                    this.setNeedQuit(true);
                                    frame = new byte[0];
                                    break parse;
                                }

                                if (this.readBuffer[1] != 80) {
                                    DebugLog.logInfo("head[1] != 'P'");
                                    this.setNeedQuit(true);
                                    frame = new byte[0];
                                    break parse;
                                }

                                int src = 4;
                                for (int j = 0; j < 2; j++) {
                                    // Checking the quit flag while copying lets a quit set
                                    // elsewhere abort the parse.
                                    if (this.needQuit) {
                                        DebugLog.logInfo("超时超时超时超时超时6");
                                        frame = new byte[0];
                                        break parse;
                                    }

                                    lengthBytes[j] = this.readBuffer[src];
                                    src++;
                                }
                                dataLen = HexUtils.bytesToInt(lengthBytes);
                            } else {
                                dataLen = 0;
                            }

                            if (this.readLength >= 13 || dataLen == 0) {
                                // A frame is 12 fixed bytes plus dataLen payload bytes; for
                                // example dataLen 20 needs exactly 32 buffered bytes. Only an
                                // exact match produces a frame.
                                int frameLen = dataLen + 12;
                                if (this.readLength == frameLen) {
                                    frame = new byte[frameLen];
                                    System.arraycopy(this.readBuffer, 0, frame, 0, frameLen);
                                    DebugLog.logInfo("Read: " + HexUtils.bytesToHex(frame));
                                    byte crc = 0;

                                    // The XOR of every byte except index 11 must equal byte 11; on
                                    // a mismatch quit is set and the frame is emptied.
                                    for (int j = 0; j < frameLen; ++j) {
                                        if (j != 11) {
                                            crc ^= frame[j];
                                        }
                                    }

                                    DebugLog.logInfo("crc: " + (int) crc + ", check: " + (int) frame[11]);
                                    if (crc != frame[11]) {
                                        DebugLog.logInfo("-------crc error------------- " + (int) crc);
                                        this.setNeedQuit(true);
                                        frame = new byte[0];
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.toString();
                            this.setNeedQuit(true);
                            frame = new byte[0];
                        }
                    } else {
                        // Normal frame: 'M' header, length in 4-byte units at offsets 1 (high) and 2 (low)
                        frame = new byte[0];

                        try {
                            int length = this.readLength;
                            if (length > 0 && length != this.lastReadLength) {
                                byte[] snapshot = new byte[length];
                                System.arraycopy(this.readBuffer, 0, snapshot, 0, length);

                            }
                            this.lastReadLength = length;
                            // More than 3 bytes are needed so that length bytes 1 and 2 exist; a
                            // first byte other than 77 ('M') ends the read.
                            if (length > 3) {
                                if (this.readBuffer[0] != 77) {
                                    this.setNeedQuit(true);
                                    frame = new byte[0];

                                } else {
                                    // Byte 2 is made unsigned by adding 256, while byte 1 is used
                                    // as a signed byte. Example: bytes 0x00 and 0x05 give (0 * 256
                                    // + 5) * 4 = 20 expected bytes.
                                    int low = this.readBuffer[2];
                                    if (low < 0) {
                                        low += 256;

                                    }
                                    int expected = (this.readBuffer[1] * 256 + low) * 4;
                                    // An exact length completes the frame. Fewer bytes than
                                    // expected keep the loop reading, and more than expected ends
                                    // the read with no frame.
                                    if (expected == length) {
                                        frame = new byte[length];
                                        System.arraycopy(this.readBuffer, 0, frame, 0, length);

                                    } else if (expected < length) {
                                        this.setNeedQuit(true);
                                        frame = new byte[0];

                                    }
                                }
                            }
                        } catch (Exception e) {
                            frame = new byte[0];
                            this.setNeedQuit(true);

                        }
                        // In the normal format the quit flag discards any frame found in this
                        // pass.
                        if (this.needQuit) {
                            DebugLog.logInfo("[VPosUsb] read need exit");
                            frame = new byte[0];

                        } else if (frame.length > 0) {
                            DebugLog.logDebug("READ: " + HexUtils.bytesToHex(frame));

                        } else {
                            DebugLog.logDebug("[VPosUsb] UART read frame failed");
                        }
                    }
                }
                // Whatever this pass produced is returned once quit is set or a frame is complete;
                // otherwise polling continues.
                if (this.needQuit) {
                    return frame;
                }

                if (frame.length > 0) {
                    return frame;

                }
            }
            // With no bytes waiting, a quit set by closePort or by a failed parse ends the read
            // with the empty frame; otherwise wait 10 ms and poll again.
            if (this.needQuit) {
                return frame;
            }
            try {

                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }

        }

        // Reached only after readFinished turns true, as closePort sets it.
        return frame;

    }
}
