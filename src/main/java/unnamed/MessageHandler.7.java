package unnamed;
import android.content.Context;
import android.media.ToneGenerator;

import com.gardazo.xpos.A01Kernel;
import java.util.Hashtable;

/**
 * Drives commands over connection; request inputs such as commandHex, commandIndex, amount and
 * keySet are read from fields that must be set before each call. The static fields are shared by
 * all instances.
 */
public final class MessageHandler extends PosDevice2 {
    public static int ALARM_LIMIT = 15;
    public static volatile MessageHandler instance4;
    public static byte[] sessionKey;
    public static volatile boolean tradeRunning;
    public static boolean debugMode2;
    public static volatile int connectState;
    public String amountCode;
    public boolean cancelFlag;
    public String cardNumber;
    public boolean cardDetected;
    public ToneGenerator toneGenerator;
    public boolean amountConfirmed;
    public Context context2;
    public SoundEntry listener2;
    public int commandIndex = 5;
    public final String appId;
    public String keyValue;
    public String cashbackAmount;
    public boolean busy2;
    public boolean ready;
    public BaseSerialPort connection;
    public boolean busy;
    public String amount;
    public String amountText;
    public String randomNumber;
    public final String keySet;
    public String dateData;
    public String commandHex;
    public final String aid;
    public int commandCode;
    public int retryCount;
    public boolean amountSet;
    public boolean connected2;
    public final String cipherText;
    public final String merchantNo;
    public boolean customConfigFlag;
    public final String configValue;
    public final int timeoutMs;
    public boolean connected3;
    public int retryCount2;
    public EmvTradeProcessor emvConfig;
    public Flags cardHandler;
    public AmountSender amountSender;
    public KeyInjectionHandler keyHandler;
    public EmvHandler emvHandler;
    public AmountMonitor amountMonitor;
    public ResultHandler resultHandler;
    public DataHandler dataHandler;
    public CommandTask commandTask;
    public ReaderStateMachine trackHandler;
    public ResponseHandler responseHandler;

    /**
     * Returns the service to its disconnected state: stops the trade, drops the session key and
     * marks the link closed.
     */
    public final void resetState() {
        tradeRunning = false;
        BaseSerialPort.stopped = false;
        Flags.enabled = true;
        customConfigFlag = false;
        sessionKey = null;
        DebugLog.logInfo("onRequestQposDisconnected");
        if (busy) {
            log("onRequestQposDisconnected");
        }
        connected = false;
        PosDevice2.Callback target = callback;
        // Listeners are closed only while open is set, and open is then cleared, so repeated calls
        // close them once.
        if (target != null && open) {
            QposAdapter adapter = (QposAdapter) target;
            adapter.connectionState.set(ConnectionManager.ConnectionState.NOT_CONNECTED);
            if (adapter.readerListener != null) {
                adapter.readerListener.close();
            }

            if (adapter.transactionHandler != null) {
                adapter.transactionHandler.close();
            }
            open = false;
        }

        if (connection != null && connection instanceof SerialConnection) {
            // A serial link still busy at disconnect is reported as DEVICE_BUSY.
            if (SerialConnection.state == SerialConnection.State.BUSY) {
                onError(PosDevice2.ErrorCode.DEVICE_BUSY);
            }
        }

        // Sound is turned off only when the named service package is absent.
        if (!HexUtils.isPackageInstalled(context2, "com.gardazo.sdkservice")) {
            if (listener2 != null) {
                listener2.disableSound();
            }

        }
    }

    /**
     * Accepts the "FFFFFFFF" marker, which sets amountSet, and "00000000", which clears the
     * amount, before any length or digit checks. Any other value must parse as a long.
     */
    public final boolean checkAmount(String amount) {
        if (null != amount && !"".equals(amount)) {
            if ("FFFFFFFF".equals(amount)) {
                amountSet = true;
                DebugLog.logDebug("===========tradeAmount:".concat(amount));
                return true;
            }

            if ("00000000".equals(amount)) {
                this.amount = "";
                return true;
            }

            DebugLog.logInfo("amount format" + amountCode);
            // Except for TRANSFER and UPDATE_PIN, a leading zero is rejected outright, so "0"
            // fails. Those two types allow a lone "0" but reject "05".
            if (!HexUtils.bytesToHex(new byte[]{transTypeToByte(TransactionType.TRANSFER)}).equals(amountCode) && !HexUtils.bytesToHex(new byte[]{transTypeToByte(TransactionType.UPDATE_PIN)}).equals(amountCode)) {
                // Twelve digits stay within long range, so the parse below fails only on
                // non-numeric text.
                if (amount.length() > 12
                        || amount.startsWith("0")
                ) {
                    onError(PosDevice2.ErrorCode.INPUT_INVALID);
                    return false;
                }
            } else if (amount.startsWith("0") && amount.length()
                    > 1) {
                onError(PosDevice2.ErrorCode.INPUT_INVALID);
                return false;
            }

            try {
                DebugLog.logDebug("amount===" + Long.parseLong(amount));
            } catch (NumberFormatException e) {
                DebugLog.logInfo("amount format error");
                onError(PosDevice2.ErrorCode.INPUT_INVALID_FORMAT);
                return false;
            }
        } else if (!amountCode.equals("05") && !amountCode.equals("18") && !amountCode.equals("F0")) {
            onError(PosDevice2.ErrorCode.INPUT_INVALID);
            return false;
        }

        return true;
    }

    public final void writeGasCard() {
        if (!openDevice()) {
            return;
        }
        DataHandler handler = dataHandler;
        BaseSerialPort port = connection;
        String data = commandHex;
        int timeout = commandIndex;
        // commandHex supplies the payload and commandIndex serves as both command timeout and
        // receive timeout.
        LoggerAdapter cmd = new LoggerAdapter(0x17, 0x66, timeout, HexUtils.hexToBytes(data));
        port.send(cmd);
        NetworkCache ob = port.receive(timeout);
        MessageHandler service = handler.service;
        if (service.isResponseOk(ob)) {
            int tipFlag = ob.readByte2();
            if (tipFlag == 0) {
                service.log("onWriteGasCardResult");
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else {
                service.log("onWriteGasCardResult");
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            }
        }
    }

    @Override
    public final void doTrade() {
        DebugLog.logInfo("QPOSService doTrade: 60");

        if (!isPosExist()) return;

        // The retry count starts over for each trade; commandCode 60 later serves as the amount
        // command timeout.
        retryCount = 0;
        commandCode = 60;
        doTrade(1);
    }

    public final void readGasCardData() {
        if (!openDevice()) {
            return;
        }
        DataHandler handler = dataHandler;
        BaseSerialPort port = connection;
        String data = commandHex;
        int timeout = commandIndex;
        LoggerAdapter cmd = new LoggerAdapter(0x17, 0x40, timeout, HexUtils.hexToBytes(data));
        port.send(cmd);
        NetworkCache ob = port.receive(timeout);
        MessageHandler service = handler.service;
        if (service.isResponseOk(ob)) {
            int tipFlag = ob.readByte2();
            if (tipFlag == 0) {
                HexUtils.bytesToHex(ob.readBytesAt(0, ob.readShortAt()));
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else if (tipFlag == 0x08) {
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else if (service.callback == null) {
                Boolean debug = DebugLog.DEBUG;
            }
        }
    }

    public final void returnServerCertResult() {
        log("onReturnServerCertResult");
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final Hashtable syncQposId() {
        Hashtable<String, Object> map = new Hashtable<>();
        // "code" stays FALSE on every early return; it turns TRUE only after the whole response is
        // parsed.
        map.put("code", Boolean.FALSE);
        // The same 5 is used as the receive timeout below.
        commandIndex = 5;
        if (!isPosExist()) {
            return map;
        }

        if (!beginTrade()) {
            return map;
        }

        if (!openDevice()) {
            return map;
        }

        LoggerAdapter cmd = new LoggerAdapter(0x10, 0x00, 5);
        connection.send(cmd);

        NetworkCache ob = connection.receive(5);
        if (!isResponseOk(ob)) {
            return map;
        }
        DebugLog.logInfo(
                "pos id : " + HexUtils.bytesToHex(ob.readBytesAt(0, ob.readShortAt())));
        // Fields are one length byte followed by that many bytes; the offset advances by 1 +
        // length. With a 4-byte psamId the posId length sits at offset 5 and its bytes start at 6.
        int tlvLen = ob.readShortAt();
        int psamIdLen = ob.readByteAt(0);
        String psamId = HexUtils.bytesToHex(ob.readBytesAt(1, psamIdLen));
        int posIdLenOffset = 1 + psamIdLen;
        int posIdLen = ob.readByteAt(posIdLenOffset);
        String posId = HexUtils.bytesToHex(ob.readBytesAt(posIdLenOffset + 1, posIdLen));
        posIdLenOffset = posIdLenOffset + 1 + posIdLen;
        int merchantIdLen = ob.readByteAt(posIdLenOffset);
        // merchantId, storeId, samId and apiSam are decoded as text with the platform default
        // charset; the other ids are rendered as hex.
        String merchantId = new String(ob.readBytesAt(posIdLenOffset + 1, merchantIdLen));
        posIdLenOffset = posIdLenOffset + 1 + merchantIdLen;
        int storeIdLen = ob.readByteAt(posIdLenOffset);
        String storeId = new String(ob.readBytesAt(posIdLenOffset + 1, storeIdLen));
        posIdLenOffset = posIdLenOffset + 1 + storeIdLen;
        String samId = "";
        String apiSam = "";
        String csn = "";
        String tmk0Status = "";
        String tmk1Status = "";
        String tmk2Status = "";
        String tmk3Status = "";
        String tmk4Status = "";
        String isKeyboard = "";
        String macAddress = "";

        // Trailing groups are read only while the offset is below the reported length, so a
        // shorter response leaves those fields as empty strings.
        if (posIdLenOffset < tlvLen) {

            int samIdLen = ob.readByteAt(posIdLenOffset);
            samId = new String(ob.readBytesAt(posIdLenOffset + 1, samIdLen));

            posIdLenOffset = posIdLenOffset + 1 + samIdLen;
            int apiSamLen = ob.readByteAt(posIdLenOffset);
            apiSam = new String(ob.readBytesAt(posIdLenOffset + 1, apiSamLen));

            posIdLenOffset = posIdLenOffset + 1 + apiSamLen;
        }

        if (posIdLenOffset < tlvLen) {
            int csnLen = ob.readByteAt(posIdLenOffset);
            csn = HexUtils.bytesToHex(ob.readBytesAt(posIdLenOffset + 1, csnLen));
            posIdLenOffset = posIdLenOffset + 1 + csnLen;
        }
        // The five TMK statuses are read as one group; only the first is checked against the
        // length.
        if (posIdLenOffset < tlvLen) {

            int tmk0StatusLen = ob.readByteAt(posIdLenOffset);
            tmk0Status = HexUtils.bytesToHex(ob.readBytesAt(posIdLenOffset + 1, tmk0StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk0StatusLen;
            int tmk1StatusLen = ob.readByteAt(posIdLenOffset);
            tmk1Status = HexUtils.bytesToHex(ob.readBytesAt(posIdLenOffset + 1, tmk1StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk1StatusLen;
            int tmk2StatusLen = ob.readByteAt(posIdLenOffset);
            tmk2Status = HexUtils.bytesToHex(ob.readBytesAt(posIdLenOffset + 1, tmk2StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk2StatusLen;
            int tmk3StatusLen = ob.readByteAt(posIdLenOffset);
            tmk3Status = HexUtils.bytesToHex(ob.readBytesAt(posIdLenOffset + 1, tmk3StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk3StatusLen;
            int tmk4StatusLen = ob.readByteAt(posIdLenOffset);
            tmk4Status = HexUtils.bytesToHex(ob.readBytesAt(posIdLenOffset + 1, tmk4StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk4StatusLen;
        }
        if (posIdLenOffset < tlvLen) {
            int isKeyboardLen = ob.readByteAt(posIdLenOffset);
            isKeyboard = HexUtils.bytesToHex(ob.readBytesAt(posIdLenOffset + 1, isKeyboardLen));
            // Any value other than "00" is reported as "true".
            if ("00".equals(isKeyboard)) {
                isKeyboard = "false";
            } else {
                isKeyboard = "true";
            }
            posIdLenOffset = posIdLenOffset + 1 + isKeyboardLen;
        }

        // If the address cannot be read it is reported as an empty string and the map is still
        // marked successful.
        if (posIdLenOffset < tlvLen) {
            boolean macRead = true;
            try {
                int idLen = ob.readByteAt(posIdLenOffset);
                macAddress = HexUtils.bytesToHex(ob.readBytesAt(posIdLenOffset + 1, idLen));
            } catch (Exception e) {
                macRead = false;
                macAddress = "";
            }
            if (macRead) {
                try {
                    // An empty value stays empty instead of being reformatted.
                    if (macAddress.length() != 0) {
                        // Writes the hex digit pairs in reverse order, separated by colons.
                        byte[] da = macAddress.getBytes();
                        int length = da.length;
                        byte[] s = new byte[length + 5];
                        int pos = 0;
                        // Each pass takes two hex characters, steps i past both and keeps their
                        // order, so "112233445566" becomes "66:55:44:33:22:11"; the buffer of
                        // length + 5 holds exactly five separators, matching a six-byte address.
                        for (int i = length - 1; i >= 0; i--) {
                            s[pos + 1] = da[i];
                            i--;
                            s[pos] = da[i];
                            pos += 2;
                            if (i != 0) {
                                s[pos] = ':';
                                pos++;
                            }
                        }
                        macAddress = new String(s);
                    }
                } catch (Exception e) {
                    // keep the unformatted hex value
                }
            }
        }
        map.put("posId", posId);
        map.put("psamId", psamId);
        map.put("merchantId", merchantId);
        // Callers read storeId under "vendorCode", samId under "deviceNumber" and apiSam under
        // "psamNo".
        map.put("vendorCode", storeId);
        map.put("deviceNumber", samId);
        map.put("psamNo", apiSam);
        map.put("csn", csn);
        map.put("tmk0Status", tmk0Status);
        map.put("tmk1Status", tmk1Status);
        map.put("tmk2Status", tmk2Status);
        map.put("tmk3Status", tmk3Status);
        map.put("tmk4Status", tmk4Status);
        map.put("isKeyboard", isKeyboard);
        map.put("macAddress", macAddress);
        map.put("code", Boolean.TRUE);
        log("syncGetQposId");
        return map;
    }

    @Override
    public final void updateIpek(String mainMasterKeyIndex, String keyIndex, String data1, String pik, String ksn,
                                 String data2, String mac, String macKsn, String data3) {
        if (!openDevice()) {
            return;
        }
        DataHandler handler = dataHandler;
        BaseSerialPort port = connection;
        MessageHandler service = handler.service;
        // Only keyIndex, ksn and macKsn are checked here; the other parts go straight into the hex
        // string.
        if (keyIndex == null || keyIndex.length() == 0
                || ksn == null || ksn.length() == 0
                || macKsn == null || macKsn.length() == 0) {
            service.onError(PosDevice2.ErrorCode.INPUT_INVALID_FORMAT);
            return;
        }
        // Pads with '0' to 16 hex characters (8 bytes); "ABCD" becomes "ABCD000000000000", and
        // longer values pass unchanged.
        data1 = data1.length() < 16 ? StringUtils.toBuilder(data1).append(
                "0000000000000000".substring(0, 16 - data1.length())).toString() : data1;
        data2 = data2.length() < 16 ? StringUtils.toBuilder(data2).append
                ("0000000000000000".substring(0, 16 - data2.length())).toString() : data2;
        data3 = data3.length() < 16 ? StringUtils.toBuilder(data3).append
                ("0000000000000000".substring(0, 16 - data3.length())).toString() : data3;
        // The field order is fixed, and the whole string goes through hexToBytes, so every part
        // must be hex text.
        String data = "000000" + mainMasterKeyIndex + keyIndex + data1 + pik + ksn + data2 + mac + macKsn
                + data3;
        LoggerAdapter cmd = new LoggerAdapter(0x10, 0xF2, 30, HexUtils.hexToBytes
                (data));

        port.send(cmd);

        NetworkCache ob = port.receive(30);
        if (service.isResponseOk(ob)) {
            int tipFlag = ob.readByte2();
            // Status 0 reports true to onConfirmResult; any other status reports false.
            if (tipFlag == 0) {
                service.log("onReturnUpdateIPEKResult");

                if (service.callback != null) {
                    ((QposAdapter) service.callback).onConfirmResult(true);
                } else {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else {
                service.log("onReturnUpdateIPEKResult");

                if (service.callback != null) {
                    ((QposAdapter) service.callback).onConfirmResult(false);
                } else {
                    Boolean debug = DebugLog.DEBUG;
                }
            }
        }
    }

    public final void loadTmk3() {
        if (!openDevice()) {
            return;
        }
        // The result is reported only on failure, with an empty string.
        boolean isOldKeyLoad = trackHandler.applyStep(connection, 3, 0);
        if (!isOldKeyLoad) {
            notifyCustomConfigResult("", isOldKeyLoad);
        }
    }

    public final void returnSetMasterKeyResult() {
        log("onReturnSetMasterKeyResult");
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void checkDeviceState() {
        if (openDevice()) {
            throw null;
        }
    }

    @Override
    public final Hashtable getTable(int tag, String value) {
        Hashtable<String, Object> rsp = new Hashtable<>();
        // The existence and open checks are skipped while busy is set, so the device must already
        // be open in that case.
        if (!busy) {
            if (!isPosExist()) {
                return rsp;
            }
            if (!openDevice()) {
                return rsp;
            }
        }

        String str = StringUtils.concat(StringUtils.appendInt(tag, StringUtils.toBuilder(StringUtils.appendInt(1,
                StringUtils.toBuilder(StringUtils.appendInt(1, new StringBuilder("00")))))), "".equals(value) ? "00" : value);
        DebugLog.logTrace("str: " + str);
        byte[] data = HexUtils.hexToBytes(str.trim());
        LoggerAdapter cmd = new LoggerAdapter(0x16, 0x51, 10, data);

        connection.send(cmd);
        NetworkCache ob = connection.receive(10);
        if (ob != null && ob.readByte2() == 0) {
            String tlv;
            String custom = ob.readByte3() + "";
            // For status byte 73 the tag is read from the local kernel using the request bytes,
            // not from the response payload.
            if (custom.equals("73")) {
                tlv = HexUtils.bytesToHex(A01Kernel.a().java_get_tag(data));
            } else {
                int tlvLen = ob.readShortAt();
                tlv = HexUtils.bytesToHex(ob.readBytesAt(0, tlvLen));
            }
            rsp.put("tlv", tlv);
        } else {
            // On any other result rsp is returned without a "tlv" entry.
            isResponseOk(ob);
        }
        return rsp;
    }

    public final void getInputAmount(int timeout) {
        if (!openDevice()) {
            return;
        }
        DataHandler handler = dataHandler;
        BaseSerialPort port = connection;
        String data = commandHex;
        LoggerAdapter cmd = new LoggerAdapter(0x16, 0xF0, timeout, HexUtils.hexToBytes(data));

        port.send(cmd);
        NetworkCache ob = port.receive(timeout);
        MessageHandler service = handler.service;
        if (service.isResponseOk(ob)) {
            int tipFlag = ob.readByte2();
            if (tipFlag == 0) {
                new String(ob.readBytesAt(0, ob.readShortAt()));
                service.log("onGetInputAmountResult");

                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }

            } else if (tipFlag == 0x08) {
                service.log("onGetInputAmountResult");

                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else {
                service.log("onGetInputAmountResult");

                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            }
        }
    }

    public final void executeCommandTask() {
        if (!openDevice()) {
            return;
        }
        commandTask.execute(connection);
    }

    public final void loadTmk4() {
        if (!openDevice()) {
            return;
        }
        boolean isOldKeyLoad = trackHandler.applyStep(connection, 4, 0);
        if (!isOldKeyLoad) {
            notifyCustomConfigResult("", isOldKeyLoad);
        }
    }

    /**
     * Up to 8 digits with no leading zero; 99999999 still fits an int. Empty or null input reports
     * INPUT_INVALID_FORMAT, a long value or leading zero reports INPUT_INVALID, and every failure
     * returns false.
     */
    public final boolean checkAmountFormat(String cardNO) {
        boolean valid = false;
        if (null != cardNO && !"".equals(cardNO)) {
            if (cardNO.length() <= 8 && !cardNO.startsWith("0")) {
                try {
                    Integer.parseInt(cardNO);
                    valid = true;
                } catch (NumberFormatException e) {
                    DebugLog.logInfo("amount format error");
                    onError(PosDevice2.ErrorCode.INPUT_INVALID_FORMAT);
                }
            } else {
                onError(PosDevice2.ErrorCode.INPUT_INVALID);
            }
        } else {
            DebugLog.logInfo("amount format error");
            onError(PosDevice2.ErrorCode.INPUT_INVALID_FORMAT);
        }

        return valid;
    }

    public final void verifyDeviceState() {
        if (openDevice()) {
            throw null;
        }
    }

    @Override
    public final Hashtable<String, String> getTags() {
        // Tag 0 with an empty value, which the request turns into "00".
        return getTable(0, "");
    }

    public final void readGasCard() {
        if (!openDevice()) {
            return;
        }
        DataHandler handler = dataHandler;
        BaseSerialPort port = connection;
        String data = commandHex;
        int timeout = commandIndex;
        LoggerAdapter cmd = new LoggerAdapter(0x17, 0x65, timeout, HexUtils.hexToBytes(data));
        port.send(cmd);
        NetworkCache ob = port.receive(timeout);
        MessageHandler service = handler.service;
        if (service.isResponseOk(ob)) {
            int tipFlag = ob.readByte2();
            if (tipFlag == 0) {
                HexUtils.bytesToHex(ob.readBytesAt(0, ob.readShortAt()));
                service.log("onReadGasCardResult");
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else {
                service.log("onReadGasCardResult");
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            }
        }
    }

    public final void waitSetAmount() {
        if (!openDevice()) {
            return;
        }
        DebugLog.logDebug("waitSetAmountState");
        // With no amount available, the transaction request is raised again with type 4 and
        // nothing is sent.
        if (amountMonitor.hasAmount()) {
            boolean amountValid = checkAmount(amount);
            // Only for amountCode "04" must amountText also pass checkAmountFormat; for every
            // other code the second test repeats amountValid. When either check fails nothing is
            // sent, and the error has already gone out through onError.
            if (amountValid && (amountCode.equals("04") ? checkAmountFormat(amountText) : amountValid)) {
                String keyIndex = keySet;
                // A non-empty keySet selects the frame that carries a key index byte.
                if (!keyIndex.equals("") && keyIndex.length() > 0) {
                    AmountSender sender = amountSender;
                    String random = randomNumber;
                    String amountValue = amount;
                    String extra = dateData;
                    // commandCode doubles as the send and receive timeout here; doTrade sets it to
                    // 60.
                    int timeout = commandCode;
                    BaseSerialPort port = connection;
                    DebugLog.logInfo(">>>random: " + random);
                    byte[] header = new byte[1];
                    byte flag = header[0] = (byte) 0;
                    byte[] randomBytes = random.getBytes();
                    byte[] amountBytes = new byte[0];
                    byte[] emptyBytes = new byte[0];
                    if (amountValue != null && !"".equals(amountValue)) {
                        amountBytes = amountValue.getBytes();
                    }
                    byte[] extraBytes = extra.getBytes();
                    int dataLength = randomBytes.length + 1 + amountBytes.length + extraBytes.length;
                    DebugLog.logInfo("r leng: " + randomBytes.length);
                    PosDevice2 device = sender.device;
                    // Frame: header byte, length-prefixed random, amount and extra data, flag byte,
                    // key index byte and an 8-byte MAC.
                    int totalLength = dataLength + 8 + 3 + 1 + 1;
                    byte[] payload = new byte[totalLength];
                    System.arraycopy(header, 0, payload, 0, 1);
                    // Each field is prefixed by a single length byte, so random, amount and extra
                    // must each be at most 255 bytes.
                    payload[1] = (byte) randomBytes.length;
                    System.arraycopy(randomBytes, 0, payload, 2, randomBytes.length);
                    int pos = randomBytes.length + 2;
                    payload[pos] = (byte) amountBytes.length;
                    pos++;
                    System.arraycopy(amountBytes, 0, payload, pos, amountBytes.length);
                    pos += amountBytes.length;
                    payload[pos] = (byte) extraBytes.length;
                    pos++;
                    System.arraycopy(extraBytes, 0, payload, pos, extraBytes.length);
                    pos += extraBytes.length;
                    payload[pos] = flag;
                    pos++;
                    System.arraycopy(emptyBytes, 0, payload, pos, 0);
                    String keyHex = "".equals(keyIndex) ? "01" : keyIndex;
                    payload[pos] = HexUtils.hexToBytes(keyHex)[0];
                    pos++;
                    DebugLog.logInfo("x \u4e4b\u524d");
                    // The MAC covers everything before it, so totalLength - 8 must equal pos at
                    // this point; any added field has to change both.
                    byte[] mac = CryptoUtils.calculateMac(totalLength - 8, payload);
                    DebugLog.logInfo("x \u4e4b\u540e");
                    System.arraycopy(mac, 0, payload, pos, 8);
                    port.send(new LoggerAdapter(0x10, 0x10, timeout, payload));
                    // This runs between send and receive, so it happens before the device answers.
                    device.afterAmountSent();
                    sender.handleResponse(port, port.receive(timeout));
                } else {
                    AmountSender sender = amountSender;
                    String random = randomNumber;
                    String amountValue = amount;
                    String extra = dateData;
                    int timeout = commandCode;
                    BaseSerialPort port = connection;
                    DebugLog.logInfo(">>>random: " + random);
                    byte[] header = new byte[1];
                    byte flag = header[0] = (byte) 0;
                    byte[] randomBytes = random.getBytes();
                    byte[] amountBytes = new byte[0];
                    byte[] emptyBytes = new byte[0];
                    if (amountValue != null && !"".equals(amountValue)) {
                        amountBytes = amountValue.getBytes();
                    }
                    byte[] extraBytes = extra.getBytes();
                    int dataLength = randomBytes.length + 1 + amountBytes.length + extraBytes.length;
                    DebugLog.logInfo("r leng: " + randomBytes.length);
                    PosDevice2 device = sender.device;
                    // Same frame without the key index byte.
                    int totalLength = dataLength + 8 + 3 + 1;
                    byte[] payload = new byte[totalLength];
                    System.arraycopy(header, 0, payload, 0, 1);
                    payload[1] = (byte) randomBytes.length;
                    System.arraycopy(randomBytes, 0, payload, 2, randomBytes.length);
                    int pos = randomBytes.length + 2;
                    payload[pos] = (byte) amountBytes.length;
                    pos++;
                    System.arraycopy(amountBytes, 0, payload, pos, amountBytes.length);
                    pos += amountBytes.length;
                    payload[pos] = (byte) extraBytes.length;
                    pos++;
                    System.arraycopy(extraBytes, 0, payload, pos, extraBytes.length);
                    pos += extraBytes.length;
                    payload[pos] = flag;
                    pos++;
                    System.arraycopy(emptyBytes, 0, payload, pos, 0);
                    DebugLog.logInfo("x \u4e4b\u524d");
                    byte[] mac = CryptoUtils.calculateMac(totalLength - 8, payload);
                    DebugLog.logInfo("x \u4e4b\u540e");
                    System.arraycopy(mac, 0, payload, pos, 8);
                    port.send(new LoggerAdapter(0x10, 0x10, timeout, payload));
                    device.afterAmountSent();
                    sender.handleResponse(port, port.receive(timeout));
                }
                return;
            }
        } else {
            log("doTrade_QF__");
            notifyTransactionRequest(4);
        }
    }

    public final void checkResult() {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler handler = keyHandler;
        BaseSerialPort port = connection;
        LoggerAdapter cmd = new LoggerAdapter(0x33, 0x21, 20, HexUtils.hexToBytes(null));

        port.send(cmd);
        NetworkCache ob = port.receive(20);
        if (handler.service.isResponseOk(ob)) {
            DebugLog.logDebug("result =" + HexUtils.bytesToHex(ob.readBytesAt(0, ob.readShortAt())));
        }
    }

    @Override
    public final void getQposId() {
        DebugLog.logTrace("QPOSService getQposId");

        commandIndex = 5;
        if (isPosExist()) {
            doTrade(3);
        }
    }

    public final void loadTmk1() {
        if (!openDevice()) {
            return;
        }
        boolean isOldKeyLoad = trackHandler.applyStep(connection, 1, 0);
        if (!isOldKeyLoad) {
            notifyCustomConfigResult("", isOldKeyLoad);
        }
    }
}
