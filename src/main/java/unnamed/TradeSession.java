package unnamed;
import android.media.ToneGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Holds the settings and state for one device session and runs commands against the device. Each
 * query opens the device, sends one packet over connection and checks the reply through the
 * handler's service. Results are reported through that service's log and callback.
 */
public final class TradeSession extends PosDevice2 {
    public final String keyValue;
    public final String expiryDate;
    public final String atr;
    public String amountText;
    public final int timeoutMs;
    public final int keyIndexA;
    public final int keyIndexB;
    public final boolean debugEnabled2;
    public String customDisplayText;
    public String amountIcon;
    public final String baseTag;
    public int commandIndex = 5;
    public String commandHex;
    public int commandCode;

    public boolean busy2;
    public boolean ready;
    public boolean connected2;
    public boolean btConnected;

    public ApduCommand connection;
    public HexDigits dataHandler;
    public QposCommands emvHandler;
    public KeyInjectionHandler keyHandler;
    public int retryCount2;
    public int amountDigits;
    public int lastResult;
    public long startTime;

    public long endTime;
    public AmountWaiter reader;
    public BatchAction listener;
    public PosDevice2.ValueCallback listener2;
    public ToneGenerator toneGenerator;
    /**
     * Static, so a single key is shared by every session.
     */
    public static byte[] sessionKey;

    /**
     * qpos 获取证书信息
     */
    public final void queryCertificateInfo() {
        // Every device query returns silently, with no callback, when the device cannot be opened.
        if (!openDevice())
            return;
        ApduCommand transport = connection;
        transport.send(new CommandPacket(17, 50, 15));
        ResponsePacket response = transport.receive(10);
        TradeSession service = emvHandler.service;
        if (service.isResponseValid(response)) {
            int length = response.getLength();
            int offset = 0;
            Logger2.logInfo("device info : " + HexUtil.toHex(response.getBytes(0, length)));
            int total = response.getLength();
            Logger2.logInfo("len= " + total);
            ArrayList<String> list = new ArrayList<>();
            // each entry: name length, name, number length, number
            while (offset < total) {
                int nameStart = offset + 1;
                int nameLength = response.getByte(offset) & 0xff;
                String name = HexUtil.hexToAscii(HexUtil.toHex(response.getBytes(nameStart, nameLength)));
                int numberLengthOffset = nameStart + nameLength;
                int numberStart = numberLengthOffset + 1;
                int numberLength = response.getByte(numberLengthOffset) & 0xff;
                String number = HexUtil.hexToAscii(HexUtil.toHex(response.getBytes(numberStart, numberLength)));
                offset = numberStart + numberLength;
                list.add(name + " : " + number);
                Logger2.logTrace("name: " + name + " num: " + number);
            }
            service.log("onQposCertificateInfoResult");
            if (service.callback == null) {
                Boolean debug = Logger2.DEBUG;
            }
        }
    }

    /**
     * qpos 自定义显示
     */
    
    public final void setCustomLogoDisplay() {
        if (!openDevice())
            return;
        ApduCommand transport = connection;
        int code = commandCode;
        CommandHelper.sendCommand(65, 18, code, HexUtil.hexToBytes(atr), transport);
        ResponsePacket response = transport.receive(code);
        TradeSession service = emvHandler.service;
        if (service.isResponseValid(response)) {
            if (response.getStatus() == 0) {
                service.log("onSetCustomLogoDisplay");
                if (service.callback == null) {
                    Boolean debug = Logger2.DEBUG;
                }
            } else {
                service.log("onSetCustomLogoDisplay");
                if (service.callback == null) {
                    Boolean debug = Logger2.DEBUG;
                }
            }
        }
    }

    /**
     * qpos 开始升级
     */
    public final synchronized void upgradeCpu() {
        if (!openDevice()) {
            return;
        }
        connection.setAddress(baseTag);
        // Chunked writes are off only around connection.upgrade() and are switched back on as soon
        // as it returns.
        if (connection instanceof BluetoothConnection)
            ((BluetoothConnection) connection).chunkedWrite = false;
        if (connection instanceof UsbTransport) {
            connection.mode = 2;
        }
        int i = connection.upgrade(baseTag, btConnected);

        if (connection instanceof BluetoothConnection)
            ((BluetoothConnection) connection).chunkedWrite = true;

        Logger2.logTrace("QPOSService doUpgradeCpu disConnect()");
        log("doUpgradeCpu");
        Logger2.logInfo("doUpgradeCpu retuslt : ".concat(DebugLog.statusName(i)));
        // Only results 1, 2, 3, 4 and 6 notify. Any other value ends without a notification.
        if (i == 1) {
            notifyUpgradeResult();
        } else if (i == 2) {
            notifyUpgradeResult();
        } else if (i == 3) {
            notifyUpgradeResult();
        } else if (i == 4) {
            notifyUpgradeResult();
        }else if (i == 6) {
            notifyUpgradeResult();
        }
    }
    
    public final void queryRealTimeSelfDestructStatus(int type) {
        if (!openDevice())
            return;
        ApduCommand transport = connection;
        Logger2.logInfo("doRealTimeSelfDestructStatusCommand");
        // The same type value goes into the packet and into receive().
        transport.send(new CommandPacket(82, 114, type));
        ResponsePacket response = transport.receive(type);
        TradeSession service = emvHandler.service;
        if (service.isResponseValid(response)) {
            if (response.getLength() > 0) {
                HexUtil.toHex(response.getBytes(0, response.getLength()));
                service.log("onQposReturnRealTimeSelfDestructStatus");
            } else {
                service.log("onQposReturnRealTimeSelfDestructStatus");
            }
        }
    }

    public final void playSound(int count) {
        if (!BaseDialog.isSoundEnabled()) {
            return;
        }

        // A timeoutMs of -1000 makes the tone play with 0 instead. Nothing plays at all when sound
        // is disabled.
        if (timeoutMs != -1000) {
            Logger2.logInfo("playSound  success");
            playTone(timeoutMs, count);
        } else {
            playTone(0, count);
        }
    }

    public final void queryKeyCheckValue() {
        if (!openDevice())
            return;
        ApduCommand transport = connection;
        String hex = commandHex;
        int index = commandIndex;
        // commandIndex, which defaults to 5, is used both as the packet's third argument and as
        // the receive argument.
        transport.send(new CommandPacket(23, 48, index, HexUtil.hexToBytes(hex)));
        ResponsePacket response = transport.receive(index);
        TradeSession service = keyHandler.service;
        if (service.isResponseValid(response)) {
            if (response.getStatus() == 0) {
                // With status 0, a first response byte of 0x0E is handled apart from any other
                // value. Status 8 and all other statuses each have their own branch.
                if (HexUtil.toHex(response.getBytes(0, 1)).equals("0E")) {
                    if (service.callback == null) {
                        Boolean debug = Logger2.DEBUG;
                    }
                } else if (service.callback == null) {
                    Boolean debug = Logger2.DEBUG;
                }
            } else if (response.getStatus() == 8) {
                if (service.callback == null) {
                    Boolean debug = Logger2.DEBUG;
                }
            } else if (service.callback == null) {
                Boolean debug = Logger2.DEBUG;
            }
        }
    }
    
    public final void returnEmvList() {
        log("onReturnGetEMVListResult");
        if (callback == null) {
            Boolean debug = Logger2.DEBUG;
        }
    }
    
    public final void queryEmvList(int index) {
        if (!openDevice())
            return;
        ApduCommand transport = connection;
        String hex = commandHex;
        // commandHex is sent as the bytes of its ASCII characters, converted to hex and back.
        // queryKeyCheckValue differs: it decodes commandHex as hex directly.
        transport.send(new CommandPacket(33, 0, index, HexUtil.hexToBytes(HexUtil.asciiToHex(hex))));
        ResponsePacket response = transport.receive(index);
        TradeSession service = keyHandler.service;
        if (service.isResponseValid(response)) {
            new Hashtable<>();
            if (response.getStatus() == 0) {
                service.notifyEmvListResult();
            } else if (response.getStatus() == 8) {
                service.notifyEmvListResult();
            } else {
                service.notifyEmvListResult();
            }
        }
    }
    
    /**
     *  查询Pos
     * */
    public final void getQposInfo() {
        if (!openDevice())
            return;
        ApduCommand transport = connection;
        transport.send(new CommandPacket(17, 48, 2));
        ResponsePacket response = transport.receive(5);
        TradeSession service = emvHandler.service;
        if (service.isResponseValid(response)) {
            Logger2.logTrace("device info : " + HexUtil.toHex(response.getBytes(0, response.getLength())));
            int total = response.getLength();
            // each field: one length byte followed by the value
            int offset = 0;
            // The first nine fields are always read, with no bounds check. Every later field is
            // optional: each is guarded by offset < total and stays an empty string when absent.
            byte fieldLength = response.getByte(offset++);
            String bootloaderVersion = new String(response.getBytes(offset, fieldLength));
            offset += fieldLength;
            fieldLength = response.getByte(offset++);
            String firmwareVersion = new String(response.getBytes(offset, fieldLength));
            offset += fieldLength;
            fieldLength = response.getByte(offset++);
            String hardwareVersion = new String(response.getBytes(offset, fieldLength));
            offset += fieldLength;
            fieldLength = response.getByte(offset++);
            Logger2.logInfo("batteryLevelLen:" + (int) fieldLength);
            String batteryLevel = HexUtil.toDecimalString(response.getBytes(offset, fieldLength)) + " mV";
            offset += fieldLength;
            fieldLength = response.getByte(offset++);
            // This flag, and each one like it, reads "false" only when the field's hex is exactly
            // "00". Any other content reads "true".
            String isCharging = "00".equals(HexUtil.toHex(response.getBytes(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;
            fieldLength = response.getByte(offset++);
            String isUsbConnected = "00".equals(HexUtil.toHex(response.getBytes(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;
            fieldLength = response.getByte(offset++);
            String isSupportedTrack1 = "00".equals(HexUtil.toHex(response.getBytes(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;
            fieldLength = response.getByte(offset++);
            String isSupportedTrack2 = "00".equals(HexUtil.toHex(response.getBytes(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;
            fieldLength = response.getByte(offset++);
            String isSupportedTrack3 = "00".equals(HexUtil.toHex(response.getBytes(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;

            String dataEncryptionMode = "";
            if (offset < total) {
                fieldLength = response.getByte(offset++);
                dataEncryptionMode = HexUtil.toHex(response.getBytes(offset, fieldLength));
                offset += fieldLength;
            }
            Logger2.logTrace("dataEncryptionMode: " + dataEncryptionMode);
            String updateWorkKeyFlag = "";
            if (offset < total) {
                fieldLength = response.getByte(offset++);
                updateWorkKeyFlag = "00".equals(HexUtil.toHex(response.getBytes(offset, fieldLength))) ? "false" : "true";
                offset += fieldLength;
            }
            String isKeyboard = "";
            if (offset < total) {
                fieldLength = response.getByte(offset++);
                isKeyboard = "00".equals(HexUtil.toHex(response.getBytes(offset, fieldLength))) ? "false" : "true";
                offset += fieldLength;
            }
            String batteryPercentage = "";
            if (offset < total) {
                fieldLength = response.getByte(offset++);
                byte[] bytes = response.getBytes(offset, fieldLength);
                byte percent = 0;
                // Only the first byte counts, taken as a signed byte. Values 101–127 clamp to 100,
                // and bytes 0x80–0xFF are negative and give 0. For example, 0x32 gives "50%".
                byte value = bytes[0];
                if (value > 100) {
                    percent = 100;
                } else if (value >= 0) {
                    percent = value;
                }
                batteryPercentage = StringUtil.join(String.valueOf(percent), "%");
                offset += fieldLength;
            }
            String pciHardwareVersion = "";
            if (offset < total) {
                fieldLength = response.getByte(offset++);
                pciHardwareVersion = HexUtil.hexToAscii(HexUtil.toHex(response.getBytes(offset, fieldLength)));
                offset += fieldLength;
            }
            String pciFirmwareVersion = "";
            if (offset < total) {
                fieldLength = response.getByte(offset++);
                pciFirmwareVersion = HexUtil.hexToAscii(HexUtil.toHex(response.getBytes(offset, fieldLength)));
                offset += fieldLength;
                // A27 hardware that reports PCI firmware 1.0.6 is reported as 1.0.5.
                if (hardwareVersion.startsWith("A27") && pciFirmwareVersion.equals("1.0.6")) {
                    pciFirmwareVersion = "1.0.5";
                }
            }
            String compileTime = "";
            if (offset < total) {
                fieldLength = response.getByte(offset++);
                byte[] bytes = response.getBytes(offset, fieldLength);
                compileTime = new String(bytes);
                offset += fieldLength;
            }
            // two fields that are read but not reported
            if (offset < total) {
                fieldLength = response.getByte(offset++);
                HexUtil.toHex(response.getBytes(offset, fieldLength));
                offset += fieldLength;
            }
            if (offset < total) {
                fieldLength = response.getByte(offset++);
                HexUtil.toHex(response.getBytes(offset, fieldLength));
                offset += fieldLength;
            }
            // This is the last field, so it is read in place without moving offset.
            String otaVersion = offset < total ? HexUtil.hexToAscii(HexUtil.toHex(response.getBytes(offset + 1, response.getByte(offset)))) : "";

            Hashtable<String, String> hashtable = new Hashtable<>();
            hashtable.put("isSupportedTrack1", isSupportedTrack1);
            hashtable.put("isSupportedTrack2", isSupportedTrack2);
            hashtable.put("isSupportedTrack3", isSupportedTrack3);
            hashtable.put("bootloaderVersion", bootloaderVersion);
            hashtable.put("firmwareVersion", firmwareVersion);
            hashtable.put("isUsbConnected", isUsbConnected);
            hashtable.put("isCharging", isCharging);
            hashtable.put("batteryLevel", batteryLevel);
            // "Voltage" repeats the batteryLevel value, and "SUB" is always empty.
            hashtable.put("Voltage", batteryLevel);
            hashtable.put("hardwareVersion", hardwareVersion);
            hashtable.put("SUB", "");
            hashtable.put("updateWorkKeyFlag", updateWorkKeyFlag);
            hashtable.put("isKeyboard", isKeyboard);
            hashtable.put("batteryPercentage", batteryPercentage);
            hashtable.put("PCI_hardwareVersion", pciHardwareVersion);
            hashtable.put("PCI_firmwareVersion", pciFirmwareVersion);
            // An eight-character compile time gets an underscore before its last two characters,
            // so "12345678" becomes "123456_78". Other lengths pass through unchanged.
            if (compileTime.length() == 8) {
                StringBuffer buffer = new StringBuffer(compileTime);
                buffer.insert(6, "_");
                compileTime = buffer.toString();
            }
            hashtable.put("compileTime", compileTime);
            hashtable.put("Manufacturere", "Examplepay");
            // This is a separate if, and the chain below matches only other prefixes, so QPOSMINI
            // is never overwritten. Hardware with none of these prefixes gets no ModelInfor key.
            if (hardwareVersion.startsWith("A27")) {
                hashtable.put("ModelInfor", "QPOSMINI");
            }
            if (hardwareVersion.startsWith("A29")) {
                hashtable.put("ModelInfor", "QPOSCUTE");
            } else if (hardwareVersion.startsWith("A30")) {
                hashtable.put("ModelInfor", "QPOSPLUS");
            } else if (hardwareVersion.startsWith("D20")) {
                hashtable.put("ModelInfor", "D20");
            }
            hashtable.put("OTAversion", otaVersion);
            service.log("onQposInfoResult");
            PosDevice2.Listener serviceCallback = service.callback;
            if (serviceCallback != null) {
                ((QposAdapter) serviceCallback).readerListener.onQposInfoResult(hashtable);
            }
        }
    }
    
    public final void notifyUpgradeResult() {
        if (callback == null) {
            Boolean debug = Logger2.DEBUG;
        }
    }
    
    public final void returnPinResult(Hashtable<String, String> result) {
        log("onReturnGetPinResult");
        PosDevice2.Listener listener = this.callback;
        if (listener != null) {
            QposAdapter adapter = (QposAdapter) listener;
            // Only PIN_CHANGE reaches onPinResult. Any other transaction type throws
            // NullPointerException from throw null.
            if (adapter.transactionType != TransType.PIN_CHANGE) {
                throw null;
            }
            adapter.readerListener.onPinResult();
        } else {
            Boolean debug = Logger2.DEBUG;
        }
    }
    
    /**
     *  获取TR31 Token
     * */
    public final void getTr31Token() {
        if (!openDevice()) {
            return;
        }
        ApduCommand transport = connection;
        transport.send(new CommandPacket(64, 48, 60));
        ResponsePacket response = transport.receive(60);
        TradeSession service = keyHandler.service;
        if (service.isResponseValid(response)) {
            HexUtil.toHex(response.getBytes(0, response.getLength()));
            if (response.getStatus() == 0) {
                service.log("onRetuenGetTR31Token");
                if (service.callback == null) {
                    Boolean debug = Logger2.DEBUG;
                }
            } else {
                service.log("onRetuenGetTR31Token");
                if (service.callback == null) {
                    Boolean debug = Logger2.DEBUG;
                }
            }
        }
    }
    
    public final void returnSignatureAndCertificates() {
        log("onReturnSignatureAndCertificatesResult");
        if (callback == null) {
            Boolean debug = Logger2.DEBUG;
        }
    }
    
    /**
     *  qpos 固件升级
     * */
    public final void upgradeFirmware() {
        if (!openDevice())
            return;
        String address = this.baseTag;
        connection.setAddress(address);
        ApduCommand transport = connection;
        // For the length of the transfer, chunked writing is off on bluetooth and USB runs in mode
        // 2. The bluetooth flag is restored after close.
        if (transport instanceof BluetoothConnection)
            ((BluetoothConnection) transport).chunkedWrite = false;
        if (transport instanceof UsbTransport) {
            transport.mode = 2;
        }
        boolean bluetooth = this.btConnected;
        byte[] data = transport.upgradeData;
        Logger2.logTrace("Vpos UpgradeProcess address:" + address);
        byte[] header = new byte[16];
        try {
            // The package is consumed in this order: a 16-byte header here, then 256 bytes for
            // 0002, then 32 bytes for 0005, then the data blocks. upgradeIndex and remainingLength
            // always advance by the full size. If a copy throws, nothing is copied and that buffer
            // goes out zero-filled.
            System.arraycopy(data, transport.upgradeIndex, header, 0, 16);
        } catch (Exception ignored) {
        }
        Logger2.logInfo("g_UpgPackDataIndex: " + transport.upgradeIndex + " ,L: 16 ,V: " + HexUtil.toHex(header));
        transport.upgradeIndex += 16;
        transport.remainingLength -= 16;
        Logger2.logInfo("MP\u8fdb\u5165\u5347\u7ea7\u6a21\u5f0f");
        transport.busy = false;
        CommandPacket command = new CommandPacket(33, 144, 10, header);
        StringBuilder builder = new StringBuilder("write:");
        PacketData payload = (PacketData) command.payload;
        Logger2.logDebug(builder.append(HexUtil.toHex(payload == null ? new byte[0] : payload.bytes)).toString());
        transport.send(command);
        ResponsePacket response = transport.receive(10);
        int result;
        upgrade: {
            if (response != null) {
                // The first two response bytes are kept as responseHeader. The third byte, read as
                // a decimal string, decides the result.
                transport.responseHeader = HexUtil.toHex(response.getBytes(0, 2));
                result = transport.parseResult(HexUtil.toDecimalString(response.getBytes(2, 1)));
                // Only a result of 1 from the header packet continues. The link is then closed and
                // reopened before the stepwise exchange. Non-bluetooth links wait 5000 ms before
                // reopening and bluetooth links wait 500 ms.
                if (1 == result) {
                    Logger2.logInfo("\u5173\u95ed\u8fde\u63a5open ...");
                    transport.close();
                    transport.setAddress("");
                    try {
                        if (!bluetooth) {
                            Thread.sleep(5000L);
                        } else {
                            Thread.sleep(500L);
                        }
                    } catch (InterruptedException ignored) {}
                    transport.setAddress(address);
                    // reopen the connection, up to three attempts
                    if (bluetooth) {
                        transport.link.prepare();
                    }
                    // Up to three open attempts are made, 500 ms apart, with link.prepare() before
                    // each one on bluetooth. If all three fail, the result is 8.
                    boolean opened = transport.open();
                    DebugLog.logFlag("+++++++++++++++111111111: open f = ", opened);
                    if (!opened) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException ignored) {}
                        if (bluetooth) {
                            transport.link.prepare();
                        }
                        boolean openedAgain = transport.open();
                        DebugLog.logFlag("+++++++++++++++222222222: open f = ", openedAgain);
                        if (!openedAgain) {
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException ignored) {}
                            if (bluetooth) {
                                transport.link.prepare();
                            }
                            boolean openedLast = transport.open();
                            DebugLog.logFlag("+++++++++++++++33333333: open f = ", openedLast);
                            if (!openedLast) {
                                Logger2.logTrace("+++++++++++++++4444444: open f = " + openedLast);
                                result = 8;
                                break upgrade;
                            }
                        }
                    }
                    Logger2.logInfo("MP\u63e1\u624b");
                    // Each step after this runs only while the previous one returned 1. The order
                    // is 0001, 0002, 0005, 0121, the 0003 blocks, 0122 and finally 0004. Any other
                    // result skips the remaining steps and goes straight to close and
                    // notification.
                    result = transport.sendUpgradeCommand("0001");
                    int blockSize = transport.blockSize;
                    Logger2.logInfo("\u53ef\u63a5\u6536\u6570\u636e\u6bb5\u5927\u5c0f\u4e3a\uff1a" + blockSize + "\u5b57\u8282");
                    if (1 == result) {
                        Logger2.logInfo("MP  \u6821\u9a8c");
                        byte[] checkData = new byte[256];
                        try {
                            System.arraycopy(data, transport.upgradeIndex, checkData, 0, 256);
                        } catch (Exception ignored) {
                        }
                        Logger2.logInfo("g_UpgPackDataIndex: " + transport.upgradeIndex + " ,L: 256 ,V: " + HexUtil.toHex(checkData));
                        transport.upgradeIndex += 256;
                        transport.remainingLength -= 256;
                        result = transport.sendUpgradeCommand("0002" + HexUtil.toHex(checkData));
                        if (1 == result) {
                            Logger2.logInfo("MP  \u83b7\u53d6\u5730\u5740\u957f\u5ea6");
                            byte[] addressData = new byte[32];
                            try {
                                System.arraycopy(data, transport.upgradeIndex, addressData, 0, 32);
                            } catch (Exception ignored) {
                            }
                            Logger2.logInfo("g_UpgPackDataIndex: " + transport.upgradeIndex + " ,L: 32 ,V: " + HexUtil.toHex(addressData));
                            transport.upgradeIndex += 32;
                            transport.remainingLength -= 32;
                            result = transport.sendUpgradeCommand("0005" + HexUtil.toHex(addressData));
                            if (1 == result) {
                                Logger2.logInfo("MP \u5f00\u59cb\u4e0b\u8f7d\u6570\u636e");
                                result = transport.sendUpgradeCommand("0121");
                                if (1 == result) {
                                    Logger2.logInfo("MP \u4e0b\u8f7d");
                                    String sizeHex;
                                    // Left-pads the block size to four hex digits, sent as the
                                    // length field of every 0003 command. For example, 256 becomes
                                    // "0100" and 64 becomes "0040".
                                    for (sizeHex = Integer.toHexString(blockSize); sizeHex.length() < 4; sizeHex = "0".concat(sizeHex)) {}
                                    // Do-while: at least one block is sent even when fewer than
                                    // blockSize bytes remain. After that, the loop repeats only
                                    // while a whole block is left. With blockSize 256 and 600
                                    // bytes remaining, two blocks go out and 88 stay in
                                    // remainingLength.
                                    do {
                                        byte[] block = new byte[blockSize];
                                        try {
                                            System.arraycopy(data, transport.upgradeIndex, block, 0, blockSize);
                                        } catch (Exception ignored) {
                                        }
                                        transport.upgradeIndex += blockSize;
                                        transport.remainingLength -= blockSize;
                                        result = transport.sendUpgradeCommand("0003" + sizeHex + HexUtil.toHex(block));
                                        if (1 != result) {
                                            break upgrade;
                                        }
                                    } while (transport.remainingLength / blockSize >= 1);
                                    int index = transport.upgradeIndex;
                                    if (index < 0) {
                                        int tailLength = 0 - index;
                                        String tailHex;
                                        for (tailHex = Integer.toHexString(tailLength); tailHex.length() < 4; tailHex = "0".concat(tailHex)) {}
                                        byte[] tail = new byte[tailLength];
                                        try {
                                            System.arraycopy(data, transport.upgradeIndex, tail, 0, tailLength);
                                        } catch (Exception ignored) {
                                        }
                                        transport.upgradeIndex += tailLength;
                                        transport.remainingLength -= tailLength;
                                        result = transport.sendUpgradeCommand("0003" + tailHex + HexUtil.toHex(tail));
                                        if (1 != result) {
                                            break upgrade;
                                        }
                                    }
                                    Logger2.logInfo("MP \u4e0b\u8f7d\u5b8c\u6210\uff1a" + transport.remainingLength);
                                    // Success needs remainingLength to be exactly 0. Any bytes
                                    // still counted here end the upgrade with result 8, and 0122
                                    // and 0004 are never sent.
                                    if (transport.remainingLength == 0) {
                                        Logger2.logInfo("\u4e0b\u8f7dMCU\u6570\u636e\u5b8c\u6bd5");
                                        result = transport.sendUpgradeCommand("0122");
                                        if (1 == result) {
                                            Logger2.logInfo("\u4e0b\u8f7d\u5b8c\u6210");
                                            result = transport.sendUpgradeCommand("0004");
                                        }
                                    } else {
                                        Logger2.logInfo("The length is not correct, please check");
                                        result = 8;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // No response to the header packet also counts as result 8.
                result = 8;
            }
        }
        // Close runs on every path. The address is cleared only when the result is 1, and chunked
        // writes are switched back on either way.
        transport.close();
        if (result == 1) {
            transport.setAddress("");
        }
        transport.busy = false;

        if (connection instanceof BluetoothConnection)
            ((BluetoothConnection) connection).chunkedWrite = true;

        Logger2.logTrace("QPOSService doUpgradeCpu disConnect()");
        log("doUpgradeCpu");
        Logger2.logInfo("doUpgradeCpu retuslt : ".concat(FormatUtil.responseCodeName(result)));
        // Results 1 through 8 notify, and any other value does not.
        if (result == 1) {
            notifyUpgradeResult();
        } else if (result == 2) {
            notifyUpgradeResult();
        } else if (result == 3) {
            notifyUpgradeResult();
        } else if (result == 4) {
            notifyUpgradeResult();
        } else if (result == 5) {
            notifyUpgradeResult();
        } else if (result == 6) {
            notifyUpgradeResult();
        } else if (result == 7) {
            notifyUpgradeResult();
        } else if (result == 8) {
            notifyUpgradeResult();
        }
    }

    public final void returnReversalData(String tlv) {
        log("onReturnReversalData");
        PosDevice2.Listener listener = this.callback;
        if (listener != null) {
            QposAdapter adapter = (QposAdapter) listener;
            // During a PIN change the TLV is not parsed. The transaction handler gets DECLINED
            // with null data instead.
            if (adapter.transactionType == TransType.PIN_CHANGE) {
                adapter.transactionHandler.onResult(ResultCode.DECLINED, null);
            } else {
                // The TLV hex string is turned into a map before it is passed to the transaction
                // handler.
                HashMap map = ByteUtils2.hexToMap(tlv);
                adapter.transactionHandler.onReversalData(map);
            }
        } else {
            Boolean debug = Logger2.DEBUG;
        }
    }


}
