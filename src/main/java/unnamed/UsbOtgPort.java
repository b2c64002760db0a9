/*
 * Runs a serial link over USB OTG with two transport paths chosen by chipType. On the CH34XU path,
 * Ch34Driver and a ReadThread append incoming chunks to readBuffer; other chips use a usb-serial
 * library port whose StreamRunner runs on a single-thread executor. writeBytes clears the buffer,
 * sends the request and sets writing. readRawPacket then spins on readLength until a whole frame
 * is buffered, and uses the update-frame parser while connecting is set. The connection flag and
 * the port are static, so every instance shares them; openPort must succeed before writes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.Ch34xSerialDriver;
import com.hoho.android.usbserial.driver.Cp21xxSerialDriver;
import com.hoho.android.usbserial.driver.FtdiSerialDriver;
import com.hoho.android.usbserial.driver.ProlificSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

public final class UsbOtgPort extends BaseSerialPort {
    /**
     * Static and volatile: the ReadThread loop runs only while this is true, so clearing it from
     * any thread ends that loop.
     */
    public static volatile boolean connected;
    public static UsbSerialPort port;
    public static UsbOtgPort instance;
    public final Object lock = new Object();
    public UsbManager usbManager;
    public UsbDevice usbDevice;
    public StreamRunner ioManager = null;
    /**
     * 10240-byte frame buffer; ReadThread drops any chunk that would push readLength past this
     * size instead of wrapping.
     */
    public final byte[] readBuffer;
    // The frame readers spin on this count while the receiving thread advances it.
    public volatile int readLength;
    public UsbSerialDriver portDriver;
    /**
     * Set only after a write succeeds; readData and readUpdateResponse return empty frames while
     * it is false, though readData also accepts the receiver flag.
     */
    public boolean writing;
    public final StreamRunner.Listener ioListener;
    /**
     * Scratch state for processReceived: the declared length of the current frame and the buffered
     * length seen on the previous call; both are zeroed after a complete frame.
     */
    public int packetLength;
    public int lastReadLength;
    public byte[] receivedData;
    public final ExecutorService executor;
    public PosDeviceService.UsbChipType chipType;
    public Ch34Driver ch34Driver;
    public PortListener listener;
    public UsbOtgPort() {
        super();
        readBuffer = new byte[1024 * 10];
        readLength = 0;
        writing = false;
        // Only errors are acted on: a failed run clears connected, so the next openPort tries to
        // open again instead of returning early.
        ioListener = new StreamRunner.Listener() {
            @Override
            public void onRunError(Exception e) {
                DebugLog.logTrace("[VPosOTG]-onRunError：" + e.getMessage());
                connected = false;
            }
            @Override
            public void onNewData(byte[] data) {
            }
        };
        packetLength = 0;
        lastReadLength = 0;
        receivedData = new byte[0];
        executor = Executors.newSingleThreadExecutor();
    }
    @Override
    public final String getDeviceName() {
        return null;
    }
    public final void setConfig(String config) {
    }
    @Override
    public final boolean isConnected() {return connected;}
    /** Picks the attached USB device of that name (as UsbManager lists it); an empty name forgets it. */
    @Override
    public final void connect(String deviceName) {
        if (deviceName == null || deviceName.isEmpty()) {
            usbDevice = null;
            return;
        }
        // An unknown name also leaves usbDevice null, because the device map lookup returns null,
        // and openPort then fails.
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        usbDevice = manager.getDeviceList().get(deviceName);
    }
    @Override
    public final byte[] readRawPacket() {
        try {
            // 读取响应数据。由于是异步读取，因此需要在循环中不断检查是否有数据到达。
            if (connecting)
            {
                DebugLog.logInfo("Read:readUpdateResponse");
                return readUpdateResponse();
            } else
                return readData();

        } catch (Exception e) {
            return new byte[0];
        }
    }
    public final byte[] readData(){
        byte[] b = new byte[0];
        try {
            // Without a pending write or the receiver flag there is nothing to wait for, so an
            // empty array is returned at once.
            if (receiver || writing) {
                int packetLength = 0;
                while (true) {
                    // Busy wait that re-reads the volatile readLength on each pass. It leaves only
                    // on a decided frame or needQuit, or when neither the CH34XU path nor a port
                    // is available.
                    if (chipType == PosDeviceService.UsbChipType.CH34XU || port != null) {
                        int length = readLength;
                        if (length > 0) {
                            if (length != packetLength) {
                                byte[] temp = new byte[length];
                                System.arraycopy(readBuffer, 0, temp, 0, length);
                            }
                        }
                        // A frame starts with 'M'. Byte 2 is read as unsigned (a stored -56
                        // becomes 200) and combined with byte 1 by StringUtils.multiplyAdd into
                        // the expected total length.
                        if (length > 3) {
                            if (readBuffer[0] != 'M') {
                                break;
                            }
                            int len = readBuffer[2];
                            if (len < 0) {
                                len += 256;
                            }
                            len = StringUtils.multiplyAdd(readBuffer[1], 256, len, 4);
                            // An equal length copies out the frame. A wrong first byte, or a
                            // buffer longer than declared, ends the wait with an empty array; a
                            // shorter buffer keeps waiting.
                            if (len == length) {
                                b = new byte[length];
                                System.arraycopy(readBuffer, 0, b, 0, length);
                                break;
                            } else if (len < length) {
                                break;
                            }
                        }
                        packetLength = length;
                        if (needQuit) {
                            DebugLog.logTrace("[VPosBluetooth_2mode--]read >> isNeedQuit");
                            return new byte[0];
                        }
                        continue;
                    }
                    DebugLog.logInfo("[VPosBluetooth_2mode--]read >> is not connected");
                    return new byte[0];
                }
            } else {
                return b;
            }
        } catch (Exception e) {
            b = new byte[0];
        }
        DebugLog.logTrace("Read otg:" + HexUtil.bytesToHex(b));
        return b;
    }
    /**
     * Parses update replies: a 'D','P' header, two length bytes at offsets 4 and 5, twelve bytes
     * of overhead and an XOR check byte at offset 11. Returns empty on a wrong header, check
     * mismatch, needQuit, missing transport, or when no write is pending.
     */
    public final byte[] readUpdateResponse(){
        byte[] b = new byte[0];
        try {if (writing) {
            int len = 0;
            final byte[] datalen = new byte[2];
            while (true) {
                if (chipType == PosDeviceService.UsbChipType.CH34XU || port != null) {
                    if (needQuit) {
                        return new byte[0];
                    }
                    final int readlength = readLength;
                    // Nothing has arrived yet; the loop spins without sleeping until bytes come in
                    // or needQuit is set.
                    if (readlength == 0) {
                        continue;
                    }
                    if (readlength >= 6) {
                        DebugLog.logInfo("head[0]  == " + (int) (readBuffer[0]));
                        if (readBuffer[0] != 'D') {
                            DebugLog.logInfo("head[0] != 'D'");
                            return new byte[0];
                        }
                        if (readBuffer[1] != 'P') {
                            DebugLog.logInfo("head[1] != 'P'");
                            return new byte[0];
                        }
                        int dlen;
                        int j = 4;
                        for (int i = 0; i < 2; i++) {
                            if (needQuit) {
                                DebugLog.logInfo("超时超时超时超时超时6");
                                return new byte[0];
                            }
                            datalen[i] = readBuffer[j++];
                        }
                        // HexUtil.bytesToInt turns the two length bytes into the payload length
                        // used for the total below.
                        dlen = HexUtil.bytesToInt(datalen);
                        len = dlen;
                    }
                    // Until six bytes arrive, len stays 0, giving a total of 12. Once parsed, a
                    // payload of 5 is returned only when readLength is exactly 17; an overshoot
                    // never matches, so the loop waits for needQuit.
                    if (readLength >= 13 || len == 0) {
                        int totallen = len + 12;
                        if (readLength == totallen) {
                            byte[] packet = new byte[totallen];
                            System.arraycopy(readBuffer, 0, packet, 0, totallen);
                            b = packet;
                            DebugLog.logInfo("Read: " + HexUtil.bytesToHex(b));
                            // The XOR of every byte except the check byte itself must equal byte
                            // 11; a mismatch discards the frame.
                            byte crc = 0;
                            for (int i = 0; i < totallen; i++) {
                                if (i != 11) {
                                    crc ^= b[i];
                                }
                            }
                            DebugLog.logInfo("crc: " + crc + ", check: " + b[11]);
                            if (crc != b[11]) {
                                b = new byte[0];
                                DebugLog.logInfo("-------crc error------------- " + crc);
                            }
                            return b;
                        }
                    }
                } else {
                    DebugLog.logInfo("[VPosBluetooth_2mode--]read >> is not connected");
                    return b;
                }
            }
        } else {
            DebugLog.logInfo("Read:!isWrite");
        }}catch (Exception e){
            return new byte[0];
        }
        return b;
    }
    @Override
    public final void writeBytes(byte[] data) {
        // Clearing the receiver flag first keeps ReadThread from handing the reply to
        // processReceived while this request is in flight.
        setReceiver(false);
        // Empty input gives an empty hex string, so nothing is sent and writing keeps its previous
        // value.
        if (!TextUtils.isEmpty(HexUtil.bytesToHex(data)))
        {
            DebugLog.logInfo("Write:" + HexUtil.bytesToHex(data));
            String content = HexUtil.bytesToHex(data);

            // The count and header bytes are reset before sending, so a reply is never matched
            // against the previous frame; writing stays false until the send succeeds.
            onReceiveReset();
            writing = false;
            try {
                if(chipType == PosDeviceService.UsbChipType.CH34XU) {
                    byte[] bytes = HexUtil.hexToBytes(content);
                    // A negative count from the CH34XU driver means the write failed, which leaves
                    // writing false so readers return empty instead of waiting.
                    if (ch34Driver.write(bytes.length, bytes) < 0) {
                        writing = false;
                    } else {
                        writing = true;
                    }
                } else {
                    if (port != null) {
                        // Blocking library write with a 5000 ms timeout; any exception is caught
                        // below and leaves writing false.
                        port.write(HexUtil.hexToBytes(content), 5000);
                        writing = true;
                    }
                }
            } catch (Exception e) {
                writing = false;
            }
        }
    }
    @Override
    public final void onReceiveReset() {
        // Clearing the first four bytes also wipes the 'M' and 'D','P' header positions, so a
        // stale header cannot match after the count is reset.
        readLength = 0;
        for (int i = 0; i < 4; i++) {
            readBuffer[i] = 0;
        }
    }
    @Override
    public final void closePort() {
        DebugLog.logTrace("[VPosOTG] close()");
        // receiver is set back to true before release, and releasePort runs under lock together
        // with the connected update.
        setReceiver(true);
        synchronized (lock) {
            releasePort();
            connected = false;
        }
    }
    @Override
    @SuppressLint("NewApi")
    public final boolean openPort() {
        DebugLog.logDebug("dsp open+++");
        // Already open: returns true without rebuilding the driver or restarting readers.
        if (connected) {
            return connected;
        }
        if (usbDevice == null) {
            DebugLog.logInfo("usbdevice======" + usbDevice);
            connected = false;
            return false;
        } else {
            DebugLog.logInfo("usbdevice 22======" + usbDevice + "getmContext: " + context );
        }
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        boolean openResult = false;
        // The CH34XU path configures the chip with a fixed series of vendor control requests. The
        // two reads gate the extra writes, but the final control call, connected and the
        // ReadThread start happen whenever a connection exists.
        if(chipType == PosDeviceService.UsbChipType.CH34XU){
            try{
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                ch34Driver = new Ch34Driver(usbManager, context, packageInfo.packageName);
                ch34Driver.attach(usbDevice);
                if(ch34Driver.connection != null){
                    byte[] buf = new byte[8];
                    ch34Driver.control(0xA1,0,0);
                    if(ch34Driver.connection.controlTransfer(192, 0x5F, 0, 0, buf,2,ch34Driver.timeout) >= 0){
                        ch34Driver.control(0x9A,0x1312,0xD982);
                        ch34Driver.control(0x9A,0x0F2C,0x0004);
                        if(ch34Driver.connection.controlTransfer(192, 0x95, 0x2518, 0, buf,2,ch34Driver.timeout) >= 0){
                            ch34Driver.control(0x9A,0x2727,0);
                            ch34Driver.control(0xA4,0x00FF,0);
                        }
                    }
                    ch34Driver.control(0xA1,0xC39C,0xCC8B);
                    // connected must be true before the ReadThread starts, since its loop exits as
                    // soon as the flag is false.
                    connected = true;
                    new ReadThread().start();
                    openResult = true;
                }
                else{
                    // Without a device connection the open fails with false; any exception in this
                    // block does the same.
                    return openResult;
                }

            } catch(Exception e){
                return openResult;
            }
        }else{
            // The static port is reused if still set. Otherwise a driver for chipType is built
            // (FTDI for any other value) and its first port is taken.
            if (port == null) {
                switch (chipType) {
                    case CDCACM:
                        portDriver = new CdcAcmSerialDriver(usbDevice);
                        break;
                    case CH340:
                        portDriver = new Ch34xSerialDriver(usbDevice);
                        break;
                    case FTDI:
                        portDriver = new FtdiSerialDriver(usbDevice);
                        break;
                    case CP21XX:
                        portDriver = new Cp21xxSerialDriver(usbDevice);
                        break;
                    case PROLIFIC:
                        portDriver = new ProlificSerialDriver(usbDevice);
                        break;
                    default:
                        portDriver = new FtdiSerialDriver(usbDevice);
                        break;
                }
                port = portDriver.getPorts().get(0);
                DebugLog.logDebug("sPort" + port);
            }

            DebugLog.logInfo("=====device:" + port.getDriver().getDevice());
            // openDevice returns null when the device cannot be opened, which skips to a false
            // result.
            final UsbDeviceConnection usbConnection = usbManager.openDevice(port.getDriver().getDevice());
            if (usbConnection != null) {
                try {
                    port.open(usbConnection);
                } catch (IOException e) {
                    DebugLog.logTrace("OTG USB OPEN EXC e: " + e.getMessage());
                    // A port that failed to open is closed and cleared, so the next openPort
                    // builds a fresh driver instead of reusing it.
                    if (port != null) {
                        try {
                            port.close();
                        } catch (IOException e1) {
                        }
                        port = null;
                    }
                    return openResult;
                }
                // Any previous runner is marked STOPPING under its own monitor and dropped before
                // a new runner is submitted. Because the executor has one thread, the new runner
                // starts only after the old one returns.
                StreamRunner ioManager = this.ioManager;
                if (ioManager != null) {
                    try {
                        synchronized (ioManager) {
                            ioManager.state = StreamRunner.RunnerState.STOPPING;
                        }
                    } catch (Exception e) {
                    }
                    this.ioManager = null;
                }
                if (port != null) {
                    DebugLog.logTrace("Starting io manager ..");
                    ioManager = new StreamRunner(port, ioListener);
                    this.ioManager = ioManager;
                    executor.submit(ioManager);
                }

                openResult = true;
            } else {
                DebugLog.logDebug("Opening device failed===");
            }
        }

        if(openResult == false){
            return openResult;
        }

        // Change open state after communications was established with card
        connected = true;

        return openResult;
    }
    /**
     * Tears down whichever transport chipType selects and sets connected to false, also on the
     * early returns for a missing driver or port.
     */
    public final void releasePort() {
        if(chipType == PosDeviceService.UsbChipType.CH34XU){
            if(ch34Driver == null) {
                connected = false;
                return;
            }

            ch34Driver.close();
        } else {
            StreamRunner ioManager = this.ioManager;
            if (ioManager != null) {
                try {
                    synchronized (ioManager) {
                        ioManager.state = StreamRunner.RunnerState.STOPPING;
                    }
                } catch (Exception e) {
                }
                this.ioManager = null;
            }
            try {
                if (port == null) {
                    connected = false;
                    return;
                }
                port.close();
            } catch (IOException ex) {
            }
        }
        // The static port is cleared on both paths, so the next openPort rebuilds the library
        // driver.
        port = null;
        connected = false;
    }
    /**
     * Non-blocking counterpart of readData, run by ReadThread after each appended chunk. b stays
     * null while the frame is incomplete, becomes empty for a wrong header, and becomes a one-byte
     * marker when the buffer is longer than declared.
     */
    public final void processReceived() {
        byte[] b = null;
        try {
            if (chipType == PosDeviceService.UsbChipType.CH34XU || port != null) {
                int length = readLength;
                if (length > 0) {
                    if (length != lastReadLength) {
                        byte[] temp = new byte[length];
                        System.arraycopy(readBuffer, 0, temp, 0, length);
                    }
                }
                lastReadLength = length;
                if (length > 3) {
                    if (readBuffer[0] != 'M') {
                        b = new byte[0];
                    } else {
                        packetLength = readBuffer[2];
                        if (packetLength < 0) {
                            packetLength += 256;
                        }
                        packetLength = StringUtils.multiplyAdd(readBuffer[1], 256, packetLength, 4);
                        if (packetLength == length) {
                            receivedData = new byte[length];
                            System.arraycopy(readBuffer, 0, receivedData, 0, length);
                            b = receivedData;
                        } else if (packetLength < length) {
                            b = new byte[1];
                        }
                    }
                }
                // For an incomplete frame the receiver flag is re-armed and the buffer kept, so
                // the next chunk triggers another attempt; with needQuit set the frame is
                // abandoned instead.
                if (b == null) {
                    if (needQuit) {
                        DebugLog.logTrace("[VPosBluetooth_2mode--]read >> isNeedQuit");
                        receivedData = new byte[0];
                        b = receivedData;
                    } else {
                        setReceiver(true);
                        return;
                    }
                }
            } else {
                // b stays null here, so the buffer is reset below and the receiver flag is not
                // re-armed.
                DebugLog.logInfo("mConnService is null");
            }


        } catch (Exception e) {
            receivedData = new byte[0];
            b = receivedData;
        }

        // Null, empty and one-byte results all discard the buffered bytes; only a complete frame
        // passes on.
        if (b == null) {
            DebugLog.logInfo("没有连接");
            onReceiveReset();
            return;
        } else if (b.length == 0) {
            DebugLog.logInfo("b.length == 0");
            onReceiveReset();
            return;
        } else if (b.length == 1) {
            DebugLog.logInfo("b.length ==1");
            onReceiveReset();
            return;
        }

        setReceiver(false);
        DebugLog.logDebug("doTrade()setReceiver(false);");


        // The counters restart for the next frame; readBuffer itself is left until the next
        // onReceiveReset.
        packetLength = 0;
        lastReadLength = 0;

        NetworkCache response = BaseSerialPort.parsePacket(b);
        if (response != null) {
            // When readShortAt returns 0 the method returns with receiver still false, so
            // ReadThread stops calling it until something sets the flag again.
            if (response.readShortAt() == 0) {
                return;
            }
            // Layout read here: a byte at offset 2, a name length at 3 and the name from 4,
            // followed by a child length and the child bytes. With a name length of 3, the child
            // length is at 7 and its bytes start at 8.
            int readerAddr = HexUtil.bytesToInt(response.readBytesAt(2, 1));
            int parent = HexUtil.bytesToInt(response.readBytesAt(3, 1));
            new String(response.readBytesAt(4, parent));

            int child = HexUtil.bytesToInt(response.readBytesAt(parent + 4, 1));
            HexUtil.bytesToHex(response.readBytesAt(parent + 4 + 1, child));
            DebugLog.logInfo("mod:" + readerAddr);
            if (null != messageHandler) {
                messageHandler.setTradeFlag(false);
            }
            DebugLog.logInfo("MESSAGE_READ:" + HexUtil.bytesToHex(b));
            // Re-arming receiver lets ReadThread pass the next frame here.
            setReceiver(true);
        }
    }
    public final class ReadThread extends Thread {
        @Override
        public final synchronized void run() {
            byte[] readBytes = new byte[4096];
            while (connected) {
                int length = ch34Driver.read(readBytes);
                if (length > 0) {
                    // A chunk that would overflow the 10240-byte buffer is dropped while the count
                    // stays put.
                    if (readLength + length > 1024 * 10) {
                        continue;
                    }
                    byte[] b = new byte[length];
                    System.arraycopy(readBytes, 0, b, 0, length);
                    // 缓冲区非空或数据不以 0 开头时，追加到缓冲区
                    if (readLength != 0 ||
                            b[0] != 0) {
                        System.arraycopy(readBytes, 0, readBuffer, readLength, length);
                        readLength += length;
                        // never taken: isEmpty(null) is always true
                        if (!TextUtils.isEmpty(null)) {
                            HexUtils.bytesToHexLen(readLength, readBuffer).toUpperCase();
                            throw null;
                        }
                    }
                    if(receiver){
                        setReceiver(false);
                        processReceived();
                    }
                }
            }
        }
    }
    public interface PortListener {
    }
}
