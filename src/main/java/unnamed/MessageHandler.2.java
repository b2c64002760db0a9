package unnamed;
import android.content.Context;
import android.media.ToneGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;

import org.slf4j.Logger;

public final class MessageHandler extends PosDevice2 {
    public static byte[] sessionKey;
    public static volatile int connectState;
    public boolean cardInserted;
    public String ipekData;
    public boolean connected;
    public boolean connected2;
    public boolean connected3;
    public PosDevice2.StartMode connectionStatus;
    public int lastCommand;
    public String amountCode;
    public boolean cancelFlag;
    public boolean ready;
    public String lastResponse;
    public ToneGenerator toneGenerator;
    public PosDevice2.BatchAction listener;
    public boolean amountConfirmed;
    public Context context2;
    public SoundEntry listener2;
    /**
     * Several commands pass this value as their send and receive timeout. updateMasterKey raises
     * it to 30.
     */
    public int commandIndex = 5;
    public String keyValue;
    public String appData;
    public boolean cardDetected;
    public boolean submitFlag;
    public final int maxRetries;
    public BaseSerialPort connection;
    public boolean busy;
    public String amount;
    public String cashbackAmount;
    public String terminalTime;
    public String terminalId;
    public String commandHex;
    public final String aid;
    public final String cardholderName;
    public final String currencyData;
    public final String expiryDate;
    public boolean customConfigFlag;
    public boolean amountSetFlag;
    public boolean amountSet;
    public final String hardwareVersion;
    public final String firmwareVersion;
    public final String cardTradeMode;
    public PosDevice2.CardInputMode callback4;
    public boolean cardReading;
    public boolean appListReady;
    public String keyCheckValue;
    public String keyCheckValue2;
    public String dataKeyLabel;
    public String commandData;
    public final String posId;
    public int batchCount;
    public boolean inquiryCanceled;
    public final Object lock;
    public QposCommands emvHandler;
    public CallbackBridge callback3;
    public AmountWaiter reader;
    public KeyInjectionHandler keyHandler;
    public ResponseHandler cardHelper;
    public CodeConfig apduCommands;
    public ReaderStateMachine trackHandler;
    public TimeTracker ipekHelper;

    public final void saveLogFile() {
        if (!openDevice()) {
            return;
        }
        QposCommands commands = this.emvHandler;
        BaseSerialPort port = connection;
        StringBuilder builder = new StringBuilder();
        MessageHandler handler = commands.listener;
        int more = 1;
        // Reads the device log chunk by chunk until a chunk shorter than 1024 bytes arrives
        while (more != 0) {
            port.send(new LoggerAdapter(255, 6, 60, HexUtils.intToBytes(0)));
            NetworkCache response = port.receive(60);
            // A rejected chunk ends the method without writing anything. Chunks already read are
            // lost.
            if (!handler.shouldAcceptCard(response)) {
                return;
            }
            builder.append(HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
            // A chunk of 1024 bytes or more asks for another read; a shorter chunk is the last.
            if (response.readShortAt() < 1024) {
                more = 0;
            }
        }
        String logText = HexUtils.hexCodesToString(builder.toString().replace("FF", ""));
        Context context = port.context;
        try {
            String separator;
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + (separator = File.separator)
                    + "PosLog.txt");
            DebugLog.logInfo("Log path: " + context.getExternalFilesDir(null).getAbsolutePath() + separator + "PosLog.txt");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                // The file is created even when the log turns out to be empty.
                file.createNewFile();
            }
            if (logText != null && !"".equals(logText)) {
                // Opened in append mode, so each call adds to PosLog.txt instead of replacing it.
                Writer writer = new FileWriter(file, true);
                writer.write(logText);
                writer.flush();
                writer.close();
            }
        } catch (IOException e) {}
        handler.log("onReturnSpLogResult");
        if (handler.callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void notifyUpdateMasterKeyResult() {
        log("onUpdateMasterKeyResult");
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final boolean isPosExist() {
        DebugLog.logTrace("QPOSService isPosExistFlag");
        boolean exists = true;
        // Set before any check, so it stays true even when the method returns false.
        amountConfirmed = true;
        if (callback == null) {
            log("isPosExistFlag listener is null");
            return false;
        }
        DebugLog.logDebug("disconnectState = ".concat(StringUtils.stateName(connectState)));
        // State 2 is waited out for up to 201 polls, 10 ms apart (about 2 seconds), until it
        // becomes 3. State 1 during the wait is reported as UNKNOWN and returns false. After the
        // timeout the method carries on in whatever state it finds.
        if (connectState == 2) {
            int tries = 0;
            while (connectState != 3) {
                if (connectState == 1) {
                    onError(PosDevice2.ErrorCode.UNKNOWN);
                    return false;
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {}
                int next = tries + 1;
                if (tries == 200) {
                    break;
                }
                tries = next;
            }
        }
        // A running trade fails the check. batchCount is set to 2 and code 30020 is posted through
        // runAsync.
        if (busy) {
            DebugLog.logTrace("error = is trade");
            batchCount = 2;
            log("isPosExistFlag");
            runAsync(30020);
            return false;
        }
        DebugLog.logTrace("isTradeFlag: " + busy);
        DebugLog.logTrace("posExistFlag: " + debugEnabled);
        // The device is opened only when debugEnabled is false and Bluetooth is off. In every
        // other case the method returns true.
        if (!debugEnabled && !isBluetoothOn()) {
            DebugLog.logTrace("posExistFlag getBluetoothState(): " + isBluetoothOn());
            exists = openDevice();
            if (!exists) {
                resetToNoDevice();
            }
        }
        return exists;
    }

    @Override
    public final void onDeviceMessage(String time) {
        DebugLog.logInfo("terminalTime = " + time);
        terminalTime = time;
        cardDetected = true;
    }

    public final void updateMasterKey(int timeout, String key, String text) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keys = this.keyHandler;
        BaseSerialPort port = connection;
        byte[] command = HexUtils.hexToBytes(commandHex);
        port.send(new LoggerAdapter(16, 240, timeout, command));
        NetworkCache response = port.receive(timeout);
        MessageHandler handler = keys.callback;
        if (handler.shouldAcceptCard(response)) {
            Hashtable<String, String> checkValues = keys.readKeyCheckValues(port);
            Hashtable result = new Hashtable<>();
            String tmkKcv = checkValues.get("MKSK_TMK_KCV");
            String pikKcv = checkValues.get("MKSK_PIK_KCV");
            String tdkKcv = checkValues.get("MKSK_TDK_KCV");
            String mckKcv = checkValues.get("MKSK_MCK_KCV");
            result.put("MKSK_TMK_KCV", tmkKcv);
            result.put("MKSK_PIK_KCV", pikKcv);
            result.put("MKSK_TDK_KCV", tdkKcv);
            result.put("MKSK_MCK_KCV", mckKcv);
            if (response.readByte2() == 0) {
                DebugLog.logInfo("work++++++++++++++++++++++UPDATE_SUCCESS");
                handler.notifyUpdateWorkKeyResult();
                if (handler.isPosExist()) {
                    // commandIndex is also passed as the timeout by later commands, so it is
                    // raised to 30 before trade command 63 starts.
                    handler.commandIndex = 30;
                    byte[] zero = new byte[1];
                    byte empty = (byte) 0;
                    zero[0] = empty;
                    // The parameter string begins with 0000 and three zero bytes, which gives the
                    // ten hex digits 0000000000.
                    String data = "0000" + HexUtils.bytesToHex(zero) + HexUtils.bytesToHex(new byte[]{empty})
                            + HexUtils.bytesToHex(new byte[]{empty});
                    if (text != null && !text.equals("")) {
                        try {
                            // The length byte counts the text bytes plus the trailing 00
                            // terminator. For text "AB" this appends 03, then 4142, then 00.
                            data = data + HexUtils.bytesToHex(new byte[]{(byte) (text.getBytes().length + 1)})
                                    + HexUtils.bytesToHex(text.getBytes("gbk")) + "00";
                        } catch (UnsupportedEncodingException e) {}
                    } else {
                        data = StringUtils.builderOf(data).append(HexUtils.bytesToHex(new byte[]{empty})).append("").toString();
                        text = "";
                    }
                    String withKey;
                    // The key goes in only when text is non-empty. Its length byte is the
                    // character count of key, not its byte count.
                    if (!text.equals("")) {
                        int length = key.length();
                        withKey = StringUtils.builderOf(data).append(HexUtils.bytesToHex(new byte[]{(byte) length}))
                                .append(HexUtils.bytesToHex(key.getBytes())).toString();
                    } else {
                        withKey = StringUtils.builderOf(data).append(HexUtils.bytesToHex(new byte[]{empty})).append("").toString();
                    }
                    // With text, a length byte 04 and a fixed four-byte value follow the key.
                    // Without text, a single 00 stands in their place. A final 00 ends the string
                    // in both cases.
                    String finalData = StringUtils.builderOf(!text.equals("")
                            ? StringUtils.builderOf(withKey).append(HexUtils.bytesToHex(new byte[]{(byte) 4})).append("20170101").toString()
                            : StringUtils.builderOf(withKey).append(HexUtils.bytesToHex(new byte[]{empty})).append("").toString())
                            .append(HexUtils.bytesToHex(new byte[]{empty})).toString();
                    DebugLog.logTrace("BusinessMode_GET_PIN1071" + HexUtils.bytesToHex(new byte[]{empty}));
                    handler.commandHex = finalData;
                    handler.doTrade(63);
                }
            } else if (response.readByte2() == 8) {
                DebugLog.logInfo("work++++++++++++++++++++++UPDATE_FAIL");
                handler.notifyUpdateWorkKeyResult();
            } else if (response.readByte2() == 3) {
                DebugLog.logInfo("work++++++++++++++++++++++UPDATE_FAIL");
                handler.notifyUpdateWorkKeyResult();
            }
        }
    }

    public final void verifyTerminalKeys() {
        if (!openDevice()) {
            return;
        }
        boolean success = trackHandler.setConfigValue(connection, 4, 0, cardholderName);
        // Only failure is reported; success produces no callback.
        if (!success) {
            notifyCustomConfigResult("", success);
        }
    }

    @Override
    public final void setAmountWithCashback(String amount, String cashback, String terminalId,
            PosDevice2.TransactionType type) {
        DebugLog.logInfo("setAmount:" + amount + "setAcashbackAmount:" + cashback);
        this.amount = amount;
        // A null cashback is stored as an empty string, whereas setAmountAndType keeps null.
        this.cashbackAmount = cashback == null ? "" : cashback;
        this.terminalId = terminalId;
        DebugLog.logInfo("transactionType :" + (int) transTypeToByte(type));
        amountCode = HexUtils.bytesToHex(new byte[]{transTypeToByte(type)});
        DebugLog.logInfo("setAmount tradeType: " + amountCode);
        reader.action = "SET_AMOUNT";
    }

    public final void showDisplay(PosDevice2.DisplayMessage message) {
        DebugLog.logInfo("<<<<<<<<<<<<excut start: onRequestDisplay");
        PosDevice2.Listener callback = this.callback;
        if (callback != null) {
            QposAdapter adapter = (QposAdapter) callback;
            // The notification is posted to the activity's UI thread. callback must be a
            // QposAdapter.
            adapter.activity.runOnUiThread(new DispatchRunnable(7, adapter, message));
        }
    }

    public final void checkCardPresence(int timeout) {
        if (!openDevice()) {
            return;
        }
        QposCommands commands = this.emvHandler;
        BaseSerialPort port = connection;
        port.send(new LoggerAdapter(23, 112, timeout));
        NetworkCache response = port.receive(timeout);
        MessageHandler handler = commands.listener;
        if (handler.shouldAcceptCard(response)) {
            String state = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
            // Only states 00 and 01 are logged; any other value is ignored.
            if (state.equals("00")) {
                handler.log("onQposIsCardExist");
                if (handler.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else if (state.equals("01")) {
                handler.log("onQposIsCardExist");
                if (handler.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            }
        }
    }

    @Override
    public final void setAmountAndType(String amount, String cashback, String terminalId,
            PosDevice2.TransactionType type) {
        DebugLog.logInfo("setAmount");
        this.amount = amount;
        this.cashbackAmount = cashback;
        this.terminalId = terminalId;
        DebugLog.logInfo("transactionType :" + (int) transTypeToByte(type));
        amountCode = HexUtils.bytesToHex(new byte[]{transTypeToByte(type)});
        DebugLog.logInfo("setAmount tradeType: " + amountCode);
        // Unlike setAmountWithCashback, this clears amountSetFlag.
        amountSetFlag = false;
        reader.action = "SET_AMOUNT";
    }

    public final void generateSessionKey(String first, String second, String third, String fourth, String fifth) {
        if (!openDevice()) {
            return;
        }
        DebugLog.logInfo("generate session key");
        try {
            emvHandler.generateSessionKeys(connection, first, second, third, fourth, fifth);
        } catch (Exception e) {}
    }

    public final void notifyInitMode() {
        log("onQposInitModeResult");
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    @Override
    public final void disconnect(PosDevice2.CardInputMode mode) {
        // This is the same wait as in isPosExist, except that state 1 returns silently and mode is
        // not stored.
        if (connectState == 2) {
            int tries = 0;
            while (connectState != 3) {
                if (connectState == 1) {
                    return;
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {}
                int next = tries + 1;
                if (tries == 200) {
                    break;
                }
                tries = next;
            }
        }
        callback4 = mode;
        DebugLog.logInfo("<<<<<<<<<<<<disConnect start: " + mode.toString());
    }

    public final void notifyCustomConfigResult(String result, boolean success) {
        log("onReturnCustomConfigResult");
        PosDevice2.Listener callback = this.callback;
        if (callback != null) {
            QposAdapter adapter = (QposAdapter) callback;
            ApiResultHolder resultHolder = adapter.callback;
            Logger logger = adapter.logger;
            if (resultHolder != null) {
                logger.info("[{}] onReturnCustomConfigResult. isSuccess: {} result: {}", "QPosAdapter",
                        Boolean.valueOf(success), result);
                ApiResultHolder pending = adapter.callback;
                // Cleared before complete, so the pending result is completed only once. A second
                // report finds it null and only logs an error.
                adapter.callback = null;
                pending.complete(success);
            } else {
                logger.error("{} onReturnCustomConfigResult. Failed!!", "QPosAdapter");
            }
        } else {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void verifyKeys() {
        if (!openDevice()) {
            return;
        }
        // cardholderName needs at least two comma-separated parts. The second write happens only
        // if the first succeeded, and a single result covers both.
        String[] values = cardholderName.split(",");
        boolean success = trackHandler.setConfigValue(connection, 3, 0, values[0]);
        notifyCustomConfigResult("", success ? trackHandler.setConfigValue(connection, 4, 0, values[1]) : success);
    }

    @Override
    public final void initialize(Context context) {
        if (context == null) {
            DebugLog.logTrace("setConext; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
        // A context of this type is kept as given. Any other context is replaced by its
        // application context.
        if (context instanceof com.gardazo.xpos.b) {
            context2 = context;
        } else {
            context2 = context.getApplicationContext();
        }
        Context appContext = context2;
        String model = DeviceInfo.model;
        DebugLog.logTrace("phone brand: " + DeviceInfo.brand + ",model: " + DeviceInfo.model);
        DeviceInfo.context = appContext;
        BaseSerialPort port = connection;
        if (port == null) {
            DebugLog.logInfo("audio---pos null--------------");
        } else {
            port.setContext(context2);
            if (BaseOctets.isEnabled()) {
                DebugLog.logDebug("initSound");
                Context soundContext = context2;
                // SoundEntry.current is created once and then shared by all later calls.
                if (SoundEntry.current == null) {
                    SoundEntry.current = new SoundEntry(soundContext);
                }
                (listener2 = SoundEntry.current).initSound();
            }
        }
    }

    public final void showMessages(ArrayList<String> list) {
        PosDevice2.Listener callback = this.callback;
        if (callback != null) {
            ((QposAdapter) callback).selectApplication(list);
        } else {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void writeKeyBlocks() {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keys = this.keyHandler;
        BaseSerialPort port = connection;
        String data = commandHex;
        int index = this.commandIndex;
        byte[] bytes = HexUtils.hexToBytes("FFFFFFFF0000002E000B0127FC0703300403020A02001E0127FC1A004F1700000000000000000000000000000000000000000000006EFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        int remaining = bytes.length;
        int total = bytes.length;
        byte[] block = new byte[130];
        int rest = total % 128;
        boolean success = false;
        MessageHandler handler = keys.callback;
        // Only data whose length is an exact multiple of 128 is sent. Otherwise
        // INPUT_INVALID_FORMAT is reported, and because success stays false, notifyUpdateWorkKey
        // still runs.
        if (rest == 0) {
            int offset = 0;
            // Sends the data in 128-byte blocks, each prefixed with a two-byte block number
            do {
                if (remaining <= 0) {
                    success = true;
                    break;
                }
                // Block numbers are offset/16, so they rise by 8 per 128-byte block: 0, 8, 16 and
                // so on.
                int blockNumber = offset / 16;
                // If the block number converts to more than one byte, both header bytes come from
                // its first two. A one-byte number goes in the second header byte, after a leading
                // 0.
                if (HexUtils.intToBytes(blockNumber).length > 1) {
                    block[0] = HexUtils.intToBytes(blockNumber)[0];
                    block[1] = HexUtils.intToBytes(blockNumber)[1];
                } else {
                    block[0] = 0;
                    block[1] = HexUtils.intToBytes(blockNumber)[0];
                }
                for (int k = 0; k < 128; k++) {
                    block[k + 2] = bytes[offset];
                    offset++;
                    remaining--;
                }
                MiscUtils.sendPacket(64, 0, 30, block, port);
                // The loop stops at the first block the device does not accept. That leaves
                // success false, so the final command is skipped.
                success = handler.shouldAcceptCard(port.receive(10));
            } while (success);
        } else {
            handler.onError(PosDevice2.ErrorCode.INPUT_INVALID_FORMAT);
        }
        if (!success) {
            handler.notifyUpdateWorkKey();
        } else {
            // Runs only after every block was accepted. The payload is commandHex and the timeout
            // is commandIndex.
            port.send(new LoggerAdapter(64, 17, index, HexUtils.hexToBytes(data)));
            NetworkCache response = port.receive(index);
            if (handler.shouldAcceptCard(response)) {
                DebugLog.logInfo("=======uc.result()=" + (int) response.readByte2());
                if (response.readByte2() == 0) {
                    handler.notifyUpdateWorkKey();
                } else if (response.readByte2() == 1) {
                    handler.notifyUpdateWorkKey();
                } else if (response.readByte2() == 3) {
                    handler.notifyUpdateWorkKey();
                } else if (response.readByte2() == 4) {
                    handler.notifyUpdateWorkKey();
                }
            }
        }
    }

    @Override
    public final void setConnectionMode() {
        PosDevice2.UsbChipType chipType = PosDevice2.UsbChipType.CDCACM;
        BaseSerialPort port = connection;
        if (port instanceof UsbOtgPort) {
            ((UsbOtgPort) port).chipType = chipType;
        }
    }

    public final boolean connectBluetooth(int bondTime, String address) {
        DebugLog.logInfo("QPOSService connectBT blueToothAddress: " + address + "auto: truebondtime" + bondTime);
        BaseSerialPort port = connection;
        // With no port, the call reports success without connecting.
        if (port == null) {
            return true;
        }
        if (busy) {
            DebugLog.logInfo("connectBluetoothisTradeFlag");
            onError(PosDevice2.ErrorCode.DEVICE_BUSY);
            return false;
        }
        port.autoConnect = true;
        port.setBondTime(bondTime);
        BaseSerialPort current = connection;
        if (!(current instanceof BluetoothClassicPort) && !(current instanceof BluetoothLePort)
                && !(current instanceof BluetoothSppPort)) {
            DebugLog.logDebug("connectBT: is not VPosBluetooth");
            onError(PosDevice2.ErrorCode.UNKNOWN);
            notifyConnectivityChanged(false);
            return false;
        }
        if (address != null && !"".equals(address)) {
            if (connection.getAddress() != null && !connection.getAddress().equals("")) {
                // connect runs only for an address that differs from the current one, so the same
                // address is not reconnected. Connected is reported and 30011 is queued without
                // waiting for the outcome.
                if (!address.equals(connection.getAddress())) {
                    DebugLog.logTrace(">>>>>>>>>>>>>two buletooth");
                    connection.connect(address);
                }
            } else {
                DebugLog.logTrace("++++++++++++++++++++++++++");
                connection.connect(address);
            }
            notifyConnectivityChanged(true);
            runAsync(30011);
            return true;
        }
        // A null or empty address is still passed to connect before failure handling runs. The
        // method then returns false.
        connection.connect(address);
        handleConnectFailure();
        return false;
    }

    public final void queryPinKey(int timeout) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keys = this.keyHandler;
        BaseSerialPort port = connection;
        String data = commandHex;
        port.send(new LoggerAdapter(17, 32, timeout, HexUtils.hexToBytes(data)));
        NetworkCache response = port.receive(timeout);
        MessageHandler handler = keys.callback;
        if (handler.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
                handler.log("onPinKey_TDES_Result");
                if (handler.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else if (response.readByte2() == 8) {
                handler.log("onPinKey_TDES_Result");
                if (handler.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else {
                handler.log("onPinKey_TDES_Result");
                if (handler.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            }
        }
    }

    @Override
    public final void updateEmvApp() {
        PosDevice2.BatchAction action = PosDevice2.BatchAction.AttainList;
        if (openDevice()) {
            listener = action;
            appData = null;
            DebugLog.logDebug("updateEmvAPP;data====" + appData);
            doTrade(34);
        }
    }

    public final boolean resetPos(BaseSerialPort port, int command) {
        if (!openDevice()) {
            return false;
        }
        amountConfirmed = true;
        NetworkCache response;
        // A command of -1 sends command 32 with argument -2. Any other value is sent with argument
        // 5.
        if (command == -1) {
            DebugLog.logDebug("ddddd");
            response = sendCommandWithResult(port, 32, -2);
        } else {
            response = sendCommandWithResult(port, command, 5);
        }
        shouldAcceptCard(response);
        boolean result = cancelFlag;
        DebugLog.logDebug("reset 111 = " + result);
        // Both flags are cleared whatever the response was.
        setExcuStu1620(false);
        setQuery1620(false);
        DebugLog.logDebug("have reseted 1111");
        return result;
    }

    public final void loadCapk() {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keys = this.keyHandler;
        BaseSerialPort port = connection;
        byte[] bytes = HexUtils.hexToBytes(commandHex);
        int remaining = bytes.length;
        int total = bytes.length;
        byte[] block = new byte[66];
        // The length must be a multiple of 256 even though each block carries 64 bytes. Every
        // block is therefore full, so the remaining >= 64 check always holds.
        int rest = total % 256;
        int finished = 0;
        MessageHandler handler = keys.callback;
        // An empty commandHex passes this check. It goes straight to the final 64/16 command
        // without sending any blocks.
        if (rest == 0) {
            int offset = 0;
            // Sends the data in 64-byte blocks, each prefixed with a two-byte block number
            do {
                if (remaining <= 0) {
                    finished = 1;
                    break;
                }
                // The offset grows by 64 per block, giving block numbers 0, 4, 8 and so on.
                int blockNumber = offset / 16;
                if (HexUtils.intToBytes(blockNumber).length > 1) {
                    block[0] = HexUtils.intToBytes(blockNumber)[0];
                    block[1] = HexUtils.intToBytes(blockNumber)[1];
                } else {
                    block[0] = 0;
                    block[1] = HexUtils.intToBytes(blockNumber)[0];
                }
                if (remaining >= 64) {
                    for (int k = 0; k < 64; k++) {
                        block[k + 2] = bytes[offset];
                        offset++;
                        remaining--;
                    }
                }
                MiscUtils.sendPacket(64, 0, 10, block, port);
            } while (handler.shouldAcceptCard(port.receive(10)));
        } else {
            handler.onError(PosDevice2.ErrorCode.INPUT_INVALID_FORMAT);
        }
        if (finished != 0) {
            // Waits up to 180 for the device to finish loading the blocks.
            port.send(new LoggerAdapter(64, 16, 180));
            NetworkCache response = port.receive(180);
            if (handler.shouldAcceptCard(response)) {
                DebugLog.logInfo("=======uc.result()=" + (int) response.readByte2());
                if (response.readByte2() == 0) {
                    handler.notifyUpdateWorkKey();
                } else if (response.readByte2() == 1) {
                    handler.notifyUpdateWorkKey();
                } else if (response.readByte2() == 3) {
                    handler.notifyUpdateWorkKey();
                } else if (response.readByte2() == 4) {
                    handler.notifyUpdateWorkKey();
                } else {
                    handler.notifyUpdateWorkKey();
                }
            }
        }
    }

    @Override
    public final void updateEmvCapk() {
        PosDevice2.BatchAction action = PosDevice2.BatchAction.Clear;
        if (openDevice()) {
            keyValue = "";
            listener = action;
            DebugLog.logDebug("updateEmvCAPK;data====" + keyValue);
            doTrade(33);
        }
    }

    public final void abortTransaction(int timeout, String first, String second) {
        if (openDevice()) {
            throw null;
        }
    }

    public final void queryPosInfo() {
        if (!openDevice()) {
            return;
        }
        CodeConfig commands = this.apduCommands;
        BaseSerialPort port = connection;
        int index = this.commandIndex;
        port.send(new LoggerAdapter(64, 255, index, HexUtils.hexToBytes(aid)));
        NetworkCache response = port.receive(30);
        PosDevice2 source = commands.source;
        if (source.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
                source.onRsaResult();
            } else {
                source.onRsaResult();
            }
        }
    }

    public final void readCardData() {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keys = this.keyHandler;
        BaseSerialPort port = connection;
        int index = this.commandIndex;
        port.send(new LoggerAdapter(16, 48, index));
        NetworkCache response = port.receive(index);
        MessageHandler handler = keys.callback;
        if (handler.shouldAcceptCard(response)) {
            Hashtable hashtable = new Hashtable<>();
            if (response.readByte2() == 0) {
                // The response layout is a type byte, then for each of three tracks a length byte
                // followed by that many bytes. With a 3-byte track 1, the track 2 length byte is
                // at offset 5 and its data starts at offset 6.
                int type = HexUtils.bytesToInt(response.readBytesAt(0, 1));
                int track1Length = HexUtils.bytesToInt(response.readBytesAt(1, 1));
                byte[] track1Bytes = response.readBytesAt(2, track1Length);
                // Track bytes are turned into Strings with the platform default charset.
                String track1 = new String(track1Bytes);
                int track2LengthOffset = track1Length + 2;
                int track2Offset = track2LengthOffset + 1;
                int track2Length = HexUtils.bytesToInt(response.readBytesAt(track2LengthOffset, 1));
                byte[] track2Bytes = response.readBytesAt(track2Offset, track2Length);
                String track2 = new String(track2Bytes);
                int track3LengthOffset = track2Offset + track2Length;
                byte[] track3Bytes = response.readBytesAt(track3LengthOffset + 1,
                        HexUtils.bytesToInt(response.readBytesAt(track3LengthOffset, 1)));
                String track3 = new String(track3Bytes);
                hashtable.put("formatID", "FF");
                hashtable.put("type", "" + type);
                hashtable.put("formatID", "FF");
                hashtable.put("encTrack1", track1);
                hashtable.put("encTrack2", track2);
                hashtable.put("encTrack3", track3);
                handler.notifyTradeResult(2, hashtable);
            } else if (response.readByte2() == 8) {
                handler.notifyTradeResult(5, hashtable);
            } else {
                handler.notifyTradeResult(5, hashtable);
            }
        }
    }

    public final void notifyUpdateWorkKey() {
        log("onRequestUpdateWorkKeyResult");
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }
}
