package unnamed;
import android.media.ToneGenerator;
import java.util.Hashtable;

public final class MessageHandler extends PosDevice2 {
    public static int ALARM_LIMIT = 15;
    public static byte[] sessionKey;
    public static volatile boolean cancelTrade;
    public boolean connected2;
    public PosDevice2.StartMode connectionStatus;
    public int lastCommand;
    public boolean ready;
    public boolean connecting;
    public long startTime;
    public long endTime;
    public ToneGenerator toneGenerator;
    public boolean cardInserted;
    public PosDevice2.BatchAction listener;
    public DeviceSession session;
    public boolean amountSetFlag;
    public int commandIndex = 5;
    public String keyValue;
    public boolean cardInserted2;
    public final String deviceName;
    public final String cardType;
    public final String merchantId;
    public final String cardSeq;
    public BaseSerialPort connection;
    public String commandHex;
    public final String aid;
    public int commandCode;
    public int retryCount;
    public boolean active;
    public boolean busy2;
    public boolean customConfigFlag;
    public boolean appListReady;
    public final int timeoutMs;
    public boolean cancelFlag;
    public int retryCount2;
    public TradeHelper tradeHelper;
    public KeyInjectionHandler keyHandler;
    public NfcCommands cardHelper2;
    public Flags felicaHelper;

    public final void handleQposConnected() {
        DebugLog.logInfo("onRequestQposConnected:500");
        open = true;
        connected = true;
        cancelTrade = false;
        BaseSerialPort.cancelReading = false;
        Flags.enabled = true;
        debugEnabled = true;
        initCancelTrade();
        log("onRequestQposConnected");
        DebugLog.logInfo("communicationMode:".concat(TextUtil.modeName(MessageHandler.ALARM_LIMIT)));
        int mode = MessageHandler.ALARM_LIMIT;
        if (mode != 3 && mode != 4 && mode != 14 && mode != 9 && mode != 5) {
            Hashtable hashtable = new Hashtable<>();
            hashtable.put("code", Boolean.FALSE);
            commandIndex = 1;
            if (isPosExist() && beginTrade() && openDevice()) {
                LoggerAdapter request = new LoggerAdapter(17, 48, 5);
                connection.send(request);
                NetworkCache response = connection.receive(1);
                if (shouldAcceptCard(response)) {
                    DebugLog.logInfo("pos info : " + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
                    int length = response.readShortAt();
                    // Every field of the info response is prefixed by its one-byte length.
                    byte fieldLength = response.readByteAt(0);
                    String bootloaderVersion = new String(response.readBytesAt(1, fieldLength));
                    int offset = fieldLength + 1;
                    fieldLength = response.readByteAt(offset);
                    offset++;
                    String firmwareVersion = new String(response.readBytesAt(offset, fieldLength));
                    offset += fieldLength;
                    fieldLength = response.readByteAt(offset);
                    offset++;
                    String hardwareVersion = new String(response.readBytesAt(offset, fieldLength));
                    offset += fieldLength;
                    fieldLength = response.readByteAt(offset);
                    offset++;
                    DebugLog.logInfo("batteryLevelLen:" + (int) fieldLength);
                    String batteryLevel = HexUtils.bytesToInt(response.readBytesAt(offset, fieldLength)) + " mV";
                    offset += fieldLength;
                    fieldLength = response.readByteAt(offset);
                    offset++;
                    String isCharging = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
                    offset += fieldLength;
                    fieldLength = response.readByteAt(offset);
                    offset++;
                    String isUsbConnected = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
                    offset += fieldLength;
                    fieldLength = response.readByteAt(offset);
                    offset++;
                    String track1 = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
                    offset += fieldLength;
                    fieldLength = response.readByteAt(offset);
                    offset++;
                    String track2 = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
                    offset += fieldLength;
                    fieldLength = response.readByteAt(offset);
                    offset++;
                    String track3 = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
                    offset += fieldLength;
                    String dataEncryptionMode;
                    if (offset < length) {
                        int start = offset + 1;
                        byte size = response.readByteAt(offset);
                        dataEncryptionMode = HexUtils.bytesToHex(response.readBytesAt(start, size));
                        offset = size + start;
                    } else {
                        dataEncryptionMode = "";
                    }
                    DebugLog.logTrace("dataEncryptionMode: " + dataEncryptionMode);
                    String updateWorkKeyFlag;
                    if (offset < length) {
                        int start = offset + 1;
                        byte size = response.readByteAt(offset);
                        updateWorkKeyFlag = "00".equals(HexUtils.bytesToHex(response.readBytesAt(start, size))) ? "false" : "true";
                        offset = size + start;
                    } else {
                        updateWorkKeyFlag = "";
                    }
                    String isKeyboard;
                    if (offset < length) {
                        int start = offset + 1;
                        byte size = response.readByteAt(offset);
                        isKeyboard = "00".equals(HexUtils.bytesToHex(response.readBytesAt(start, size))) ? "false" : "true";
                        offset = size + start;
                    } else {
                        isKeyboard = "";
                    }
                    String batteryPercentage;
                    if (offset < length) {
                        int start = offset + 1;
                        byte size = response.readByteAt(offset);
                        byte percentage = response.readBytesAt(start, size)[0];
                        if (percentage > 100) {
                            percentage = 100;
                        } else if (percentage < 0) {
                            percentage = 0;
                        }
                        batteryPercentage = TextUtil.concat(String.valueOf(percentage), "%");
                        offset = size + start;
                    } else {
                        batteryPercentage = "";
                    }
                    String pciHardwareVersion;
                    if (offset < length) {
                        int start = offset + 1;
                        byte size = response.readByteAt(offset);
                        pciHardwareVersion = HexUtils.hexCodesToString(HexUtils.bytesToHex(response.readBytesAt(start, size)));
                        offset = size + start;
                    } else {
                        pciHardwareVersion = "";
                    }
                    String pciFirmwareVersion;
                    if (offset < length) {
                        int start = offset + 1;
                        byte size = response.readByteAt(offset);
                        pciFirmwareVersion = HexUtils.hexCodesToString(HexUtils.bytesToHex(response.readBytesAt(start, size)));
                        offset = size + start;
                    } else {
                        pciFirmwareVersion = "";
                    }
                    String compileTime;
                    if (offset < length) {
                        byte[] bytes = response.readBytesAt(offset + 1, response.readByteAt(offset));
                        compileTime = new String(bytes);
                    } else {
                        compileTime = "";
                    }
                    Hashtable info = new Hashtable<>();
                    info.put("isSupportedTrack1", track1);
                    info.put("isSupportedTrack2", track2);
                    info.put("isSupportedTrack3", track3);
                    info.put("bootloaderVersion", bootloaderVersion);
                    info.put("firmwareVersion", firmwareVersion);
                    info.put("isUsbConnected", isUsbConnected);
                    info.put("isCharging", isCharging);
                    info.put("batteryLevel", batteryLevel);
                    info.put("Voltage", batteryLevel);
                    info.put("hardwareVersion", hardwareVersion);
                    info.put("SUB", "");
                    info.put("updateWorkKeyFlag", updateWorkKeyFlag);
                    info.put("isKeyboard", isKeyboard);
                    info.put("batteryPercentage", batteryPercentage);
                    info.put("PCI_hardwareVersion", pciHardwareVersion);
                    info.put("PCI_firmwareVersion", pciFirmwareVersion);
                    if (compileTime.length() == 8) {
                        StringBuffer buffer = new StringBuffer(compileTime);
                        buffer.insert(6, "_");
                        compileTime = buffer.toString();
                    }
                    info.put("compileTime", compileTime);
                    info.put("Manufacturere", "Acme");
                    if (hardwareVersion.startsWith("A27")) {
                        info.put("ModelInfor", "QPOSMINI");
                    }
                    hashtable.put("code", Boolean.TRUE);
                    hashtable.put("content", info);
                    log("syncQPOSinfo");
                }
            }
            Hashtable content = (Hashtable) hashtable.get("content");
            boolean isCr100;
            if (content != null) {
                String hardwareVersion = (String) content.get("hardwareVersion");
                DebugLog.logInfo("syncGetInfo:" + hardwareVersion);
                isCr100 = hardwareVersion.contains("CR100");
            } else {
                isCr100 = false;
            }
            if (isCr100) {
                if (isPosExist()) {
                    Thread thread = new Thread(new SecureChannelCheck(this));
                    thread.start();
                    try {
                        thread.join();
                    } catch (InterruptedException ignored) {
                    }
                }
            } else {
                customConfigFlag = false;
            }
        } else {
            customConfigFlag = false;
        }
        if (customConfigFlag) {
            try {
                int command = lastCommand;
                if (command == 1) {
                    appListReady = exchangeKeys();
                } else if (command == 2) {
                    appListReady = doSafetyMode();
                }
            } catch (Exception ignored) {
            }
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (callback != null) {
            DebugLog.logDebug("isSupportSecureChannel = " + customConfigFlag);
            if (customConfigFlag) {
                if (appListReady) {
                    ((QposAdapter) callback).onQposConnected();
                }
            } else {
                ((QposAdapter) callback).onQposConnected();
            }
        } else {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void initCancelTrade() {
        DebugLog.logInfo("initCancelTrade; cancelTradeFlag set false");
        MessageHandler.cancelTrade = false;
        BaseSerialPort.setCancelTradeFlag(MessageHandler.cancelTrade);
    }

    public final void handleFelicaResult() {
        if (!openDevice()) {
            return;
        }
        DebugLog.logInfo("pos==" + connection + " felicaOpModenull felicaParasnull");
        Flags helper = this.felicaHelper;
        BaseSerialPort port = connection;
        int index = this.commandIndex;
        MiscUtils.sendPacket(23, 208, index, new byte[0], port);
        NetworkCache response = port.receive(10);
        MessageHandler owner = helper.owner;
        if (owner.shouldAcceptCard(response)) {
            byte opcode = response.readByteAt(0);
            String status = HexUtils.bytesToHex(response.readBytesAt(1, 1));
            if (opcode == 1) {
                DebugLog.logDebug("Felica powerOn");
                owner.log("onReturnPowerOnFelicaResult");
            } else if (opcode == 2) {
                DebugLog.logDebug("Felica sendapdu");
                if (!status.equals("00")) {
                    owner.log("onReturnSendApduFelicaResult");
                } else {
                    // Two-byte little-endian length of the APDU response that follows.
                    byte[] lengthBytes = response.readBytesAt(2, 2);
                    int low = lengthBytes[0] & 0xff;
                    HexUtils.bytesToHex(response.readBytesAt(4, (lengthBytes[1] & 0xff) << 8 | low));
                    owner.log("onReturnSendApduFelicaResult");
                }
            } else if (opcode == 3) {
                DebugLog.logDebug("Felica powerOff");
                owner.log("onReturnPowerOffFelicaResult");
            }
        }
    }

    @Override
    public final void startCommand(int commandCode) {
        if (isPosExist()) {
            retryCount = 0;
            this.commandCode = commandCode;
            commandState = 2;
            executeCommand(1);
        }
    }

    public final void handleCardResult() {
        if (!openDevice()) {
            return;
        }
        NfcCommands helper = this.cardHelper2;
        BaseSerialPort port = connection;
        int index = this.commandIndex;
        String data = cardSeq;
        String dataLength = !"".equals(data) ? HexUtils.bytesToHex(HexUtils.intToPaddedBytes(data.length())) : "0000";
        String message = cardType + merchantId + dataLength + data;
        port.send(new LoggerAdapter(65, 210, index, HexUtils.hexToBytes(message)));
        NetworkCache response = port.receive(index);
        MessageHandler owner = helper.owner;
        if (owner.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                String resultType = HexUtils.bytesToHex(response.readBytesAt(0, 1));
                HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
                Hashtable hashtable = new Hashtable<>();
                int type;
                switch (resultType) {
                    case "00":
                        type = 0;
                        break;
                    case "01":
                        type = 1;
                        break;
                    case "02":
                        type = 2;
                        break;
                    case "03":
                        type = 3;
                        break;
                    case "04":
                        type = 4;
                        break;
                    default:
                        type = -1;
                        break;
                }
                if (type == 0) {
                    HexUtils.bytesToHex(response.readBytesAt(0, 1));
                    String cardKind = HexUtils.bytesToHex(response.readBytesAt(1, 2));
                    hashtable.put("status", HexUtils.bytesToHex(response.readBytesAt(3, 1)));
                    hashtable.put("cardType", cardKind);
                    owner.log("onReturnPowerOnCardResult");
                    if (owner.callback == null) {
                        Boolean debug = DebugLog.DEBUG;
                    }
                } else if (type == 1) {
                    String cardKind = HexUtils.bytesToHex(response.readBytesAt(1, 2));
                    hashtable.put("status", HexUtils.bytesToHex(response.readBytesAt(3, 1)));
                    hashtable.put("cardType", cardKind);
                    owner.log("onReturnPowerOffCardResult");
                    if (owner.callback == null) {
                        Boolean debug = DebugLog.DEBUG;
                    }
                } else if (type == 2) {
                    String cardKind = HexUtils.bytesToHex(response.readBytesAt(1, 2));
                    String status = HexUtils.bytesToHex(response.readBytesAt(3, 1));
                    response.readByteAt(4);
                    hashtable.put("cardType", cardKind);
                    hashtable.put("status", status);
                    if ("0001".equals(cardKind)) {
                        byte atqaLength = response.readByteAt(6);
                        String atqa = HexUtils.bytesToHex(response.readBytesAt(7, atqaLength));
                        int offset = atqaLength + 7;
                        String sak = HexUtils.bytesToHex(response.readBytesAt(offset, 1));
                        offset++;
                        byte uidLength = response.readByteAt(offset);
                        offset++;
                        String uid = HexUtils.bytesToHex(response.readBytesAt(offset, uidLength));
                        offset += uidLength;
                        byte atsLength = response.readByteAt(offset);
                        String ats = HexUtils.bytesToHex(response.readBytesAt(offset + 1, atsLength));
                        hashtable.put("atqaLen", "" + (int) atqaLength);
                        hashtable.put("ATQA", atqa);
                        hashtable.put("SAK", sak);
                        hashtable.put("cardUidLen", "" + (int) uidLength);
                        hashtable.put("cardUid", uid);
                        hashtable.put("cardAtsLen", "" + (int) atsLength);
                        hashtable.put("cardAts", ats);
                    } else if ("0002".equals(cardKind)) {
                        byte atsLength = response.readByteAt(6);
                        String ats = HexUtils.bytesToHex(response.readBytesAt(7, atsLength));
                        hashtable.put("cardAtsLen", "" + (int) atsLength);
                        hashtable.put("cardAts", ats);
                    } else if ("0004".equals(cardKind)) {
                        String innerType = HexUtils.bytesToHex(response.readBytesAt(5, 2));
                        String innerStatus = HexUtils.bytesToHex(response.readBytesAt(7, 1));
                        String dateString = HexUtils.bytesToHex(response.readBytesAt(8, response.readShortAt()));
                        hashtable.put("cardType", innerType);
                        hashtable.put("status", innerStatus);
                        hashtable.put("dateString", dateString);
                    } else if ("0008".equals(cardKind)) {
                        byte atqaLength = response.readByteAt(6);
                        String atqa = HexUtils.bytesToHex(response.readBytesAt(7, atqaLength));
                        int offset = atqaLength + 7;
                        String sak = HexUtils.bytesToHex(response.readBytesAt(offset, 1));
                        offset++;
                        byte uidLength = response.readByteAt(offset);
                        offset++;
                        String uid = HexUtils.bytesToHex(response.readBytesAt(offset, uidLength));
                        offset += uidLength;
                        byte atsLength = response.readByteAt(offset);
                        String ats = HexUtils.bytesToHex(response.readBytesAt(offset + 1, atsLength));
                        hashtable.put("atqaLen", "" + (int) atqaLength);
                        hashtable.put("ATQA", atqa);
                        hashtable.put("SAK", sak);
                        hashtable.put("cardUidLen", "" + (int) uidLength);
                        hashtable.put("cardUid", uid);
                        hashtable.put("cardAtsLen", "" + (int) atsLength);
                        hashtable.put("cardAts", ats);
                    } else if ("0010".equals(cardKind)) {
                        String innerType = HexUtils.bytesToHex(response.readBytesAt(5, 2));
                        String innerStatus = HexUtils.bytesToHex(response.readBytesAt(7, 1));
                        String dateString = HexUtils.bytesToHex(response.readBytesAt(8, response.readShortAt()));
                        hashtable.put("cardType", innerType);
                        hashtable.put("status", innerStatus);
                        hashtable.put("dateString", dateString);
                    } else if ("0020".equals(cardKind)) {
                        String innerType = HexUtils.bytesToHex(response.readBytesAt(5, 2));
                        String innerStatus = HexUtils.bytesToHex(response.readBytesAt(7, 1));
                        String dateString = HexUtils.bytesToHex(response.readBytesAt(8, response.readShortAt()));
                        hashtable.put("cardType", innerType);
                        hashtable.put("status", innerStatus);
                        hashtable.put("dateString", dateString);
                    } else if ("0040".equals(cardKind)) {
                        String felicaOpcode = HexUtils.bytesToHex(response.readBytesAt(5, 1));
                        String idm = HexUtils.bytesToHex(response.readBytesAt(6, 8));
                        String pmm = HexUtils.bytesToHex(response.readBytesAt(14, 8));
                        String systemCode = HexUtils.bytesToHex(response.readBytesAt(22, 2));
                        hashtable.put("felicaOpcode", felicaOpcode);
                        hashtable.put("IDmString", idm);
                        hashtable.put("PMmString", pmm);
                        hashtable.put("systemCode", systemCode);
                    } else if ("0080".equals(cardKind)) {
                        byte atqaLength = response.readByteAt(6);
                        String atqa = HexUtils.bytesToHex(response.readBytesAt(7, atqaLength));
                        int offset = atqaLength + 7;
                        String sak = HexUtils.bytesToHex(response.readBytesAt(offset, 1));
                        offset++;
                        byte uidLength = response.readByteAt(offset);
                        offset++;
                        String uid = HexUtils.bytesToHex(response.readBytesAt(offset, uidLength));
                        offset += uidLength;
                        byte atsLength = response.readByteAt(offset);
                        String ats = HexUtils.bytesToHex(response.readBytesAt(offset + 1, atsLength));
                        hashtable.put("atqaLen", "" + (int) atqaLength);
                        hashtable.put("ATQA", atqa);
                        hashtable.put("SAK", sak);
                        hashtable.put("cardUidLen", "" + (int) uidLength);
                        hashtable.put("cardUid", uid);
                        hashtable.put("cardAtsLen", "" + (int) atsLength);
                        hashtable.put("cardAts", ats);
                    } else if ("0100".equals(cardKind)) {
                        byte atqaLength = response.readByteAt(6);
                        String atqa = HexUtils.bytesToHex(response.readBytesAt(7, atqaLength));
                        int offset = atqaLength + 7;
                        byte uidLength = response.readByteAt(offset);
                        String uid = HexUtils.bytesToHex(response.readBytesAt(offset + 1, uidLength));
                        hashtable.put("atqaLen", "" + (int) atqaLength);
                        hashtable.put("ATQA", atqa);
                        hashtable.put("cardUidLen", "" + (int) uidLength);
                        hashtable.put("cardUid", uid);
                    } else if ("00020004".equals(cardKind)) {
                        String innerType = HexUtils.bytesToHex(response.readBytesAt(5, 2));
                        String innerStatus = HexUtils.bytesToHex(response.readBytesAt(7, 1));
                        String dateString = HexUtils.bytesToHex(response.readBytesAt(8, response.readShortAt()));
                        hashtable.put("cardType", innerType);
                        hashtable.put("status", innerStatus);
                        hashtable.put("dateString", dateString);
                    }
                    owner.log("onReturnSearchCardResult");
                    if (owner.callback == null) {
                        Boolean debug = DebugLog.DEBUG;
                    }
                } else if (type == 3) {
                    String cardKind = HexUtils.bytesToHex(response.readBytesAt(1, 2));
                    String status = HexUtils.bytesToHex(response.readBytesAt(3, 1));
                    byte dateLength = response.readByteAt(4);
                    String dateString = HexUtils.bytesToHex(response.readBytesAt(6, dateLength));
                    hashtable.put("cardType", cardKind);
                    hashtable.put("status", status);
                    hashtable.put("dateLen", "" + (int) dateLength);
                    hashtable.put("dateString", dateString);
                    owner.log("onReturnReadCardResult");
                    if (owner.callback == null) {
                        Boolean debug = DebugLog.DEBUG;
                    }
                } else if (type == 4) {
                    String cardKind = HexUtils.bytesToHex(response.readBytesAt(1, 2));
                    String status = HexUtils.bytesToHex(response.readBytesAt(3, 1));
                    hashtable.put("cardType", cardKind);
                    hashtable.put("status", status);
                    owner.log("onReturnCheckCardResult");
                    if (owner.callback == null) {
                        Boolean debug = DebugLog.DEBUG;
                    }
                }
            } else {
                owner.onError(PosDevice2.ErrorCode.TIMEOUT);
            }
        }
    }

    public final void calculateMac(int timeout) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler helper = this.keyHandler;
        BaseSerialPort port = connection;
        byte[] data = HexUtils.hexToBytes(commandHex);
        DebugLog.logInfo("doDoubleMacSha = " + HexUtils.bytesToHex(data));
        int remaining = data.length;
        int fullBlocks = data.length / 128;
        byte[] packet = new byte[130];
        int position = 0;
        int block = 0;
        MessageHandler owner;
        // The data is sent in 128-byte blocks, each led by a two-byte block index.
        while (true) {
            owner = helper.owner;
            if (remaining <= 0) {
                break;
            }
            DebugLog.logInfo("plenf = " + remaining);
            int blockIndex = position / 16;
            if (HexUtils.intToBytes(blockIndex).length > 1) {
                packet[0] = HexUtils.intToBytes(blockIndex)[0];
                packet[1] = HexUtils.intToBytes(blockIndex)[1];
            } else {
                packet[0] = 0;
                packet[1] = HexUtils.intToBytes(blockIndex)[0];
            }
            int index = 0;
            while (index < 128) {
                if (block != fullBlocks) {
                    packet[index + 2] = data[position];
                    position++;
                    remaining--;
                    index++;
                    continue;
                }
                int sent = block * 128;
                packet = new byte[data.length - sent + 2];
                if (HexUtils.intToBytes(blockIndex).length > 1) {
                    packet[0] = HexUtils.intToBytes(blockIndex)[0];
                    packet[1] = HexUtils.intToBytes(blockIndex)[1];
                } else {
                    packet[0] = 0;
                    packet[1] = HexUtils.intToBytes(blockIndex)[0];
                }
                for (int i = 0; i < data.length - sent; i++) {
                    packet[i + 2] = data[position];
                    position++;
                    remaining--;
                }
                block++;
                break;
            }
            block++;
            MiscUtils.sendPacket(17, 36, 10, packet, port);
            if (!owner.shouldAcceptCard(port.receive(10))) {
                return;
            }
        }
        port.send(new LoggerAdapter(17, 20, timeout));
        NetworkCache response = port.receive(timeout);
        if (owner.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
                owner.log("onRequestCalculateMac");
                if (owner.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else {
                owner.log("onRequestCalculateMac");
                if (owner.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            }
        }
    }

    public final void failMacRequest() {
        if (openDevice()) {
            HexUtils.decode(null);
            throw null;
        }
    }

    @Override
    public final void startTransaction() {
        connectionStatus = PosDevice2.StartMode.START;
        batchAction(30003);
    }
}
