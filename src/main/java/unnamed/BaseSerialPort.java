/*
 * Sends framed commands to a card reader over a link that subclasses supply (open, close, raw
 * write and raw read), and waits for its replies. Each blocking read runs on a short-lived
 * ReceiverThread, which publishes its result through the static volatile fields responsePacket and
 * responseReady. The calling thread polls those fields in 1 ms steps until a reply arrives, the
 * time runs out or needQuit is set. A reply is accepted when the XOR of all its bytes but the last
 * equals the last byte. On top of this, receiveCommandWaitResult keeps polling the reader while it
 * reports progress and joins chunked replies, and runUpgrade plays back a list of
 * type-length-value upgrade steps.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;

public abstract class BaseSerialPort {
    public MessageHandler messageHandler;
    public Context context;
    public boolean needQuit = false;
    /**
     * Static, so one flag and one packet are shared by every port instance. ReceiverThread sets
     * them and the receive loops poll them; resetReceive clears both before each read.
     */
    public volatile static boolean responseReady = false;
    public volatile static ByteData responsePacket = null;
    public boolean connecting = false;
    public boolean receiver = true;
    public boolean ready = true;
    public int timeout = 20;
    public boolean enabled = false;
    public int retryCount = 0;
    public int stage = 1;
    public boolean keepAlive = true;
    /**
     * Raw bytes from the last readRawPacket call, kept even when they fail framing; the upgrade
     * receivers return this array rather than the parsed packet.
     */
    public byte[] lastData = new byte[0];
    /**
     * When set, receivePacket may split one read into two frames, and receiveCommand keeps a reply
     * whose checksum does not match.
     */
    public boolean multiPacket = false;
    /**
     * Count of upgrade record bytes not yet played; runUpgrade subtracts each record's 3-byte
     * header plus its value and reports success when the count reaches exactly 0.
     */
    public int remaining = 0;
    /**
     * Upgrade records laid out as one type byte, a two-byte length and that many value bytes, read
     * from upgradeOffset onward.
     */
    public final byte[] upgradeData = new byte[0];
    public int upgradeOffset = 0;
    /**
     * Makes runUpgrade sleep delaySeconds only before the first type-17 record of a call, and only
     * when the link is not Bluetooth.
     */
    public boolean delayApplied = false;
    public int delaySeconds = 0;
    /**
     * Set by queryUpgradeState: mpVersion is the hex text of reply bytes 0 and 1, and
     * firmwareVersion is the integer of bytes 3 to 6 when the reply is long enough.
     */
    public String mpVersion;
    public int firmwareVersion;
    /**
     * Static and shared; once set, writeCommand drops most commands and the wait loops stop early.
     */
    public volatile static boolean cancelTrade = false;
    /** Bond with the reader before connecting (Bluetooth links). */
    public boolean autoConnect = false;
    /** Seconds a Bluetooth connect may take. */
    public int bondTimeout = 20;
    /** 1 when a failed bond must not be retried; above 1, an old bond is removed first if bondFlag is set. */
    public int pairMode = 0;
    public int bondFlag = 0;
    /** How many times a command opens the link before it gives up, and the attempt under way. */
    public int retryLimit = 3;
    public int attempt = 0;
    /** A dropped link may come back by itself (Bluetooth readers), so its state is kept. */
    public boolean reconnectable = false;

    /** Whether the phone's Bluetooth is on (the reader's links that use it). */
    public boolean getBluetoothState() {
        // getDefaultAdapter gives null on a device that has no Bluetooth, which is reported as
        // off.
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Only stores the context and always reports success; subclasses may do more.
     */
    public boolean init(Context context) {
        this.context = context;
        return true;
    }

    /**
     * A true value ends any receive loop at its next 1 ms check, and receiveCommand sets it itself
     * on timeout, so callers clear it through resetReceive before the next read.
     */
    public final void setNeedQuit(boolean needQuit) {
        this.needQuit = needQuit;
        MeasurementUtils.logFlag("setNeedQuit;;;;;;;;;;;;;;;;;; ", needQuit);
    }

    abstract public boolean isConnected();

    abstract public String getDeviceName();

    abstract public void connect(String param);

    public Thread ledThread;

    public final void setBondTime(int seconds) {
        this.bondTimeout = seconds;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    abstract public boolean openPort();

    abstract public void closePort();

    abstract public void writeBytes(byte[] param);

    abstract public byte[] readRawPacket();

    /**
     * receiveCommandWaitResult sets this back to true after a wait, except when a cancel is set at
     * the time of a timeout.
     */
    public final void setReceiver(boolean receiver) {
        MeasurementUtils.logFlag("setReceiver;;;;;;;;;;;;;;;;;; ", receiver);
        this.receiver = receiver;
    }

    /**
     * Empty hook, called after waits end and in place of a poll during the id-84 phase of
     * receiveCommandWaitResult.
     */
    public void onReceiveReset() {
    }

    /**
     * Takes the frame from LoggerAdapter.target, writing an empty array when there is none. While
     * cancelTrade is set, a frame of 4 or more bytes goes out only if its id at index 3 is 32 or
     * 40; any other is dropped with no error. Shorter frames are always written.
     */
    public final void writeCommand(LoggerAdapter LoggerAdapter) {
        connecting = false;
        ByteData packet = (ByteData) LoggerAdapter.target;
        byte[] data;
        if (packet == null) {
            data = new byte[0];
        } else {
            data = packet.bytes;
        }
        if (data != null) {
            DebugLog.logDebug("cancelTradeFlag in  write = " + cancelTrade);
            if (cancelTrade) {
                if (data.length >= 4) {
                    byte CommId = data[3];
                    if (!(CommId == 32 || CommId == 40)) {
                        DebugLog.logDebug("cance here");
                        return;
                    }
                }
            }
            String data_str = HexUtils.bytesToHex(data);
            if (data_str.length() >= 12 && !data_str.substring(8, 12).equals("411E")) {
                data_str.substring(7, 11).equals("2190");
            }
            DebugLog.logInfo("ddd false");
        }
        DebugLog.logDebug("test write = " + HexUtils.bytesToHex(data));
        writeBytes(data);
    }

    public static void sleepMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            DebugLog.logInfo("Vpos sleepMs: " + e.toString());
        }
    }

    /**
     * 剩余等待时间(毫秒)
     */
    public static int remainingWaitTime(int waitDelay, long waitStartCurrentTime) {
        long elapsed = SystemClock.elapsedRealtime() - waitStartCurrentTime;
        DebugLog.logInfo("waitEndCurrentTime - waitStartCurrentTime" + elapsed + "waitDelay" + waitDelay);
        return (int) (waitDelay - elapsed);
    }

    /**
     * Starts one ReceiverThread and polls in 1 ms steps for up to timeout * 1000 passes, so 25
     * gives at least 25 s since each sleep may run longer. On timeout or needQuit it leaves
     * needQuit set, interrupts the reader, waits up to 100 ms for it and returns null.
     * Synchronized on this port, but the reply fields are static and so shared between ports.
     */
    public final synchronized NetworkCache receiveCommand(int timeout) {
        NetworkCache read = null;
        // Must come before the thread starts; a responseReady left true by an earlier read would
        // otherwise end this wait at once with the old packet.
        resetReceive();
        ReceiverThread mReceiverThread = new ReceiverThread();
        mReceiverThread.start();
        int tie = timeout * 1000;

        DebugLog.logDebug("the current thread = " + Thread.currentThread().getId() + " = " + Thread.currentThread().getName());

        while (!responseReady) {
            tie--;
            sleepMs(1);
            if (!needQuit && tie != 0) {
                continue;
            }
            DebugLog.logInfo("[Vpos] receiveCommand: isNeedQuit: " + needQuit + ", tie: " + tie);
            setNeedQuit(true);
            mReceiverThread.interrupt();
            try {
                mReceiverThread.join(100);
            } catch (InterruptedException e) {
                DebugLog.logTrace("receiveCommand interrupt");
            }
            DebugLog.logInfo("--------------receiveCommand-----------");
            return read;
        }

        // A ready flag with no packet means receivePacket found nothing usable; the fields are
        // looked at once more after 50 ms before null is returned.
        if (responsePacket == null || responsePacket.bytes.length == 0) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
            if (responsePacket == null || responsePacket.bytes.length == 0) {
                return read;
            }
        }

        // Checksum is the XOR of every byte but the last: for 01 02 03 the value is 01 ^ 02 = 03,
        // which matches the last byte, so the frame is kept.
        byte[] data = responsePacket.bytes;
        byte crc = data[0];
        for (int i = 1; i < data.length - 1; i++) {
            crc ^= data[i];
        }

        // In multiPacket mode a mismatch is ignored and the reply is still returned.
        if (crc != data[data.length - 1] && !multiPacket) {
            DebugLog.logInfo("Vpos: read packet crc error");
        } else {
            read = new NetworkCache(responsePacket);
        }
        return read;
    }

    /**
     * Waits for a final reply within timeout + 5 seconds; 20 gives 25 s, a waitDelay of 25000.
     * While replies carry command id 35 or 84 and no cancel is set, the device is polled again. A
     * reply with id 54 starts a chunked read. Any exception is swallowed, and null is returned
     * as the result.
     */
    public final NetworkCache receiveCommandWaitResult(int timeout) {
        // Null stands for timeout, cancel, a checksum failure or an exception at any step below.
        NetworkCache read = null;
        DebugLog.logDebug("-----this is read----");

        long waitStartCurrentTime = SystemClock.elapsedRealtime();
        int delayTime = timeout + 5;//单位秒
        int waitDelay = delayTime * 1000;
        // Cleared after the first id-84 reply so that only one LedThread is started per call.
        int ledShow = 1;
        try {
            read = receiveCommand(delayTime);
            if (read != null) {
                DebugLog.logInfo("uc_test: " + HexUtils.bytesToHex(read.getData()));
                // Milliseconds left of the overall budget; it is refreshed only on id-35 replies,
                // while id-84 replies only count it down by one per pass.
                int minus = remainingWaitTime(waitDelay, waitStartCurrentTime);
                setNeedQuit(false);
                // 35 and 84 are 0x23 and 0x54, the same ids receivePacket sorts on. The loop ends
                // when a reply has another id, when a receive gives null, or when the budget is
                // used up or needQuit is set, which sets read to null.
                while (read != null && (read.readByte3() == 35 || read.readByte3() == 84) && !cancelTrade) {
                    // With ALARM_LIMIT at 2, needQuit is set here, the check below fails, read
                    // becomes null and the loop ends on its first pass.
                    if (MessageHandler.ALARM_LIMIT == 2) {
                        setNeedQuit(true);
                    }
                    if (ledShow != 0 && read.readByte3() == 84) {
                        DebugLog.logDebug("showLEDForNFCSuccess");
                        ledThread = new LedThread(this);
                        ledThread.start();
                        ledShow = 0;
                    }
                    // Copies messageHandler.busy into the trade flag on every progress reply.
                    if (messageHandler.busy) {
                        messageHandler.setTradeFlag(true);
                    } else
                        messageHandler.setTradeFlag(false);
                    if (read.readByte3() == 35) {
                        minus = remainingWaitTime(waitDelay, waitStartCurrentTime);
                    }
                    if (minus > 0 && !needQuit) {
                        --minus;
                        sleepMs(1);
                        // After the first id-84 reply has cleared ledShow, an id-84 reply whose
                        // remaining time is still within 3000 ms of the full budget triggers
                        // onReceiveReset rather than the (34, 15) poll; every other case sends the
                        // poll.
                        if (ledShow != 0 || read.readByte3() != 84 || minus < (waitDelay - 3000)) {
                            DebugLog.logInfo("receiveCommandWaitResult while CMDID_QUERY");
                            writeCommand(new LoggerAdapter(34, 15));
                        } else {
                            onReceiveReset();
                        }
                        // 读取抛出异常时结果为空
                        read = null;
                        // Allows the reply timeout + 18 seconds, 38 s for a timeout of 20.
                        read = receiveCommand(timeout + 13 + 5);
                        if (read == null && MessageHandler.ALARM_LIMIT == 2)
                            return read;
                        // A poll with no answer, and no cancel or quit, sends (34, 12) and returns
                        // the next reply within 2 s directly, skipping the LED stop and the
                        // receiver reset at the end.
                        if (read == null && !cancelTrade && !needQuit) {
                            writeCommand(new LoggerAdapter(34, 12));
                            return receiveCommand(2);
                        }
                    } else {
                        read = null;
                    }
                }

                // On cancel, a running LED thread is interrupted and the current reply, possibly
                // null, is returned without the final reset.
                if (cancelTrade) {
                    DebugLog.logInfo("stopLedShow; cancelTradeFlag is true, will stop led");
                    if (ledThread != null && ledThread.isAlive()) {
                        DebugLog.logTrace("interrupt led thread");
                        ledThread.interrupt();
                    }
                    return read;
                }

                // Id 54 marks a chunked reply: the first chunk is copied into a 20 KB buffer and
                // each later chunk is requested with (54, 15) and appended.
                if (read != null && read.readByte3() == 54) {
                    byte commanId = ((ByteData) read.data).byteAt(0);
                    byte subCommandId = ((ByteData) read.data).byteAt(1);
                    byte[] data = new byte[1024 * 20];
                    int datalen = read.readShortAt();
                    // A length from readShortAt that is negative or above 20480 drops the whole
                    // reply.
                    if (datalen < 0 || datalen > data.length) {
                        read = null;
                    } else {
                        System.arraycopy(read.readBytesAt(0, datalen), 0, data, 0, datalen);
                    }
                    // Up to 15000 passes with a 10 ms sleep each, so at least 150 s before the
                    // join gives up.
                    int passesLeft = 15 * 1000;
                    while (read != null) {
                        // Checked at the top, so the payload of the first reply with another id is
                        // already appended when the loop ends.
                        if (read.readByte3() != 54 || cancelTrade) {
                            break;
                        }
                        --passesLeft;
                        sleepMs(10);
                        if (passesLeft == 0 || needQuit) {
                            read = null;
                            break;
                        }
                        writeCommand(new LoggerAdapter(54, 15));
                        // 读取抛出异常时结果为空
                        read = null;
                        read = receiveCommand(20);
                        if (read == null) {
                            break;
                        }

                        int chunkLen = read.readShortAt();
                        // A chunk that would overflow the buffer drops the whole reply; for
                        // example with 20000 bytes held, a 500-byte chunk is refused.
                        if (chunkLen < 0 || chunkLen > data.length - datalen) {
                            read = null;
                            break;
                        }
                        System.arraycopy(read.readBytesAt(0, chunkLen), 0, data, datalen, chunkLen);
                        datalen += chunkLen;
                    }
                    if (read != null) {
                        // The joined data is rebuilt into a new shared responsePacket with id 36
                        // at index 3, the saved first two data bytes and 0x0F, and its last byte
                        // is rewritten with the XOR checksum so the frame passes the same check as
                        // a direct reply.
                        data = java.util.Arrays.copyOf(data, datalen);
                        responsePacket = new ByteData(20480);
                        responsePacket.bytes[3] = 36;
                        responsePacket.put(0, commanId);
                        responsePacket.put(1, subCommandId);
                        responsePacket.put(2, ((byte) 0x0F));
                        responsePacket.putPayload(data);
                        byte crc = responsePacket.bytes[0];
                        for (int k = 1; k < responsePacket.bytes.length - 1; k++) {
                            crc ^= responsePacket.bytes[k];
                        }
                        responsePacket.bytes[responsePacket.bytes.length - 1] = crc;
                        read = new NetworkCache(responsePacket);
                    }
                }
            } else {
                // No first reply: the receiver is set back to true unless a cancel is under way,
                // and null is returned.
                DebugLog.logInfo("[Vpos] receiveCommandWaitResult time out");
                if (!cancelTrade) {
                    setReceiver(true);
                }
                onReceiveReset();
                DebugLog.logDebug("receiveCommandWaitResult(1)setReceiver(true);");
                return read;
            }
        } catch (Exception e) {
            Boolean bool = DebugLog.DEBUG;
            read = null;
        }

        if (cancelTrade) {
            DebugLog.logInfo("stopLedShow; cancelTradeFlag is true, will stop led");
            if (ledThread != null && ledThread.isAlive()) {
                DebugLog.logTrace("interrupt led thread");
                ledThread.interrupt();
            }
            return read;
        }

        // Reached after a normal reply, a finished chunk join or a caught exception; the receiver
        // is reset before the result goes back.
        onReceiveReset();
        setReceiver(true);

        DebugLog.logDebug("receiveCommandWaitResult(2)");

        return read;
    }

    /**
     * Runs one blocking read and publishes it: responsePacket first, then responseReady, so a
     * waiter that sees the flag also sees the packet. If the read throws, the flag stays false and
     * the waiter ends by timeout or quit.
     */
    public final class ReceiverThread extends Thread {

        @Override
        public final void run() {
            try {
                ByteData[] mPackets = receivePacket(BaseSerialPort.this);
                responsePacket = null;
                if (mPackets != null) {
                    responsePacket = mPackets[0];
                }
                responseReady = true;
            } catch (Exception e) {
                e.toString();
                Boolean bool = DebugLog.DEBUG;
            }
        }

    }

    /**
     * Clears needQuit, the shared reply fields and lastData; each receive method calls it before
     * starting its reader thread.
     */
    public final void resetReceive() {
        setNeedQuit(false);
        responsePacket = null;
        responseReady = false;
        lastData = new byte[0];
    }

    /**
     * Stores the raw read in lastData, then frames it: bytes 1 and 2 hold a big-endian length and
     * the whole frame is that plus 4, so 00 05 gives a 9-byte frame. Null, empty and reads shorter
     * than 4 bytes give null.
     */
    public static ByteData[] receivePacket(BaseSerialPort port) {
        byte[] b = port.readRawPacket();
        port.lastData = b;
        if (b == null || b.length == 0) {
            DebugLog.logInfo("receivePacket b == null");
            return null;
        }
        if (b.length >= 4) {
            byte[] byte4 = java.util.Arrays.copyOfRange(b, 1, 3);
            byte[] byte_lens_1 = HexUtils.hexDigitValues;

            int lens_val = ((byte4[0]) & 0xFF) << 8 | (byte4[1]) & 0xFF;
            int PACKET_LEN = lens_val + 4;

            // Only in multiPacket mode is a read longer than one frame split; otherwise the whole
            // read is returned as one packet, extra bytes included.
            if (port.multiPacket) {
                if (b.length > PACKET_LEN) {  // data may be with more than one packets
                    ByteData[] mutiPackets = new ByteData[1];
                    byte[] bytePacket1 = java.util.Arrays.copyOfRange(b, 0, PACKET_LEN);
                    DebugLog.logTrace("receivePacket multipleData bytePacket1=" + HexUtils.bytesToHex(bytePacket1) + "\n" + bytePacket1.length);
                    DebugLog.logInfo("packet1:" + String.format("%02X", bytePacket1[3]) + " |||  " + String.format("%02X", bytePacket1[bytePacket1.length - 2]));
                    byte[] bytePacket2;

                    bytePacket2 = java.util.Arrays.copyOfRange(b, PACKET_LEN, b.length);
                    DebugLog.logTrace("receivePacket multipleData bytePacket2=" + HexUtils.bytesToHex(bytePacket2));

                    boolean PacketComplete = false;
                    byte[] packet2_lens;
                    int lens2;
                    // The second frame counts as complete only when it is over 4 bytes and its own
                    // length field plus 4 equals its size exactly; otherwise the first frame is
                    // returned.
                    if (bytePacket2.length > 4) {
                        packet2_lens = java.util.Arrays.copyOfRange(bytePacket2, 1, 3);
                        lens2 = (((packet2_lens[0]) & 0xFF) << 8 | (packet2_lens[1]) & 0xFF);
                        if (bytePacket2.length == lens2 + 4) {
                            PacketComplete = true;
                        }
                    }
                    if (PacketComplete == false) {
                        mutiPackets[0] = new ByteData(bytePacket1);
                        DebugLog.logTrace("packet 2 data incomplete, packet 1 length=" + mutiPackets[0].bytes.length);
                        return mutiPackets;
                    } else {
                        // With two complete frames, one is chosen by the pair of ids at index 3,
                        // such as the first for 0x53 then 0x23 and the second for 0x23 then 0x53;
                        // the first is kept when no pair matches. Only one frame is ever returned.
                        if (bytePacket1[3] == 0x53 && bytePacket2[3] == 0x23) {
                            mutiPackets[0] = new ByteData(bytePacket1);
                            return mutiPackets;
                        } else if (bytePacket1[3] == 0x23 && bytePacket2[3] == 0x53) {
                            mutiPackets[0] = new ByteData(bytePacket2);
                            return mutiPackets;
                        } else if (bytePacket1[3] == 0x53 && String.format("%02X", bytePacket1[bytePacket1.length - 2]).equals("FF")) {
                            mutiPackets[0] = new ByteData(bytePacket2);
                            return mutiPackets;
                        } else if (bytePacket1[3] == 0x54 && bytePacket2[3] == 0x24) {
                            mutiPackets[0] = new ByteData(bytePacket2);
                            return mutiPackets;
                        } else if (bytePacket1[3] == 0x33 && bytePacket2[3] == 0x20) {  //直接返回第一个包
                            mutiPackets[0] = new ByteData(bytePacket1);
                            return mutiPackets;
                        } else if (bytePacket1[3] == 0x20 && bytePacket2[3] == 0x33) {
                            mutiPackets[0] = new ByteData(bytePacket1);
                            return mutiPackets;
                        } else if (bytePacket1[3] == 0x20 && bytePacket2[3] == 0x23) { // 直接返回第一个包
                            mutiPackets[0] = new ByteData(bytePacket1);
                            return mutiPackets;
                        } else if (bytePacket1[3] == 0x23 && bytePacket2[3] == 0x20) { // 返回第二个包
                            mutiPackets[0] = new ByteData(bytePacket2);
                            return mutiPackets;
                        } else {
                            mutiPackets[0] = new ByteData(bytePacket1);
                            return mutiPackets;
                        }

                    }
                }
            }
            ByteData mByteData = new ByteData(b);
            return new ByteData[]{mByteData};
        } else {
            Boolean bool = DebugLog.DEBUG;
        }
        return null;
    }

    /**
     * Same XOR check as receiveCommand with no multiPacket exception: an empty array or a mismatch
     * gives null.
     */
    public static NetworkCache parsePacket(byte[] b) {
        NetworkCache nc = null;
        ByteData readPacket = new ByteData(b);
        if (readPacket.bytes.length == 0) {
            return null;
        }

        byte crc = readPacket.bytes[0];
        for (int i = 1; i < readPacket.bytes.length - 1; i++) {
            crc ^= readPacket.bytes[i];
        }

        if (crc == readPacket.bytes[readPacket.bytes.length - 1]) {
            nc = new NetworkCache(readPacket);
        } else {
            DebugLog.logInfo("Vpos: read packet crc error");
        }
        return nc;
    }

    /**
     * Setting the flag also sets Flags.cancelled, but clearing it leaves Flags.cancelled as it
     * was.
     */
    public static void setCancelWait(boolean cancelFlag) {
        MeasurementUtils.logFlag("setCancelWait;;;;;;;;;;;;;;;;;; ", cancelFlag);
        cancelTrade = cancelFlag;
        if (cancelFlag) {
            Flags.cancelled = true;
        }
    }

    /**
     * UpgradeProcess 升级接收
     *
     * @return 返回升级的数据
     */
    public final synchronized byte[] receiveUpgradeResponse() {
        byte[] data = new byte[0];
        int passesLeft;
        resetReceive();
        Thread mUpThread = new ReceiverThread();
        mUpThread.start();
        passesLeft = 200;
        while (!responseReady) {
            passesLeft--;
            sleepMs(1);
            if (needQuit || passesLeft == 0) {
                DebugLog.logInfo("[Vpos] receiveUpgradeData: timeout");
                setNeedQuit(true);
                mUpThread.interrupt();
                try {
                    mUpThread.join();
                } catch (InterruptedException e) {
                }
                DebugLog.logInfo("[Vpos] receiveUpgradeData: timeout end");
                return data;
            } else {
                continue;
            }
        }
        return lastData;
    }

    /**
     * 接收升级数据
     *
     * @param timeout 超时时长
     * @return 接收的升级数据
     */
    public final byte[] receiveUpgradeData(int timeout) {
        byte[] data = new byte[0];
        int allTime;
        resetReceive();
        Thread mUpThread = new ReceiverThread();
        mUpThread.start();
        allTime = (int) (1000 * timeout / 1);
        while (!responseReady) {
            allTime--;
            sleepMs(1);
            if (needQuit || allTime == 0) {
                DebugLog.logInfo("[Vpos] receiveUpgradeData: timeout");
                setNeedQuit(true);
                mUpThread.interrupt();
                try {
                    mUpThread.join();
                } catch (InterruptedException e) {
                }
                DebugLog.logInfo("[Vpos] receiveUpgradeData: timeout end");
                return data;
            } else {
                continue;
            }
        }
        return lastData;
    }

    /**
     * 查询升级状态
     *
     * @param data 要发送的数据
     * @return 升级状态
     */
    public final int queryUpgradeState(String data) {
        LoggerAdapter p = new LoggerAdapter(33, 146, 5, HexUtils.hexToBytes(data));
        ByteData packet = (ByteData) p.target;
        DebugLog.logDebug("write:" + HexUtils.bytesToHex(packet == null ? new byte[0] : packet.bytes));
        writeCommand(p);
        NetworkCache result = receiveCommandWaitResult(20);
        if (result == null) {
            return 8;
        }
        this.mpVersion = HexUtils.bytesToHex(result.readBytesAt(0, 2));
        int status = mapUpgradeState(HexUtils.bytesToInt(result.readBytesAt(2, 1)));
        // The four version bytes at offset 3 are read only when readShortAt reports more than 3.
        if (3 < result.readShortAt()) {
            this.firmwareVersion = HexUtils.bytesToInt(result.readBytesAt(3, 4));
        }
        return status;
    }

    /**
     * 获取升级状态
     *
     * @param n Pos状态
     * @return 升级状态码
     */
    public final int mapUpgradeState(int n) {
        switch (n) {
            case 0:
                DebugLog.logInfo("MP Upgrade:" + this.mpVersion + " " + ApduSender.getUpgradeResultName(1));
                return 1;
            case 1:
                DebugLog.logInfo("MP Upgrade:" + this.mpVersion + " " + ApduSender.getUpgradeResultName(2));
                return 2;
            case 2:
                DebugLog.logInfo("MP Upgrade:" + this.mpVersion + " " + ApduSender.getUpgradeResultName(3));
                return 3;
            case 3:
                DebugLog.logInfo("MP Upgrade:" + this.mpVersion + " " + ApduSender.getUpgradeResultName(4));
                return 4;
            case 4:
                DebugLog.logInfo("MP Upgrade:" + this.mpVersion + " " + ApduSender.getUpgradeResultName(5));
                return 5;
            case 5:
                DebugLog.logInfo("MP Upgrade:" + this.mpVersion + " " + ApduSender.getUpgradeResultName(6));
                return 6;
            case 6:
                DebugLog.logInfo("MP Upgrade:" + this.mpVersion + " " + ApduSender.getUpgradeResultName(7));
                return 7;
            default:
                DebugLog.logInfo("MP Upgrade:" + this.mpVersion + " " + n);
                return 8;
        }
    }

    /**
     * 升级进程
     *
     * @param bluetoothAddr 蓝牙address
     * @return 升级状态,升级状态码
     */
    public final int runUpgrade(String bluetoothAddr, boolean isUpdateBlueTooth) {
        int lens;
        byte[] Value;
        delayApplied = false;
        int mU_Type;
        int upgradeStatus;

        if(messageHandler.upgradeAgain){
            DebugLog.logDebug("is update with again");
            DebugLog.logTrace("Vpos UpgradeProcess address: " + bluetoothAddr);
            upgrade_loop_1:
            while (true) {
                // A record 03 00 00 reads as type 3 with length 0, moves upgradeOffset by 3 and
                // lowers remaining by 3.
                mU_Type = upgradeData[upgradeOffset];
                byte[] l = new byte[]{upgradeData[upgradeOffset + 1], upgradeData[upgradeOffset + 2]};
                lens = HexUtils.bytesToInt(l);
                Value = new byte[lens];
                try {
                    // When the length runs past the data, the copy error is swallowed and Value
                    // keeps the bytes it was allocated with.
                    System.arraycopy(upgradeData, upgradeOffset + 3, Value, 0, lens);
                } catch (ArrayIndexOutOfBoundsException e) {
                } catch (Exception e2) {
                }
                DebugLog.logInfo("g_UpgPackDataIndex: " + upgradeOffset + "T: " + mU_Type + " ,L: " + lens + " ,V: " + HexUtils.bytesToHex(Value));
                upgradeOffset += lens + 3;
                remaining -= lens + 3;
                DebugLog.logInfo("开始升级-----------");
                PosDeviceService.Callback tradeListener = messageHandler.callback;
                // Types other than 1, 2, 3, 4, 17 and 18 only use up their bytes.
                switch (mU_Type) {
                    case 1:
                        DebugLog.logInfo("升级Waitting Connection ...");
                        try {
                            // Waits up to 5 s for any data and goes on whether or not it arrives;
                            // only an exception fails the step.
                            receiveUpgradeData(5);
                        } catch (Exception e) {
                            upgradeStatus = 2;
                            break upgrade_loop_1;
                        }
                        break;
                    case 2:
                        DebugLog.logInfo("休眠Thread.sleep(" + HexUtils.bytesToInt(Value) + ")");
                        try {
                            // The value counts tenths of a second in this branch, so 5 sleeps 500
                            // ms, where the one-time branch multiplies by 1000.
                            Thread.sleep(HexUtils.bytesToInt(Value) * 100);
                        } catch (InterruptedException e) {
                        }
                        DebugLog.logInfo("----------->升级后");
                        break;
                    case 3:
                        DebugLog.logInfo("打开连接open ...");
                        connecting = true;
                        try {
                            // Waits 3 s before connecting on a non-Bluetooth link and 200 ms on
                            // Bluetooth, then tries openPort up to three times with 500 ms between
                            // tries.
                            if (!isUpdateBlueTooth) {
                                Thread.sleep(3000);
                            } else {
                                Thread.sleep(200);
                            }
                        } catch (InterruptedException e1) {
                        }
                        connect(bluetoothAddr);
                        // For a Bluetooth update, messageHandler.prepareReconnect is called before
                        // every openPort try.
                        if (isUpdateBlueTooth) {
                            messageHandler.prepareReconnect();
                        }
                        boolean f = openPort();
                        MeasurementUtils.logFlag("+++++++++++++++111111111: open f = ", f);
                        if (!f) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            if (isUpdateBlueTooth) {
                                messageHandler.prepareReconnect();
                            }
                            f = openPort();
                            MeasurementUtils.logFlag("+++++++++++++++222222222: open f = ", f);
                            if (!f) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }
                                if (isUpdateBlueTooth) {
                                    messageHandler.prepareReconnect();
                                }
                                f = openPort();
                                MeasurementUtils.logFlag("+++++++++++++++33333333: open f = ", f);
                                if (!f) {
                                    DebugLog.logTrace("+++++++++++++++4444444: open f = " + f);
                                    if (isUpdateBlueTooth) {
                                        upgradeStatus = 6;
                                    } else {
                                        upgradeStatus = 2;
                                    }
                                    break upgrade_loop_1;
                                }
                            }
                        }
                        break;
                    case 4:
                        DebugLog.logInfo("关闭连接open ...");
                        closePort();
                        // An empty address is passed to connect after closing, the same call used
                        // after a successful upgrade.
                        connect("");
                        break;
                    case 17:
                        connecting = true;
                        if (!isUpdateBlueTooth) {
                            try {
                                Thread.sleep(2);
                            } catch (InterruptedException e) {
                            }
                            // The delay is applied once per runUpgrade call because delayApplied
                            // is reset only at its start.
                            if (!delayApplied) {
                                try {
                                    delayApplied = true;
                                    Thread.sleep(delaySeconds * 1000);
                                } catch (InterruptedException e2) {
                                }
                            }
                        } else {
                            try {
                                Thread.sleep(2);
                            } catch (InterruptedException e) {
                            }
                        }
                        writeBytes(Value);
                        try {
                            // The reply byte at index 6 decides: 2 fails with 4, 6 fails with 2,
                            // any other value or an empty reply goes on to the next record. A
                            // reply shorter than 7 bytes throws, which is caught and fails with 2.
                            byte[] restmp = receiveUpgradeResponse();
                            if (restmp.length != 0) {
                                mU_Type = restmp[6];
                                switch (mU_Type) {
                                    case 1:
                                        DebugLog.logTrace("0x11 null 升级失败");
                                        break;
                                    case 2:
                                        DebugLog.logInfo(" 0x11 error verify: " + HexUtils.bytesToHex(restmp));
                                        upgradeStatus = 4;
                                        break upgrade_loop_1;
                                    case 6:
                                        DebugLog.logInfo(" 0x11 not finish: " + HexUtils.bytesToHex(restmp));
                                        upgradeStatus = 2;
                                        break upgrade_loop_1;
                                    default:
                                        break;
                                }
                            } else {
                                DebugLog.logTrace("0x11 null 升级失败");
                            }
                        } catch (Exception e1) {
                            e1.toString();
                            Boolean bool = DebugLog.DEBUG;
                            upgradeStatus = 2;
                            break upgrade_loop_1;
                        }
                        break;
                    case 18:
                        DebugLog.logInfo("device will enter boot state");
                        connecting = false;
                        // Reply id at index 3 of 36 goes on, 39 fails with 4 and any other id
                        // fails with 3; an empty reply within 5 s goes on.
                        writeBytes(Value);
                        try {
                            byte[] restmp = receiveUpgradeData(5);
                            DebugLog.logInfo(" 12Read: " + HexUtils.bytesToHex(restmp));
                            if (restmp.length != 0) {
                                mU_Type = restmp[3];
                                switch (mU_Type) {
                                    case 36:
                                        break;
                                    case 39:
                                        upgradeStatus = 4;
                                        break upgrade_loop_1;
                                    default:
                                        DebugLog.logTrace("0x12电量低!");
                                        upgradeStatus = 3;
                                        break upgrade_loop_1;
                                }
                            }
                        } catch (Exception e1) {
                            DebugLog.logTrace("0x12升级失败 ...");
                            //升级失败
                            upgradeStatus = 2;
                            break upgrade_loop_1;
                        }
                        break;
                }
                // Tested with == 0, so a remaining count that steps past 0 never ends the loop
                // this way.
                if (remaining == 0) {
                    DebugLog.logInfo("升级Success!");
                    //升级成功
                    upgradeStatus = 1;
                    break;
                }
                if (!messageHandler.upgradeActive) {
                    //升级失败
                    upgradeStatus = 2;
                    break;
                }
            }
            messageHandler.upgradeAgain = false;
        }else{
            DebugLog.logDebug("is update with just one time");
            DebugLog.logTrace("Vpos UpgradeProcess address: " + bluetoothAddr);
            upgrade_loop_1:
            while (true) {
                mU_Type = upgradeData[upgradeOffset];
                byte[] l = new byte[]{upgradeData[upgradeOffset + 1], upgradeData[upgradeOffset + 2]};
                lens = HexUtils.bytesToInt(l);
                Value = new byte[lens];
                try {
                    System.arraycopy(upgradeData, upgradeOffset + 3, Value, 0, lens);
                } catch (ArrayIndexOutOfBoundsException e) {
                } catch (Exception e2) {
                }
                DebugLog.logInfo("g_UpgPackDataIndex: " + upgradeOffset + "T: " + mU_Type + " ,L: " + lens + " ,V: " + HexUtils.bytesToHex(Value));
                upgradeOffset += lens + 3;
                remaining -= lens + 3;
                DebugLog.logInfo("开始升级-----------");
                PosDeviceService.Callback tradeListener = messageHandler.callback;
                switch (mU_Type) {
                    case 1:
                        DebugLog.logInfo("升级Waitting Connection ...");
                        try {
                            receiveUpgradeData(5);
                        } catch (Exception e) {
                            upgradeStatus = 2;
                            break upgrade_loop_1;
                        }
                        break;
                    case 2:
                        DebugLog.logInfo("休眠Thread.sleep(" + HexUtils.bytesToInt(Value) + ")");
                        try {
                            Thread.sleep(HexUtils.bytesToInt(Value) * 1000);
                        } catch (InterruptedException e) {
                        }
                        DebugLog.logInfo("----------->升级后");
                        break;
                    case 3:
                        DebugLog.logInfo("打开连接open ...");
                        connecting = true;
                        try {
                            if (!isUpdateBlueTooth) {
                                Thread.sleep(3000);
                            } else {
                                Thread.sleep(200);
                            }
                        } catch (InterruptedException e1) {
                        }
                        connect(bluetoothAddr);
                        if (isUpdateBlueTooth) {
                            messageHandler.prepareReconnect();
                        }
                        boolean f = openPort();
                        MeasurementUtils.logFlag("+++++++++++++++111111111: open f = ", f);
                        if (!f) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            if (isUpdateBlueTooth) {
                                messageHandler.prepareReconnect();
                            }
                            f = openPort();
                            MeasurementUtils.logFlag("+++++++++++++++222222222: open f = ", f);
                            if (!f) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }
                                if (isUpdateBlueTooth) {
                                    messageHandler.prepareReconnect();
                                }
                                f = openPort();
                                MeasurementUtils.logFlag("+++++++++++++++33333333: open f = ", f);
                                if (!f) {
                                    DebugLog.logTrace("+++++++++++++++4444444: open f = " + f);
                                    if (isUpdateBlueTooth) {
                                        upgradeStatus = 6;
                                    } else {
                                        upgradeStatus = 2;
                                    }
                                    break upgrade_loop_1;
                                }
                            }
                        }
                        break;
                    case 4:
                        DebugLog.logInfo("关闭连接open ...");
                        closePort();
                        connect("");
                        break;
                    case 17:
                        connecting = true;
                        if (!isUpdateBlueTooth) {
                            try {
                                Thread.sleep(2);
                            } catch (InterruptedException e) {
                            }
                            if (!delayApplied) {
                                try {
                                    delayApplied = true;
                                    Thread.sleep(delaySeconds * 1000);//只在第一个0x11前延时一次
                                } catch (InterruptedException e2) {
                                }
                            }
                        } else {
                            try {
                                Thread.sleep(2);
                            } catch (InterruptedException e) {
                            }
                        }
                        writeBytes(Value);
                        try {
                            // In this branch the reply gets up to 50 s and must have 0 at index 6;
                            // any other value, an empty reply or one too short fails with status
                            // 2.
                            byte[] restmp = receiveUpgradeData(50);
                            DebugLog.logInfo(" 0x11Read: " + HexUtils.bytesToHex(restmp));
                            if (restmp.length != 0 && restmp[6] == 0) {
                                // Leaves only the switch, so the record loop goes on to the
                                // remaining test below.
                                break;
                            }
                            DebugLog.logTrace("0x11升级失败");
                            DebugLog.logTrace("data legth:" + restmp.length);
                            //升级失败
                            upgradeStatus = 2;
                            break upgrade_loop_1;
                        } catch (Exception e1) {
                            e1.toString();
                            Boolean bool = DebugLog.DEBUG;
                            upgradeStatus = 2;
                            break upgrade_loop_1;
                        }
                    case 18:
                        DebugLog.logInfo("device will enter boot state");
                        connecting = false;
                        writeBytes(Value);
                        try {
                            byte[] restmp = receiveUpgradeData(5);
                            DebugLog.logInfo(" 12Read: " + HexUtils.bytesToHex(restmp));
                            if (restmp.length != 0) {
                                mU_Type = restmp[3];
                                switch (mU_Type) {
                                    case 36:
                                        break;
                                    case 39:
                                        upgradeStatus = 4;
                                        break upgrade_loop_1;
                                    default:
                                        DebugLog.logTrace("0x12电量低!");
                                        upgradeStatus = 3;
                                        break upgrade_loop_1;
                                }
                            }
                        } catch (Exception e1) {
                            DebugLog.logTrace("0x12升级失败 ...");
                            //升级失败
                            upgradeStatus = 2;
                            break upgrade_loop_1;
                        }
                        break;
                }
                if (remaining == 0) {
                    DebugLog.logInfo("升级Success!");
                    //升级成功
                    upgradeStatus = 1;
                    break;
                }
            }

        }

        // Runs after every outcome, success or failure, so the port is left closed unless the
        // upgrade succeeded and connect was called again.
        closePort();
        if (upgradeStatus == 1) {
            connect("");
        }
        connecting = false;
        return upgradeStatus;
    }
}
