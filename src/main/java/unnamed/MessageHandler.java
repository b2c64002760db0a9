package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.media.ToneGenerator;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Hashtable;

public final class MessageHandler extends PosDevice2 {
    public static int ALARM_LIMIT = 15;
    public static volatile MessageHandler instance4;
    public static byte[] sessionKey;
    public static volatile boolean cancelTrade;
    public static boolean debugMode2;
    public static volatile int busyFlag;
    public boolean busy;
    public String cipherText;
    public boolean cardInserted;
    public boolean cardDetected;
    public boolean ready;
    public PosDevice2.TradeOption tradeOption;
    public int keyIndex;
    public String merchantNo;
    public boolean amountSet;
    public int keyIndexA;
    public int keyIndexB;
    public String sessionKeyHex;
    public boolean safetyModeOn;
    public long dhPublicKey;
    public long dhModulus;
    public long dhPrivateKey;
    public String posId;
    public ToneGenerator toneGenerator;
    public boolean btConnected;
    public PosDevice2.Listener listener;
    public boolean cancelFlag;
    public Context context2;
    public DeviceSession deviceSession;
    public boolean debugMode;
    public boolean touchDevice;
    public int commandIndex = 5;
    public final String terminalId;
    public String cardNumber;
    public String amountText;
    public final String resultCode;
    public boolean appListReady;
    public boolean cancelled;
    public final String keyCheckValue;
    public final int maxLength;
    public final int invalidValue;
    public final String ipekData;
    public final String dataKeyLabel;
    public final String cardDataText;
    public final int maxRetries;
    public BaseSerialPort connection;
    public boolean customConfigFlag;
    public String lastResponse;
    public String responseData;
    public String cardSeq;
    public String amountData;
    public String currencyData;
    public final String dateData;
    public String expiryDate;
    public int deviceStatus;
    public String commandHex;
    public String keyValue;
    public final String terminalTime;
    public final String amountCode;
    public final String dataToGenerate;
    public final String customDisplayText;
    public final String commandData;
    public int commandCode;
    public final String authCode;
    public String amountIcon;
    public int retryCount;
    public final String batchNumber;
    public final String hardwareVersion;
    public boolean audioRouting;
    public boolean inquiryCanceled;
    public boolean amountSetFlag;
    public boolean amountConfirmed;
    public boolean cashbackSelected;
    public final String cardType;
    public final String atr;
    public int counter;
    public final String aid;
    public final String cardholderName;
    public final String firmwareVersion;
    public PosDevice2.CardTradeMode cardTradeMode;
    public boolean cardReading;
    public boolean active;
    public String baseTag;
    public String cashbackAmount;
    public String appId;
    public String defaultPinKsn;
    public String serialInfo;
    public final String merchantId;
    public final String deviceName;
    public final String amountPrompt;
    public final int defaultMode;
    public final int defaultLevel;
    public final boolean soundEnabled;
    public final boolean displayEnabled;
    public int batchCount;
    public final int protocolVersion;
    public boolean connecting;
    public final Object lock;
    public int lastCommand;
    public EmvTradeProcessor emvConfig;
    public Flags cardHandler;
    public EmvTradeFlow callback2;
    public QposCommands emvHandler;
    public PinHelper callback3Helper;
    public AmountWaiter reader;
    public DataHandler dataHandler;
    public KeyInjectionHandler keyHandler;
    public ResponseHandler cardHelper;
    public CodeConfig apduCommands;
    public NfcCommands cardHelper2;
    public Flags felicaHelper;
    public ResponseHandler nfcDevice;
    public ReaderStateMachine trackHandler;
    public TimeTracker ipekHelper;

    static {
        new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.bluetooth".equals(action)) {
                    intent.getBooleanExtra("connStatus", false);
                    int limit = MessageHandler.ALARM_LIMIT;
                } else if ("com.disbluetooth".equals(action)) {
                    int limit = MessageHandler.ALARM_LIMIT;
                } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                    int limit = MessageHandler.ALARM_LIMIT;
                }
            }
        };
        new IntentFilter("com.bluetooth");
        cancelTrade = false;
        debugMode2 = true;
        busyFlag = 1;
    }

    public MessageHandler() {
        terminalId = "";
        cardNumber = "";
        amountText = "";
        resultCode = "00";
        appListReady = false;
        cancelled = false;
        keyCheckValue = "";
        maxLength = 200;
        invalidValue = -1000;
        ipekData = "";
        dataKeyLabel = "";
        cardDataText = "";
        maxRetries = 3;
        connection = null;
        customConfigFlag = false;
        lastResponse = "";
        responseData = "";
        cardSeq = "";
        amountData = "";
        currencyData = "";
        dateData = "";
        expiryDate = "";
        deviceStatus = 0;
        commandHex = "";
        keyValue = "";
        terminalTime = "";
        amountCode = "";
        dataToGenerate = "";
        customDisplayText = "";
        commandData = "";
        commandCode = 60;
        authCode = "";
        amountIcon = "";
        retryCount = 0;
        batchNumber = "";
        hardwareVersion = "";
        audioRouting = true;
        inquiryCanceled = false;
        amountSetFlag = true;
        amountConfirmed = false;
        cashbackSelected = false;
        cardType = "";
        atr = "";
        counter = 0;
        aid = "";
        cardholderName = "";
        firmwareVersion = "";
        cardTradeMode = PosDevice2.CardTradeMode.SWIPE_TAP_INSERT_CARD;
        cardReading = false;
        active = false;
        baseTag = "";
        cashbackAmount = "";
        appId = "";
        defaultPinKsn = "";
        serialInfo = "";
        merchantId = "";
        deviceName = "";
        amountPrompt = "";
        defaultMode = 2;
        defaultLevel = 2;
        soundEnabled = true;
        displayEnabled = true;
        batchCount = 1;
        protocolVersion = 1;
        connecting = false;
        lock = new Object();
        lastCommand = 0;
        emvConfig = new EmvTradeProcessor(this);
        cardHandler = new Flags(this);
        callback2 = new EmvTradeFlow(this);
        emvHandler = new QposCommands(this);
        callback3Helper = new PinHelper(this);
        reader = new AmountWaiter(this);
        dataHandler = new DataHandler(this);
        keyHandler = new KeyInjectionHandler(this);
        cardHelper = new ResponseHandler(this, 0);
        apduCommands = new CodeConfig(this);
        cardHelper2 = new NfcCommands(this);
        felicaHelper = new Flags(this);
        nfcDevice = new ResponseHandler(this, 1);
        trackHandler = new ReaderStateMachine(this);
        ipekHelper = new TimeTracker(this);
        commandCode = 60;
        retryCount = 0;
        debugMode2 = true;
        audioRouting = true;
        cancelled = false;
    }

    public static NetworkCache sendCommandWithResult(BaseSerialPort connection, int firstCommand, int secondCommand) {
        connection.transmit(new LoggerAdapter(firstCommand, secondCommand));
        NetworkCache ob = firstCommand != 32 && firstCommand != 40 ? connection.receive(30) : connection.receive(10);
        BaseSerialPort.setBusyFlag(false);
        return ob;
    }

    public static NetworkCache sendKeyIndex(BaseSerialPort connection, int keyIndex) {
        byte[] hexDigitValues = HexUtils.hexDigitValues;
        byte[] array = new byte[4];
        array[0] = (byte) (keyIndex & 0xFF);
        array[1] = (byte) (keyIndex >> 8 & 0xFF);
        array[2] = (byte) (keyIndex >> 16 & 0xFF);
        array[3] = (byte) (keyIndex >> 24 & 0xFF);
        MiscUtils.sendPacket(22, 80, 5, array, connection);
        return connection.receive(5);
    }

    public static void logSetPinStart() {
        DebugLog.logInfo("<<<<<<<<<<<<excute start: onRequestSetPin");
    }

    public static String readFileFirstChar(String s) {
        String ch = "0";
        try {
            File file = new File(s);
            if (!file.exists()) {
                return "0";
            }
            Reader reader = new FileReader(file);
            char[] buffer = new char[5];
            int length;
            while ((length = reader.read(buffer)) != -1) {
                ch = new String(buffer, 0, length);
            }
            reader.close();
        } catch (Exception e) {
        }
        DebugLog.logInfo("ch111 = ".concat(ch));
        return ch.substring(0, 1);
    }

    public static MessageHandler getInstance5(Context context, int mode) {
        if (context == null) {
            DebugLog.logTrace("getInstance; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
        if (instance4 == null) {
            synchronized (PosDevice2.class) {
                if (instance4 == null) {
                    DebugLog.logInfo("[QPOSService] qposService getInstance() == null");
                    instance4 = new MessageHandler();
                }
            }
        }
        DebugLog.logInfo("getInstance: ".concat(StringUtils.getConnectionName(mode)));
        DebugLog.logInfo("qposService: " + instance4);
        if (context instanceof com.gardazo.xpos.b) {
            MessageHandler.instance4.context2 = context;
        } else {
            MessageHandler.instance4.context2 = context.getApplicationContext();
        }
        if (StringUtils.getInterfaceName(mode).toUpperCase().startsWith("UART") && !HexUtils.isPackageInstalled(MessageHandler.instance4.context2, "com.gardazo.spdaemon")) {
            DebugLog.logDebug("test insnt ====");
            mode = 14;
        }
        if (!MessageHandler.instance4.setPosMode(mode)) {
            return null;
        }
        MessageHandler.instance4.initialize(MessageHandler.instance4.context2);
        return MessageHandler.instance4;
    }

    public final void sendTr31Key() {
        if (!openDevice()) {
            return;
        }
        final KeyInjectionHandler keyInjectionHandler = this.keyHandler;
        final BaseSerialPort connection = this.connection;
        final byte[] bytes = HexUtils.hexToBytes(null);
        int remaining = bytes.length;
        final int lastBlock = bytes.length / 64;
        byte[] array = new byte[66];
        int offset = 0;
        int block = 0;
        MessageHandler callback;
        // The key goes out in 64-byte blocks, each prefixed with its offset in 16-byte units
        while (true) {
            callback = keyInjectionHandler.callback;
            if (remaining <= 0) {
                break;
            }
            final int blockIndex = offset / 16;
            if (HexUtils.intToBytes(blockIndex).length > 1) {
                array[0] = HexUtils.intToBytes(blockIndex)[0];
                array[1] = HexUtils.intToBytes(blockIndex)[1];
            } else {
                array[0] = 0;
                array[1] = HexUtils.intToBytes(blockIndex)[0];
            }
            int k = 0;
            while (k < 64) {
                if (block != lastBlock) {
                    array[k + 2] = bytes[offset];
                    offset++;
                    remaining--;
                    k++;
                    continue;
                }
                final int total = bytes.length;
                final int consumed = block * 64;
                array = new byte[total - consumed + 2];
                if (HexUtils.intToBytes(blockIndex).length > 1) {
                    array[0] = HexUtils.intToBytes(blockIndex)[0];
                    array[1] = HexUtils.intToBytes(blockIndex)[1];
                } else {
                    array[0] = 0;
                    array[1] = HexUtils.intToBytes(blockIndex)[0];
                }
                for (int l = 0; l < bytes.length - consumed; l++) {
                    array[l + 2] = bytes[offset];
                    offset++;
                    remaining--;
                }
                block++;
                break;
            }
            block++;
            MiscUtils.sendPacket(64, 32, 60, array, connection);
            if (!callback.shouldAcceptCard(connection.receive(60))) {
                return;
            }
        }
        connection.transmit(new LoggerAdapter(64, 33, 60));
        final NetworkCache receive = connection.receive(60);
        if (callback.shouldAcceptCard(receive)) {
            DebugLog.logInfo("=======uc.result()=" + (int) receive.readByte2());
            if (receive.readByte2() == 0) {
                callback.log("onRequestSendTR31KeyResult");
            } else {
                callback.log("onRequestSendTR31KeyResult");
            }
        }
    }

    public final boolean doSafetyMode() {
        final Hashtable qposId = this.syncQposId();
        DebugLog.logDebug("start build safe mode");
        if (qposId.size() > 0) {
            posId = (String) qposId.get("posId");
            try {
                final SecureRandom instance = SecureRandom.getInstance("SHA1PRNG");
                final byte[] array = new byte[22];
                instance.nextBytes(array);
                HexUtils.bytesToHex(array);
            } catch (Exception ex) {
            }
            // Diffie-Hellman exchange with the device that yields the USB session key
            dhModulus = 23232323L;
            final LoggerAdapter request = new LoggerAdapter(65, 30, 10, HexUtils.hexToBytes("03"));
            connection.transmit(request);
            final NetworkCache response = connection.receive(commandIndex);
            final String bound = HexUtils.bytesToHex(response.readBytesAt(1, response.readByteAt(0)));
            final long random = new SecureRandom().nextInt(Integer.parseInt(bound, 16));
            dhPrivateKey = random;
            if (random == 0L) {
                dhPrivateKey = random + 1L;
            }
            this.dhPublicKey = (long) AesUtils.powMod(5L, dhPrivateKey, dhModulus);
            if (!this.isPosExist()) {
                return false;
            }
            final Thread thread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    final MessageHandler ks = MessageHandler.this;
                    boolean established = false;
                    if (ks.openDevice()) {
                        final long publicKey = ks.dhPublicKey;
                        String digestHex = "";
                        final String params = "02" + HexUtils.intToHex(HexUtils.stringToHexCodes("" + publicKey).length() / 2) + HexUtils.stringToHexCodes("" + ks.dhPublicKey);
                        DebugLog.logDebug("paras " + params);
                        final LoggerAdapter ib1 = new LoggerAdapter(65, 30, 10, HexUtils.hexToBytes(params));
                        ks.connection.transmit(ib1);
                        final NetworkCache uc = ks.connection.receive(ks.commandIndex);
                        if (ks.shouldAcceptCard(uc)) {
                            DebugLog.logInfo("safety mode: " + HexUtils.bytesToHex(uc.readBytesAt(0, uc.readShortAt())));
                            if (uc.readByte2() == 0) {
                                HexUtils.bytesToHex(uc.readBytesAt(0, uc.readShortAt()));
                                final byte posKeyLength = uc.readByteAt(0);
                                final String posKey = HexUtils.bytesToHex(uc.readBytesAt(1, posKeyLength));
                                final int signLengthOffset = posKeyLength + 1;
                                final int signOffset = signLengthOffset + 1;
                                final byte signLength = uc.readByteAt(signLengthOffset);
                                final String sign = HexUtils.bytesToHex(uc.readBytesAt(signOffset, signLength));
                                final int keyOffset = signOffset + signLength;
                                final String encryptedKey = HexUtils.bytesToHex(uc.readBytesAt(keyOffset + 1, uc.readByteAt(keyOffset)));
                                final String posKeyText = HexUtils.hexCodesToString(posKey);
                                try {
                                    final MessageDigest instance = MessageDigest.getInstance("SHA-256");
                                    instance.update(posKeyText.getBytes("UTF-8"));
                                    digestHex = HexUtils.bytesToHex(instance.digest());
                                } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
                                }
                                final Boolean debug = DebugLog.DEBUG;
                                if (sign.equals(digestHex)) {
                                    if ((ks.sessionKeyHex = (long) AesUtils.powMod(Long.parseLong(HexUtils.hexCodesToString(posKey)), ks.dhPrivateKey, ks.dhModulus) + ks.posId)
                                            .length() < 32) {
                                        final int length = ks.sessionKeyHex.length();
                                        for (int k = 0; k < 32 - length; k++) {
                                            ks.sessionKeyHex = MiscUtils.concat(new StringBuilder(), ks.sessionKeyHex, "0");
                                        }
                                    }
                                    MessageHandler.sessionKey = HexUtils.hexToByteArray(AesUtils.decryptCbc(ks.sessionKeyHex = HexUtils.stringToHexCodes(ks.sessionKeyHex), encryptedKey));
                                    DebugLog.logInfo("dH usbSessionKey derived");
                                    ks.log("doSafetyMode");
                                    established = true;
                                }
                            } else {
                                ks.log("doSafetyMode");
                            }
                        }
                    }
                    ks.safetyModeOn = established;
                }
            });
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException ex) {
            }
        }
        return safetyModeOn;
    }

    public final void requestRn1Step(final int n) {
        if (!openDevice()) {
            return;
        }
        final KeyInjectionHandler keyInjectionHandler = this.keyHandler;
        final BaseSerialPort connection = this.connection;
        connection.transmit(new LoggerAdapter(22, 224, n));
        final NetworkCache receive = connection.receive(n);
        final MessageHandler callback = keyInjectionHandler.callback;
        if (callback.shouldAcceptCard(receive)) {
            final Hashtable<String, String> ht = new Hashtable<String, String>();
            ht.put("step", "1");
            if (receive.readByte2() == 0) {
                final int rn1Length = HexUtils.bytesToInt(receive.readBytesAt(0, 1));
                final String hexString = HexUtils.bytesToHex(receive.readBytesAt(1, rn1Length));
                DebugLog.logDebug("===========" + hexString);
                final String hexString2 = HexUtils.bytesToHex(receive.readBytesAt(rn1Length + 2, HexUtils.bytesToInt(receive.readBytesAt(rn1Length + 1, 1))));
                ht.put("RN1", hexString);
                ht.put("POSID", hexString2);
                callback.notifyMasterKeyUpdated();
            }
            else if (receive.readByte2() == 8) {
                callback.notifyMasterKeyUpdated();
            }
            else {
                callback.notifyMasterKeyUpdated();
            }
        }
    }

    @Override
    public final void onUsbDeviceAttached(final UsbDevice usbDevice) {
        this.btConnected = true;
        final BaseSerialPort connection = this.connection;
        if (connection == null) {
            super.debugEnabled = false;
            this.resetState();
        } else if (usbDevice == null) {
            super.debugEnabled = false;
            this.resetToNoDevice();
        } else {
            final UsbOtgPort md = (UsbOtgPort) connection;
            md.close4();
            DebugLog.logDebug("close+++");
            md.usbDevice = usbDevice;
            final boolean open = this.connection.open();
            DebugLog.logTrace("UsbSerialPort open f: " + open);
            super.debugEnabled = open;
            if (this.debugEnabled) {
                this.handleQposConnected();
            }
            else {
                this.resetState();
            }
        }
    }

    public final byte transTypeToByte(final PosDevice2.TransactionType transactionType) {
        if (transactionType == PosDevice2.TransactionType.GOODS) {
            return 1;
        }
        if (transactionType == PosDevice2.TransactionType.SERVICES) {
            return 2;
        }
        if (transactionType == PosDevice2.TransactionType.CASH) {
            return 3;
        }
        if (transactionType == PosDevice2.TransactionType.CASHBACK) {
            return 4;
        }
        if (transactionType == PosDevice2.TransactionType.INQUIRY) {
            return 5;
        }
        if (transactionType == PosDevice2.TransactionType.TRANSFER) {
            return 6;
        }
        if (transactionType == PosDevice2.TransactionType.ADMIN) {
            return 7;
        }
        if (transactionType == PosDevice2.TransactionType.CASHDEPOSIT) {
            return 8;
        }
        if (transactionType == PosDevice2.TransactionType.PAYMENT) {
            return 9;
        }
        if (transactionType != PosDevice2.TransactionType.PBOCLOG && transactionType != PosDevice2.TransactionType.ECQ_INQUIRE_LOG) {
            if (transactionType == PosDevice2.TransactionType.SALE) {
                return 11;
            }
            if (transactionType == PosDevice2.TransactionType.PREAUTH) {
                return 12;
            }
            if (transactionType == PosDevice2.TransactionType.ECQ_DESIGNATED_LOAD) {
                return 16;
            }
            if (transactionType == PosDevice2.TransactionType.ECQ_UNDESIGNATED_LOAD) {
                return 17;
            }
            if (transactionType == PosDevice2.TransactionType.ECQ_CASH_LOAD) {
                return 18;
            }
            if (transactionType == PosDevice2.TransactionType.ECQ_CASH_LOAD_VOID) {
                return 19;
            }
            if (transactionType == PosDevice2.TransactionType.REFUND) {
                return 20;
            }
            if (transactionType == PosDevice2.TransactionType.SALES_NEW) {
                return 21;
            }
            if (transactionType == PosDevice2.TransactionType.NON_LEGACY_MONEY_ADD) {
                return 22;
            }
            if (transactionType == PosDevice2.TransactionType.LEGACY_MONEY_ADD) {
                return 23;
            }
            if (transactionType == PosDevice2.TransactionType.BALANCE_UPDATE) {
                return 24;
            }
            if (transactionType == PosDevice2.TransactionType.PURCHASE_REFUND) {
                return 25;
            }
            if (transactionType == PosDevice2.TransactionType.UPDATE_PIN) {
                return -16;
            }
            if (transactionType == PosDevice2.TransactionType.CUSTOMIZE) {
                return -1;
            }
            return 1;
        }
        return 10;
    }

    public final void checkTamper() {
        if (!this.openDevice()) {
            return;
        }
        final boolean passed = this.trackHandler.checkSequence(this.connection, 3, 0, this.commandData);
        if (!passed) {
            this.notifyCustomConfigResult("", passed);
        }
    }

    public final void readTrackData() {
        if (!this.openDevice()) {
            return;
        }
        final CodeConfig codeConfig = this.apduCommands;
        final BaseSerialPort connection = this.connection;
        connection.transmit(new LoggerAdapter(22, 97, 30));
        final NetworkCache receive = connection.receive(30);
        final PosDevice2 source = codeConfig.source;
        if (source.shouldAcceptCard(receive)) {
            HexUtils.bytesToInt(new byte[] { receive.readByteAt(0) });
            final Hashtable<String, String> ht = new Hashtable<String, String>();
            if (receive.readByte2() == 0) {
                final int aidLength = HexUtils.bytesToInt(new byte[] { receive.readByteAt(1) });
                final String aidHex = HexUtils.bytesToHex(receive.readBytesAt(2, aidLength));
                int offset = aidLength + 2;
                final int track1Length = HexUtils.bytesToInt(new byte[] { receive.readByteAt(offset++) });
                final String track1 = HexUtils.bytesToHex(receive.readBytesAt(offset, track1Length));
                offset += track1Length;
                final int track2Length = HexUtils.bytesToInt(new byte[] { receive.readByteAt(offset++) });
                final String track2 = HexUtils.bytesToHex(receive.readBytesAt(offset, track2Length));
                offset += track2Length;
                final int track3Length = HexUtils.bytesToInt(new byte[] { receive.readByteAt(offset++) });
                final String track3 = HexUtils.bytesToHex(receive.readBytesAt(offset, track3Length));
                offset += track3Length;
                final int pinBlockLength = HexUtils.bytesToInt(new byte[] { receive.readByteAt(offset++) });
                final String pinBlock = HexUtils.bytesToHex(receive.readBytesAt(offset, pinBlockLength));
                offset += pinBlockLength;
                final int trackKsnLength = HexUtils.bytesToInt(new byte[] { receive.readByteAt(offset++) });
                final String trackKsn = HexUtils.bytesToHex(receive.readBytesAt(offset, trackKsnLength));
                offset += trackKsnLength;
                final String pinKsn = HexUtils.bytesToHex(receive.readBytesAt(offset + 1, HexUtils.bytesToInt(new byte[] { receive.readByteAt(offset) })));
                ht.put("aid", aidHex);
                ht.put("track1", track1);
                ht.put("track2", track2);
                ht.put("track3", track3);
                ht.put("pinblock", pinBlock);
                ht.put("trackKsn", trackKsn);
                ht.put("pinKsn", pinKsn);
                source.onMpuCardInfo();
            }
            else if (receive.readByte2() == 1) {
                source.onMpuCardInfo();
            }
        }
    }

    @Override
    public final void onDeviceStatus(final int n) {
        this.deviceStatus = n;
        this.emvConfig.tradeState = 2;
        this.callback2.tradeState = 2;
    }

    public final void requestPinKey(final int n) {
        if (!this.openDevice()) {
            return;
        }
        final KeyInjectionHandler keyInjectionHandler = this.keyHandler;
        final BaseSerialPort connection = this.connection;
        connection.transmit(new LoggerAdapter(17, 80, n));
        final NetworkCache receive = connection.receive(n);
        final MessageHandler callback = keyInjectionHandler.callback;
        if (callback.shouldAcceptCard(receive)) {
            if (receive.readByte2() == 0) {
                HexUtils.bytesToInt(receive.readBytesAt(2, 1));
                final int bytesToInt = HexUtils.bytesToInt(receive.readBytesAt(3, 1));
                new String(receive.readBytesAt(4, bytesToInt));
                final int j = bytesToInt + 4;
                HexUtils.bytesToHex(receive.readBytesAt(j + 1, HexUtils.bytesToInt(receive.readBytesAt(j, 1))));
                callback.notifyGetPosResult();
            }
            else if (receive.readByte2() == 8) {
                callback.notifyGetPosResult();
            }
            else {
                callback.notifyGetPosResult();
            }
        }
    }

    public final void requestRn2Step(final int n) {
        if (!this.openDevice()) {
            return;
        }
        final KeyInjectionHandler keyInjectionHandler = this.keyHandler;
        final BaseSerialPort connection = this.connection;
        final String rn1 = this.commandHex;
        DebugLog.logDebug(rn1 + "--------------------------");
        connection.transmit(new LoggerAdapter(22, 225, n, HexUtils.hexToBytes(rn1)));
        final NetworkCache receive = connection.receive(n);
        final MessageHandler callback = keyInjectionHandler.callback;
        if (callback.shouldAcceptCard(receive)) {
            DebugLog.logDebug("---------------------" + HexUtils.bytesToHex(receive.readBytesAt(0, receive.readShortAt())));
            DebugLog.logDebug("---------------------uc.result()==" + (int) receive.readByte2());
            final Hashtable<String, String> ht = new Hashtable<String, String>();
            ht.put("step", "2");
            if (receive.readByte2() == 0) {
                ht.put("RN2", HexUtils.bytesToHex(receive.readBytesAt(1, HexUtils.bytesToInt(receive.readBytesAt(0, 1)))));
                callback.notifyMasterKeyUpdated();
            }
            else if (receive.readByte2() == 8) {
                callback.notifyMasterKeyUpdated();
            }
            else {
                callback.notifyMasterKeyUpdated();
            }
        }
    }

    @Override
    public final void onDeviceInfo(final String eV) {
        DebugLog.logTrace("sendOnlineProcessResult" + eV);
        final EmvTradeProcessor emvConfig = this.emvConfig;
        emvConfig.emvOnlineData = eV;
        emvConfig.tradeState = 2;
    }
}
