package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * Runs device commands over the shared connection. Most commands call openDevice first and return
 * silently when it fails. Many take their timeout from commandIndex, which starts at 5. Results go
 * back through the shouldAcceptCard and log callbacks.
 */
public final class MessageHandler extends ErrorCodes {

    public static byte[] sessionKey;
    public static volatile boolean cancelTrade;
    public static boolean debugMode2;
    public static volatile int connectState;
    public boolean connected4;
    public boolean customConfigFlag;
    public boolean customConfigFlag2;
    public int batchCount;
    public String amountCode;
    public boolean amountConfirmed;
    public int amountDigits;
    public int keyIndex;
    public String lastCommand;
    public boolean cardDetected;
    public long startTime;
    public long endTime;
    public long endTime2;
    public String lastResponse;
    public ToneGenerator toneGenerator;
    public boolean btConnected;
    public boolean audioRouting;
    public Context context2;
    public ValueCallback valueCallback;
    public boolean amountSet;
    public int commandIndex = 5;
    public final String appId;
    public String amount2;
    public boolean tradeStopped;
    public boolean busy2;
    public ApduCommand connection;
    public boolean busy;
    public String amount;
    public String cardNumber;
    public String terminalTime;
    public String terminalId;
    public int retryCount2;
    public String commandHex;
    public final String cardTradeMode;
    public String cardNumber2;
    public int commandMode;
    public final String amount3;
    public final String authCode;
    public boolean inquiryCanceled;
    public boolean cancelFlag;
    public final String firmwareVersion;
    public final String hardwareVersion;
    public final String dateData;
    public boolean posDetected;
    public String keyValue;
    public final String expiryDate;
    public final boolean debugMode;
    public int connectState2;
    public final Object lock;
    public int retryCount;
    public EmvTradeProcessor emvConfig;
    public EmvTradeFlow callback2;
    public QposCommands emvHandler;
    public TradeRequestHandler callback3;
    public TradeAmountState amountCode2;
    public DataHandler dataHandler;
    public KeyInjectionHandler keyHandler;
    public ResponseHandler cardHelper;
    public CodeConfig apduCommands;
    public NfcCommands cardHelper2;

    public final void updateWorkKey(int timeout, String transferKey) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        ApduCommand conn = connection;
        // commandHex holds the work key payload and transferKey the transfer key payload, both hex
        // strings.
        byte[] workKeyBytes = HexUtil.hexToBytes(commandHex);
        byte[] transferKeyBytes = HexUtil.hexToBytes(transferKey);
        keyHandler.getClass();
        Logger2.logInfo("start........workKey........");
        ApduSender.send(16, 240, timeout, workKeyBytes, conn);
        ApduResponse response = conn.receive(timeout);
        MessageHandler callback = keyHandler.callback;
        if (callback.shouldAcceptCard(response)) {
            // The key check values are read right after the work key step, before the transfer key
            // is sent.
            Hashtable<String, String> keyInfo = keyHandler.readKeyCheckValues(conn);
            Hashtable<String, String> checkValues = new Hashtable<>();
            String tmkKcv = keyInfo.get("MKSK_TMK_KCV");
            String pikKcv = keyInfo.get("MKSK_PIK_KCV");
            String tdkKcv = keyInfo.get("MKSK_TDK_KCV");
            String mckKcv = keyInfo.get("MKSK_MCK_KCV");
            checkValues.put("MKSK_TMK_KCV", tmkKcv);
            checkValues.put("MKSK_PIK_KCV", pikKcv);
            checkValues.put("MKSK_TDK_KCV", tdkKcv);
            checkValues.put("MKSK_MCK_KCV", mckKcv);
            // The transfer key is sent only after the work key step reports status 0. Every path
            // ends in onWorkKeyUpdated.
            if (response.readByte2() == 0) {
                Logger2.logInfo("success........workKey........");
                Logger2.logInfo("start........transferKey........");
                conn.send(new ApduCommand2(16, 241, timeout, transferKeyBytes));
                ApduResponse transferResponse = conn.receive(timeout);
                if (callback.shouldAcceptCard(response)) {
                    if (transferResponse.readByte2() == 0) {
                        Logger2.logInfo("success........transferKey........");
                        callback.onWorkKeyUpdated();
                    } else if (transferResponse.readByte2() == 8) {
                        callback.onWorkKeyUpdated();
                    } else {
                        callback.onWorkKeyUpdated();
                    }
                }
            } else if (response.readByte2() == 8) {
                callback.onWorkKeyUpdated();
            } else {
                callback.onWorkKeyUpdated();
            }
        }
    }

    public final void resetIccCache() {
        if (openDevice()) {
            apduCommands.getClass();
            new LinkedHashMap<>();
            throw null;
        }
    }

    @Override
    public final void onMpuCardInfo() {
        log("onReturnMPUCardInfo");
        if (callback == null) {
            Boolean debug = Logger2.DEBUG;
        }
    }

    public final void powerOffIcc() {
        if (!openDevice()) {
            return;
        }
        CodeConfig apduCommands = this.apduCommands;
        ApduCommand conn = connection;
        apduCommands.getClass();
        conn.send(new ApduCommand2(22, 128, 10));
        ApduResponse response = conn.receive(10);
        ErrorCodes source = apduCommands.source;
        if (source.shouldAcceptCard(response)) {
            source.log("onReturnPowerOffIccResult");
            if (source.callback == null) {
                Boolean debug = Logger2.DEBUG;
            }
        }
    }

    /**
     * Opens the connection, trying up to its retryLimit times, or once when there is no
     * connection. Returns true only if the last open succeeded.
     */
    public final boolean openDevice() {
        ApduCommand first = connection;
        int retryLimit;
        if (first != null) {
            retryLimit = first.retryLimit;
        } else {
            // With no connection the loop below never calls open, so the result stays false and
            // the device is treated as absent.
            retryLimit = 1;
        }
        boolean opened = false;
        int attempt = 0;
        boolean result = false;
        while (true) {
            retry: {
                try {
                    // When the attempts run out, or the connection is gone, this skips the open.
                    // The last failed result, false, is then returned.
                    if (attempt < retryLimit && connection != null) {
                        Logger2.logInfo("connect (i): " + attempt);
                        ApduCommand current = connection;
                        current.attempt = attempt;
                        result = current.open();
                        if (!result) {
                            // A failed open goes to the close-and-wait code below the labelled
                            // block and is retried. An exception does not retry: it falls through
                            // with opened still false.
                            break retry;
                        }
                    }
                    opened = result;
                } catch (Exception e) {
                    Logger2.logInfo("open exception" + e.toString());
                }
                if (!opened) {
                    ApduCommand current = connection;
                    // A Bluetooth link that is down but reconnectable returns false without the
                    // full reset, so its state is kept for a later reconnect.
                    if (current instanceof BluetoothPosDevice && !((BluetoothPosDevice) current).connected && current.reconnectable) {
                        return opened;
                    }
                    // Every other failure clears the device state and the trade flag before
                    // returning false.
                    resetToNoDevice();
                    Logger2.logInfo("bollean open false");
                    setTradeFlag(opened);
                }
                return opened;
            }
            // failed attempt: close and wait before the next one
            ApduCommand current = connection;
            if (current != null) {
                // The connection is closed before the next attempt, so each open starts fresh.
                current.close();
            }
            // The 1 s pause happens only when more than one attempt is allowed. A single-try open
            // fails at once.
            if (retryLimit > 1) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {}
            }
            attempt++;
        }
    }

    public final void playTone(int toneType, int durationMs) {
        // Ringer modes 0 (silent) and 1 (vibrate) play no tone. Only the normal mode beeps.
        int ringerMode = ((AudioManager) context2.getSystemService("audio")).getRingerMode();
        if (ringerMode != 0 && ringerMode != 1) {
            // lock makes the lazy creation and the use of the shared generator one step, so two
            // threads cannot both create it.
            synchronized (lock) {
                if (this.toneGenerator == null) {
                    try {
                        // Stream 8 is the DTMF stream, at 80 of a 0..100 volume. The constructor
                        // can throw when no audio resource is free. The generator is then left
                        // null, the tone is skipped, and creation is tried again on the next call.
                        this.toneGenerator = new ToneGenerator(8, 80);
                    } catch (RuntimeException e) {
                        this.toneGenerator = null;
                    }
                }
                if (this.toneGenerator != null) {
                    this.toneGenerator.startTone(toneType, durationMs);
                }
                return;
            }
        }
    }

    @Override
    public final void onRsaResult() {
        log("onReturnRsaResult");
        if (callback == null) {
            Boolean debug = Logger2.DEBUG;
        }
    }

    public final void powerOffNfc() {
        if (!openDevice()) {
            return;
        }
        NfcCommands cardHelper2 = this.cardHelper2;
        ApduCommand conn = connection;
        int timeout = this.commandIndex;
        cardHelper2.getClass();
        conn.send(new ApduCommand2(23, 32, timeout));
        ApduResponse response = conn.receive(timeout);
        MessageHandler callback = cardHelper2.callback;
        if (callback.shouldAcceptCard(response)) {
            callback.log("onReturnPowerOffNFCResult");
            if (callback.callback == null) {
                Boolean debug = Logger2.DEBUG;
            }
        }
    }

    public final void markCardRemoved() {
        connected4 = false;
        if (callback == null) {
            Boolean debug = Logger2.DEBUG;
        }
    }

    public final void inputCustomDisplay() {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        ApduCommand conn = connection;
        String data = commandHex;
        int timeout = this.commandIndex;
        keyHandler.getClass();
        conn.send(new ApduCommand2(16, 192, timeout, HexUtil.hexToBytes(data)));
        ApduResponse response;
        // keep polling while the device reports it is still busy
        for (response = conn.receive(timeout); response.readByte3() == 65; response = conn.receive(10)) {
            conn.send(new ApduCommand2(34, 10));
        }
        MessageHandler callback = keyHandler.callback;
        if (callback.shouldAcceptCard(response)) {
            Logger2.logDebug("finished the custom display");
            if (response.readByte2() == 0) {
                // Reply layout: byte 2 is the data length and the data starts at byte 3.
                HexUtil.bytesToHex(response.readBytesAt(3, response.readByteAt(2)));
                callback.log("onReturnDoInputCustomStr");
            } else {
                callback.log("onReturnDoInputCustomStr");
            }
        }
    }

    @Override
    public final void onConnected() {
        retryCount2 = 9;
        emvConfig.callback = 1;
        callback2.tradeState = 1;
    }

    public final void sendDeviceInfo() {
        if (!openDevice()) {
            return;
        }
        CodeConfig apduCommands = this.apduCommands;
        ApduCommand conn = connection;
        String hardwareVersion = this.hardwareVersion;
        // The hardware version is stored on the command helper whether or not it is sent.
        apduCommands.code = hardwareVersion;
        String firmwareVersion = this.firmwareVersion;
        ApduCommand2 command;
        // The payload is firmware plus hardware version hex, and is sent only when both are
        // non-empty. Otherwise the command goes with no data.
        if (firmwareVersion != null && !"".equals(firmwareVersion) && hardwareVersion != null && !"".equals(hardwareVersion)) {
            byte[] payload = HexUtil.hexToBytes(firmwareVersion.concat(hardwareVersion));
            command = new ApduCommand2(22, 96, 30, payload);
        } else {
            command = new ApduCommand2(22, 96, 30);
        }
        conn.send(command);
        ApduResponse response = conn.receive(30);
        ErrorCodes source = apduCommands.source;
        if (source.shouldAcceptCard(response)) {
            if (response.readByteAt(0) == 0) {
                source.onPowerOnIccResult();
            } else {
                // Reply layout: a length L at byte 1, L bytes of data from byte 2, one byte at
                // L+2, then a second length at L+3 with its data from L+4. For L = 4: data in
                // bytes 2..5, a flag at 6, the length at 7, data from 8.
                byte length = response.readByteAt(1);
                HexUtil.bytesToHex(response.readBytesAt(2, length));
                int offset = length + 2;
                int lengthOffset = offset + 1;
                response.readByteAt(offset);
                HexUtil.bytesToHex(response.readBytesAt(lengthOffset + 1, response.readByteAt(lengthOffset)));
                source.onPowerOnIccResult();
            }
        }
    }

    public final void setSleepTime() {
        if (!openDevice()) {
            return;
        }
        QposCommands emvHandler = this.emvHandler;
        ApduCommand conn = connection;
        emvHandler.getClass();
        byte[] payload = new byte[2];
        byte[] timeBytes = HexUtil.intToBytes(0);
        // The sleep time is packed into two bytes. If the conversion gives more than one byte, its
        // first two are used. A single byte goes in the low position with a zero high byte.
        if (timeBytes.length > 1) {
            payload[0] = timeBytes[0];
            payload[1] = timeBytes[1];
        } else {
            payload[0] = 0;
            payload[1] = timeBytes[0];
        }
        ApduSender.send(32, 208, 5, payload, conn);
        ApduResponse response = conn.receive(5);
        MessageHandler callback = emvHandler.callback;
        // The result is reported whether or not the reply is accepted.
        callback.shouldAcceptCard(response);
        callback.log("onReturnSetSleepTimeResult");
        if (callback.callback == null) {
            Boolean debug = Logger2.DEBUG;
        }
    }

    public final void updateKeyStatus(int timeout) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        ApduCommand conn = connection;
        String data = commandHex;
        keyHandler.getClass();
        conn.send(new ApduCommand2(33, 64, timeout, HexUtil.hexToBytes(HexUtil.stringToHexCodes(data))));
        ApduResponse response = conn.receive(timeout);
        MessageHandler callback = keyHandler.callback;
        if (callback.shouldAcceptCard(response)) {
            new Hashtable<>();
            if (response.readByte2() == 0) {
                callback.notifySetParamsResult();
            } else if (response.readByte2() == 8) {
                callback.notifySetParamsResult();
            } else {
                callback.notifySetParamsResult();
            }
        }
    }

    @Override
    public final void onDisconnected() {
        Logger2.logInfo("<<<<<<<<<<<<cancelTradeFlag set: ");
        // The cancel flags are raised first, so any command still running sees the cancel before
        // the state is reset.
        cancelTrade = true;
        connection.getClass();
        ApduCommand.setCancelled(true);
        Logger2.logInfo("QPOSService resetPosStatus");
        connectState = 1;
        // connectState2 records how far the reset got: 1 at start, 2 while exitTrade runs, 3 once
        // it returns. exitTrade is skipped while busy2 is set.
        connectState2 = 1;
        if (connected) {
            try {
                if (!busy2) {
                    connectState2 = 2;
                    exitTrade();
                    connectState2 = 3;
                }
                log("resetPosStatus");
            } catch (Exception e) {}
            setTradeFlag(false);
            Logger2.logInfo("reseting over fag");
        }
        // Sound is disabled through the callback only when that service package is not installed.
        if (!HexUtil.isPackageInstalled(context2, "com.gardazo.sdkservice")) {
            ValueCallback valueCallback = this.valueCallback;
            if (valueCallback != null) {
                valueCallback.disableSound();
            }
        }
        Logger2.logDebug("have reseted 2222");
    }

    public final void setExcuStu1620(boolean customConfigFlag) {
        DebugLog.logFlag("set1620ExcuStu   ", customConfigFlag);
        this.customConfigFlag = customConfigFlag;
    }

    public final void calculateMac() {
        if (!openDevice()) {
            return;
        }
        // A commandIndex of 0 is put back to its default of 5 before the command-not-available
        // error is reported.
        if (commandIndex == 0) {
            commandIndex = 5;
        }
        Logger2.logTrace("QPOSService doCalculateMac disConnect()");
        log("doCalculateMac");
        onError(ErrorCodes.ErrorCode.CMD_NOT_AVAILABLE);
    }

    public final void getKeyInfo() {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        ApduCommand conn = connection;
        String data = commandHex;
        int timeout = this.commandIndex;
        keyHandler.getClass();
        conn.send(new ApduCommand2(23, 80, timeout, HexUtil.hexToBytes(data)));
        ApduResponse response = conn.receive(timeout);
        MessageHandler callback = keyHandler.callback;
        if (callback.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                if (callback.callback == null) {
                    Boolean debug = Logger2.DEBUG;
                }
            } else if (response.readByte2() == 8) {
                if (callback.callback == null) {
                    Boolean debug = Logger2.DEBUG;
                }
            } else if (callback.callback == null) {
                Boolean debug = Logger2.DEBUG;
            }
        }
    }

    @Override
    public final void onInfo(String data) {
        boolean busy = this.busy;
        int i = 0;
        if (busy) {
            commandIndex = 10;
            amountDigits = 16;
            keyIndex = 0;
            // pad with "00" bytes up to a multiple of 8 bytes
            int padding = 8 - data.length() / 2 % 8;
            if (padding != 8) {
                for (; i < padding; i++) {
                    data = StringUtil2.append(data, "00");
                }
            }
            // When busy, the padded data is sent straight to the device in chunks. Otherwise it is
            // stored in commandHex and run as trade 59, but only if a device is present.
            keyHandler.sendChunkedData(connection, 16, 0, data, 10);
        } else if (isPosExist()) {
            commandIndex = 10;
            amountDigits = 16;
            keyIndex = 0;
            int padding = 8 - data.length() / 2 % 8;
            if (padding != 8) {
                for (; i < padding; i++) {
                    data = StringUtil2.append(data, "00");
                }
            }
            Logger2.logInfo("str===================================" + data);
            commandHex = data;
            doTrade(59);
        }
    }

    public final void resetToNoDevice() {
        Logger2.logInfo("onRequestNoQposDetected");
        // The cancel flags are cleared so the next trade does not start already cancelled.
        cancelTrade = false;
        ApduCommand.cancelled = false;
        Flags.noPosDetected = true;
        if (busy) {
            log("onRequestNoQposDetected");
            setTradeFlag(false);
        }
        posDetected = false;
        // The session key is dropped together with the device address, so a new device cannot
        // reuse it.
        sessionKey = null;
        connection.setAddress("");
        connected = false;
        ErrorCodes.Listener listener = this.callback;
        // The adapter is closed and notified only while adapterConnected is true. The flag is
        // cleared afterwards, so this runs at most once per connection.
        if (listener != null && adapterConnected) {
            QposAdapter adapter = (QposAdapter) listener;
            adapter.connectionState.set(PosAdapter.ConnectionState.NOT_CONNECTED);
            ReaderListener readerListener = adapter.readerListener;
            if (readerListener != null) {
                readerListener.close();
            }
            TransactionHandler transactionHandler = adapter.transactionHandler;
            if (transactionHandler != null) {
                transactionHandler.invoke();
            }
            adapterConnected = false;
        }
    }

    public final void waitPermission() {
        DataHandler dataHandler = this.dataHandler;
        dataHandler.posId = "PERMISSION_WAITING";
        if (((MessageHandler) dataHandler.owner).callback == null) {
            Boolean debug = Logger2.DEBUG;
        }
        // Waits while posId still holds the marker: up to 1501 checks, 20 ms apart, about 30 s in
        // total. posId is put back to the marker afterwards whatever the outcome.
        for (int i = 0; ((String) dataHandler.posId).trim().equals("PERMISSION_WAITING") && i <= 1500; i++) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {}
        }
        dataHandler.posId = "PERMISSION_WAITING";
    }

    public final void doEmvTrade() {
        if (!openDevice()) {
            return;
        }
        boolean debugMode2 = MessageHandler.debugMode2;
        ErrorCodes.TradeStatus pleaseWait = ErrorCodes.TradeStatus.PLEASE_WAIT;
        // With debugMode2 set, the amount checks are skipped and the EMV flow starts at once.
        if (debugMode2) {
            tradeStopped = false;
            stopPendingTrade();
            // Blocks, with no timeout, until tradeStopped is set true after stopPendingTrade.
            while (!tradeStopped) {
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException e) {}
            }
            showDisplay(pleaseWait);
            EmvTradeProcessor emvConfig = this.emvConfig;
            String amount = this.amount;
            String amountCode = this.amountCode;
            String terminalTime = this.terminalTime;
            String terminalId = this.terminalId;
            emvConfig.doEmvApp(connection, amount, amountCode, terminalTime, terminalId, cardNumber);
        } else if (amountCode2.isAmountReady()) {
            Logger2.logInfo("set amount ");
            boolean amountValid = checkAmount(amount);
            if (amountValid) {
                // Amount code "04" also needs cardNumber to pass the format check. Other codes
                // need only a valid amount.
                if (amountCode.equals("04") ? checkAmountFormat(cardNumber) : amountValid) {
                    tradeStopped = false;
                    stopPendingTrade();
                    while (!tradeStopped) {
                        try {
                            Thread.sleep(30L);
                        } catch (InterruptedException e) {}
                    }
                    showDisplay(pleaseWait);
                    EmvTradeProcessor emvConfig = this.emvConfig;
                    String amount = this.amount;
                    String amountCode = this.amountCode;
                    String terminalTime = this.terminalTime;
                    String terminalId = this.terminalId;
                    emvConfig.doEmvApp(connection, amount, amountCode, terminalTime, terminalId, cardNumber);
                }
            } else {
                verifyCardInserted(connection);
            }
        } else {
            verifyCardInserted(connection);
            showDisplay(ErrorCodes.TradeStatus.TRANSACTION_TERMINATED);
            showDisplay(ErrorCodes.TradeStatus.REMOVE_CARD);
            notifyTransactionRequest(2);
        }
        log("doEmvTrade__");
    }

    public final void powerOnNfc() {
        if (!openDevice()) {
            return;
        }
        NfcCommands cardHelper2 = this.cardHelper2;
        ApduCommand conn = connection;
        int timeout = this.commandIndex;
        cardHelper2.getClass();
        conn.send(new ApduCommand2(23, 0, timeout, HexUtil.hexToBytes("00")));
        ApduResponse response = conn.receive(timeout);
        MessageHandler callback = cardHelper2.callback;
        if (callback.shouldAcceptCard(response)) {
            if (response.readByteAt(0) == 0) {
                callback.log("onReturnPowerOnNFCResult");
                if (callback.callback == null) {
                    Boolean debug = Logger2.DEBUG;
                }
            } else {
                // Reply layout: 10 bytes from offset 1, a length at byte 11, a status at byte 13,
                // then that many data bytes from 14.
                HexUtil.bytesToHex(response.readBytesAt(1, 10));
                byte length = response.readByteAt(11);
                byte status = response.readByteAt(13);
                HexUtil.bytesToHex(response.readBytesAt(14, length));
                if (status == 8) {
                    callback.log("onReturnPowerOnNFCResult");
                    if (callback.callback == null) {
                        Boolean debug = Logger2.DEBUG;
                    }
                } else {
                    callback.log("onReturnPowerOnNFCResult");
                    if (callback.callback == null) {
                        Boolean debug = Logger2.DEBUG;
                    }
                }
            }
        }
    }

    public final void notifySigningCert() {
        log("onReturnDeviceSigningCertResult");
        if (callback == null) {
            Boolean debug = Logger2.DEBUG;
        }
    }

    public final void loadKeyAndCheck(int timeout) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        ApduCommand conn = connection;
        keyHandler.getClass();
        conn.send(new ApduCommand2(33, 64, timeout, HexUtil.hexToBytes(null)));
        ApduResponse response = conn.receive(timeout);
        MessageHandler callback = keyHandler.callback;
        if (callback.shouldAcceptCard(response)) {
            new Hashtable<>();
            // The second command is sent only after the first reports status 0. Every outcome ends
            // in notifySetParamsResult.
            if (response.readByte2() == 0) {
                conn.send(new ApduCommand2(33, 0, timeout, HexUtil.hexToBytes(null)));
                ApduResponse checkResponse = conn.receive(timeout);
                if (callback.shouldAcceptCard(checkResponse)) {
                    if (checkResponse.readByte2() == 0) {
                        callback.notifySetParamsResult();
                    } else if (response.readByte2() == 8) {
                        callback.notifySetParamsResult();
                    } else {
                        callback.notifySetParamsResult();
                    }
                }
            } else if (response.readByte2() == 8) {
                callback.notifySetParamsResult();
            } else {
                callback.notifySetParamsResult();
            }
        }
    }

    @Override
    public final boolean validateInput(String s) {
        ApduCommand conn = connection;
        if (conn == null) {
            return true;
        }
        // Forces a single connect attempt, starting at attempt 0.
        conn.retryLimit = 1;
        conn.attempt = 0;
        return connectBluetooth(25, s);
    }

    public final void setQuery1620(boolean customConfigFlag2) {
        DebugLog.logFlag("set1620Query   ", customConfigFlag2);
        this.customConfigFlag2 = customConfigFlag2;
    }

    public final void cancelCurrentCommand() {
        if (!openDevice()) {
            return;
        }
        cardHelper.apply(connection);
    }

    public final void testWriteDevice() {
        if (!openDevice()) {
            return;
        }
        QposCommands emvHandler = this.emvHandler;
        ApduCommand conn = connection;
        emvHandler.getClass();
        conn.send(new ApduCommand2(32, 6, 5, HexUtil.hexToBytes("0204017F0000")));
        ApduResponse response = conn.receive(5);
        MessageHandler callback = emvHandler.callback;
        boolean accepted = callback.shouldAcceptCard(response);
        Logger2.logInfo("写入测试结果uc：" + (int) response.readByte2());
        if (accepted) {
            if (response.readByte2() == 0) {
                callback.log("onGetDeviceTestResult");
            } else {
                callback.log("onGetDeviceTestResult");
            }
        }
    }

    @Override
    public final void disconnectBluetooth() {
        Logger2.logInfo("disconnect buletooth");
        btConnected = false;
        if (busy) {
            log("disconnectBT");
            setTradeFlag(false);
        }
        ApduCommand conn = connection;
        // The connection is limited to one attempt from 0 before the disconnect call. connected is
        // cleared only after that call returns.
        conn.retryLimit = 1;
        conn.attempt = 0;
        connectBluetooth(30, null);
        connected = false;
    }
}
