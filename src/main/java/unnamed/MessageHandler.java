package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Looper;
import android.text.format.Time;
import com.gardazo.xpos.A01Kernel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.util.ASN1Dump;
import org.slf4j.Logger;

public final class MessageHandler extends PosDeviceService {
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
    public PosDeviceService.Callback listener;
    public boolean cancelFlag;
    public Context context2;
    public boolean debugMode;
    public boolean touchDevice;
    public int commandIndex = 5;
    public String terminalId;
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
    public String terminalTime;
    public String amountCode;
    public final String dataToGenerate;
    public final String customDisplayText;
    public String commandData;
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
    public PosDeviceService.CardInputMode cardTradeMode;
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
    public TradeAmountWaiter reader;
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
        cardTradeMode = PosDeviceService.CardInputMode.SWIPE_TAP_INSERT_CARD;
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
        reader = new TradeAmountWaiter(this);
        dataHandler = new DataHandler(this);
        keyHandler = new KeyInjectionHandler(this);
        cardHelper = new ResponseHandler(this, 0);
        apduCommands = new CodeConfig(this);
        cardHelper2 = new NfcCommands(this);
        felicaHelper = new Flags(this);
        nfcDevice = new ResponseHandler(this, 1);
        trackHandler = new ReaderStateMachine(this);
        ipekHelper = new TimeTracker(this);
        certificateHandler = new CertificateHandler(this);
        commandCode = 60;
        retryCount = 0;
        debugMode2 = true;
        audioRouting = true;
        cancelled = false;
    }

    public static NetworkCache sendCommandWithResult(BaseSerialPort connection, int firstCommand, int secondCommand) {
        connection.writeCommand(new LoggerAdapter(firstCommand, secondCommand));
        NetworkCache response = firstCommand != 32 && firstCommand != 40 ? connection.receiveCommandWaitResult(30) : connection.receiveCommandWaitResult(10);
        BaseSerialPort.setCancelWait(false);
        return response;
    }

    public static NetworkCache sendKeyIndex(BaseSerialPort connection, int keyIndex) {
        byte[] hexDigitValues = HexUtils.hexDigitValues;
        byte[] array = new byte[4];
        array[0] = (byte) (keyIndex & 0xFF);
        array[1] = (byte) (keyIndex >> 8 & 0xFF);
        array[2] = (byte) (keyIndex >> 16 & 0xFF);
        array[3] = (byte) (keyIndex >> 24 & 0xFF);
        ApduSender.sendPacket(22, 80, 5, array, connection);
        return connection.receiveCommandWaitResult(5);
    }

    public static void logSetPinStart() {
        DebugLog.logInfo("<<<<<<<<<<<<excute start: onRequestSetPin");
    }

    public static String readFileFirstChar(String path) {
        String ch = "0";
        try {
            File file = new File(path);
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
            synchronized (PosDeviceService.class) {
                if (instance4 == null) {
                    DebugLog.logInfo("[QPOSService] qposService getInstance() == null");
                    instance4 = new MessageHandler();
                }
            }
        }
        DebugLog.logInfo("getInstance: ".concat(ModeSwitchMap.name(mode)));
        DebugLog.logInfo("qposService: " + instance4);
        if (context instanceof com.gardazo.xpos.b) {
            MessageHandler.instance4.context2 = context;
        } else {
            MessageHandler.instance4.context2 = context.getApplicationContext();
        }
        if (ModeSwitchMap.name(mode).toUpperCase().startsWith("UART") && !HexUtils.isPackageInstalled(MessageHandler.instance4.context2, "com.gardazo.spdaemon")) {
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
            ApduSender.sendPacket(64, 32, 60, array, connection);
            if (!callback.shouldAcceptCard(connection.receiveCommandWaitResult(60))) {
                return;
            }
        }
        connection.writeCommand(new LoggerAdapter(64, 33, 60));
        final NetworkCache receive = connection.receiveCommandWaitResult(60);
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
            connection.writeCommand(request);
            final NetworkCache response = connection.receiveCommandWaitResult(commandIndex);
            final String bound = HexUtils.bytesToHex(response.readBytesAt(1, response.readByteAt(0)));
            final long random = new SecureRandom().nextInt(Integer.parseInt(bound, 16));
            dhPrivateKey = random;
            if (random == 0L) {
                dhPrivateKey = random + 1L;
            }
            this.dhPublicKey = (long) AesUtils.modPow(5L, dhPrivateKey, dhModulus);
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
                        ks.connection.writeCommand(ib1);
                        final NetworkCache uc = ks.connection.receiveCommandWaitResult(ks.commandIndex);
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
                                    if ((ks.sessionKeyHex = (long) AesUtils.modPow(Long.parseLong(HexUtils.hexCodesToString(posKey)), ks.dhPrivateKey, ks.dhModulus) + ks.posId)
                                            .length() < 32) {
                                        final int length = ks.sessionKeyHex.length();
                                        for (int k = 0; k < 32 - length; k++) {
                                            ks.sessionKeyHex = MiscUtils.appendTwoStrings(new StringBuilder(), ks.sessionKeyHex, "0");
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

    public final void requestRn1Step(final int timeout) {
        if (!openDevice()) {
            return;
        }
        final KeyInjectionHandler keyInjectionHandler = this.keyHandler;
        final BaseSerialPort connection = this.connection;
        connection.writeCommand(new LoggerAdapter(22, 224, timeout));
        final NetworkCache receive = connection.receiveCommandWaitResult(timeout);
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
                callback.notifyUpdateMasterKeyResult();
            }
            else if (receive.readByte2() == 8) {
                callback.notifyUpdateMasterKeyResult();
            }
            else {
                callback.notifyUpdateMasterKeyResult();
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
            md.closePort();
            DebugLog.logDebug("close+++");
            md.usbDevice = usbDevice;
            final boolean open = this.connection.openPort();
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

    public final byte transTypeToByte(final PosDeviceService.TransactionType transactionType) {
        if (transactionType == PosDeviceService.TransactionType.GOODS) {
            return 1;
        }
        if (transactionType == PosDeviceService.TransactionType.SERVICES) {
            return 2;
        }
        if (transactionType == PosDeviceService.TransactionType.CASH) {
            return 3;
        }
        if (transactionType == PosDeviceService.TransactionType.CASHBACK) {
            return 4;
        }
        if (transactionType == PosDeviceService.TransactionType.INQUIRY) {
            return 5;
        }
        if (transactionType == PosDeviceService.TransactionType.TRANSFER) {
            return 6;
        }
        if (transactionType == PosDeviceService.TransactionType.ADMIN) {
            return 7;
        }
        if (transactionType == PosDeviceService.TransactionType.CASHDEPOSIT) {
            return 8;
        }
        if (transactionType == PosDeviceService.TransactionType.PAYMENT) {
            return 9;
        }
        if (transactionType != PosDeviceService.TransactionType.PBOCLOG && transactionType != PosDeviceService.TransactionType.ECQ_INQUIRE_LOG) {
            if (transactionType == PosDeviceService.TransactionType.SALE) {
                return 11;
            }
            if (transactionType == PosDeviceService.TransactionType.PREAUTH) {
                return 12;
            }
            if (transactionType == PosDeviceService.TransactionType.ECQ_DESIGNATED_LOAD) {
                return 16;
            }
            if (transactionType == PosDeviceService.TransactionType.ECQ_UNDESIGNATED_LOAD) {
                return 17;
            }
            if (transactionType == PosDeviceService.TransactionType.ECQ_CASH_LOAD) {
                return 18;
            }
            if (transactionType == PosDeviceService.TransactionType.ECQ_CASH_LOAD_VOID) {
                return 19;
            }
            if (transactionType == PosDeviceService.TransactionType.REFUND) {
                return 20;
            }
            if (transactionType == PosDeviceService.TransactionType.SALES_NEW) {
                return 21;
            }
            if (transactionType == PosDeviceService.TransactionType.NON_LEGACY_MONEY_ADD) {
                return 22;
            }
            if (transactionType == PosDeviceService.TransactionType.LEGACY_MONEY_ADD) {
                return 23;
            }
            if (transactionType == PosDeviceService.TransactionType.BALANCE_UPDATE) {
                return 24;
            }
            if (transactionType == PosDeviceService.TransactionType.PURCHASE_REFUND) {
                return 25;
            }
            if (transactionType == PosDeviceService.TransactionType.UPDATE_PIN) {
                return -16;
            }
            if (transactionType == PosDeviceService.TransactionType.CUSTOMIZE) {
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
        final boolean passed = this.trackHandler.writeCustomParam(this.connection, 3, 0, this.commandData);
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
        connection.writeCommand(new LoggerAdapter(22, 97, 30));
        final NetworkCache receive = connection.receiveCommandWaitResult(30);
        final PosDeviceService source = codeConfig.source;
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
    public final void onDeviceStatus(final int status) {
        this.deviceStatus = status;
        this.emvConfig.tradeState = 2;
        this.callback2.tradeState = 2;
    }

    public final void requestPinKey(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        final KeyInjectionHandler keyInjectionHandler = this.keyHandler;
        final BaseSerialPort connection = this.connection;
        connection.writeCommand(new LoggerAdapter(17, 80, timeout));
        final NetworkCache receive = connection.receiveCommandWaitResult(timeout);
        final MessageHandler callback = keyInjectionHandler.callback;
        if (callback.shouldAcceptCard(receive)) {
            if (receive.readByte2() == 0) {
                HexUtils.bytesToInt(receive.readBytesAt(2, 1));
                final int fieldLength = HexUtils.bytesToInt(receive.readBytesAt(3, 1));
                new String(receive.readBytesAt(4, fieldLength));
                final int offset = fieldLength + 4;
                HexUtils.bytesToHex(receive.readBytesAt(offset + 1, HexUtils.bytesToInt(receive.readBytesAt(offset, 1))));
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

    public final void requestRn2Step(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        final KeyInjectionHandler keyInjectionHandler = this.keyHandler;
        final BaseSerialPort connection = this.connection;
        final String rn1 = this.commandHex;
        DebugLog.logDebug(rn1 + "--------------------------");
        connection.writeCommand(new LoggerAdapter(22, 225, timeout, HexUtils.hexToBytes(rn1)));
        final NetworkCache receive = connection.receiveCommandWaitResult(timeout);
        final MessageHandler callback = keyInjectionHandler.callback;
        if (callback.shouldAcceptCard(receive)) {
            DebugLog.logDebug("---------------------" + HexUtils.bytesToHex(receive.readBytesAt(0, receive.readShortAt())));
            DebugLog.logDebug("---------------------uc.result()==" + (int) receive.readByte2());
            final Hashtable<String, String> ht = new Hashtable<String, String>();
            ht.put("step", "2");
            if (receive.readByte2() == 0) {
                ht.put("RN2", HexUtils.bytesToHex(receive.readBytesAt(1, HexUtils.bytesToInt(receive.readBytesAt(0, 1)))));
                callback.notifyUpdateMasterKeyResult();
            }
            else if (receive.readByte2() == 8) {
                callback.notifyUpdateMasterKeyResult();
            }
            else {
                callback.notifyUpdateMasterKeyResult();
            }
        }
    }

    @Override
    public final void onDeviceInfo(final String onlineData) {
        DebugLog.logTrace("sendOnlineProcessResult" + onlineData);
        final EmvTradeProcessor emvConfig = this.emvConfig;
        emvConfig.emvOnlineData = onlineData;
        emvConfig.tradeState = 2;
    }
    public static volatile int connectState;
    public boolean connected;
    public boolean connected2;
    public boolean connected3;
    public PosDeviceService.StartMode connectionStatus;
    public PosDeviceService.BatchAction batchListener;
    public SoundEntry listener2;
    public String appData;
    public boolean submitFlag;
    public String amount;
    public String cardTradeModeText;
    public PosDeviceService.CardInputMode pollingMode;
    public String keyCheckValue2;

    public final void saveLogFile() {
        if (!openDevice()) {
            return;
        }
        QposCommands commands = this.emvHandler;
        BaseSerialPort port = connection;
        StringBuilder builder = new StringBuilder();
        MessageHandler handler = commands.owner;
        int more = 1;
        // Reads the device log chunk by chunk until a chunk shorter than 1024 bytes arrives
        while (more != 0) {
            port.writeCommand(new LoggerAdapter(255, 6, 60, HexUtils.intToBytes(0)));
            NetworkCache response = port.receiveCommandWaitResult(60);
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
            log("isPosExistFlag batchListener is null");
            return false;
        }
        DebugLog.logDebug("disconnectState = ".concat(ApduSender.getSimpleStateName(connectState)));
        // State 2 is waited out for up to 201 polls, 10 ms apart (about 2 seconds), until it
        // becomes 3. State 1 during the wait is reported as UNKNOWN and returns false. After the
        // timeout the method carries on in whatever state it finds.
        if (connectState == 2) {
            int tries = 0;
            while (connectState != 3) {
                if (connectState == 1) {
                    onError(PosDeviceService.ErrorCode.UNKNOWN);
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
        DebugLog.logTrace("posDetected: " + debugEnabled);
        // The device is opened only when debugEnabled is false and Bluetooth is off. In every
        // other case the method returns true.
        if (!debugEnabled && !isBluetoothOn()) {
            DebugLog.logTrace("posDetected getBluetoothState(): " + isBluetoothOn());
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
        port.writeCommand(new LoggerAdapter(16, 240, timeout, command));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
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
                        data = StringUtils.newBuilder(data).append(HexUtils.bytesToHex(new byte[]{empty})).append("").toString();
                        text = "";
                    }
                    String withKey;
                    // The key goes in only when text is non-empty. Its length byte is the
                    // character count of key, not its byte count.
                    if (!text.equals("")) {
                        int length = key.length();
                        withKey = StringUtils.newBuilder(data).append(HexUtils.bytesToHex(new byte[]{(byte) length}))
                                .append(HexUtils.bytesToHex(key.getBytes())).toString();
                    } else {
                        withKey = StringUtils.newBuilder(data).append(HexUtils.bytesToHex(new byte[]{empty})).append("").toString();
                    }
                    // With text, a length byte 04 and a fixed four-byte value follow the key.
                    // Without text, a single 00 stands in their place. A final 00 ends the string
                    // in both cases.
                    String finalData = StringUtils.newBuilder(!text.equals("")
                            ? StringUtils.newBuilder(withKey).append(HexUtils.bytesToHex(new byte[]{(byte) 4})).append("20170101").toString()
                            : StringUtils.newBuilder(withKey).append(HexUtils.bytesToHex(new byte[]{empty})).append("").toString())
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
        boolean success = trackHandler.writeCustomParam(connection, 4, 0, cardholderName);
        // Only failure is reported; success produces no callback.
        if (!success) {
            notifyCustomConfigResult("", success);
        }
    }

    @Override
    public final void startTransaction(String amount, String cashback, String terminalId,
            PosDeviceService.TransactionType type) {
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

    public final void showDisplay(PosDeviceService.DisplayMessage message) {
        DebugLog.logInfo("<<<<<<<<<<<<excut start: onRequestDisplay");
        PosDeviceService.Callback callback = this.callback;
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
        port.writeCommand(new LoggerAdapter(23, 112, timeout));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler handler = commands.owner;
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
    public final void startTransaction2(String amount, String cashback, String terminalId,
            PosDeviceService.TransactionType type) {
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
    public final void setPollingMode(PosDeviceService.CardInputMode mode) {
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
        pollingMode = mode;
        DebugLog.logInfo("<<<<<<<<<<<<disConnect start: " + mode.toString());
    }

    public final void notifyCustomConfigResult(String result, boolean success) {
        log("onReturnCustomConfigResult");
        PosDeviceService.Callback callback = this.callback;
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
        boolean success = trackHandler.writeCustomParam(connection, 3, 0, values[0]);
        notifyCustomConfigResult("", success ? trackHandler.writeCustomParam(connection, 4, 0, values[1]) : success);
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
        String model = AudioConfig.deviceModel;
        DebugLog.logTrace("phone brand: " + AudioConfig.deviceBrand + ",model: " + AudioConfig.deviceModel);
        context = appContext;
        BaseSerialPort port = connection;
        if (port == null) {
            DebugLog.logInfo("audio---pos null--------------");
        } else {
            port.init(context2);
            if (BaseOctets.isSupportedDevice()) {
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
        PosDeviceService.Callback callback = this.callback;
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
                ApduSender.sendPacket(64, 0, 30, block, port);
                // The loop stops at the first block the device does not accept. That leaves
                // success false, so the final command is skipped.
                success = handler.shouldAcceptCard(port.receiveCommandWaitResult(10));
            } while (success);
        } else {
            handler.onError(PosDeviceService.ErrorCode.INPUT_INVALID_FORMAT);
        }
        if (!success) {
            handler.notifyUpdateWorkKey();
        } else {
            // Runs only after every block was accepted. The payload is commandHex and the timeout
            // is commandIndex.
            port.writeCommand(new LoggerAdapter(64, 17, index, HexUtils.hexToBytes(data)));
            NetworkCache response = port.receiveCommandWaitResult(index);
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

    public final void setConnectionMode() {
        PosDeviceService.UsbChipType chipType = PosDeviceService.UsbChipType.CDCACM;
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
            onError(PosDeviceService.ErrorCode.DEVICE_BUSY);
            return false;
        }
        port.autoConnect = true;
        port.setBondTime(bondTime);
        BaseSerialPort current = connection;
        if (!(current instanceof BluetoothConnection) && !(current instanceof BluetoothLeConnection)
                && !(current instanceof BluetoothChannel)) {
            DebugLog.logDebug("connectBT: is not VPosBluetooth");
            onError(PosDeviceService.ErrorCode.UNKNOWN);
            btConnected = false;
            return false;
        }
        if (address != null && !"".equals(address)) {
            if (connection.getDeviceName() != null && !connection.getDeviceName().equals("")) {
                // connect runs only for an address that differs from the current one, so the same
                // address is not reconnected. Connected is reported and 30011 is queued without
                // waiting for the outcome.
                if (!address.equals(connection.getDeviceName())) {
                    DebugLog.logTrace(">>>>>>>>>>>>>two buletooth");
                    connection.connect(address);
                }
            } else {
                DebugLog.logTrace("++++++++++++++++++++++++++");
                connection.connect(address);
            }
            btConnected = true;
            runAsync(30011);
            return true;
        }
        // A null or empty address is still passed to connect before failure handling runs. The
        // method then returns false.
        connection.connect(address);
        resetToNoDevice();
        return false;
    }

    public final void queryPinKey(int timeout) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keys = this.keyHandler;
        BaseSerialPort port = connection;
        String data = commandHex;
        port.writeCommand(new LoggerAdapter(17, 32, timeout, HexUtils.hexToBytes(data)));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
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
    public final void queryList() {
        PosDeviceService.BatchAction action = PosDeviceService.BatchAction.AttainList;
        if (openDevice()) {
            batchListener = action;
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
                ApduSender.sendPacket(64, 0, 10, block, port);
            } while (handler.shouldAcceptCard(port.receiveCommandWaitResult(10)));
        } else {
            handler.onError(PosDeviceService.ErrorCode.INPUT_INVALID_FORMAT);
        }
        if (finished != 0) {
            // Waits up to 180 for the device to finish loading the blocks.
            port.writeCommand(new LoggerAdapter(64, 16, 180));
            NetworkCache response = port.receiveCommandWaitResult(180);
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
    public final void clearList() {
        PosDeviceService.BatchAction action = PosDeviceService.BatchAction.Clear;
        if (openDevice()) {
            keyValue = "";
            batchListener = action;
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
        port.writeCommand(new LoggerAdapter(64, 255, index, HexUtils.hexToBytes(aid)));
        NetworkCache response = port.receiveCommandWaitResult(30);
        PosDeviceService source = commands.source;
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
        port.writeCommand(new LoggerAdapter(16, 48, index));
        NetworkCache response = port.receiveCommandWaitResult(index);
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
    public int amountDigits;
    public long startTime;
    public long endTime2;
    public String keySet;
    public String currencyCode;
    public ResultCallback resultCallback;

    /**
     * Every accepted reply logs the same event, with or without data.
     */
    public final void selfDestructRecords(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        QposCommands commands = this.emvHandler;
        BaseSerialPort port = this.connection;
        DebugLog.logInfo("doSelfDestructRecordsCommand");
        port.writeCommand(new LoggerAdapter(82, 112, timeout));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler owner = commands.owner;
        if (owner.shouldAcceptCard(response)) {
            if (response.readShortAt() > 0) {
                HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
                owner.log("onQposReturnSelfDestructRecords");
            } else {
                owner.log("onQposReturnSelfDestructRecords");
            }
        }
    }

    /**
     * Every accepted reply triggers notifyUpdateMasterKeyResult, whatever its result.
     */
    public final void loadMasterKey(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        port.writeCommand(new LoggerAdapter(22, 226, timeout, HexUtils.hexToBytes(keyData)));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler owner = handler.callback;
        if (owner.shouldAcceptCard(response)) {
            new Hashtable<String, String>().put("step", "3");
            if (response.readByte2() == 0) {
                owner.notifyUpdateMasterKeyResult();
            } else if (response.readByte2() == 8) {
                owner.notifyUpdateMasterKeyResult();
            } else {
                owner.notifyUpdateMasterKeyResult();
            }
        }
    }

    public final void notifyUpdateWorkKeyResult() {
        this.log("onRequestUpdateWorkKeyResult");
        if(this.callback == null) {
            if(DebugLog.DEBUG.booleanValue()) {
            }

        }
    }

    /**
     * The holder is detached and the state set to READY before delivery. A request started from
     * inside deliver therefore finds the adapter free, and the same holder is never delivered to
     * twice.
     */
    public final void completeRequestPin(final String result) {
        if(this.callback != null) {
            final QposAdapter adapter = (QposAdapter)this.callback;
            final ApiResultHolder holder = adapter.callback;
            adapter.callback = null;
            adapter.connectionState.set(PosDevice.ConnectionState.READY);
            if(holder != null) {
                holder.complete(result);
             }
         } else if(DebugLog.DEBUG.booleanValue()) {
         }

    }

    public final void sendTerminalQuery() {
        if(this.openDevice()) {
            this.callback2.requestOnlinePin(this.connection, this.baseTag, "06");
         }

    }

    /**
     * Setting pinDone releases requestOnlinePin, which waits until this flag turns true.
     */
    public final void notifyGetPosResult() {
        this.log("onGetPosComm");
        Flags.pinDone = true;
        if(this.callback == null) {
            if(DebugLog.DEBUG.booleanValue()) {
            }

        }
    }

    public final void updateServerEccKey() {
        if (!this.openDevice()) {
            return;
        }
        QposCommands commands = this.emvHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandData;
        int timeout = this.commandIndex;
        port.writeCommand(new LoggerAdapter(65, 62, timeout, HexUtils.hexToBytes(keyData)));
        NetworkCache response = port.receiveCommandWaitResult(5);
        MessageHandler owner = commands.owner;
        if (owner.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                DebugLog.logInfo(HexUtils.bytesToHex(response.getData()));
                owner.log("onQposUpdateServerECCPublicKeyResult");
            } else {
                owner.log("onQposUpdateServerECCPublicKeyResult");
            }
        }
    }

    /**
     * commandHex must hold at least 8 hex characters, or the substring call throws
     * StringIndexOutOfBoundsException before anything is sent.
     */
    public final void updateMasterKeyStep(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        // the step number sits in the fourth byte of the key data
        int step = HexUtils.bytesToInt(HexUtils.hexToBytes(keyData.substring(6, 8)));
        DebugLog.logInfo("typetypetypetypetypetypetypetypetyeptyep====" + step);
        port.writeCommand(new LoggerAdapter(16, 227, timeout, HexUtils.hexToBytes(keyData)));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler owner = handler.callback;
        if (owner.shouldAcceptCard(response)) {
            Hashtable<String, String> result = new Hashtable<>();
            result.put("step", "" + step);
            if (response.readByte2() == 0) {
                // Only step 1 carries a 16-byte random at the start of the reply. Any other
                // successful step records an empty random.
                if (step == 1) {
                    String random = HexUtils.bytesToHex(response.readBytesAt(0, 16));
                    DebugLog.logInfo("randomrandomrandomrandomrandom=======" + random);
                    result.put("random", random);
                } else {
                    result.put("random", "");
                }
                DebugLog.logInfo("esc.onUpdateMasterKeyResult(true,resultTable);");
                owner.notifyUpdateMasterKeyResult();
            } else if (response.readByte2() == 8) {
                owner.notifyUpdateMasterKeyResult();
            } else {
                owner.notifyUpdateMasterKeyResult();
            }
        }
    }

    /**
     * Starts the trade chosen by mode through runAsync. mode is 1-based into
     * TradeModeMap.ORDINALS. A mode of 0 throws NullPointerException, a value outside the table
     * throws ArrayIndexOutOfBoundsException, and an entry with no matching case starts nothing.
     */
    public final void doTrade(final int mode) {
        DebugLog.logInfo("BusinessMode: " + ApduSender.getBusinessModeName(mode));
        int attempt;
        // While the link is in state 2, this polls every 10 ms for state 3. State 1 ends the trade
        // with UNKNOWN. After 201 polls, about 2 s, the trade goes ahead whatever the state.
        if(connectState == 2) {
            for(attempt = 0; connectState != 3; ++attempt) {
                if(connectState == 1) {
                    this.onError(PosDeviceService.ErrorCode.UNKNOWN);
                    return;
                }

                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                    ;
                }

                if(attempt == 200) {
                    break;
                }
            }
         }

        // A batchCount of 2 marks a trade that could not start. Every later call reports
        // DEVICE_BUSY until batchCount is reset.
        if(this.batchCount == 2) {
            DebugLog.logInfo("onDoTrade" + ApduSender.getResetStateName(this.batchCount));
            this.onError(PosDeviceService.ErrorCode.DEVICE_BUSY);
         } else {
            this.batchCount = 1;
            // When busy, nothing is started and batchCount stays at 2, so the next doTrade is
            // refused.
            if(this.busy) {
                this.batchCount = 2;
                this.log("onDoTrade(DDDD)");
            } else {
                this.setTradeFlag(true);
                int[] modeMap = TradeModeMap.ORDINALS;
                if (mode == 0) {
                    throw new NullPointerException();
                }
                switch(modeMap[mode - 1]) {
                case 1:
                    this.runAsync(300132);
                    return;
                case 2:
                    this.runAsync(300133);
                    return;
                case 3:
                    this.runAsync(300136);
                    return;
                case 4:
                    this.runAsync(30004);
                    return;
                case 5:
                    this.runAsync(30001);
                    return;
                case 6:
                    this.runAsync(300087);
                    return;
                case 7:
                    this.runAsync(300090);
                    return;
                case 8:
                    this.runAsync(300088);
                    return;
                case 9:
                    this.runAsync(300089);
                    return;
                case 10:
                    this.runAsync(30005);
                    return;
                case 11:
                    this.runAsync(300083);
                    return;
                case 12:
                    this.runAsync(300126);
                    return;
                case 13:
                    this.runAsync(300127);
                    return;
                case 14:
                    this.runAsync(300086);
                    return;
                case 15:
                    this.runAsync(300084);
                    return;
                case 16:
                    this.runAsync(30066);
                    return;
                case 17:
                    this.runAsync(30072);
                    return;
                case 18:
                    this.runAsync(30073);
                    return;
                case 19:
                    this.runAsync(30074);
                    return;
                case 20:
                    this.runAsync(30067);
                    return;
                case 21:
                    this.runAsync(30071);
                    return;
                case 22:
                    this.runAsync(30068);
                    return;
                case 23:
                    this.runAsync(30006);
                    return;
                case 24:
                    this.runAsync(300115);
                    return;
                case 25:
                    this.runAsync(300113);
                    return;
                case 26:
                    this.runAsync(300111);
                    return;
                case 27:
                    this.runAsync(300097);
                    return;
                case 28:
                    this.runAsync(300095);
                    return;
                case 29:
                    this.runAsync(300096);
                    return;
                case 30:
                    this.runAsync(300100);
                    return;
                case 31:
                    this.runAsync(300077);
                    return;
                case 32:
                    this.runAsync(30069);
                    return;
                case 33:
                    this.runAsync(30070);
                    return;
                case 34:
                    this.runAsync(30009);
                    return;
                case 35:
                    this.runAsync(30060);
                    return;
                case 36:
                    this.runAsync(300104);
                    return;
                case 37:
                    this.runAsync(300106);
                    return;
                case 38:
                    this.runAsync(30012);
                    return;
                case 39:
                    this.runAsync(30013);
                    return;
                case 40:
                    this.runAsync(30014);
                    return;
                case 41:
                    this.runAsync(300085);
                    return;
                case 42:
                    this.runAsync(30063);
                    return;
                case 43:
                    this.runAsync(30015);
                    return;
                case 44:
                    this.runAsync(30007);
                    return;
                case 45:
                    this.runAsync(300093);
                    return;
                case 46:
                    this.runAsync(300094);
                    return;
                case 47:
                    this.runAsync(30002);
                    return;
                case 48:
                    this.runAsync(30008);
                    return;
                case 49:
                    this.runAsync(30016);
                    return;
                case 50:
                    this.runAsync(30017);
                    return;
                case 51:
                    this.runAsync(300129);
                    return;
                case 52:
                    this.runAsync(30018);
                    return;
                case 53:
                    this.runAsync(30061);
                    return;
                case 54:
                    this.runAsync(30040);
                    return;
                case 55:
                    this.runAsync(30019);
                    return;
                case 56:
                    this.runAsync(300099);
                    return;
                case 57:
                    this.runAsync(30021);
                    return;
                case 58:
                    this.runAsync(30022);
                    return;
                case 59:
                    this.runAsync(30024);
                    return;
                case 60:
                    this.runAsync(30025);
                    return;
                case 61:
                    this.runAsync(30023);
                    return;
                case 62:
                    this.runAsync(30026);
                    return;
                case 63:
                    this.runAsync(30034);
                    return;
                case 64:
                    this.runAsync(30035);
                    return;
                case 65:
                    this.runAsync(30036);
                    return;
                case 66:
                    this.runAsync(30037);
                    return;
                case 67:
                    this.runAsync(30038);
                    return;
                case 68:
                    this.runAsync(30042);
                    return;
                case 69:
                    this.runAsync(30039);
                    return;
                case 70:
                    this.runAsync(30027);
                    return;
                case 71:
                    this.runAsync(300135);
                    return;
                case 72:
                    this.runAsync(30028);
                    return;
                case 73:
                    this.runAsync(30030);
                    return;
                case 74:
                    this.runAsync(30031);
                    return;
                case 75:
                    this.runAsync(30032);
                    return;
                case 76:
                    this.runAsync(300123);
                    return;
                case 77:
                    this.runAsync(30043);
                    return;
                case 78:
                    this.runAsync(30044);
                    return;
                case 79:
                    this.runAsync(30050);
                    return;
                case 80:
                    this.runAsync(300098);
                    return;
                case 81:
                    this.runAsync(30045);
                    return;
                case 82:
                    this.runAsync(30046);
                    return;
                case 83:
                    this.runAsync(30047);
                    return;
                case 84:
                    this.runAsync(30048);
                    return;
                case 85:
                    this.runAsync(30049);
                    return;
                case 86:
                    this.runAsync(30051);
                    return;
                case 87:
                    this.runAsync(30052);
                    return;
                case 88:
                    this.runAsync(30053);
                    return;
                case 89:
                    this.runAsync(30054);
                    return;
                case 90:
                    this.runAsync(300101);
                    return;
                case 91:
                    this.runAsync(300102);
                    return;
                case 92:
                    this.runAsync(30055);
                    return;
                case 93:
                    this.runAsync(30056);
                    return;
                case 94:
                    this.runAsync(30057);
                    return;
                case 95:
                    this.runAsync(30058);
                    return;
                case 96:
                    this.runAsync(30059);
                    return;
                case 97:
                    this.runAsync(30075);
                    return;
                case 98:
                    this.runAsync(30076);
                    return;
                case 99:
                    this.runAsync(300078);
                    return;
                case 100:
                    this.runAsync(300079);
                    return;
                case 101:
                    this.runAsync(300080);
                    return;
                case 102:
                    this.runAsync(300082);
                    return;
                case 103:
                    this.runAsync(300091);
                    return;
                case 104:
                    this.runAsync(300092);
                    return;
                case 105:
                    this.runAsync(300103);
                    return;
                case 106:
                    this.runAsync(300105);
                    return;
                case 107:
                    this.runAsync(300109);
                    return;
                case 108:
                    this.runAsync(300107);
                    return;
                case 109:
                    this.runAsync(300110);
                    return;
                case 110:
                    this.runAsync(300112);
                    return;
                case 111:
                    this.runAsync(300114);
                    return;
                case 112:
                    this.runAsync(300116);
                    return;
                case 113:
                    this.runAsync(300119);
                    return;
                case 114:
                    this.runAsync(300117);
                    return;
                case 115:
                    this.runAsync(300118);
                    return;
                case 116:
                    this.runAsync(300120);
                    return;
                case 117:
                    this.runAsync(300121);
                    return;
                case 118:
                    this.runAsync(300122);
                    return;
                case 119:
                    this.runAsync(300124);
                    return;
                case 120:
                    this.runAsync(300125);
                    return;
                case 121:
                    this.runAsync(300128);
                    return;
                case 122:
                    this.runAsync(300131);
                    return;
                case 123:
                    this.runAsync(300130);
                    return;
                default:
                    return;
                }
            }

         }
    }

    /**
     * Once the reply passes checkResponse, the KCV is read with a second exchange on the port,
     * before the result is examined. Only results 0 and 8 are reported; any other result ends
     * without a notification.
     */
    public final void loadKeyKcv(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        port.writeCommand(new LoggerAdapter(16, 226, timeout, HexUtils.hexToBytes(keyData)));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler owner = handler.callback;
        if (owner.shouldAcceptCard(response)) {
            Hashtable<String, String> kcv = handler.readKeyCheckValues(port);
            new Hashtable<String, String>().put("MKSK_TMK_KCV", kcv.get("MKSK_TMK_KCV"));
            if (response.readByte2() == 0) {
                owner.returnSetMasterKeyResult();
            } else if (response.readByte2() == 8) {
                owner.returnSetMasterKeyResult();
            }
        }
    }

    /**
     * Online PIN flow. The reply is dispatched by result code: 49 or 50 starts an RSA key
     * exchange, 51 or 52 asks for PIN entry, 0 carries the PIN block, and 8 or any other code
     * gives a null result.
     */
    public final void requestOnlinePin() {
        if (!this.openDevice()) {
            return;
        }
        // An interrupt during this pause is swallowed, and the command is still sent.
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            if(DebugLog.DEBUG.booleanValue()) {
                e.toString();
            }
        }

        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        int timeout = this.commandIndex;
        port.writeCommand(new LoggerAdapter(16, 113, timeout, HexUtils.hexToBytes(keyData)));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        if (handler.callback.shouldAcceptCard(response)) {
            Hashtable<String, String> pinResult = new Hashtable<>();
            // This is a loop because the key exchange ends with a fresh response taken from
            // Flags.pinResponse, which has to be dispatched by result code again.
            while (true) {
                byte result = response.readByte2();
                String encrypted = null;
                if (result != 49 && response.readByte2() != 50) {
                    do {
                        // Inside this loop only another entry prompt (51 or 52), 0 or 8 is
                        // recognised, and a key-exchange code gets a null result. A reply that
                        // fails checkResponse ends the flow without any notification.
                        if (response.readByte2() != 51 && response.readByte2() != 52) {
                            if (response.readByte2() == 0) {
                                HexUtils.bytesToInt(response.readBytesAt(2, 2));
                                // Layout of a result-0 reply: byte 4 is the KSN length, the KSN
                                // starts at byte 5, then one length byte and the PIN block follow.
                                // With a 10-byte KSN the block length sits at byte 15 and the
                                // block starts at byte 16. Lengths are signed bytes, so each must
                                // stay below 128.
                                byte ksnLength = response.readByteAt(4);
                                String pinKsn = HexUtils.bytesToHex(response.readBytesAt(5, ksnLength));
                                int offset = ksnLength + 5;
                                String pinBlock = HexUtils.bytesToHex(response.readBytesAt(offset + 1, response.readByteAt(offset)));
                                pinResult.put("pinKsn", pinKsn);
                                pinResult.put("pinBlock", pinBlock);
                                handler.callback.returnPinResult(pinResult);
                                return;
                            }
                            if (response.readByte2() == 8) {
                                handler.callback.returnPinResult(null);
                                return;
                            }
                            handler.callback.returnPinResult(null);
                            return;
                        }
                        // the device asks for PIN entry: collect the key layout and wait for the user
                        int offset;
                        // A nonzero first byte means one extra byte follows, and that byte is
                        // skipped. The key count then sits at byte 2 instead of byte 1.
                        if (response.readByteAt(0) != 0) {
                            response.readByteAt(1);
                            offset = 2;
                        } else {
                            offset = 1;
                        }
                        int start = offset + 1;
                        // keyCount is a signed byte, so a count above 127 gives an empty list.
                        byte keyCount = response.readByteAt(offset);
                        ArrayList<String> keys = new ArrayList<>();
                        for (int index = start; index < keyCount + start; index++) {
                            keys.add(HexUtils.bytesToHex(response.readBytesAt(index, 1)));
                        }
                        // pinReady is cleared before the request is announced, so a true left over
                        // from an earlier entry cannot end the wait at once. The wait has no
                        // timeout. Whoever sets pinReady must store pinResponse first, because it
                        // is read right after.
                        QposCommands.pinReady = false;
                        QposCommands.pinRequested = true;
                        MessageHandler owner = handler.callback;
                        owner.log("onQposRequestPinResult");
                        while (!QposCommands.pinReady) {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException ignored) {}
                        }
                        response = QposCommands.pinResponse;
                    } while (handler.callback.shouldAcceptCard(response));
                    return;
                }
                // the device sends its RSA public key; answer with an encrypted session random
                int modulusLength = HexUtils.bytesToInt(response.readBytesAt(0, 2));
                String modulus = HexUtils.bytesToHex(response.readBytesAt(2, modulusLength));
                int offset = modulusLength + 2;
                int next = offset + 1;
                if (response.readByteAt(offset) != 0) {
                    response.readByteAt(next);
                    next++;
                }
                DebugLog.logDebug("publick =" + modulus);
                String exponent = HexUtils.bytesToHex(response.readBytesAt(next + 2, HexUtils.bytesToInt(response.readBytesAt(next, 2))));
                String sessionRandom = AesUtils.randomKey();
                // The plaintext given to rsaEncrypt is the session random followed by a fixed run
                // of zero hex digits. The reply is later decrypted with sessionRandom alone, not
                // with the padded form.
                String padded = StringUtils.concat(sessionRandom,
                        "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
                DebugLog.logDebug("randomR1 generated");
                RSAPublicKey key = HexUtils.buildRsaPublicKey(modulus, exponent);
                try {
                    // Any encryption failure ends the flow with a null PIN result.
                    encrypted = HexUtils.rsaEncrypt(padded, key);
                } catch (Exception e) {
                    handler.callback.returnPinResult(null);
                    return;
                }
                DebugLog.logDebug("encryptResult " + encrypted);
                response = Flags.exchangeKey(port, encrypted);
                // A reply with a nonzero result skips the parsing, and the outer loop dispatches
                // on it again.
                if (response != null && response.readByte2() == 0) {
                    String data = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
                    DebugLog.logDebug("resut  == " + data);
                    try {
                        // A decryption failure ends the flow with a null PIN result.
                        data = AesUtils.decryptCbc(sessionRandom, data);
                    } catch (Exception e) {
                        handler.callback.returnPinResult(null);
                        return;
                    }
                    DebugLog.logInfo("resu decrypted");
                    Hashtable<String, String> pinInfo = new Hashtable<>();
                    // length-prefixed fields: random data, AES key, PAN and an optional trailer
                    int randomEnd = Integer.valueOf(data.substring(0, 2), 16).intValue() * 2 + 2;
                    String randomData = data.substring(2, randomEnd);
                    int aesStart = randomEnd + 2;
                    int aesEnd = Integer.valueOf(data.substring(randomEnd, aesStart), 16).intValue() * 2 + aesStart;
                    String aesKey = data.substring(aesStart, aesEnd);
                    int panStart = aesEnd + 2;
                    int panEnd = Integer.valueOf(data.substring(aesEnd, panStart), 16).intValue() * 2 + panStart;
                    String pan = data.substring(panStart, panEnd);
                    if (panEnd < data.length()) {
                        int trailerStart = panEnd + 2;
                        data.substring(trailerStart, Integer.valueOf(data.substring(panEnd, trailerStart), 16).intValue() * 2 + trailerStart);
                    }
                    DebugLog.logDebug("data =" + randomData);
                    pinInfo.put("RandomData", randomData);
                    pinInfo.put("AESKey", aesKey);
                    pinInfo.put("PAN", HexUtils.hexCodesToString(pan));
                    pinInfo.put("isOnlinePin", "true");
                    pinInfo.put("ResetTimes", "");
                    pinInfo.put("pinTryLimit", "0");
                    // pinDone is cleared before requestPinInput, so a true left over from an
                    // earlier request cannot skip the wait.
                    Flags.pinDone = false;
                    pinInfo.get("RandomData");
                    log("onRequestSetPin");
                    DebugLog.logTrace("doCvmPin =" + Flags.pinDone);
                    // The wait ends when notifyGetPosResult sets pinDone or when the owner's trade
                    // stops being active. There is no other timeout.
                    while (!Flags.pinDone && handler.callback.busy && !Flags.pinDone) {
                        DebugLog.logTrace("doCvmPin =" + Flags.pinDone);
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException ignored) {}
                    }
                    DebugLog.logInfo("doCvmPin 2222=" + Flags.pinDone);
                    // The stored reply is taken and then cleared, so it cannot be handled twice.
                    // The outer loop then dispatches on it.
                    response = Flags.pinResponse;
                    Flags.pinResponse = null;
                }
            }
        }
    }

    public final void handleExtraCommand(final int first, final int second) {
        if (this.openDevice()) {
            throw null;
        }
    }

    public final void notifyD20Status() {
        this.log("onD20StatusResult");
        if(this.callback == null) {
            if(DebugLog.DEBUG.booleanValue()) {
            }

        }
    }

    /**
     * The PIN block reply uses the same layout as the result-0 reply in requestOnlinePin: the KSN
     * length at byte 4, the KSN from byte 5, then a length byte and the block.
     */
    public final void requestPinBlock() {
        if (!this.openDevice()) {
            return;
        }
        QposCommands commands = this.emvHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        int timeout = this.commandIndex;
        port.writeCommand(new LoggerAdapter(23, 178, timeout, HexUtils.hexToBytes(keyData)));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler owner;
        // command 0x53 means the device is still waiting for input
        while (true) {
            owner = commands.owner;
            if (response == null || response.readByte3() != 83) {
                break;
            }
            // Each interim reply extends the owner's timeout by 150 and then waits 30 for the next
            // reply, so the loop lasts as long as the device keeps sending them. A null reply ends
            // the loop and is judged by checkResponse.
            owner.connection.setTimeout(150);
            DebugLog.logDebug("commid = 53");
            // -1 is 0xFF as a signed byte. Only a non-empty reply that does not start with it is
            // acknowledged before the next wait.
            if (response.readShortAt() > 0 && response.readByteAt(0) != -1) {
                port.writeCommand(new LoggerAdapter(34, 15));
            }
            response = port.receiveCommandWaitResult(30);
        }
        if (owner.shouldAcceptCard(response)) {
            Hashtable<String, String> pinResult = new Hashtable<>();
            if (response.readByte2() == 0) {
                HexUtils.bytesToInt(response.readBytesAt(2, 2));
                byte ksnLength = response.readByteAt(4);
                String pinKsn = HexUtils.bytesToHex(response.readBytesAt(5, ksnLength));
                int offset = ksnLength + 5;
                String pinBlock = HexUtils.bytesToHex(response.readBytesAt(offset + 1, response.readByteAt(offset)));
                pinResult.put("pinKsn", pinKsn);
                pinResult.put("pinBlock", pinBlock);
                owner.returnPinResult(pinResult);
            } else if (response.readByte2() == 8) {
                owner.returnPinResult(null);
            } else {
                owner.returnPinResult(null);
            }
        }
    }

    /**
     * Results 3 and 5 are passed on without being logged. A null data table is replaced by an
     * empty one, so handleQposState never receives null.
     */
    public final void notifyTradeResult(final int result, final Hashtable data) {
        if(result != 3 && result != 5) {
            this.log("onDoTradeResult");
         }

        if(this.callback != null) {
            if(data == null) {
                final Hashtable empty = new Hashtable();
                ((QposAdapter)this.callback).handleQposState(result, empty);
                return;
            }

            ((QposAdapter)this.callback)
            .handleQposState(result, data);
         } else if(DebugLog.DEBUG.booleanValue()) {
         }

    }

    public final void sendChunkedData() {
        if(this.openDevice()) {
            this.keyHandler.sendChunkedData(this.connection, this.amountDigits, this.keyIndex, this.commandHex, this.commandIndex);
         }

    }

    public final void downloadRsaPublicKey(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        port.writeCommand(new LoggerAdapter(22, 208, timeout, HexUtils.hexToBytes(keyData)));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler owner = handler.callback;
        if (owner.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                // Success layout: bytes 2-3 give the random key length n, the key starts at byte
                // 4, the byte at 4 + n gives the check-value length, and the check value follows.
                // With n = 16 the key spans bytes 4 to 19, the check-value length is at byte 20
                // and the value starts at byte 21. randomKeyLen keeps the raw hex of bytes 2-3,
                // which is "0010" for n = 16.
                HashMap<String, String> keyInfo = new HashMap<>();
                String keyLength = HexUtils.bytesToHex(response.readBytesAt(2, 2));
                String randomKey = HexUtils.bytesToHex(response.readBytesAt(4, HexUtils.bytesToInt(response.readBytesAt(2, 2))));
                keyInfo.put("randomKeyLen", keyLength);
                keyInfo.put("randomKey", randomKey);
                String checkValueLength = HexUtils.bytesToHex(response.readBytesAt(HexUtils.bytesToInt(response.readBytesAt(2, 2)) + 4, 1));
                String checkValue = HexUtils.bytesToHex(response.readBytesAt(HexUtils.bytesToInt(response.readBytesAt(2, 2)) + 5,
                        HexUtils.bytesToInt(response.readBytesAt(HexUtils.bytesToInt(response.readBytesAt(2, 2)) + 4, 1))));
                keyInfo.put("randomKeyCheckValueLen", checkValueLength);
                keyInfo.put("randomKeyCheckValue", checkValue);
                owner.log("onReturnDownloadRsaPublicKey");
            } else if (response.readByte2() == 8) {
                owner.log("onReturnDownloadRsaPublicKey");
            } else {
                owner.log("onReturnDownloadRsaPublicKey");
            }
        }
    }

    public final void notifyTransactionRequest(final int result) {
        this.log("onRequestTransactionResult");
        if(this.callback != null) {
            ((QposAdapter)this.callback).onTxnResult(result);
         } else if(DebugLog.DEBUG.booleanValue()) {
         }

    }

    /**
     * Once the reply passes checkResponse, the KCV is read with a second exchange on the port,
     * whatever the result. Only results 0 and 8 are reported; any other result ends without a
     * notification.
     */
    public final void updateMasterKeyByTmk(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        HexUtils.hexToBytes(keyData).toString();
        port.writeCommand(new LoggerAdapter(16, 229, timeout, HexUtils.hexToBytes(keyData)));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler owner = handler.callback;
        if (owner.shouldAcceptCard(response)) {
            Hashtable<String, String> kcv = handler.readKeyCheckValues(port);
            new Hashtable<String, String>().put("MKSK_TMK_KCV", kcv.get("MKSK_TMK_KCV"));
            if (response.readByte2() == 0) {
                owner.returnSetMasterKeyResult();
            } else if (response.readByte2() == 8) {
                owner.returnSetMasterKeyResult();
            }
        }
    }
   public TransactionType transactionType;
   public long endTime;
   public boolean deviceReady;
   public Context context;
   public ResponseHandler responseHandler;
   /**
    * Used as the timeout by setD20SleepTime and requestTradePin.
    */
   public int timeout = 5;
   public boolean uartGood;
   public int defaultTimeout;
   public String extraData;
   public String cardholderNameLabel;
   public String aidLabel;
   public String validateEndLabel;
   public boolean automaticDisconnectFlag;
   public boolean amountRequested;
   public String dateLabel;
   public CardInputMode cardInputMode;
   public String cardTradeModeLabel;
   public String readModeLabel;
   public int resetState;
   public int pinTimeout;
   public boolean keyLoaded;
   public int tradeState;

   /**
    * Picks and stores the connection for the mode, creating its singleton on first use. Returns
    * false, leaving connection unchanged, for the case mapped to 7 and for unmapped values. mode
    * must be from 1 to the map's length: 0 throws NullPointerException and other values outside
    * that range throw ArrayIndexOutOfBoundsException.
    */
   public final boolean setPosMode(int mode) {
      DebugLog.logInfo("[QPOSService]->setPosMode");
      // ALARM_LIMIT is static, so this value is shared by all instances.
      ALARM_LIMIT = mode;
      this.uartGood = false;
      DebugLog.logInfo("setPosMode; mode".concat(ModeSwitchMap.name(mode)));
      // Maps the mode value onto the case numbers below.
      int[] modeMap = ModeSwitchMap.values;
      if (mode == 0) {
         throw null;
      }
      StringBuilder sb;
      switch(modeMap[mode - 1]) {
         case 1:
         case 2:
            DebugLog.logInfo("[QPOSService] initServiceUart:            ");
            Context context = this.context;
            if (VPosUart.instance == null) {
               // Double-checked creation, so two threads entering at once share one instance.
               synchronized(VPosUart.class) {
                  if (VPosUart.instance == null) {
                     VPosUart.instance = new VPosUart();
                  }
               }
            }

            // The context is replaced on every call, so the shared instance keeps the last
            // caller's context.
            VPosUart.instance.init(context);
            boolean is = false;
            Iterator it = context.getPackageManager().getInstalledPackages(0).iterator();

            // Looks for the system daemon app that is neither updated nor stopped.
            while(true) {
               if (it.hasNext()) {
                  PackageInfo info = (PackageInfo)it.next();
                  // Matches only a package with the system flag (1) set, not an updated system app
                  // (0x80), not stopped (0x200000), and with exactly this name. Any other package
                  // is skipped.
                  if ((info.applicationInfo.flags & 1) != 1 || (info.applicationInfo.flags & 0x80) != 0 || (info.applicationInfo.flags & 2097152) != 0 || !info.packageName.equals("com.gardazo.spdaemon")) {
                     continue;
                  }

                  is = true;
                  break;
               }

               is = false;
               break;
            }

            // Opens the port when it is not open yet, and also whenever the daemon package was not
            // found, even if it is.
            if (!VPosUart.instance.isConnected() || is == false) {
               VPosUart.instance.openPort();
            }

            this.connection = VPosUart.instance;
            sb = new StringBuilder("[QPOSService] initServiceUart:            ");
            sb.append(this.connection);
            DebugLog.logInfo(sb.toString());
            // Each mode clears posDetected. connectBluetooth sets it again only after the device
            // opens, and checkCmdId reports timeouts only while it is set.
            this.posDetected = false;
            break;
         case 3:
            if (VPosUart.instance == null) {
               VPosUart.instance = new VPosUart();
            }

            this.connection = VPosUart.instance;
            this.posDetected = false;
            break;
         case 4:
            DebugLog.logInfo("[QPOSService] initUartGood:            ");
            this.uartGood = true;
            if (VPosUart.instance == null) {
               VPosUart.instance = new VPosUart();
            }

            this.connection = VPosUart.instance;
            sb = new StringBuilder("[QPOSService] initUartGood:            ");
            sb.append(this.connection);
            DebugLog.logInfo(sb.toString());
            this.posDetected = false;
            break;
         case 5:
            DebugLog.logInfo("[QPOSService] initUart:            ");
            if (VPosUart.instance == null) {
               VPosUart.instance = new VPosUart();
            }

            this.connection = VPosUart.instance;
            sb = new StringBuilder("[QPOSService] initUart:            ");
            sb.append(this.connection);
            DebugLog.logInfo(sb.toString());
            this.posDetected = false;
            break;
         case 6:
            DebugLog.logInfo("initAudio;");
            if (AudioBridge.instance == null) {
               AudioBridge.instance = new AudioBridge();
            }

            this.connection = AudioBridge.instance;
            this.posDetected = false;
            break;
         case 7:
            return false;
         case 8:
            DebugLog.logInfo("initBluetooth2Mode;");
            // With a connection already in place and Bluetooth on, the singleton is reselected but
            // posDetected is kept, so a live device stays marked present.
            if (this.connection != null && this.isBluetoothOn()) {
               this.connection = null;
               if (BluetoothChannel.sInstance == null) {
                  BluetoothChannel.sInstance = new BluetoothChannel();
               }

               this.connection = BluetoothChannel.sInstance;
               // getClass throws NullPointerException here if the connection is null.
               this.connection.getClass();
            } else {
               if (BluetoothChannel.sInstance == null) {
                  BluetoothChannel.sInstance = new BluetoothChannel();
               }

               this.connection = BluetoothChannel.sInstance;
               this.posDetected = false;
               this.connection.getClass();
            }
            break;
         case 9:
            DebugLog.logInfo("initBluetooth4Mode;");
            if (BluetoothLeConnection.instance == null) {
               BluetoothLeConnection.instance = new BluetoothLeConnection();
            }

            this.connection = BluetoothLeConnection.instance;
            this.posDetected = false;
            break;
         case 10:
            DebugLog.logInfo("initBluetooth;");
            if (this.connection != null && this.isBluetoothOn()) {
               this.connection = null;
               this.connection = BluetoothConnection.getInstance();
               sb = new StringBuilder("initBluetooth1:");
               sb.append(this.connection);
               DebugLog.logDebug(sb.toString());
               // Throws NullPointerException if getInstance returned null.
               this.connection.getClass();
            } else {
               this.connection = BluetoothConnection.getInstance();
               sb = new StringBuilder("initBluetooth2:");
               sb.append(this.connection);
               DebugLog.logDebug(sb.toString());
               this.posDetected = false;
               this.connection.getClass();
            }
            break;
         case 11:
            // Bluetooth state is not checked here, so any existing connection keeps posDetected.
            if (this.connection != null) {
               this.connection = null;
               if (BluetoothPosDevice.instance == null) {
                  BluetoothPosDevice.instance = new BluetoothPosDevice();
               }

               this.connection = BluetoothPosDevice.instance;
               DebugLog.logDebug("initbluetoothble 1");
               this.connection.getClass();
            } else {
               if (BluetoothPosDevice.instance == null) {
                  BluetoothPosDevice.instance = new BluetoothPosDevice();
               }

               this.connection = BluetoothPosDevice.instance;
               DebugLog.logDebug("initbluetoothble 2");
               this.posDetected = false;
               this.connection.getClass();
            }
            break;
         case 12:
            DebugLog.logInfo("initUsb;");
            if (UartDevice.INSTANCE == null) {
               UartDevice.INSTANCE = new UartDevice();
            }

            this.connection = UartDevice.INSTANCE;
            this.posDetected = false;
            break;
         case 13:
         case 14:
            DebugLog.logInfo("initUSBOTGCDCACM;");
            if (UsbOtgPort.instance == null) {
               UsbOtgPort.instance = new UsbOtgPort();
            }

            UsbOtgPort port = UsbOtgPort.instance;
            this.connection = port;
            if (port != null) {
               // Each call installs a new listener bound to this handler, replacing the previous
               // one on the shared port.
               port.listener = new DelegatingCallback(this);
            }

            this.posDetected = false;
            break;
         default:
            ModeSwitchMap.name(mode);
            return false;
      }

      return true;
   }

   /**
    * log here runs the full session reset in log(String), not just a trace.
    */
   public final void requestGenerateTransportKey() {
      this.log("onRequestGenerateTransportKey");
      if (this.callback == null) {
         Boolean debug = DebugLog.DEBUG;
      }
   }

   /**
    * Runs in order: a status query, a setup command only when the device is not active, a fixed
    * key payload, then a write and a read-back. Each step uses the same value as its send and
    * receive timeout. onKeyExchangeDone follows whatever result code a step returns, but not a
    * frame that checkCmdId rejects.
    */
   public final void exchangeRsaKeys() {
      if (!this.openDevice()) {
         return;
      }

      LoggerAdapter request = new LoggerAdapter(32, 7, 15, HexUtils.hexToBytes("01"));
      this.connection.writeCommand(request);
      NetworkCache response = this.connection.receiveCommandWaitResult(5);
      if (this.shouldAcceptCard(response)) {
         // The first byte is a length. The first returned byte, as two hex digits, is the status,
         // and "01" means active.
         String result = HexUtils.bytesToHex(response.readBytesAt(1, response.readByteAt(0))).substring(0, 2);
         DebugLog.logDebug("result====" + result);
         // active keeps its previous value when the result code is not 0 or the frame is rejected.
         if (response.readByte2() == 0) {
            if ("01".equals(result)) {
               this.active = true;
            } else {
               this.active = false;
            }
         }
      }

      if (!this.active) {
         LoggerAdapter resetRequest = new LoggerAdapter(32, 7, 15, HexUtils.hexToBytes("020401000000"));
         this.connection.writeCommand(resetRequest);
         // This result is read but not acted on; the exchange goes ahead either way.
         NetworkCache resetResponse = this.connection.receiveCommandWaitResult(15);
         if (this.shouldAcceptCard(resetResponse)) {
            resetResponse.readByte2();
         }
      }

      QposCommands commands = this.emvHandler;
      BaseSerialPort port = this.connection;
      port.writeCommand(new LoggerAdapter(32, 128, 10,
            HexUtils.hexToBytes("0080E8A1BC1083375CE8233E115055A19C0D11E9B8FC8DE3F96F243EA3A041DDECFCA0C2DE6E462443750516C8FBD1AC61F35D855A28CE535A3FFF27D2452E19E11A063D1AF5BB0CCBEDCC593B842AA94D942E0198BD2503C6D15F1EF45A4D2D3B18B09B1421CEC7907CCBC9C42ED7309F52600F89A5204C0BD01D23F692D10D592B0003010001")));
      NetworkCache keyResponse = port.receiveCommandWaitResult(10);
      MessageHandler service = commands.owner;
      if (service.shouldAcceptCard(keyResponse)) {
         DebugLog.logDebug("result =" + HexUtils.bytesToHex(keyResponse.readBytesAt(0, keyResponse.readShortAt())));
         if (keyResponse.readByte2() == 0) {
            port.writeCommand(new LoggerAdapter(51, 32, 20, HexUtils.hexToBytes(" 2003AA998871")));
            NetworkCache writeResponse = port.receiveCommandWaitResult(20);
            if (service.shouldAcceptCard(writeResponse)) {
               DebugLog.logDebug("result =" + HexUtils.bytesToHex(writeResponse.readBytesAt(0, writeResponse.readShortAt())));
               if (writeResponse.readByte2() == 0) {
                  port.writeCommand(new LoggerAdapter(51, 33, 20, HexUtils.hexToBytes("2003")));
                  NetworkCache readResponse = port.receiveCommandWaitResult(20);
                  if (service.shouldAcceptCard(readResponse)) {
                     DebugLog.logDebug("result =" + HexUtils.bytesToHex(readResponse.readBytesAt(0, readResponse.readShortAt())));
                     if (readResponse.readByte2() == 0) {
                        service.onRsaResult();
                     } else {
                        service.onRsaResult();
                     }
                  }
               } else {
                  service.onRsaResult();
               }
            }
         } else {
            service.onRsaResult();
         }
      }
   }

   public final void setD20SleepTime() {
      if (!this.openDevice()) {
         return;
      }

      // Sends timeout as a four-byte value after the prefix "2000". Example: 5 gives "00000005"
      // and 300 gives "0000012c".
      int timeout = this.timeout;
      byte[] digits = HexUtils.hexDigitValues;
      String hex = Integer.toHexString(timeout);
      // Pads the value to eight hex digits.
      switch(hex.length()) {
         case 1:
            hex = "0000000".concat(hex);
            break;
         case 2:
            hex = "000000".concat(hex);
            break;
         case 3:
            hex = "00000".concat(hex);
            break;
         case 4:
            hex = "0000".concat(hex);
            break;
         case 5:
            hex = "000".concat(hex);
            break;
         case 6:
            hex = "00".concat(hex);
            break;
         case 7:
            hex = "0".concat(hex);
            break;
         // Eight digits need no padding. A negative timeout already has eight, for example -1
         // gives "ffffffff".
         default:
            break;
      }

      String hexValue = HexUtils.bytesToHex(HexUtils.hexToBytes(hex));
      QposCommands commands = this.emvHandler;
      BaseSerialPort port = this.connection;
      String data = "2000" + hexValue;
      port.writeCommand(new LoggerAdapter(51, 32, 20, HexUtils.hexToBytes(data)));
      NetworkCache response = port.receiveCommandWaitResult(20);
      MessageHandler service = commands.owner;
      if (service.shouldAcceptCard(response)) {
         DebugLog.logDebug("result =" + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
         // The same notice follows success and failure, and through log it also resets the
         // session.
         if (response.readByte2() == 0) {
            service.log("onReturnD20SleepTimeResult");
         } else {
            service.log("onReturnD20SleepTimeResult");
         }
      }
   }

   /**
    * The trade flag is cleared whether or not the device opens. Any exception becomes an UNKNOWN
    * error.
    */
   public final void connectBluetooth() {
      try {
         boolean opened = this.openDevice();
         DebugLog.logInfo("connect bluetooth end");
         this.setTradeFlag(false);
         if (opened) {
            this.posDetected = true;
            this.handleQposConnected();
         }
      } catch (Exception e) {
         this.onError(ErrorCode.UNKNOWN);
      }
   }

   /**
    * Despite its name, this resets the session rather than only logging. The argument goes to the
    * trace, then keys, ids, retry count, trade flag, pending amount and card input mode are
    * cleared. Every log(...) call in this class, including the on...Result notices, therefore ends
    * the current session state. connectState is 2 while this runs and 3 once done, and
    * prepareTrade waits on that pair.
    */
   @Override
   public final void log(String error) {
      DebugLog.logTrace("<<<<<<<<<<<<disConnect start: " + error);
      connectState = 2;
      DebugLog.logDebug("automaticDisconnectFlag: false");
      this.automaticDisconnectFlag = false;
      this.keyValue = "";
      this.terminalId = "";
      this.terminalTime = "";
      this.retryCount = 0;
      this.setTradeFlag(false);
      TradeAmountWaiter reader = this.reader;
      DebugLog.logInfo("cancelWaitSetAmount");
      reader.amountResult = "CANCEL_AMOUNT";
      this.cardDetected = true;
      this.emvConfig.callback = 1;
      this.cardInputMode = CardInputMode.SWIPE_TAP_INSERT_CARD;
      this.counter = 0;
      DebugLog.logInfo("disConnect end>>>>>>>>>>>");
      connectState = 3;
   }

   /**
    * Returns true and sets the trade flag only when no reset is pending and the device is not
    * busy. Finding it busy sets resetState to 2 and runs the session reset. From then on, calls
    * fail with DEVICE_BUSY until resetState changes.
    */
   public final boolean prepareTrade() {
      // Waits up to about two seconds for a running disconnect to finish.
      if (connectState == 2) {
         // Sleeps 10 ms per pass and stops after 201 sleeps, about 2 s, then carries on as if the
         // disconnect had ended. connectState 1 ends the wait with UNKNOWN. An interrupt is
         // swallowed and the loop continues.
         int retryCount = 0;

         while(connectState != 3) {
            if (connectState == 1) {
               this.onError(ErrorCode.UNKNOWN);
               return false;
            }

            try {
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }

            int next = retryCount + 1;
            if (retryCount == 200) {
               break;
            }

            retryCount = next;
         }
      }

      if (this.resetState == 2) {
         this.onError(ErrorCode.DEVICE_BUSY);
         return false;
      }

      this.resetState = 1;
      if (this.busy) {
         this.resetState = 2;
         this.log("onDoTrade(DDDD)");
         return false;
      }

      this.setTradeFlag(true);
      return true;
   }

   /**
    * Sends commandHex as the payload, with timeout for both send and receive. Every result code,
    * including 8, leads to onCommandResult; a rejected frame leads to nothing.
    */
   public final void sendKeyData(int timeout) {
      if (!this.openDevice()) {
         return;
      }

      KeyInjectionHandler handler = this.keyHandler;
      BaseSerialPort port = this.connection;
      String data = this.commandHex;
      port.writeCommand(new LoggerAdapter(34, 0, timeout, HexUtils.hexToBytes(data)));
      NetworkCache response = port.receiveCommandWaitResult(timeout);
      MessageHandler service = handler.callback;
      if (service.shouldAcceptCard(response)) {
         new Hashtable<>();
         if (response.readByte2() == 0) {
            service.notifySetParamsResult();
         } else if (response.readByte2() == 8) {
            service.notifySetParamsResult();
         } else {
            service.notifySetParamsResult();
         }
      }
   }

   /**
    * Returns true only for a frame the caller may go on parsing, and the trade flag is set to the
    * same result at the end. A null frame is reported as TIMEOUT only when resetState is not 2,
    * the device is marked present, the trade is busy and no cancel is running. In every null case
    * the session is reset and false is returned. cancelFlag starts false and is set only by ids 40
    * and 32.
    */
   @Override
   public final boolean shouldAcceptCard(NetworkCache data) {
      DebugLog.logDebug("checkCmdId;");
      this.cancelFlag = false;
      boolean r = true;
      if (data == null) {
         r = false;
         DebugLog.logTrace("QPOSService checkCmdId disConnect() uc == null");
         if (this.resetState != 2 && this.posDetected) {
            if (!cancelTrade && this.busy) {
               DebugLog.logInfo("checkCmdId; onError(Error.TIMEOUT);");
               this.onError(ErrorCode.TIMEOUT);
            } else {
               String stateName = ApduSender.getSimpleStateName(this.resetState);
               DebugLog.logTrace("checkCmdId; resetState=" + stateName + ", posDetected is true, trade interrupted!");
            }
         }

         this.log("checkCmdId disConnect() uc == null");
      } else {
         DebugLog.logInfo("============== checkCmdID: " + (int) data.readByte3());
         DebugLog.logInfo("============== cmd uc resut: " + HexUtils.bytesToHex(data.getData()));
         // Ids 36 and 136 are plain successes. The ids handled up to 113 only update the display
         // or pass silently, and they still return true.
         if (data.readByte3() != 36 && data.readByte3() != 136) {
            if (data.readByte3() == 65) {
               int length = data.readShortAt();
               if (length > 0) {
                  if (data.readByteAt(0) == 0) {
                     this.showDisplay(DisplayMessage.INPUT_PIN_ING);
                  } else if (data.readByteAt(0) == 1) {
                     this.showDisplay(DisplayMessage.INPUT_LAST_OFFLINE_PIN);
                  } else {
                     this.showDisplay(DisplayMessage.INPUT_OFFLINE_PIN_ONLY);
                  }
               } else {
                  this.showDisplay(DisplayMessage.INPUT_PIN_ING);
               }
            } else if (data.readByte3() == 66) {
               this.showDisplay(DisplayMessage.MAG_TO_ICC_TRADE);
            } else if (data.readByte3() == 67
               || data.readByte3() == 83
               || data.readByte3() == 73
               || data.readByte3() == 137) {
            } else if (data.readByte3() == 82) {
               this.showDisplay(DisplayMessage.MSR_DATA_READY);
            } else if (data.readByte3() != 102) {
               if (data.readByte3() == 112) {
                  this.showDisplay(DisplayMessage.NFC_CLOSRD);
               } else if (data.readByte3() == 105 || data.readByte3() == 113) {
               } else {
                  // Every id not handled above first runs the session reset in log and only then
                  // is mapped. So ids that still return true here, 101 and 107, also leave the
                  // session cleared.
                  DebugLog.logTrace("QPOSService checkCmdId disConnect() 22");
                  this.log("checkCmdId disConnect()222");
                  if (data.readByte3() == 38) {
                     this.notifyTransactionRequest(8);
                     r = false;
                  } else if ((data.readByte3() & 255) == 240) {
                     this.onError(ErrorCode.RECEIVE_PLAINT_IN_ENCRYPTION_MODE);
                     r = false;
                  } else if ((data.readByte3() & 255) == 241) {
                     this.onError(ErrorCode.RECEIVE_CIPHER_IN_NONENCRYPTION_MODE);
                     r = false;
                  } else if ((data.readByte3() & 255) == 242) {
                     this.onError(ErrorCode.DECRYPT_FAIL_IN_ENCRYPTION_MODE);
                     r = false;
                  } else if (data.readByte3() == 37) {
                     this.onError(ErrorCode.CMD_TIMEOUT);
                     r = false;
                  } else if (data.readByte3() == 58) {
                     this.onError(ErrorCode.ICC_EXISTS_ERROR);
                     r = false;
                  } else if (data.readByte3() == 104) {
                     this.notifyTransactionRequest(22);
                     r = false;
                  } else if (data.readByte3() == 106) {
                     this.showDisplay(DisplayMessage.NOT_ALLOWED_LOW_TRADE);
                     r = false;
                  } else if (data.readByte3() == 81) {
                     DebugLog.logDebug("card_removed");
                     this.notifyTransactionRequest(15);
                     r = false;
                  } else if (data.readByte3() == 40) {
                     // pinFinished is set even when no amount was confirmed.
                     // TRANSACTION_TERMINATED and notice 4 are sent only for a confirmed amount.
                     QposCommands.pinFinished = true;
                     if (this.amountConfirmed) {
                        this.showDisplay(DisplayMessage.TRANSACTION_TERMINATED);
                        this.notifyTransactionRequest(4);
                        if (cancelTrade) {
                           this.initCancelTrade();
                        }
                     }

                     this.amountConfirmed = false;
                     this.cancelFlag = true;
                     r = false;
                  } else if (data.readByte3() == 97) {
                     this.notifyTransactionRequest(18);
                     r = false;
                  } else if (data.readByte3() == 98) {
                     this.notifyTransactionRequest(20);
                     r = false;
                  } else if (data.readByte3() == 99) {
                     this.notifyTransactionRequest(21);
                     r = false;
                  } else if (data.readByte3() != 41 && data.readByte3() != 103) {
                     if (data.readByte3() == 52) {
                        HexUtils.bytesToHex(data.readBytesAt(0, data.readShortAt()));
                        this.log("onEmvICCExceptionData");
                        this.notifyTransactionRequest(3);
                        r = false;
                     } else if (data.readByte3() == 51) {
                        this.showDisplay(DisplayMessage.TRANSACTION_TERMINATED);
                        HexUtils.bytesToHex(data.readBytesAt(0, data.readShortAt()));
                        this.log("onEmvICCExceptionData");
                        this.notifyTransactionRequest(2);
                        r = false;
                     } else if (data.readByte3() == 72) {
                        this.notifyTransactionRequest(14);
                        r = false;
                     } else if (data.readByte3() == 87) {
                        this.notifyTransactionRequest(17);
                        r = false;
                     } else if (data.readByte3() == 53) {
                        this.onError(ErrorCode.CMD_NOT_AVAILABLE);
                        r = false;
                     } else if (data.readByte3() == 0) {
                        this.onError(ErrorCode.CMD_NOT_AVAILABLE);
                        r = false;
                     } else if (data.readByte3() == 58) {
                        this.onError(ErrorCode.ICC_EXISTS_ERROR);
                        r = false;
                     } else if (data.readByte3() == 32) {
                        this.cancelFlag = true;
                        DebugLog.logDebug("getCancelTrade " + cancelTrade);
                        // With a confirmed amount, a reset during cancellation is silent; without
                        // a cancel it reports DEVICE_RESET. amountConfirmed is cleared either way.
                        if (this.amountConfirmed && cancelTrade) {
                           this.amountConfirmed = false;
                        } else if (this.amountConfirmed) {
                           this.amountConfirmed = false;
                           this.onError(ErrorCode.DEVICE_RESET);
                        }

                        if (cancelTrade) {
                           this.initCancelTrade();
                        }

                        r = false;
                     } else if (data.readByte3() == 49) {
                        this.notifyTradeResult(4, null);
                        r = false;
                     } else if (data.readByte3() == 57) {
                        this.onError(ErrorCode.WR_DATA_ERROR);
                        r = false;
                     } else if (data.readByte3() == 55) {
                        this.onError(ErrorCode.EMV_APP_CFG_ERROR);
                        r = false;
                     } else if (data.readByte3() == 56) {
                        this.onError(ErrorCode.EMV_CAPK_CFG_ERROR);
                        r = false;
                     } else if (data.readByte3() == 64) {
                        this.notifyTradeResult(7, null);
                        r = false;
                     } else if (data.readByte3() == 68) {
                        this.notifyTransactionRequest(11);
                        r = false;
                     } else if (data.readByte3() == 69) {
                        this.notifyTransactionRequest(7);
                        r = false;
                     } else if (data.readByte3() == 70) {
                        this.notifyTransactionRequest(5);
                        r = false;
                     } else if (data.readByte3() == 71) {
                        this.notifyTransactionRequest(13);
                        r = false;
                     } else if (data.readByte3() == 96) {
                        this.notifyTransactionRequest(19);
                        r = false;
                     } else if (data.readByte3() == 86) {
                        this.notifyTradeResult(11, null);
                        r = false;
                     } else if (data.readByte3() == 100) {
                        this.notifyTradeResult(12, null);
                        r = false;
                     } else if (data.readByte3() == 101) {
                        this.notifyTradeResult(13, null);
                     } else if (data.readByte3() == 107) {
                        this.showDisplay(DisplayMessage.PlEASE_TAP_CARD_AGAIN);
                     } else if (data.readByte3() == 42) {
                        this.onError(ErrorCode.DEVICE_IN_BOOT_STATE);
                        r = false;
                     } else {
                        if (data.readByte3() != 48 && data.readByte3() != 50) {
                           data.readByte3();
                        }

                        r = false;
                        this.onError(ErrorCode.UNKNOWN);
                     }
                  } else {
                     r = false;
                     this.onError(ErrorCode.MAC_ERROR);
                  }
               }
            }
         }
      }

      DebugLog.logInfo("checkCmdId rf = " + r);
      this.setTradeFlag(r);
      return r;
   }

   /**
    * commandCode serves as the send and receive timeout and as the hold time in seconds. After
    * acceptance the thread sleeps 1 ms commandCode × 1000 times, so 3 holds at least 3 s. An
    * interrupt ends the wait and skips the notice. customDisplayText must be a hex string.
    */
   public final void showCustomDisplay() {
      if (!this.openDevice()) {
         return;
      }

      BaseSerialPort port = this.connection;
      byte[] displayData = HexUtils.hexToBytes(this.customDisplayText);
      port.writeCommand(new LoggerAdapter(65, 16, this.commandCode, displayData));
      if (this.shouldAcceptCard(port.receiveCommandWaitResult(this.commandCode))) {
         int time = 0;
         try {
            for(; time < this.commandCode * 1000; ++time) {
               Thread.sleep(1L);
            }

            this.log("onLcdShowCustomDisplay");
            if (this.callback == null) {
               Boolean debug = DebugLog.DEBUG;
            }
         } catch (InterruptedException e) {
         }
      }

   }

   public final void notifyCardNoResult() {
      this.log("onGetCardNoResult");
      if (this.callback == null) {
         Boolean debug = DebugLog.DEBUG;
      }
   }

   @Override
   public final void onPowerOnIccResult() {
      this.log("onReturnPowerOnIccResult");
      if (this.callback == null) {
         Boolean debug = DebugLog.DEBUG;
      }
   }

   public final void requestTradePin() {
      if (!this.openDevice()) {
         return;
      }

      QposCommands commands = this.emvHandler;
      BaseSerialPort port = this.connection;
      int timeout = this.timeout;
      // Cleared first, so a caller never sees the result of an earlier request.
      QposCommands.tradePinResult = null;
      if (QposCommands.tradePinMode) {
         ApduSender.sendPacket(23, 177, timeout, HexUtils.hexToBytes(null), port);
         NetworkCache response = port.receiveCommandWaitResult(timeout);
         if (commands.owner.shouldAcceptCard(response)) {
            // Answers every key press report until the device sends another command.
            for(; response != null && response.readByte3() == 83; response = port.receiveCommandWaitResult(30)) {
               // Only reports carrying data are beeped and acknowledged. Later reports are awaited
               // with 30 rather than timeout.
               if (response.readShortAt() > 0) {
                  commands.owner.playTone(ToneGenerator.TONE_PROP_BEEP, 150);
                  DebugLog.logDebug("len = " + (int) response.readByteAt(0));
                  Callback listener = commands.owner.callback;
                  port.writeCommand(new LoggerAdapter(34, 15));
               }
            }

            // These are set only when the first reply passed checkCmdId. tradePinMode is cleared
            // here, so the next request takes the other branch unless it is set again.
            QposCommands.pinFinished = true;
            QposCommands.tradePinResult = response;
            if (QposCommands.tradePinMode) {
               QposCommands.tradePinMode = false;
            }

            DebugLog.logDebug("request trade pin result =" + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
         }
      } else {
         ApduSender.sendPacket(23, 177, timeout, HexUtils.hexToBytes(null), port);
         NetworkCache response = port.receiveCommandWaitResult(timeout);
         if (commands.owner.shouldAcceptCard(response)) {
            // In this branch every report beeps. The acknowledgement is skipped when byte 1, the
            // reported PIN length, is -1.
            for(; response != null && response.readByte3() == 83; response = port.receiveCommandWaitResult(timeout)) {
               DebugLog.logDebug("commid = 53");
               commands.owner.playTone(ToneGenerator.TONE_PROP_BEEP, 150);
               if (response.readShortAt() > 0) {
                  byte pinLength = response.readByteAt(1);
                  DebugLog.logDebug("commid get pin len = " + (int) pinLength);
                  Callback listener = commands.owner.callback;
                  if (pinLength != -1) {
                     port.writeCommand(new LoggerAdapter(34, 15));
                  }
               }
            }

            // The frame that ended the loop goes through checkCmdId again, so a null or error
            // frame gets the usual handling.
            if (commands.owner.shouldAcceptCard(response)) {
               DebugLog.logDebug("request pin result =" + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
               if (response.readByte2() == 0) {
                  if (HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())).equals("0E")) {
                     commands.owner.log("onQposPinMapSyncResult");
                  } else {
                     commands.owner.log("onQposPinMapSyncResult");
                  }
               } else {
                  commands.owner.log("onQposPinMapSyncResult");
               }
            }
         }
      }
   }
    public boolean connected4;
    public boolean customConfigFlag2;
    public String lastCommandText;
    public SoundEntry valueCallback;
    public String amount2;
    public boolean tradeStopped;
    public boolean busy2;
    public int retryCount2;
    public String cardNumber2;
    public int commandMode;
    public String amount3;
    public boolean posDetected;
    public int connectState2;

    public final void updateWorkKey(int timeout, String transferKey) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        BaseSerialPort conn = connection;
        // commandHex holds the work key payload and transferKey the transfer key payload, both hex
        // strings.
        byte[] workKeyBytes = HexUtil.hexToBytes(commandHex);
        byte[] transferKeyBytes = HexUtil.hexToBytes(transferKey);
        keyHandler.getClass();
        DebugLog.logInfo("start........workKey........");
        ApduSender.sendPacket(16, 240, timeout, workKeyBytes, conn);
        NetworkCache response = conn.receiveCommandWaitResult(timeout);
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
                DebugLog.logInfo("success........workKey........");
                DebugLog.logInfo("start........transferKey........");
                conn.writeCommand(new LoggerAdapter(16, 241, timeout, transferKeyBytes));
                NetworkCache transferResponse = conn.receiveCommandWaitResult(timeout);
                if (callback.shouldAcceptCard(response)) {
                    if (transferResponse.readByte2() == 0) {
                        DebugLog.logInfo("success........transferKey........");
                        callback.notifyUpdateWorkKey();
                    } else if (transferResponse.readByte2() == 8) {
                        callback.notifyUpdateWorkKey();
                    } else {
                        callback.notifyUpdateWorkKey();
                    }
                }
            } else if (response.readByte2() == 8) {
                callback.notifyUpdateWorkKey();
            } else {
                callback.notifyUpdateWorkKey();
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
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void powerOffIcc() {
        if (!openDevice()) {
            return;
        }
        CodeConfig apduCommands = this.apduCommands;
        BaseSerialPort conn = connection;
        apduCommands.getClass();
        conn.writeCommand(new LoggerAdapter(22, 128, 10));
        NetworkCache response = conn.receiveCommandWaitResult(10);
        PosDeviceService source = apduCommands.source;
        if (source.shouldAcceptCard(response)) {
            source.log("onReturnPowerOffIccResult");
            if (source.callback == null) {
                Boolean debug = DebugLog.DEBUG;
            }
        }
    }

    /**
     * Opens the connection, trying up to its retryLimit times, or once when there is no
     * connection. Returns true only if the last open succeeded.
     */
    public final boolean openDevice() {
        BaseSerialPort first = connection;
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
                        DebugLog.logInfo("connect (i): " + attempt);
                        BaseSerialPort current = connection;
                        current.attempt = attempt;
                        result = current.openPort();
                        if (!result) {
                            // A failed open goes to the close-and-wait code below the labelled
                            // block and is retried. An exception does not retry: it falls through
                            // with opened still false.
                            break retry;
                        }
                    }
                    opened = result;
                } catch (Exception e) {
                    DebugLog.logInfo("open exception" + e.toString());
                }
                if (!opened) {
                    BaseSerialPort current = connection;
                    // A Bluetooth link that is down but reconnectable returns false without the
                    // full reset, so its state is kept for a later reconnect.
                    if (current instanceof BluetoothPosDevice && !((BluetoothPosDevice) current).opened && current.reconnectable) {
                        return opened;
                    }
                    // Every other failure clears the device state and the trade flag before
                    // returning false.
                    resetToNoDevice();
                    DebugLog.logInfo("bollean open false");
                    setTradeFlag(opened);
                }
                return opened;
            }
            // failed attempt: close and wait before the next one
            BaseSerialPort current = connection;
            if (current != null) {
                // The connection is closed before the next attempt, so each open starts fresh.
                current.closePort();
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
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void powerOffNfc() {
        if (!openDevice()) {
            return;
        }
        NfcCommands cardHelper2 = this.cardHelper2;
        BaseSerialPort conn = connection;
        int timeout = this.commandIndex;
        cardHelper2.getClass();
        conn.writeCommand(new LoggerAdapter(23, 32, timeout));
        NetworkCache response = conn.receiveCommandWaitResult(timeout);
        MessageHandler callback = cardHelper2.owner;
        if (callback.shouldAcceptCard(response)) {
            callback.log("onReturnPowerOffNFCResult");
            if (callback.callback == null) {
                Boolean debug = DebugLog.DEBUG;
            }
        }
    }

    public final void markCardRemoved() {
        connected4 = false;
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void inputCustomDisplay() {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        BaseSerialPort conn = connection;
        String data = commandHex;
        int timeout = this.commandIndex;
        keyHandler.getClass();
        conn.writeCommand(new LoggerAdapter(16, 192, timeout, HexUtil.hexToBytes(data)));
        NetworkCache response;
        // keep polling while the device reports it is still busy
        for (response = conn.receiveCommandWaitResult(timeout); response.readByte3() == 65; response = conn.receiveCommandWaitResult(10)) {
            conn.writeCommand(new LoggerAdapter(34, 10));
        }
        MessageHandler callback = keyHandler.callback;
        if (callback.shouldAcceptCard(response)) {
            DebugLog.logDebug("finished the custom display");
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
        BaseSerialPort conn = connection;
        String hardwareVersion = this.hardwareVersion;
        // The hardware version is stored on the command helper whether or not it is sent.
        apduCommands.code = hardwareVersion;
        String firmwareVersion = this.firmwareVersion;
        LoggerAdapter command;
        // The payload is firmware plus hardware version hex, and is sent only when both are
        // non-empty. Otherwise the command goes with no data.
        if (firmwareVersion != null && !"".equals(firmwareVersion) && hardwareVersion != null && !"".equals(hardwareVersion)) {
            byte[] payload = HexUtil.hexToBytes(firmwareVersion.concat(hardwareVersion));
            command = new LoggerAdapter(22, 96, 30, payload);
        } else {
            command = new LoggerAdapter(22, 96, 30);
        }
        conn.writeCommand(command);
        NetworkCache response = conn.receiveCommandWaitResult(30);
        PosDeviceService source = apduCommands.source;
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
        BaseSerialPort conn = connection;
        emvHandler.getClass();
        byte[] payload = new byte[2];
        byte[] timeBytes = HexUtils.intToBytes(0);
        // The sleep time is packed into two bytes. If the conversion gives more than one byte, its
        // first two are used. A single byte goes in the low position with a zero high byte.
        if (timeBytes.length > 1) {
            payload[0] = timeBytes[0];
            payload[1] = timeBytes[1];
        } else {
            payload[0] = 0;
            payload[1] = timeBytes[0];
        }
        ApduSender.sendPacket(32, 208, 5, payload, conn);
        NetworkCache response = conn.receiveCommandWaitResult(5);
        MessageHandler callback = emvHandler.owner;
        // The result is reported whether or not the reply is accepted.
        callback.shouldAcceptCard(response);
        callback.log("onReturnSetSleepTimeResult");
        if (callback.callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void updateKeyStatus(int timeout) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        BaseSerialPort conn = connection;
        String data = commandHex;
        keyHandler.getClass();
        conn.writeCommand(new LoggerAdapter(33, 64, timeout, HexUtil.hexToBytes(HexUtils.stringToHexCodes(data))));
        NetworkCache response = conn.receiveCommandWaitResult(timeout);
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
        DebugLog.logInfo("<<<<<<<<<<<<cancelTradeFlag set: ");
        // The cancel flags are raised first, so any command still running sees the cancel before
        // the state is reset.
        cancelTrade = true;
        connection.getClass();
        BaseSerialPort.setCancelWait(true);
        DebugLog.logInfo("QPOSService resetPosStatus");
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
            DebugLog.logInfo("reseting over fag");
        }
        // Sound is disabled through the callback only when that service package is not installed.
        if (!HexUtils.isPackageInstalled(context2, "com.gardazo.sdkservice")) {
            SoundEntry soundEntry = this.listener2;
            if (soundEntry != null) {
                soundEntry.disableSound();
            }
        }
        DebugLog.logDebug("have reseted 2222");
    }

    public final void setExcuStu1620(boolean customConfigFlag) {
        MeasurementUtils.logFlag("set1620ExcuStu   ", customConfigFlag);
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
        DebugLog.logTrace("QPOSService doCalculateMac disConnect()");
        log("doCalculateMac");
        onError(PosDeviceService.ErrorCode.CMD_NOT_AVAILABLE);
    }

    public final void getKeyInfo() {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        BaseSerialPort conn = connection;
        String data = commandHex;
        int timeout = this.commandIndex;
        keyHandler.getClass();
        conn.writeCommand(new LoggerAdapter(23, 80, timeout, HexUtil.hexToBytes(data)));
        NetworkCache response = conn.receiveCommandWaitResult(timeout);
        MessageHandler callback = keyHandler.callback;
        if (callback.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                if (callback.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else if (response.readByte2() == 8) {
                if (callback.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else if (callback.callback == null) {
                Boolean debug = DebugLog.DEBUG;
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
                    data = StringUtils.concat(data, "00");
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
                    data = StringUtils.concat(data, "00");
                }
            }
            DebugLog.logInfo("str===================================" + data);
            commandHex = data;
            doTrade(59);
        }
    }

    public final void resetToNoDevice() {
        DebugLog.logInfo("onRequestNoQposDetected");
        // The cancel flags are cleared so the next trade does not start already cancelled.
        cancelTrade = false;
        BaseSerialPort.cancelTrade = false;
        Flags.noPosDetected = true;
        if (busy) {
            log("onRequestNoQposDetected");
            setTradeFlag(false);
        }
        posDetected = false;
        // The session key is dropped together with the device address, so a new device cannot
        // reuse it.
        sessionKey = null;
        connection.connect("");
        connected = false;
        PosDeviceService.Callback listener = this.callback;
        // The adapter is closed and notified only while open is true. The flag is
        // cleared afterwards, so this runs at most once per connection.
        if (listener != null && open) {
            QposAdapter adapter = (QposAdapter) listener;
            adapter.connectionState.set(PosDevice.ConnectionState.NOT_CONNECTED);
            ConnectionCloser readerListener = adapter.readerListener;
            if (readerListener != null) {
                readerListener.onDisconnected();
            }
            CardReaderDelegate transactionHandler = adapter.transactionHandler;
            if (transactionHandler != null) {
                transactionHandler.onDeviceDisconnected();
            }
            open = false;
        }
    }

    public final void waitPermission() {
        DataHandler dataHandler = this.dataHandler;
        dataHandler.posId = "PERMISSION_WAITING";
        if (((MessageHandler) dataHandler.owner).callback == null) {
            Boolean debug = DebugLog.DEBUG;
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

    /** Ends the reader's wait for a card (the SDK's stand-in, ReaderTrade), which sets tradeStopped. */
    public final void stopPendingTrade() {
        ReaderTrade.stopPendingTrade(this);
    }

    public final void doEmvTrade() {
        if (!openDevice()) {
            return;
        }
        boolean debugMode2 = MessageHandler.debugMode2;
        PosDeviceService.DisplayMessage pleaseWait = PosDeviceService.DisplayMessage.PLEASE_WAIT;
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
        } else if (reader.isAmountReady()) {
            DebugLog.logInfo("set amount ");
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
            showDisplay(PosDeviceService.DisplayMessage.TRANSACTION_TERMINATED);
            showDisplay(PosDeviceService.DisplayMessage.REMOVE_CARD);
            notifyTransactionRequest(2);
        }
        log("doEmvTrade__");
    }

    public final void powerOnNfc() {
        if (!openDevice()) {
            return;
        }
        NfcCommands cardHelper2 = this.cardHelper2;
        BaseSerialPort conn = connection;
        int timeout = this.commandIndex;
        cardHelper2.getClass();
        conn.writeCommand(new LoggerAdapter(23, 0, timeout, HexUtil.hexToBytes("00")));
        NetworkCache response = conn.receiveCommandWaitResult(timeout);
        MessageHandler callback = cardHelper2.owner;
        if (callback.shouldAcceptCard(response)) {
            if (response.readByteAt(0) == 0) {
                callback.log("onReturnPowerOnNFCResult");
                if (callback.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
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
                        Boolean debug = DebugLog.DEBUG;
                    }
                } else {
                    callback.log("onReturnPowerOnNFCResult");
                    if (callback.callback == null) {
                        Boolean debug = DebugLog.DEBUG;
                    }
                }
            }
        }
    }

    public final void notifySigningCert() {
        log("onReturnDeviceSigningCertResult");
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    public final void loadKeyAndCheck(int timeout) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyHandler = this.keyHandler;
        BaseSerialPort conn = connection;
        keyHandler.getClass();
        conn.writeCommand(new LoggerAdapter(33, 64, timeout, HexUtil.hexToBytes(null)));
        NetworkCache response = conn.receiveCommandWaitResult(timeout);
        MessageHandler callback = keyHandler.callback;
        if (callback.shouldAcceptCard(response)) {
            new Hashtable<>();
            // The second command is sent only after the first reports status 0. Every outcome ends
            // in notifySetParamsResult.
            if (response.readByte2() == 0) {
                conn.writeCommand(new LoggerAdapter(33, 0, timeout, HexUtil.hexToBytes(null)));
                NetworkCache checkResponse = conn.receiveCommandWaitResult(timeout);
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
    public final boolean validateInput(String address) {
        BaseSerialPort conn = connection;
        if (conn == null) {
            return true;
        }
        // Forces a single connect attempt, starting at attempt 0.
        conn.retryLimit = 1;
        conn.attempt = 0;
        return connectBluetooth(25, address);
    }

    public final void setQuery1620(boolean customConfigFlag2) {
        MeasurementUtils.logFlag("set1620Query   ", customConfigFlag2);
        this.customConfigFlag2 = customConfigFlag2;
    }

    public final void cancelCurrentCommand() {
        if (!openDevice()) {
            return;
        }
        cardHelper.process(connection);
    }

    public final void testWriteDevice() {
        if (!openDevice()) {
            return;
        }
        QposCommands emvHandler = this.emvHandler;
        BaseSerialPort conn = connection;
        emvHandler.getClass();
        conn.writeCommand(new LoggerAdapter(32, 6, 5, HexUtil.hexToBytes("0204017F0000")));
        NetworkCache response = conn.receiveCommandWaitResult(5);
        MessageHandler callback = emvHandler.owner;
        boolean accepted = callback.shouldAcceptCard(response);
        DebugLog.logInfo("写入测试结果uc：" + (int) response.readByte2());
        if (accepted) {
            if (response.readByte2() == 0) {
                callback.log("onGetDeviceTestResult");
            } else {
                callback.log("onGetDeviceTestResult");
            }
        }
    }

    @Override
    public final void stop() {
        DebugLog.logInfo("disconnect buletooth");
        btConnected = false;
        if (busy) {
            log("disconnectBT");
            setTradeFlag(false);
        }
        BaseSerialPort conn = connection;
        // The connection is limited to one attempt from 0 before the disconnect call. connected is
        // cleared only after that call returns.
        conn.retryLimit = 1;
        conn.attempt = 0;
        connectBluetooth(30, null);
        connected = false;
    }
    public boolean cardInserted2;
    public int timeoutMs;

    public final void handleQposConnected() {
        DebugLog.logInfo("onRequestQposConnected:500");
        open = true;
        connected = true;
        cancelTrade = false;
        BaseSerialPort.cancelTrade = false;
        Flags.enabled = true;
        debugEnabled = true;
        initCancelTrade();
        log("onRequestQposConnected");
        DebugLog.logInfo("communicationMode:".concat(ModeSwitchMap.name(MessageHandler.ALARM_LIMIT)));
        int mode = MessageHandler.ALARM_LIMIT;
        if (mode != 3 && mode != 4 && mode != 14 && mode != 9 && mode != 5) {
            Hashtable hashtable = new Hashtable<>();
            hashtable.put("code", Boolean.FALSE);
            commandIndex = 1;
            if (isPosExist() && prepareTrade() && openDevice()) {
                LoggerAdapter request = new LoggerAdapter(17, 48, 5);
                connection.writeCommand(request);
                NetworkCache response = connection.receiveCommandWaitResult(1);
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
                        batteryPercentage = StringUtils.concat(String.valueOf(percentage), "%");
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
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            doSafetyMode();
                        }
                    };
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
        BaseSerialPort.setCancelWait(MessageHandler.cancelTrade);
    }

    public final void handleFelicaResult() {
        if (!openDevice()) {
            return;
        }
        DebugLog.logInfo("pos==" + connection + " felicaOpModenull felicaParasnull");
        Flags helper = this.felicaHelper;
        BaseSerialPort port = connection;
        int index = this.commandIndex;
        ApduSender.sendPacket(23, 208, index, new byte[0], port);
        NetworkCache response = port.receiveCommandWaitResult(10);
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

    public final void startCommand(int commandCode) {
        if (isPosExist()) {
            retryCount = 0;
            this.commandCode = commandCode;
            state = 2;
            doTrade(1);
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
        port.writeCommand(new LoggerAdapter(65, 210, index, HexUtils.hexToBytes(message)));
        NetworkCache response = port.receiveCommandWaitResult(index);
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
                owner.onError(PosDeviceService.ErrorCode.TIMEOUT);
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
            owner = helper.callback;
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
            ApduSender.sendPacket(17, 36, 10, packet, port);
            if (!owner.shouldAcceptCard(port.receiveCommandWaitResult(10))) {
                return;
            }
        }
        port.writeCommand(new LoggerAdapter(17, 20, timeout));
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        if (owner.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                String mac = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
                owner.log("onRequestCalculateMac");
                if (owner.callback != null) {
                    ((QposAdapter) owner.callback).onMacResult(mac);
                } else {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else {
                owner.log("onRequestCalculateMac");
                if (owner.callback != null) {
                    ((QposAdapter) owner.callback).onMacResult(null);
                } else {
                    Boolean debug = DebugLog.DEBUG;
                }
            }
        }
    }

    /** Has the reader work out the MAC of the hex data (the key exchange's); it goes to the adapter's pending request. */
    @Override
    public final void sendCommand(String command) {
        commandHex = command;
        TaskExecutor.getInstance().execute(() -> calculateMac(commandIndex));
    }

    public final void failMacRequest() {
        if (openDevice()) {
            throw null;
        }
    }

    @Override
    public final void doEmvApp() {
        connectionStatus = PosDeviceService.StartMode.START;
        runAsync(30003);
    }
    public static volatile boolean tradeRunning;
    public String randomNumber;
    public String configValue;
    public ResultHandler resultHandler;

    /**
     * Returns the service to its disconnected state: stops the trade, drops the session key and
     * marks the link closed.
     */
    public final void resetState() {
        tradeRunning = false;
        BaseSerialPort.cancelTrade = false;
        Flags.enabled = true;
        customConfigFlag = false;
        sessionKey = null;
        DebugLog.logInfo("onRequestQposDisconnected");
        if (busy) {
            log("onRequestQposDisconnected");
        }
        connected = false;
        PosDeviceService.Callback target = callback;
        // Listeners are closed only while open is set, and open is then cleared, so repeated calls
        // close them once.
        if (target != null && open) {
            QposAdapter adapter = (QposAdapter) target;
            adapter.connectionState.set(PosDevice.ConnectionState.NOT_CONNECTED);
            if (adapter.readerListener != null) {
                adapter.readerListener.onDisconnected();
            }

            if (adapter.transactionHandler != null) {
                adapter.transactionHandler.onDeviceDisconnected();
            }
            open = false;
        }

        if (connection != null && connection instanceof UartDevice) {
            // A serial link still busy at disconnect is reported as DEVICE_BUSY.
            if (!((UartDevice) connection).readFinished) {
                onError(PosDeviceService.ErrorCode.DEVICE_BUSY);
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
                    onError(PosDeviceService.ErrorCode.INPUT_INVALID);
                    return false;
                }
            } else if (amount.startsWith("0") && amount.length()
                    > 1) {
                onError(PosDeviceService.ErrorCode.INPUT_INVALID);
                return false;
            }

            try {
                DebugLog.logDebug("amount===" + Long.parseLong(amount));
            } catch (NumberFormatException e) {
                DebugLog.logInfo("amount format error");
                onError(PosDeviceService.ErrorCode.INPUT_INVALID_FORMAT);
                return false;
            }
        } else if (!amountCode.equals("05") && !amountCode.equals("18") && !amountCode.equals("F0")) {
            onError(PosDeviceService.ErrorCode.INPUT_INVALID);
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
        port.writeCommand(cmd);
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler service = handler.owner;
        if (service.shouldAcceptCard(response)) {
            int tipFlag = response.readByte2();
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
    public final void startWaitCardDefault() {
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
        port.writeCommand(cmd);
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler service = handler.owner;
        if (service.shouldAcceptCard(response)) {
            int tipFlag = response.readByte2();
            if (tipFlag == 0) {
                HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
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

        if (!prepareTrade()) {
            return map;
        }

        if (!openDevice()) {
            return map;
        }

        LoggerAdapter cmd = new LoggerAdapter(0x10, 0x00, 5);
        connection.writeCommand(cmd);

        NetworkCache response = connection.receiveCommandWaitResult(5);
        if (!shouldAcceptCard(response)) {
            return map;
        }
        DebugLog.logInfo(
                "pos id : " + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
        // Fields are one length byte followed by that many bytes; the offset advances by 1 +
        // length. With a 4-byte psamId the posId length sits at offset 5 and its bytes start at 6.
        int tlvLen = response.readShortAt();
        int psamIdLen = response.readByteAt(0);
        String psamId = HexUtils.bytesToHex(response.readBytesAt(1, psamIdLen));
        int posIdLenOffset = 1 + psamIdLen;
        int posIdLen = response.readByteAt(posIdLenOffset);
        String posId = HexUtils.bytesToHex(response.readBytesAt(posIdLenOffset + 1, posIdLen));
        posIdLenOffset = posIdLenOffset + 1 + posIdLen;
        int merchantIdLen = response.readByteAt(posIdLenOffset);
        // merchantId, storeId, samId and apiSam are decoded as text with the platform default
        // charset; the other ids are rendered as hex.
        String merchantId = new String(response.readBytesAt(posIdLenOffset + 1, merchantIdLen));
        posIdLenOffset = posIdLenOffset + 1 + merchantIdLen;
        int storeIdLen = response.readByteAt(posIdLenOffset);
        String storeId = new String(response.readBytesAt(posIdLenOffset + 1, storeIdLen));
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

            int samIdLen = response.readByteAt(posIdLenOffset);
            samId = new String(response.readBytesAt(posIdLenOffset + 1, samIdLen));

            posIdLenOffset = posIdLenOffset + 1 + samIdLen;
            int apiSamLen = response.readByteAt(posIdLenOffset);
            apiSam = new String(response.readBytesAt(posIdLenOffset + 1, apiSamLen));

            posIdLenOffset = posIdLenOffset + 1 + apiSamLen;
        }

        if (posIdLenOffset < tlvLen) {
            int csnLen = response.readByteAt(posIdLenOffset);
            csn = HexUtils.bytesToHex(response.readBytesAt(posIdLenOffset + 1, csnLen));
            posIdLenOffset = posIdLenOffset + 1 + csnLen;
        }
        // The five TMK statuses are read as one group; only the first is checked against the
        // length.
        if (posIdLenOffset < tlvLen) {

            int tmk0StatusLen = response.readByteAt(posIdLenOffset);
            tmk0Status = HexUtils.bytesToHex(response.readBytesAt(posIdLenOffset + 1, tmk0StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk0StatusLen;
            int tmk1StatusLen = response.readByteAt(posIdLenOffset);
            tmk1Status = HexUtils.bytesToHex(response.readBytesAt(posIdLenOffset + 1, tmk1StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk1StatusLen;
            int tmk2StatusLen = response.readByteAt(posIdLenOffset);
            tmk2Status = HexUtils.bytesToHex(response.readBytesAt(posIdLenOffset + 1, tmk2StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk2StatusLen;
            int tmk3StatusLen = response.readByteAt(posIdLenOffset);
            tmk3Status = HexUtils.bytesToHex(response.readBytesAt(posIdLenOffset + 1, tmk3StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk3StatusLen;
            int tmk4StatusLen = response.readByteAt(posIdLenOffset);
            tmk4Status = HexUtils.bytesToHex(response.readBytesAt(posIdLenOffset + 1, tmk4StatusLen));
            posIdLenOffset = posIdLenOffset + 1 + tmk4StatusLen;
        }
        if (posIdLenOffset < tlvLen) {
            int isKeyboardLen = response.readByteAt(posIdLenOffset);
            isKeyboard = HexUtils.bytesToHex(response.readBytesAt(posIdLenOffset + 1, isKeyboardLen));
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
                int idLen = response.readByteAt(posIdLenOffset);
                macAddress = HexUtils.bytesToHex(response.readBytesAt(posIdLenOffset + 1, idLen));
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
        MessageHandler service = handler.owner;
        // Only keyIndex, ksn and macKsn are checked here; the other parts go straight into the hex
        // string.
        if (keyIndex == null || keyIndex.length() == 0
                || ksn == null || ksn.length() == 0
                || macKsn == null || macKsn.length() == 0) {
            service.onError(PosDeviceService.ErrorCode.INPUT_INVALID_FORMAT);
            return;
        }
        // Pads with '0' to 16 hex characters (8 bytes); "ABCD" becomes "ABCD000000000000", and
        // longer values pass unchanged.
        data1 = data1.length() < 16 ? StringUtils.newBuilder(data1).append(
                "0000000000000000".substring(0, 16 - data1.length())).toString() : data1;
        data2 = data2.length() < 16 ? StringUtils.newBuilder(data2).append
                ("0000000000000000".substring(0, 16 - data2.length())).toString() : data2;
        data3 = data3.length() < 16 ? StringUtils.newBuilder(data3).append
                ("0000000000000000".substring(0, 16 - data3.length())).toString() : data3;
        // The field order is fixed, and the whole string goes through hexToBytes, so every part
        // must be hex text.
        String data = "000000" + mainMasterKeyIndex + keyIndex + data1 + pik + ksn + data2 + mac + macKsn
                + data3;
        LoggerAdapter cmd = new LoggerAdapter(0x10, 0xF2, 30, HexUtils.hexToBytes
                (data));

        port.writeCommand(cmd);

        NetworkCache response = port.receiveCommandWaitResult(30);
        if (service.shouldAcceptCard(response)) {
            int tipFlag = response.readByte2();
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
        boolean isOldKeyLoad = trackHandler.readCustomParam(connection, 3, 0);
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

        String command = StringUtils.concat(StringUtils.appendByte(tag, StringUtils.newBuilder(StringUtils.appendByte(1,
                StringUtils.newBuilder(StringUtils.appendByte(1, new StringBuilder("00")))))), "".equals(value) ? "00" : value);
        DebugLog.logTrace("str: " + command);
        byte[] data = HexUtils.hexToBytes(command.trim());
        LoggerAdapter cmd = new LoggerAdapter(0x16, 0x51, 10, data);

        connection.writeCommand(cmd);
        NetworkCache response = connection.receiveCommandWaitResult(10);
        if (response != null && response.readByte2() == 0) {
            String tlv;
            String custom = response.readByte3() + "";
            // For status byte 73 the tag is read from the local kernel using the request bytes,
            // not from the response payload.
            if (custom.equals("73")) {
                tlv = HexUtils.bytesToHex(A01Kernel.a().java_get_tag(data));
            } else {
                int tlvLen = response.readShortAt();
                tlv = HexUtils.bytesToHex(response.readBytesAt(0, tlvLen));
            }
            rsp.put("tlv", tlv);
        } else {
            // On any other result rsp is returned without a "tlv" entry.
            shouldAcceptCard(response);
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

        port.writeCommand(cmd);
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler service = handler.owner;
        if (service.shouldAcceptCard(response)) {
            int tipFlag = response.readByte2();
            if (tipFlag == 0) {
                new String(response.readBytesAt(0, response.readShortAt()));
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
        emvHandler.notImplementedCommand(connection);
    }

    public final void loadTmk4() {
        if (!openDevice()) {
            return;
        }
        boolean isOldKeyLoad = trackHandler.readCustomParam(connection, 4, 0);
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
                    onError(PosDeviceService.ErrorCode.INPUT_INVALID_FORMAT);
                }
            } else {
                onError(PosDeviceService.ErrorCode.INPUT_INVALID);
            }
        } else {
            DebugLog.logInfo("amount format error");
            onError(PosDeviceService.ErrorCode.INPUT_INVALID_FORMAT);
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
        port.writeCommand(cmd);
        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler service = handler.owner;
        if (service.shouldAcceptCard(response)) {
            int tipFlag = response.readByte2();
            if (tipFlag == 0) {
                HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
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
        if (reader.hasAmount()) {
            boolean amountValid = checkAmount(amount);
            // Only for amountCode "04" must amountText also pass checkAmountFormat; for every
            // other code the second test repeats amountValid. When either check fails nothing is
            // sent, and the error has already gone out through onError.
            if (amountValid && (amountCode.equals("04") ? checkAmountFormat(amountText) : amountValid)) {
                String keyIndex = keySet;
                // A non-empty keySet selects the frame that carries a key index byte.
                if (!keyIndex.equals("") && keyIndex.length() > 0) {
                    TradeAmountWaiter sender = reader;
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
                    PosDeviceService device = sender.device;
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
                    port.writeCommand(new LoggerAdapter(0x10, 0x10, timeout, payload));
                    // This runs between send and receive, so it happens before the device answers.
                    device.afterAmountSent();
                    sender.handleResponse(port, port.receiveCommandWaitResult(timeout));
                } else {
                    TradeAmountWaiter sender = reader;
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
                    PosDeviceService device = sender.device;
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
                    port.writeCommand(new LoggerAdapter(0x10, 0x10, timeout, payload));
                    device.afterAmountSent();
                    sender.handleResponse(port, port.receiveCommandWaitResult(timeout));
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

        port.writeCommand(cmd);
        NetworkCache response = port.receiveCommandWaitResult(20);
        if (handler.callback.shouldAcceptCard(response)) {
            DebugLog.logDebug("result =" + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
        }
    }

    @Override
    public final void startPinEntry() {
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
        boolean isOldKeyLoad = trackHandler.readCustomParam(connection, 1, 0);
        if (!isOldKeyLoad) {
            notifyCustomConfigResult("", isOldKeyLoad);
        }
    }
   public int deviceType;
   public boolean busy3;
   public static volatile MessageHandler instance;



   public final boolean exitTrade() {
      DebugLog.logTrace("exit; will exit pos trade");
      boolean result = false;

      try {
         result = this.openDevice();
         if (result) {
            if (!this.inquiryCanceled) {
               DebugLog.logInfo("!1620 inquiring reset");
               result = this.resetPos(this.connection, -1);
            } else {
               DebugLog.logInfo("1620 Inquiry canceled by user");
               result = this.resetPos(this.connection, 40);
            }
         } else {
            this.onError(PosDeviceService.ErrorCode.DEVICE_BUSY);
         }
      } catch (Exception e) {
         e.toString();
         Boolean debug = DebugLog.DEBUG;
      }

      this.log("exit disConnect() 2");
      return result;
   }

   @Override
   public final void dropConnection() {
      if (this.isPosExist()) {
         this.doTrade(4);
      }

   }

   // ECDH key exchange with the device; on success the decrypted session key is kept in sessionKey.
   public final boolean exchangeKeys() throws InvalidAlgorithmParameterException,
      InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {

      Hashtable posInfo = this.syncQposId();
      if (!posInfo.isEmpty()) {
         this.posId = (String)posInfo.get("posId");

         ECGenParameterSpec spec = new ECGenParameterSpec("secp521r1");
         KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
         generator.initialize(spec);
         KeyPair keyPair = generator.generateKeyPair();
         Key publicKey = keyPair.getPublic();
         keyPair.getPrivate();
         byte[] encoded = publicKey.getEncoded();
         DebugLog.logInfo("sdkPubKey: " + HexUtils.bytesToHex(encoded));
         byte[] der = HexUtils.hexToBytes(HexUtils.bytesToHex(encoded));
         ASN1InputStream parser = new ASN1InputStream(der);

         // Walk the DER structure to pull the raw public key bits out of the bit string.
         try {
            parse:
            while(true) {
               ASN1Primitive object;
               do {
                  object = parser.readObject();
                  if (object == null) {
                     break parse;
                  }

                  PrintStream out = System.out;
                  object.toString();
                  out.getClass();
               } while(!(object instanceof ASN1Sequence));

               ASN1Sequence sequence = (ASN1Sequence)object;
               int size = sequence.size();
               int index = 0;

               while(true) {
                  ASN1Encodable element;
                  if (index == size) {
                     element = null;
                  } else {
                     element = sequence.getObjectAt(index++);
                     if (element instanceof ASN1Sequence) {
                        ASN1Sequence node = (ASN1Sequence)element;
                        node.getClass();
                     } else if (element instanceof ASN1Set) {
                        ASN1Set setNode = (ASN1Set)element;
                        setNode.getClass();
                     }
                  }

                  if (element == null) {
                     break;
                  }

                  ASN1Primitive primitive = element.toASN1Primitive();
                  String text = ASN1Dump.dumpAsString(primitive);
                  if (text.toUpperCase().contains("DER BIT")) {
                     int bitLength = Integer.parseInt(text.substring(text.indexOf("[") + 1, text.indexOf(",")));
                     if (primitive instanceof ASN1BitString) {
                        ASN1BitString bitStringNode = (ASN1BitString)primitive;
                        byte[] bytes = bitStringNode.getBytes();
                        int padBits = bitStringNode.getPadBits();
                        if (padBits > 0 && bytes.length <= 4) {
                           bytes[bytes.length - 1] &= (byte) (0xFF << padBits);
                        }

                        for (int i = 0; i != bytes.length && i != 4; i++) {
                           byte value = bytes[i];
                        }

                        String hex = bitStringNode.getString().substring(1);
                        String bitString = this.commandData = hex.substring(hex.length() - bitLength * 2);
                        StringBuilder builder = new StringBuilder("bitString-==== ");
                        builder.append(bitString);
                        builder.append("  exchangeKeyValue === ");
                        builder.append((String)null);
                        DebugLog.logInfo(builder.toString());
                     }
                  }

                  DebugLog.logInfo("prop33->" + text);
               }
            }
         } catch (Exception e) {
         } finally {
            try {
               parser.close();
            } catch (IOException e) {
            }
         }

         String keyHex = this.commandData.substring(2);
         String lengthHex = HexUtils.intToHex(keyHex.length() / 2);
         String paddedLength = HexUtils.padLeftZeros(lengthHex, 4 - lengthHex.length());

         RSAPublicKey devicePublicKey = null;
         try {
            devicePublicKey = (RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger("CCF043A3EA85ECA63B6CE9402CF9AB694384B5EE919562C3E3C2B4ECD5A4B20CD4250179B1A131A606516EDA3556FC392E532A2EA62175EAFE7E7FF3E211C8F4E5E49E71791FD6BFE781FE7B14A195E689C5B789DF2F95933C5878912D087FD2EE5A80C3A2E4529C4A327E26DF4621E748A046B199E09F57579E27451504D23EDF5C504C9C1267F0F61860E91648946350148B5B00164C216A1B44838BE59108ED519C860171E638924FD823D93A79B77916098A8CA339D7878D986C12B24845CC3854AC188747B75D6AB6101EA8AC223C2772E28AD74D6D1CD865E9DF5B411D936945DB909711C9D9C34F1A1A71A4868C843B9E4870C5F5749DE1123950C1D9", 16), new BigInteger("010001", 16)));
         } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
         }

         RSAPrivateKey signingKey = null;
         try {
            System.out.getClass();
            System.out.getClass();
            RSAPrivateKeySpec privateSpec = new RSAPrivateKeySpec(new BigInteger("RSA_PRIVATE_MODULUS_PLACEHOLDER", 16), new BigInteger("RSA_PRIVATE_EXPONENT_PLACEHOLDER", 16));
            signingKey = (RSAPrivateKey)KeyFactory.getInstance("RSA").generatePrivate(privateSpec);
         } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
         }

         DebugLog.logInfo("sign orign:\n0000000003" + paddedLength + keyHex);
         byte[] signContent = HexUtils.hexToBytes("0000000003" + paddedLength + keyHex);

         byte[] signature = null;
         try {
            Signature signer = Signature.getInstance("SHA1WithRSA");
            signer.initSign(signingKey);
            signer.update(signContent);
            signature = signer.sign();
         } catch (Exception e) {
         }

         String signLength;
         for(signLength = HexUtils.intToHex(signature.length); signLength.length() < 4; signLength = "0" + signLength) {
         }

         DebugLog.logInfo("char len: sign len" + paddedLength + " " + signLength);
         String params = "040000000003" + paddedLength + keyHex + signLength + HexUtils.bytesToHex(signature);
         DebugLog.logDebug("paras " + params);
         LoggerAdapter command = new LoggerAdapter(65, 30, 10, HexUtils.hexToBytes(params));
         this.connection.writeCommand(command);

         NetworkCache response = this.connection.receiveCommandWaitResult(this.commandIndex);
         if (!this.shouldAcceptCard(response)) {
            return false;
         }

         if (response.readByte2() == 12) {
            return false;
         }

         if (response.readByte2() == 0) {
            String responseHex = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
            int pubKeyLength = HexUtils.bytesToInt(response.readBytesAt(0, 2));
            String devicePubKey = HexUtils.bytesToHex(response.readBytesAt(2, pubKeyLength));
            DebugLog.logInfo("pubkey from device:" + pubKeyLength + " " + devicePubKey);
            int offset = pubKeyLength + 2;
            byte sessionKeyLength = response.readByteAt(offset);
            int sessionOffset = offset + 1;
            String encryptedSessionKey = HexUtils.bytesToHex(response.readBytesAt(sessionOffset, sessionKeyLength));
            DebugLog.logInfo("sessionKey from device:" + (int)sessionKeyLength + " " + encryptedSessionKey);
            int signatureOffset = sessionOffset + sessionKeyLength;
            int signatureLength = HexUtils.bytesToInt(response.readBytesAt(signatureOffset, 2));
            String deviceSignature = HexUtils.bytesToHex(response.readBytesAt(signatureOffset + 2, signatureLength));
            DebugLog.logInfo("pubkeysignature from device:" + signatureLength + " " + deviceSignature);
            int signedLength = sessionKeyLength * 2 + (pubKeyLength * 2 + 4 + 2);
            DebugLog.logInfo("signatureConetent:" + responseHex.substring(0, signedLength));
            byte[] signedContent = HexUtils.hexToBytes(responseHex.substring(0, signedLength));
            byte[] signatureBytes = HexUtils.hexToBytes(deviceSignature);

            boolean verified;
            try {
               Signature verifier = Signature.getInstance("SHA1withRSA");
               verifier.initVerify(devicePublicKey);
               verifier.update(signedContent);
               verified = verifier.verify(signatureBytes);
            } catch (Exception e) {
               System.out.getClass();
               verified = false;
            }

            if (!verified) {
               return false;
            }

            Security.addProvider(new CryptoProvider());
            // Wrap the raw device point in an X.509 header for secp521r1
            String deviceKeyHex = "30819b301006072a8648ce3d020106052b810400230381860004" + devicePubKey;
            DebugLog.logInfo("deviceECDHKey:" + deviceKeyHex);
            PublicKey deviceKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(HexUtils.hexToBytes(deviceKeyHex)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(deviceKey, true);
            byte[] sharedSecret = agreement.generateSecret();
            String posIdHex = HexUtils.stringToHexCodes(this.posId) + "FFFFFFFFFFFFFFFFFFFFFFFF";
            byte[] sharedPart = new byte[32];
            System.arraycopy(sharedSecret, 0, sharedPart, 0, 32);
            byte[] posIdBytes = HexUtils.hexToByteArray(posIdHex);
            if (32 != posIdBytes.length) {
               throw new IllegalArgumentException("Hex strings must have the same length");
            }

            // The protect key is the shared secret XORed with the padded POS id
            byte[] protectKey = new byte[32];
            for(int i = 0; i < 32; ++i) {
               protectKey[i] = (byte)(sharedPart[i] ^ posIdBytes[i]);
            }

            byte[] encryptedKey = HexUtils.hexToByteArray(encryptedSessionKey);
            byte[] usbSessionKey = null;

            try {
               PrintStream out = System.out;
               HexUtils.bytesToHex(protectKey);
               out.getClass();
               SecretKeySpec keySpec = new SecretKeySpec(protectKey, "AES");
               Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
               byte[] iv = new byte[16];
               cipher.init(2, keySpec, new IvParameterSpec(iv));
               usbSessionKey = cipher.doFinal(encryptedKey);
            } catch (Exception e) {
            }

            DebugLog.logInfo("posIdStr:".concat(posIdHex));
            if (usbSessionKey == null || usbSessionKey.length == 0) {
               throw new IllegalArgumentException("Input Z must not be null or empty");
            }

            byte[] derived = new byte[32];

            MessageDigest digest;
            int written;
            int counter;
            try {
               digest = MessageDigest.getInstance("SHA-256");
               written = 0;
               counter = 1;
            } catch (NoSuchAlgorithmException e) {
               throw new RuntimeException("Unsupported digest algorithm", e);
            }

            // SHA-256 counter-mode derivation over the session key
            while(written < 32) {
               byte[] counterBytes = ByteBuffer.allocate(4).putInt(counter).array();
               byte[] input = new byte[usbSessionKey.length + counterBytes.length];
               System.arraycopy(usbSessionKey, 0, input, 0, usbSessionKey.length);
               System.arraycopy(counterBytes, 0, input, usbSessionKey.length, counterBytes.length);
               byte[] hash = digest.digest(input);
               int count = Math.min(hash.length, 32 - written);
               System.arraycopy(hash, 0, derived, written, count);
               written += count;
               ++counter;
            }

            byte[] derivedKey = Arrays.copyOfRange(derived, 0, 32);
            MessageHandler.sessionKey = Arrays.copyOfRange(usbSessionKey, 0, 32);

            Arrays.copyOfRange(derivedKey, 16, 32);
            this.log("doSafetyMode");
            Arrays.fill(protectKey, (byte)0);
            Arrays.fill(usbSessionKey, (byte)0);
            Arrays.fill(derivedKey, (byte)0);
            return true;
         }

         return false;
      }

      return false;
   }

   public final void getDeviceECCPublicKey() {
      if (this.openDevice()) {
         DebugLog.logDebug("stratr doGetDeviceECCPublicKey");

         QposCommands commands = this.emvHandler;
         BaseSerialPort port = this.connection;
         int index = this.commandIndex;
         commands.getClass();
         LoggerAdapter command = new LoggerAdapter(65, 46, index, HexUtils.hexToBytes((String)null));
         port.writeCommand(command);

         NetworkCache response = port.receiveCommandWaitResult(5);
         MessageHandler handler = commands.owner;
         if (handler.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
               DebugLog.logInfo(HexUtils.bytesToHex(response.getData()));
               HexUtils.bytesToHex(response.readBytesAt(0, 1));
               HexUtils.bytesToHex(response.readBytesAt(3, HexUtils.bytesToInt(response.readBytesAt(1, 2))));
               handler.log("onQposGetDeviceECCPublicKeyResult");
            } else {
               handler.log("onQposGetDeviceECCPublicKeyResult");
            }

         }
      }
   }

   @Override
   public final void setListener(QposAdapter callback) {
      this.callback = callback;
      this.open = true;
      this.connected = true;
      if (this.connection instanceof AudioBridge) {
         AudioManager audioManager = (AudioManager)this.context2.getSystemService("audio");
         if (audioManager.isWiredHeadsetOn()) {
            Context context = this.context2;
            if (context == null) {
               DebugLog.logTrace("setVolume; context null");
               throw new IllegalArgumentException("Exception: context cont null");
            }

            boolean isSdkContext = context instanceof com.gardazo.xpos.SdkContext;
            Context appContext = context;
            if (!isSdkContext) {
               appContext = context.getApplicationContext();
            }

            this.context2 = appContext;
            if (this.audioRouting) {
               // The audio-jack reader needs the media stream at full volume.
               AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
               if (audio != null) {
                  audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
               }
            }
         }
      }

      this.connection.messageHandler = instance4;
   }

   public final void requestPin() {
      if (this.openDevice()) {
         QposCommands adapter = this.emvHandler;
         BaseSerialPort serialPort = connection;
         int commandIdx = commandIndex;
         adapter.getClass();
         LoggerAdapter commandWrapper = new LoggerAdapter(23, 176, commandIdx);
         serialPort.writeCommand(commandWrapper);
         Object response = serialPort.receiveCommandWaitResult(commandIdx);

         MessageHandler ms = adapter.owner;
         if (ms.shouldAcceptCard((NetworkCache)response)) {
            byte[] responseData = ((NetworkCache)response).readBytesAt(0, ((NetworkCache)response).readShortAt());
            String fmtString = "request pin result =";
            DebugLog.logDebug(fmtString + HexUtils.bytesToHex(responseData));

            ArrayList receivedPIN = new ArrayList<>();

            int status = ((NetworkCache)response).readByte2();
            if (status == 0) { // request pin sucess
               int count = ((NetworkCache)response).readShortAt();
               if (count > 0) {
                  byte iter = ((NetworkCache)response).readByteAt(0);
                  fmtString = "len = ";
                  DebugLog.logDebug(fmtString + (int)iter);

                  for(int i = 1; i < iter + 1; ++i) {
                     String byteHex2 = HexUtils.bytesToHex(((NetworkCache)response).readBytesAt(i, 1));
                     receivedPIN.add(byteHex2);
                  }
               }

               ms.log("onQposRequestPinStartResult");
               if (ms.callback == null) {
                  Boolean debug = DebugLog.DEBUG;
               }
            } else {
               ms.log("onQposRequestPinStartResult");
            }
         }
      }

   }

   public final void notifySetParamsResult() {
      this.log("onSetParamsResult");
      if (this.callback == null) {
         Boolean debug = DebugLog.DEBUG;
      }

   }

   public final void setTradeFlag(final boolean flag) {
      MeasurementUtils.logFlag("setTradeFlag;;;;;;;;;;;;;;;;;; ", flag);
      this.busy = flag;
   }
	public String randomString;
	public int emvAppIndex;
	public String transTime;
	public String extraTag;
	public boolean pending;

	public final void runTrade(){
		if (!openDevice()) {
			return;
		}
		if(debugMode2) {
			DebugLog.logInfo("iskeyboard==" + debugMode2);
			boolean set = reader.requestAmount();
			MeasurementUtils.logFlag("set amount f = ", set);
			if (set) {
				DebugLog.logInfo("set amount ");
				boolean check = checkAmount(amount);
				DebugLog.logDebug("check==========");
				if (check) {
					cardDetected = false;
					onRequestTime();
					while (!cardDetected) {
						try {
							Thread.sleep(30L);
						} catch (InterruptedException e) {
						}
					}
					DebugLog.logDebug("this is subtime =" + terminalTime);
					if(amountCode.equals("04")){
						check = checkAmountFormat(cardNumber);
					}
					if (check) {
						if (busy2) {
							DebugLog.logInfo("pos:" + connection.toString() + "\ntradeAmount:"
									+ amount + "\ndo_trade_timeout:" + commandCode
									+ "\namountIcon:" + amountIcon + "\nterminalTime:"
									+ terminalTime + "\nrandomString:" + randomString
									+ "\nrandomString:" + randomString + "\nextraString:"
									+ amountText + "\nkeyIndex:" + retryCount + "\ncardTradeMode:"
									+ pollingMode + "\ntradeType:" + amountCode
									+ "\ncurrencyCode:" + terminalId + "\ncustomDisplayString:" + cipherText);
							ipekHelper.timeoutSeconds = commandCode;
							ipekHelper.connection = new FrameScanner();
							if(SerialManager.instance==null)SerialManager.instance = new SerialManager();
							FileOutputStream output = SerialManager.instance.output;
							ipekHelper.state =
									new TimedSerialChannel(ipekHelper.connection, output);
							if(ipekHelper.listener==null)ipekHelper.listener =  ipekHelper.new DataListener();
							if(SerialManager.instance==null)SerialManager.instance = new SerialManager();
							SerialManager.instance.listener = ipekHelper.listener;
							int delay = ipekHelper.timeoutSeconds;
							ipekHelper.connection.getClass();
							TimedSerialChannel state = ipekHelper.state;
							int[] checkCommand = FrameCommands.CHECK_INSERT;
							int cardType = state.exchange(checkCommand)[0];
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
							}
							int[] swipeData = new int[0];
							// 51 means a card sits in the chip slot
							boolean inserted = ipekHelper.state.exchange(checkCommand)[0] == 51;

							MessageHandler context = ipekHelper.context;
							if (inserted) {
								context.notifyTradeResult(3, null);
								return;
							} else {
								Time time = ipekHelper.time;
								time.setToNow();
								ipekHelper.count = time.second;
								context.prepareTrade();
								boolean cardInserted;
								swipe:
								{
									if (ipekHelper.state.exchange(checkCommand)[0] != 51) {
										TimedSerialChannel channel = ipekHelper.state;
										channel.retries = channel.sequence;
										int started = channel.exchange(FrameCommands.START_SWIPE)[0];
										while (true) {
											if (context.busy) {
												if (ipekHelper.state.exchange(checkCommand)[0] == 51) {
													DebugLog.logTrace("test:CardIsInsert ");
													break;
												}

												try {
													Thread.sleep(1000);
												} catch (InterruptedException e) {
												}

												TimedSerialChannel channel2 = ipekHelper.state;
												swipeData = new int[0];
												int retries = channel2.retries;
												FrameScanner conn = channel2.reader;
												if (conn.findFrame(retries, 82) > 0) {
													swipeData = conn.extractFrame();
													if (swipeData.length < 1) {
														DebugLog.DEBUG.booleanValue();
													}
												}

												if (swipeData.length != 0) {
													DebugLog.logTrace("test:MSR_CheckIsSwaped :" + swipeData.length);
												} else {
													time.setToNow();
													int increased = time.second;
													int startSecond = ipekHelper.count;
													// the minute rolled over since the start
													if (increased < startSecond) {
														increased += 60;
													}

													if (increased - startSecond <= delay) {
														continue;
													}
													DebugLog.logTrace("test:CardI msr over time ");
													context.onError(ErrorCode.CMD_TIMEOUT);
												}
											}
											cardInserted = false;
											break swipe;
										}
									}
									cardInserted = true;
								}

								ipekHelper.state.exchange(FrameCommands.STOP_SWIPE);
								boolean isBusy = context.busy;
								if (!isBusy) {
									ipekHelper.connection.getClass();
								} else if (cardInserted) {
									context.notifyTradeResult(3, null);
								} else {
									if (!cardInserted && isBusy) {
										ipekHelper.sizes = new int[0];
										ipekHelper.offsets = new int[0];
										ipekHelper.widths = new int[0];
										if (swipeData.length > 4) {
											int sum = swipeData.length;
											int track1Length = swipeData[1];
											if (track1Length >= 0 && swipeData[2] >= 0 && swipeData[3] >= 0
													&& sum == swipeData[2] + track1Length + swipeData[3] + 4) {
												int[] track1 = ipekHelper.sizes = new int[track1Length];
												if (track1Length != 0) {
													System.arraycopy(swipeData, 4, track1, 0, track1Length);
												}

												int track2Length = swipeData[2];
												int[] track2 = ipekHelper.offsets = new int[track2Length];
												if (track2Length != 0) {
													System.arraycopy(swipeData, ipekHelper.sizes.length + 4,
															track2, 0, track2Length);
												}

												int track3Length = swipeData[3];
												int[] track3 = ipekHelper.widths = new int[track3Length];
												if (track3Length != 0) {
													System.arraycopy(swipeData, ipekHelper.sizes.length + 4 + ipekHelper.offsets.length,
															track3, 0, track3Length);
												}
											}
										}

										StringBuilder builder = new StringBuilder("track1.length: ");
										builder.append(ipekHelper.sizes.length);
										builder.append(" ,track1.length: ");
										builder.append(ipekHelper.offsets.length);
										builder.append(" ,track1.length: ");
										builder.append(ipekHelper.widths.length);
										DebugLog.logTrace(builder.toString());
										byte[] MsrData1 = HexUtils.intsToBytes(ipekHelper.sizes);
										byte[] MsrData2 = HexUtils.intsToBytes(ipekHelper.offsets);
										byte[] MsrData3 = HexUtils.intsToBytes(ipekHelper.widths);
										String MsrData1Str = "MsrData1: ";
										DebugLog.logTrace(MsrData1Str += HexUtils.bytesToHex(MsrData1));
										MsrData1Str =  "MsrData2: ";
										DebugLog.logTrace(MsrData1Str += new String(MsrData2));
										MsrData1Str =  "MsrData3: ";
										DebugLog.logTrace(MsrData1Str += new String(MsrData3));
										Hashtable<String, String> decodeData = new Hashtable<String, String>();
										if (MsrData2.length != 0 && hasTrack2Fields(MsrData2)) {
											String track1_enc_length = "" + MsrData1.length;
											String track2_enc_length = "" + MsrData2.length;
											String track3_enc_length = "" + MsrData3.length;
											String track1_enc = HexUtils.bytesToHex(MsrData1).toUpperCase();
											String track2_enc = new String(MsrData2).toUpperCase().replaceAll("=", "D");
											String track3_enc = new String(MsrData3).toUpperCase().replaceAll("=", "D");
											int track1Size = MsrData1.length;
											byte[] buf = new byte[256];
											// 94 is '^', the field separator of track 1
											int index;
											for (index = 0; index < track1Size && MsrData1[index] != 94; index++) {
											}
											index++;
											int length2 = 0;
											for (; index < track1Size && length2 < buf.length; index++) {
												byte value = MsrData1[index];
												if (value == 94) {
													break;
												}
												buf[length2] = value;
												length2++;
											}
											byte[] name = new byte[length2];//get name of card, from track1
											System.arraycopy(buf, 0, name, 0, length2);
											String name2 = new String(name);
											//get maskpan, from track2
											String cardNum = track2_enc.substring(0, track2_enc.indexOf("D"));
											//get exp date
											byte[] expiry = new byte[4];
											System.arraycopy(MsrData2, cardNum.length() + 1, expiry,
													0, 4);
											String expiryDate = new String(expiry);
											//get service code
											byte[] service = new byte[3];
											System.arraycopy(MsrData2, cardNum.length() + 1 + 4, service,
													0, 3);
											String serviceCode = new String(service);
											decodeData.put("formatID", "38");//store tags data
											decodeData.put("maskedPAN", cardNum);
											decodeData.put("expiryDate", expiryDate);
											decodeData.put("cardholderName", name2);
											decodeData.put("ksn", "");
											decodeData.put("serviceCode", serviceCode);
											decodeData.put("track1Length", track1_enc_length);
											decodeData.put("track2Length", track2_enc_length);
											decodeData.put("track3Length", track3_enc_length);
											decodeData.put("encTracks", "");
											decodeData.put("encTrack1", track1_enc);
											decodeData.put("encTrack2", track2_enc);
											decodeData.put("encTrack3", track3_enc);
											decodeData.put("partialTrack", "");
											decodeData.put("pinBlock", "");
											decodeData.put("pinKsn", "");
											decodeData.put("trackksn", "");
											decodeData.put("trackRandomNumber", "");
											decodeData.put("pinRandomNumber", "");
											decodeData.put("psamNo", "");
											decodeData.put("encPAN", "");

											context.notifyTradeResult(2, decodeData);
										} else {
											context.notifyTradeResult(1, decodeData);
										}
									}

									ipekHelper.connection.getClass();
								}
							}
							return;
						}
						DebugLog.logInfo("pos:" + connection.toString() + "\ntradeAmount:"
								+ amount + "\ndo_trade_timeout:" + commandCode
								+ "\namountIcon:" + amountIcon + "\nterminalTime:"
								+ terminalTime + "\nrandomString:" + randomString
								+ "\nextraString:" + amountText + "\nkeyIndex:" + retryCount
								+ "\ncardTradeMode:" + pollingMode + "\ntradeType:" + amountCode
								+ "\ncurrencyCode:" + terminalId + "\ncustomDisplayString:" + cipherText
								+ "\nother amount" + cardNumber);
						emvHandler.doTrade(connection, amount, commandCode,
								amountIcon, terminalTime, randomString, amountText, retryCount, pollingMode, amountCode, terminalId, cipherText, cardNumber);
					}
				}
			} else {
				notifyTransactionRequest(4);
			}
		}else {
			cardDetected = false;
			onRequestTime();
			while (!cardDetected) {
				try {
					Thread.sleep(30L);
				} catch (InterruptedException e) {
				}
			}
			amountIcon = "";
			emvHandler.doTrade(connection, amount, commandCode,
					"", terminalTime, randomString, amountText, retryCount, pollingMode, amountCode, terminalId, cipherText, null);
		}
	}


	public final void runEmvTransaction() {
		if (!openDevice()) {
			return;
		}
		EmvTradeProcessor processor = this.emvConfig;
		BaseSerialPort port = connection;
		String random = randomString;
		MessageHandler owner = processor.owner;
		owner.prepareTrade();
		String timeHex = MiscUtils.appendTwoStrings(new StringBuilder(), transTime, "FF");
		String lengthHex = HexUtils.bytesToHex(HexUtils.intToBytes(timeHex.length() / 2));
		byte[] bytes = random.getBytes();
		CardInputMode mode = owner.pollingMode;
		ApduSender.sendPacket(22, 176, 30, HexUtils.hexToBytes(ApduSender.newBuilderThree("null05", lengthHex, timeHex)
						.append(HexUtils.bytesToHex(bytes)).append(HexUtils.bytesToHex(new byte[]{mode.value})).toString()),
				port);
		NetworkCache response = port.receiveCommandWaitResult(30);
		if (owner.shouldAcceptCard(response)) {
			byte status = response.readByte2();
			DisplayMessage waitMessage = DisplayMessage.PLEASE_WAIT;
			if (status != 73 && !owner.busy2) {
				if (response.readShortAt() == 0) {
					owner.showDisplay(waitMessage);
					port.writeCommand(new LoggerAdapter(34, 30));
					response = port.receiveCommandWaitResult(30);
					if (!owner.shouldAcceptCard(response)) {
						return;
					}
				}
				if (response.readByte2() == 65) {
					port.writeCommand(new LoggerAdapter(34, 30));
					response = port.receiveCommandWaitResult(30);
					if (!owner.shouldAcceptCard(response)) {
						return;
					}
				}
				while (response.readByte3() == 2) {
					DebugLog.logInfo("select emv app");
					ArrayList<String> list = new ArrayList<>();
					DebugLog.logInfo("alllen = " + response.readShortAt());
					byte appCount = response.readByteAt(0);
					DebugLog.logInfo("appCount = " + (int) appCount);
					// each entry: two bytes, a length byte, then the application name
					int offset = 1;
					for (int index = 0; index < appCount; index++) {
						int lengthOffset = offset + 1 + 1;
						int nameOffset = lengthOffset + 1;
						if (lengthOffset >= response.readShortAt()) {
							break;
						}
						byte nameLength = response.readByteAt(lengthOffset);
						if (nameLength < 0 || nameOffset + nameLength > response.readShortAt()) {
							break;
						}
						String appName = new String(response.readBytesAt(nameOffset, nameLength));
						offset = nameLength + nameOffset;
						list.add(index, appName);
					}
					processor.tradeState = 3;
					owner.showMessages(list);
					int tradeState;
					while (true) {
						tradeState = processor.tradeState;
						if (tradeState != 3) {
							break;
						}
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
						}
					}
					DebugLog.logInfo("select emv app getEmvTradeState()= ".concat(String.valueOf(tradeState)));
					processor.tradeState = 3;
					if (!owner.busy) {
						return;
					}
					int appIndex = owner.emvAppIndex;
					port.writeCommand(new LoggerAdapter(22, 49, 60, new byte[]{(byte) appIndex}));
					response = port.receiveCommandWaitResult(60);
					if (!owner.shouldAcceptCard(response)) {
						return;
					}
				}
				if (response.readByte2() == 65) {
					port.writeCommand(new LoggerAdapter(34, 30));
					if (!owner.shouldAcceptCard(port.receiveCommandWaitResult(30))) {
						return;
					}
				}
				throw null;
			}
			owner.showDisplay(waitMessage);
			A01Kernel kernel = A01Kernel.a();
			if (kernel.java_initializeEMVFile() >= 0 && kernel.java_initializeEMVOper() >= 0) {
				kernel.java_initEMVSession();
				byte[] timeBytes = HexUtils.hexToBytes(timeHex);
				kernel.java_set_trans_datatime(timeBytes, timeBytes.length);
				processor.running = true;
				new Thread(processor.new Worker()).start();
				kernel.java_a01kernel_init();
				kernel.java_get_icc_card_no(5, HexUtils.hexToBytes(null)[0]);
				processor.processTransaction();
				kernel.java_a01kernel_release();
				processor.running = false;
				throw null;
			}
		}
	}

	@Override
	public final void onError(ErrorCode errorState) {
		if (errorState != ErrorCode.DEVICE_BUSY) {
			log("onError" + errorState.toString());
		}
		PosDeviceService.Callback listener = this.callback;
		if(listener != null) {
			((QposAdapter) listener).onQposError(errorState);
		} else {
			Boolean enabled = DebugLog.DEBUG;
		}
	}

	private static boolean hasTrack2Fields(byte[] track2) {
		int separator = new String(track2).toUpperCase().replaceAll("=", "D").indexOf("D");
		return separator >= 0 && track2.length >= separator + 1 + 4 + 3;
	}

	public final void sendKeyRequest() {
		if (!openDevice()) {
			return;
		}
		notifyCustomConfigResult("", trackHandler.writeCustomParam(connection, 1, 0, cardholderName));
	}

	public final boolean isBluetoothOn() {
		DebugLog.logInfo("QPOSService getBluetoothState");
		boolean isBluetoothOn = false;
		if (connection != null) {
			isBluetoothOn = connection.getBluetoothState();
			MeasurementUtils.logFlag("getBluetoothState ======== ", isBluetoothOn);
			return isBluetoothOn;
		} else {
			return false;
		}
	}
    /**
     * Static, so every instance shares these. Volatile makes writes visible across threads, but it
     * does not make a read-modify-write on sessionCounter atomic.
     */
    public static volatile boolean sessionBusy;
    public static volatile int sessionCounter;
    public String resultText;
    public String statusText;
    public boolean deviceOpened;
    public String encryptKey;
    public String cashbackText;
    public String tradeData;
    public String transactionTypeText;
    public String macData;
    public String apduData;
    public String nfcApduData;
    public int dataOffset;
    public String userData;
    public String cvmPinData;
    public String encryptPayload;
    public boolean pinBypass;
    public boolean onlinePin;
    public String logData;
    public String currencyDataFinal;
    public int updateKeyIndex;
    public int updateKeyType;
    public boolean updateEncryptFlag;
    public boolean updateCheckFlag;
    public int sleepTime;
    public CertificateHandler certificateHandler;

    /**
     * Dispatches one message code. Only Exception is caught, so an Error thrown by a command still
     * leaves this method. A code that matches no case returns without any callback. Almost every
     * command's failure is reported by log with a label, followed by onError.
     */
    public final void handleMessage(int commandId) {
        // Never reassigned, so every onError raised from this method carries UNKNOWN. The label
        // passed to log is the only detail that tells failures apart.
        ErrorCode errorCode = ErrorCode.UNKNOWN;
        // These three codes are tested before the switch chain. They match no case label below, so
        // moving them into a switch would not change which code runs.
        if (commandId == 300135) {
            try {
                updateMasterKeyByTmk(commandIndex);
            } catch (Exception e) {
                e.toString();
                Boolean debugEnabled = DebugLog.DEBUG;
                // Failure is reported in this order: first the label, then the error code.
                log("MSG_UPDATE_MASTER_KEY_BASEKLK");
                onError(errorCode);
            }
            return;
        }
        if (commandId == 300136) {
            try {
                commandNotAvailable();
                return;
            } catch (Exception e) {
                log("MSG_UPDATE_DATA_WITH_KEY");
                onError(errorCode);
            }
            return;
        }
        if (commandId == 300142) {
            try {
                // Unlike most commands here, this one takes no commandIndex.
                requestPinEntry();
            } catch (Exception e) {
                e.toString();
                Boolean debugEnabled = DebugLog.DEBUG;
                log("GET_MPOC_PIN1071");
                onError(errorCode);
            }
            return;
        }
        // The nested switches form one lookup. Each default hands the code to the next switch, and
        // the innermost default drops it. Every code is distinct, so the level a case sits in does
        // not affect which code runs. A new code can go in any level as long as it does not
        // duplicate an existing label.
        switch (commandId) {
            case 30001:
                // Logged before the try, so the entry is recorded even when doTrade throws.
                DebugLog.logInfo("TradeMsg.MSG_DO_TRADE");
                try {
                    runTrade();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.DEBUG;
                    log("MSG_DO_TRADE");
                    onError(errorCode);
                    return;
                }
            case 30002:
                try {
                    waitSetAmount();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.DEBUG;
                    log("MSG_DO_TRADE_QF");
                    onError(errorCode);
                    return;
                }
            case 30003:
                try {
                    doEmvTrade();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.DEBUG;
                    log("MSG_DO_EMV_APP");
                    onError(errorCode);
                    return;
                }
            case 30004:
                try {
                    // Commands that take commandIndex receive the field's current value, which is
                    // 5 by default.
                    checkCardPresence(commandIndex);
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.DEBUG;
                    log("MSG_IS_CARD_EXIST");
                    onError(errorCode);
                    return;
                }
            case 30005:
                try {
                    handlePosIdResult(commandIndex);
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.DEBUG;
                    log("MSG_GET_POS_ID");
                    onError(errorCode);
                    return;
                }
            case 30006:
                try {
                    getPosInfo();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.DEBUG;
                    log("MSG_GET_POS_INFO");
                    onError(errorCode);
                    return;
                }
            case 30007:
                try {
                    updateFirmware();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.DEBUG;
                    log("MSG_UPDATE_FIRMWARE");
                    onError(errorCode);
                    return;
                }
            case 30008:
                try {
                    if (openDevice()) {
                        cardHelper.process(connection);
                    }
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.DEBUG;
                    log("MSG_SIGNATURE");
                    onError(errorCode);
                    return;
                }
            case 30009:
                try {
                    requestTradePin();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.DEBUG;
                    log("MSG_GET_PIN");
                    onError(errorCode);
                    return;
                }
            // Codes with no case at any level end up at the innermost default and are dropped
            // without a callback. Examples are 30010, 30033, 30041, 30062 to 30065, 300081 and
            // 300108.
            default:
                switch (commandId) {
                    case 30011:
                        // Not wrapped in try. An exception from processDefaultCommand is neither
                        // reported nor caught here and reaches the caller of handleMessage.
                        connectBluetooth();
                        return;
                    case 30012:
                        try {
                            sendDeviceInfo();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_POWER_ON_ICC");
                            onError(errorCode);
                            return;
                        }
                    case 30013:
                        try {
                            powerOffIcc();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_POWER_OFF_ICC");
                            onError(errorCode);
                            return;
                        }
                    case 30014:
                        try {
                            readApdu();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_SEND_APDU");
                            onError(errorCode);
                            return;
                        }
                    case 30015:
                        try {
                            setSleepTime();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_SET_SLEEP_TIME");
                            onError(errorCode);
                            return;
                        }
                    case 30016:
                        try {
                            if (openDevice()) {
                        nfcDevice.process(connection);
                    }
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_GET_CARDNO");
                            onError(errorCode);
                            return;
                        }
                    case 30017:
                        try {
                            showCustomDisplay();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_LCD_SHOW_CUSTOM_DISPLAY");
                            onError(errorCode);
                            return;
                        }
                    case 30018:
                        try {
                            loadKeyKcv(commandIndex);
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_UPDATE_FIRMWARE_TMK_ZZ");
                            onError(errorCode);
                            return;
                        }
                    case 30019:
                        try {
                            calculateMac();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_CALCULATE_MAC");
                            onError(errorCode);
                            return;
                        }
                    case 30020:
                        try {
                            exitTrade();
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_EXIT_TRADE222");
                            onError(errorCode);
                        }
                        // Placed after the try/catch, so state 3 is set on both paths. A failed
                        // exit still reports its label and UNKNOWN first, then sets the state.
                        tradeState = 3;
                        return;
                    case 30021:
                        try {
                            updateEmvAppConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_UPDATE_EMV_APP_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30022:
                        try {
                            updateEmvCapkConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_UPDATE_EMV_CAPK_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30023:
                        try {
                            updateEmvConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_UPDATE_EMV_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30024:
                        try {
                            readEmvAppConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_READ_EMV_APP_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30025:
                        try {
                            readEmvCapkConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_READ_EMV_CAPK_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30026:
                        try {
                            getIccEmvData();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_GET_ICC_EMV_DATA");
                            onError(errorCode);
                            return;
                        }
                    case 30027:
                        try {
                            updateMasterKeyStep(commandIndex);
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_SET_MASTER_KEY");
                            onError(errorCode);
                            return;
                        }
                    case 30028:
                        try {
                            batchSendApdu();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_VIPOS_BATCH_SEND_APDU");
                            onError(errorCode);
                            return;
                        }
                    case 30029:
                        // Not wrapped in try. Looper.myLooper() returns null on a thread without a
                        // Looper, and the resulting NullPointerException would leave this method.
                        // quit() ends the loop of the current thread's Looper, and any messages
                        // still queued on it are not delivered.
                        Looper.myLooper().quit();
                        return;
                    case 30030:
                        try {
                            saveUserData();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_SAVE_USER_DATA");
                            onError(errorCode);
                            return;
                        }
                    case 30031:
                        try {
                            readUserData();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_READ_USER_DATA");
                            onError(errorCode);
                            return;
                        }
                    case 30032:
                        try {
                            upgradeCpu();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.DEBUG;
                            log("MSG_UPGRADE_CPU");
                            onError(errorCode);
                            return;
                        }
                    // Second level of the lookup. Reached only when the code matched no case in
                    // the level above.
                    default:
                        switch (commandId) {
                            case 30034:
                                try {
                                    downloadRsaPublicKey(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.DEBUG;
                                    log("MSG_DOWNLOAD_RSA_PUBLICKEY");
                                    onError(errorCode);
                                    return;
                                }
                            case 30035:
                                try {
                                    doIntoMenu(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.DEBUG;
                                    log("MSG_DO_INTO_MENU");
                                    onError(errorCode);
                                    return;
                                }
                            case 30036:
                                try {
                                    requestRn1Step(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.DEBUG;
                                    log("MSG_DO_UPDATE_MASTER_KEY");
                                    onError(errorCode);
                                    return;
                                }
                            case 30037:
                                try {
                                    requestRn2Step(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.DEBUG;
                                    log("MSG_DO_UPDATE_MASTER_KEY_2");
                                    onError(errorCode);
                                    return;
                                }
                            case 30038:
                                try {
                                    loadMasterKey(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.DEBUG;
                                    log("MSG_DO_UPDATE_MASTER_KEY_3");
                                    onError(errorCode);
                                    return;
                                }
                            case 30039:
                                try {
                                    queryPinKey(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.DEBUG;
                                    log("MSG_DO_PINKEY_TDES");
                                    onError(errorCode);
                                    return;
                                }
                            case 30040:
                                try {
                                    // dateData is passed as the second argument to
                                    // updateFirmwareTsk. It is final and is not assigned anywhere
                                    // in handleMessage.
                                    String data = dateData;
                                    updateFirmwareTsk(commandIndex, data);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.DEBUG;
                                    log("MSG_UPDATE_FIRMWARE_TSK_ZZ");
                                    onError(errorCode);
                                    return;
                                }
                            default:
                                switch (commandId) {
                                    case 30042:
                                        try {
                                            updateMasterKeyByRandom(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_DO_UPDATE_MASTER_BY_RANDOM");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30043:
                                        try {
                                            setMerchantId(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_SET_MerchantID");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30044:
                                        try {
                                            setTerminalId(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_SET_TerminalID");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30045:
                                        try {
                                            getInputAmount(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_Get_Input_Amount");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30046:
                                        try {
                                            setSystemDateTime(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_SET_SystemDateTime");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30047:
                                        try {
                                            powerOnNfc();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_POWER_ON_NFC");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30048:
                                        try {
                                            sendNfcApdu();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_SEND_APDU_NFC");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30049:
                                        try {
                                            powerOffNfc();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_POWER_OFF_NFC");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30050:
                                        try {
                                            setTerminalMerchantId(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_SET_TerminalMerchantID");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30051:
                                        try {
                                            readCardData();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_getMagneticTrackPlaintext");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30052:
                                        try {
                                            writeKeyBlocks();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_4011");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30053:
                                        try {
                                            cbcMac();
                                            log("MSG_CBC_MAC 22");
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_CBC_MAC");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30054:
                                        try {
                                            readBusinessCard();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_READ_BUSINESS_CARD");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30055:
                                        try {
                                            writeBusinessCard();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_WRITE_BUSINESS_CARD");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30056:
                                        try {
                                            confirmAmount();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_Confirm_Amount");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30057:
                                        try {
                                            requestOnlinePin();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_GET_PIN1071");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30058:
                                        try {
                                            inputCustomDisplay();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_CUSTOM_INPUT_DISPLAY");
                                            onError(errorCode);
                                            return;
                                        }
                                    // Runs the same doTrade() as 30001. The only difference is the
                                    // label reported on failure. Unlike 30001, nothing is logged
                                    // on entry.
                                    case 30059:
                                        try {
                                            runTrade();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_DO_TRADE_BY_GOOD");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30060:
                                        try {
                                            String key = this.encryptKey;
                                            String payload = this.encryptPayload;
                                            encryptData(commandIndex, key, payload);
                                            log("MSG_DO_ENCRYPT_DATA");
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_DO_ENCRYPT_DATA");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30061:
                                        try {
                                            // Argument order is currencyDataFinal, then
                                            // amountData. Swapping them would hand each value to
                                            // the other parameter, and both are Strings, so the
                                            // compiler would not object.
                                            updateWorkKey(commandIndex, currencyDataFinal);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.DEBUG;
                                            log("MSG_UPDATE_WORKKEY");
                                            onError(errorCode);
                                            return;
                                        }
                                    // Fourth level of the lookup. Several cases from here on call
                                    // a handler object directly with the shared connection instead
                                    // of a method of this class.
                                    default:
                                        switch (commandId) {
                                            case 30066:
                                                try {
                                                    // No openDevice() check precedes this call. The
                                                    // handler gets connection as it currently stands,
                                                    // which is null if it was never assigned.
                                                    cardHelper2.doMifare(connection, commandIndex);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30067:
                                                try {
                                                    // keyValue goes to the handler together with the
                                                    // batch action. A field that was never assigned is
                                                    // passed as null.
                                                    this.keyHandler.handleRidCommand(connection, batchListener, keyValue);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30068:
                                                try {
                                                    // appData (null to read the list) is passed as the
                                                    // last argument.
                                                    this.keyHandler.handleEmvCommand(connection, batchListener, appData);
                                                    return;
                                                } catch (Exception e) {
                                                    log("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    return;
                                                }
                                            case 30069:
                                                try {
                                                    // the padded length is computed but not used
                                                    String hexString = Integer.toHexString(lastResponse.length() / 2);
                                                    if (hexString.length() == 1) {
                                                        "000".concat(hexString);
                                                    } else if (hexString.length() == 2) {
                                                        "00".concat(hexString);
                                                    } else if (hexString.length() == 3) {
                                                        "0".concat(hexString);
                                                    }
                                                    queryPosInfo();
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_UPDATE_RSA");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30070:
                                                try {
                                                    // Five String fields are passed by position:
                                                    // keyCheckValue, ipekData, dataKeyLabel,
                                                    // lastResponse, responseData. Any of them that was
                                                    // never assigned arrives as null. lastResponse and
                                                    // responseData are also used by 300131, so one
                                                    // message can see values left behind by another.
                                                    generateSessionKey(keyCheckValue, ipekData, dataKeyLabel, lastResponse,
                                                            responseData);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_GENERATE_SESSIOIN_KEYS");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30071:
                                                try {
                                                    this.keyHandler.queryRsaKey(connection);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_GET_PUBLIC_RSA");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30072:
                                                try {
                                                    // Like the other buzzer cases, this one runs without
                                                    // an openDevice() check.
                                                    emvHandler.setBuzzerTime(connection);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30073:
                                                try {
                                                    emvHandler.setBuzzerStatus(connection);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30074:
                                                try {
                                                    emvHandler.queryBuzzerStatus(connection);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30075:
                                                try {
                                                    if (openDevice()) {
                                                        emvHandler.unsupportedCommand(connection, retryCount, commandIndex, maxRetries);
                                                        throw null;
                                                    }
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_GET_CHECKVALUE_KEYTYPE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30076:
                                                try {
                                                    // If openDevice() returns false, the message ends
                                                    // here, and this method raises neither
                                                    // log nor onError. An exception thrown
                                                    // by openDevice() itself is caught and reported
                                                    // under this case's label.
                                                    if (!openDevice()) {
                                                        return;
                                                    }
                                                    // Reached only after openDevice() has returned true.
                                                    emvHandler.getDevicePubKey(connection, commandIndex);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                    log("MSG_GET_DEVICE_PUBKEY");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            // Fifth level of the lookup. From here the codes have
                                            // six digits, starting at 300077.
                                            default:
                                                switch (commandId) {
                                                    case 300077:
                                                        try {
                                                            if (openDevice()) {
                                                                emvHandler.setBluetoothConfig(connection, commandIndex);
                                                                throw null;
                                                            }
                                                            return;
                                                        } catch (Exception e) {
                                                            e.toString();
                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                            log("MSG_SET_POS_BLU_CONFIG");
                                                            onError(errorCode);
                                                            return;
                                                        }
                                                    case 300078:
                                                        try {
                                                            if (!openDevice()) {
                                                                return;
                                                            }
                                                            this.keyHandler.setAesKey(connection, commandIndex);
                                                            return;
                                                        } catch (Exception e) {
                                                            e.toString();
                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                            log("MSG_SET_AES_KEY");
                                                            onError(errorCode);
                                                            return;
                                                        }
                                                    case 300079:
                                                        try {
                                                            if (!openDevice()) {
                                                                return;
                                                            }
                                                            this.keyHandler.aesTransmissionKey(connection, commandIndex);
                                                            return;
                                                        } catch (Exception e) {
                                                            e.toString();
                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                            log("MSG_SET_AES_KEY");
                                                            onError(errorCode);
                                                            return;
                                                        }
                                                    case 300080:
                                                        try {
                                                            if (openDevice()) {
                                                                emvHandler.notImplementedCommand(connection);
                                                                throw null;
                                                            }
                                                            return;
                                                        } catch (Exception e) {
                                                            e.toString();
                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                            log("MSG_SET_AES_KEY");
                                                            onError(errorCode);
                                                            return;
                                                        }
                                                    // Sixth level of the lookup.
                                                    default:
                                                        switch (commandId) {
                                                            case 300082:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // getEncryptedBlockFormat() is evaluated only after
                                                                    // openDevice() has succeeded. If it throws, the
                                                                    // failure is reported under the same label as the
                                                                    // conversion itself.
                                                                    emvHandler.convertEncryptedBlock(connection, retryCount,
                                                                            getEncryptedBlockFormat());
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_CONVER_ENCRYPTED_BLOCK_FORMAT");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300083:
                                                                try {
                                                                    // No openDevice() check here. testPosFunction is a
                                                                    // method of this class, and any device handling it
                                                                    // needs is its own business.
                                                                    testWriteDevice();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_TEST_POS_FUNCTION");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300084:
                                                                try {
                                                                    testPosSelf();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_TEST_POS_SELF");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300085:
                                                                try {
                                                                    sendRawApdu();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_SEND_APDU");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300086:
                                                                try {
                                                                    initPki();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_INIT_PKI");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300087:
                                                                // Logged before the try, so the request is recorded
                                                                // even if requestPin throws.
                                                                DebugLog.logInfo(
                                                                        "TradeMsg.MSG_REQUEST_PIN_START");
                                                                try {
                                                                    requestPin();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_REQUEST_PIN_START");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300088:
                                                                DebugLog.logInfo(
                                                                        "TradeMsg.MSG_PIN_MAP_SYNC");
                                                                // This failure is reported through log
                                                                // only. No onError is raised for this code.
                                                                try {
                                                                    pinMapSync();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_PIN_MAP_SYNC");
                                                                    return;
                                                                }
                                                            case 300089:
                                                                DebugLog.logInfo(
                                                                        "TradeMsg.MSG_GET_PIN_INPUT");
                                                                try {
                                                                    getPinInput();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_GET_PIN_INPUT");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300090:
                                                                DebugLog.logInfo(
                                                                        "TradeMsg.MSG_CVM_REQUEST_PIN");
                                                                try {
                                                                    // cvmPinData is read at dispatch time. If it was
                                                                    // never assigned, null is passed.
                                                                    callback3Helper.requestCvmPin(connection, cvmPinData);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    // This is the only catch in this method that puts
                                                                    // the exception text into a log call.
                                                                    DebugLog.logTrace(
                                                                            "Request pin error" + e.toString());
                                                                    log("MSG_CVM_REQUEST_PIN");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300091:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // Runs only after openDevice() has returned true.
                                                                    // The getter case below follows the same rule.
                                                                    emvHandler.setShutDownTime(connection);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_SET_SHUTDOWN_TIME_ON_CONNECTED");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300092:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    emvHandler.getShutDownTime(connection);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_GET_SHUTDOWN_TIME_ON_CONNECTED");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300093:
                                                                try {
                                                                    getPosToken();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_GET_POS_TOKEN");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300094:
                                                                try {
                                                                    // Not guarded by openDevice() in this method, unlike
                                                                    // the key loads at 300103 and 300107.
                                                                    sendTr31Key();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_SEND_TR_31_KEY");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300095:
                                                                try {
                                                                    setD20SleepTime();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_SET_D20_SLEEPTIME");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300096:
                                                                try {
                                                                    getD20SleepTime();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_GET_D20_SLEEPTIME");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300097:
                                                                try {
                                                                    getPosCertificateInfo();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_GET_POS_CERTIFICATE_INFO");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300098:
                                                                try {
                                                                    setVendorId();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_SET_VENDORID");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300099:
                                                                try {
                                                                    calculateMacSha(commandIndex);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_CALCULATE_MAC_SHA");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300100:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    emvHandler.getD20Status(connection);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_GET_D20_STATUS");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300101:
                                                                try {
                                                                    readGasCard();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_READ_GAS_CARD");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300102:
                                                                try {
                                                                    writeGasCard();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_WRITE_GAS_CARD");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300103:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // getTransactionData() is evaluated after
                                                                    // openDevice() has succeeded. retryCount is passed
                                                                    // last, after commandIndex.
                                                                    this.keyHandler.updateKeyByTr31(connection,
                                                                            getTransactionData(), commandIndex, retryCount);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_UPDATE_KEY_TR_31");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300104:
                                                                try {
                                                                    readTrackData();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_GET_MPU_CARD_INFO");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300105:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // Reached only when openDevice() returned true. This
                                                                    // command takes commandIndex but no data string.
                                                                    this.keyHandler.getTransportKey(connection, commandIndex);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_GENERATE_TRANSPORT_KEY");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300106:
                                                                try {
                                                                    handleFelicaResult();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    log("MSG_DO_FELICA_OP");
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300107:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // The values are copied into locals before the call.
                                                                    // The argument order is connection, commandIndex,
                                                                    // then the transaction data, and
                                                                    // getTransactionData() runs only after openDevice()
                                                                    // has succeeded.
                                                                    KeyInjectionHandler handler = this.keyHandler;
                                                                                                                                        String data = getTransactionData();
                                                                    handler.loadMksk(connection, commandIndex, data);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.DEBUG;
                                                                    log("MSG_GENERATE_TRANSPORT_KEY");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            // Innermost level of the lookup. Its default is
                                                            // where every unmatched code ends.
                                                            default:
                                                                switch (commandId) {
                                                                    case 300109:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // Reached only after openDevice() has returned true.
                                                                            emvHandler.analyseDigitalEnvelope(connection, commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_ANALYSE_DIG_ENVELOP");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300110:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // cipherText and merchantNo are final fields passed
                                                                            // by position, before commandIndex.
                                                                            emvHandler.displayQrCode(connection, cipherText, merchantNo,
                                                                                    commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_ANALYSE_DIG_ENVELOP");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300111:
                                                                        try {
                                                                            handleKsnResult();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            // This failure is reported through log
                                                                            // only. No onError is raised for this code.
                                                                            log("MSG_GET_POS_KSN");
                                                                            return;
                                                                        }
                                                                    case 300112:
                                                                        try {
                                                                            checkDeviceTestResult();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_CHECK_DEVICE_TEST_RESULT");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300113:
                                                                        try {
                                                                            saveLogFile();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_GET_SMART_SP_LOG");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300114:
                                                                        try {
                                                                            if (openDevice()) {
                                                                                certificateHandler.requestCsr(connection, commandIndex);
                                                                                throw null;
                                                                            }
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_REQUEST_CSR");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300115:
                                                                        try {
                                                                            // timeoutMs is final, so every version sync issued
                                                                            // by this instance uses the same timeout.
                                                                            syncVersionInfo(this.timeoutMs, commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_SYNC_VERSION_INFO");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300116:
                                                                        try {
                                                                            if (openDevice()) {
                                                                                certificateHandler.storeCertificates(connection);
                                                                                throw null;
                                                                            }
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_STORE_CERTIFICATES");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300117:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // Reached only when openDevice() returned true.
                                                                            // 300118 and 300120 follow the same rule.
                                                                            certificateHandler.getDataSignature(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_GET_DATA_SIGNATURE");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300118:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            certificateHandler.getDeviceSigningCert(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_GET_DEVICE_SIGNING_CERT");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300119:
                                                                        try {
                                                                            if (openDevice()) {
                                                                                certificateHandler.storeServerCertificates(connection);
                                                                                throw null;
                                                                            }
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_STORE_SERVER_CERTIFICATES");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300120:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            certificateHandler.getServerCert(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_GET_SERVER_CERT");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300121:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            emvHandler.operateLedByType(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_OPERATE_LED_BY_TYPE");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300122:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // The parameters shown in this log line are part of
                                                                            // a fixed string. They are not read from any field,
                                                                            // so they do not reflect the request.
                                                                            DebugLog.logInfo("MSG_PLAY_BUZZER_BY_TYPE\ntype:null ontime:0 offTime:0 times:0");
                                                                            emvHandler.playBuzzerByType(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_PLAY_BUZZER_BY_TYPE");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300123:
                                                                        try {
                                                                            upgradeCpuMp();
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_UPGRADE_CPU_MP");
                                                                            onError(errorCode);
                                                                        }
                                                                        // falls through into the LED colour request
                                                                    case 300124:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            emvHandler.setLedColor(connection, commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_SET_DEVICE_LED_COLOR");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300125:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // Reached only when openDevice() returned true. Like
                                                                            // the set case above, this command takes
                                                                            // commandIndex.
                                                                            emvHandler.getLedColor(connection, commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_GET_DEVICE_LED_COLOR");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300126:
                                                                        try {
                                                                            // The two self-destruct queries report the failure
                                                                            // label and error code before their debug trace, the
                                                                            // reverse of the usual order. The callbacks are the
                                                                            // same.
                                                                            getRealTimeSelfDestructStatus(commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            log("MSG_GET_REAL_TIME_SELF_DESTRUCT_STATUS");
                                                                            onError(errorCode);
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            return;
                                                                        }
                                                                    case 300127:
                                                                        try {
                                                                            selfDestructRecords(commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            log("MSG_GET_SELF_DESTRUCT_RECORDS");
                                                                            onError(errorCode);
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            return;
                                                                        }
                                                                    case 300128:
                                                                        try {
                                                                            // Runs without an openDevice() check in this method.
                                                                            operateAllCardsWithPowerOnOff();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.DEBUG;
                                                                            log("MSG_OPERATE_ALL_CARDS_WITH_POWER_ON_OFF");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300129:
                                                                        try {
                                                                            setLogoCustomDisplay();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            // From here to the end, the catch blocks report
                                                                            // straight away without the debug trace. The
                                                                            // callbacks are the same as elsewhere: label first,
                                                                            // then UNKNOWN.
                                                                            log("MSG_SET_LOGO_CUSTOM_DISPLAY");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300130:
                                                                        try {
                                                                            // Called without an openDevice() check, unlike the
                                                                            // other certificate reads at 300117 and 300118.
                                                                            certificateHandler.getDeviceCertAndSignature(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            log("MSG_GET_DEVICE_CERT_AND_SIGNATURE");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300131:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // lastResponse and responseData are the same fields
                                                                            // used for session key generation at 30070. Whatever
                                                                            // that message left in them is what this command
                                                                            // receives.
                                                                            emvHandler.loadTransportKey(connection, lastResponse, responseData,
                                                                                    commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            log("MSG_GENERATE_TRANSPORT_KEY_BY_RSA");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300132:
                                                                        try {
                                                                            // The ECC key pair of commands does no openDevice()
                                                                            // check in this method. Failures are reported with
                                                                            // label and UNKNOWN and nothing is logged.
                                                                            getDeviceECCPublicKey();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            log("MSG_GET_DEVICE_ECC_PUBLIC_KEY");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300133:
                                                                        try {
                                                                            updateServerEccKey();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            log("MSG_UPDATE_SERVER_ECC_PUBLIC_KEY");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    // Final fallthrough for every code that no switch
                                                                    // level matched. The message is ignored and no
                                                                    // callback is raised.
                                                                    default:
                                                                        return;
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
    }

    public final String getDeviceInfo() {
        return authCode;
    }

    public final void readApdu() {
        if (!openDevice()) {
            return;
        }
        CodeConfig commands = this.apduCommands;
        BaseSerialPort port = connection;
        port.writeCommand(new LoggerAdapter(22, 112, 30, HexUtils.hexToBytes(aid)));
        NetworkCache response = port.receiveCommandWaitResult(30);
        PosDeviceService handler = commands.source;
        if (handler.shouldAcceptCard(response)) {
            int status = HexUtils.bytesToInt(new byte[]{response.readByteAt(0)});
            if (status == 0) {
                handler.onReturnApduResult();
            } else if ("03".equals(commands.code)) {
                HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
                response.readShortAt();
                handler.onReturnApduResult();
            } else {
                HexUtils.bytesToInt(new byte[]{response.readByteAt(1)});
                int dataLength = HexUtils.bytesToInt(new byte[]{response.readByteAt(2)});
                // Status 17 and 18 carry a length above 255
                HexUtils.bytesToHex(response.readBytesAt(3, status == 17 || status == 18 ? dataLength + 255 : dataLength));
                handler.onReturnApduResult();
            }
        }
    }


    public final void handleKsnResult() {
        if (!openDevice()) {
            return;
        }
        QposCommands qposCommands = this.emvHandler;
        BaseSerialPort port = connection;
        port.writeCommand(new LoggerAdapter(17, 64, 5));
        NetworkCache response = port.receiveCommandWaitResult(5);
        MessageHandler handler = qposCommands.owner;
        if (handler.shouldAcceptCard(response)) {
            DebugLog.logInfo("ksn : " + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
            byte uidLength = response.readByteAt(0);
            String uid = HexUtils.bytesToHex(response.readBytesAt(1, uidLength));
            int offset = uidLength + 1;

            byte trackKsnLength = response.readByteAt(offset);
            offset++;
            String trackKsn = HexUtils.bytesToHex(response.readBytesAt(offset, trackKsnLength));
            offset += trackKsnLength;

            byte emvKsnLength = response.readByteAt(offset);
            offset++;
            String emvKsn = HexUtils.bytesToHex(response.readBytesAt(offset, emvKsnLength));
            offset += emvKsnLength;

            String pinKsn = HexUtils.bytesToHex(response.readBytesAt(offset + 1, response.readByteAt(offset)));
            Hashtable<String, String> hashtable = new Hashtable<>();
            hashtable.put("pinKsn", pinKsn);
            hashtable.put("trackKsn", trackKsn);
            hashtable.put("emvKsn", emvKsn);
            hashtable.put("uid", uid);
            handler.log("onQposKsnResult");
        }
    }


    public final void doSetRsaPublicKey() {
        if (!openDevice()) {
            return;
        }
        QposCommands qposCommands = this.emvHandler;
        BaseSerialPort port = connection;

        NetworkCache response = QposCommands.sendRsaPublicKey(port, keyValue, ipekData, dataKeyLabel, lastResponse, responseData);
        MessageHandler handler = qposCommands.owner;
        if (handler.shouldAcceptCard(response)) {
            DebugLog.logDebug("rsa:" + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
            HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
            if (response.readByte2() == 0) {
                handler.log("onDoSetRsaPublicKey");
            } else {
                handler.log("onDoSetRsaPublicKey");
            }
        }
    }


    public final void updateMasterKeys(int timeout) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyInjection = this.keyHandler;
        BaseSerialPort port = connection;
        byte[] keyData = HexUtils.hexToBytes(commandHex);
        port.writeCommand(new LoggerAdapter(16, 240, timeout, keyData));

        NetworkCache response = port.receiveCommandWaitResult(timeout);
        MessageHandler callback = keyInjection.callback;
        if (callback.shouldAcceptCard(response)) {
            Hashtable<String, String> kcvs = keyInjection.readKeyCheckValues(port);
            Hashtable hashtable = new Hashtable();
            String tmkKcv = kcvs.get("MKSK_TMK_KCV");
            String pikKcv = kcvs.get("MKSK_PIK_KCV");
            String tdkKcv = kcvs.get("MKSK_TDK_KCV");
            String mckKcv = kcvs.get("MKSK_MCK_KCV");
            hashtable.put("MKSK_TMK_KCV", tmkKcv);
            hashtable.put("MKSK_PIK_KCV", pikKcv);
            hashtable.put("MKSK_TDK_KCV", tdkKcv);
            hashtable.put("MKSK_MCK_KCV", mckKcv);
            if (response.readByte2() == 0) {
                DebugLog.logInfo("work++++++++++++++++++++++UPDATE_SUCCESS");
                callback.notifyUpdateWorkKey();
            } else if (response.readByte2() == 8) {
                DebugLog.logInfo("work++++++++++++++++++++++UPDATE_FAIL");
                callback.notifyUpdateWorkKey();
            } else if (response.readByte2() == 3) {
                DebugLog.logInfo("work++++++++++++++++++++++UPDATE_PACKET_VEFIRY_ERROR");
                callback.notifyUpdateWorkKey();
            }
        }
    }

    public final void sendNfcApdu() {
        if (!openDevice()) {
            return;
        }
        NfcCommands nfc = this.cardHelper2;
        BaseSerialPort port = connection;
        int len = this.commandIndex;

        port.writeCommand(new LoggerAdapter(23, 0x10, len, HexUtils.hexToBytes(aid)));

        NetworkCache response = port.receiveCommandWaitResult(len);
        MessageHandler callback = nfc.owner;

        if (callback.shouldAcceptCard(response)) {
            byte status = response.readByteAt(0);
            if (status == 0) {
                callback.log("onReturnNFCApduResult");
                if (callback.callback == null) {
                    Boolean bool = DebugLog.DEBUG;
                }
            } else {
                byte[] rawResponse = response.getData();
                DebugLog.logTrace("Read: " + HexUtils.bytesToHex(rawResponse));

                HexUtils.bytesToInt(new byte[]{response.readByteAt(1)});
                int dataLength = HexUtils.bytesToInt(new byte[]{response.readByteAt(2)});
                // Status 17 carries a length above 255
                if (status == 17) {
                    dataLength += 255;
                }
                String apduData = HexUtils.bytesToHex(response.readBytesAt(3, dataLength));
                callback.log("onReturnNFCApduResult");
            }
        }
    }

    public final void handlePosIdResult(int timeout) {
        if (!openDevice())
            return;

        DebugLog.logDebug("ddd get posid ===");

        QposCommands qposCommands = this.emvHandler;
        BaseSerialPort port = connection;

        port.writeCommand(new LoggerAdapter(0x10, 0, timeout));

        NetworkCache response = port.receiveCommandWaitResult(timeout);

        MessageHandler handler = qposCommands.owner;

        if (handler.shouldAcceptCard(response)) {

            byte[] dataBytes = response.readBytesAt(0, response.readShortAt());
            DebugLog.logInfo("pos id : " + HexUtils.bytesToHex(dataBytes));

            int totalLength = response.readShortAt();
            byte type = 0;

            byte len1 = response.readByteAt(type);
            String psamId = HexUtils.bytesToHex(response.readBytesAt(1, len1));
            int offset1 = len1 + 1;

            byte len2 = response.readByteAt(offset1);
            int offset2 = offset1 + 1;
            String posIdValue = HexUtils.bytesToHex(response.readBytesAt(offset2, len2));
            offset1 = offset2 + len2;

            byte len3 = response.readByteAt(offset1);
            offset1++;
            String merchantId = new String(response.readBytesAt(offset1, len3));
            offset1 += len3;

            byte len4 = response.readByteAt(offset1);
            offset1++;
            String vendorCode = new String(response.readBytesAt(offset1, len4));
            offset1 += len4;

            String deviceNumber = "";
            String psamNo = "";
            if (offset1 < totalLength) {
                byte len = response.readByteAt(offset1);
                offset1++;
                deviceNumber = new String(response.readBytesAt(offset1, len));
                offset1 += len;

                len = response.readByteAt(offset1);
                offset1++;
                psamNo = new String(response.readBytesAt(offset1, len));
                offset1 += len;
            }

            String csn = "";
            if (offset1 < totalLength) {
                byte len = response.readByteAt(offset1);
                offset1++;
                csn = HexUtils.bytesToHex(response.readBytesAt(offset1, len));
                offset1 += len;
            }

            String tmk0Status = "";
            String tmk1Status = "";
            String tmk2Status = "";
            String tmk3Status = "";
            String tmk4Status = "";
            if (offset1 < totalLength) {
                byte tmkLen1 = response.readByteAt(offset1);
                offset1++;
                tmk0Status = HexUtils.bytesToHex(response.readBytesAt(offset1, tmkLen1));
                offset1 += tmkLen1;

                byte tmkLen2 = response.readByteAt(offset1);
                offset1++;
                tmk1Status = HexUtils.bytesToHex(response.readBytesAt(offset1, tmkLen2));
                offset1 += tmkLen2;

                byte tmkLen3 = response.readByteAt(offset1);
                offset1++;
                tmk2Status = HexUtils.bytesToHex(response.readBytesAt(offset1, tmkLen3));
                offset1 += tmkLen3;

                byte tmkLen4 = response.readByteAt(offset1);
                offset1++;
                tmk3Status = HexUtils.bytesToHex(response.readBytesAt(offset1, tmkLen4));
                offset1 += tmkLen4;

                tmkLen1 = response.readByteAt(offset1);
                offset1++;
                tmk4Status = HexUtils.bytesToHex(response.readBytesAt(offset1, tmkLen1));
                offset1 += tmkLen1;
            }

            String isKeyboard = "";
            if (offset1 < totalLength) {
                byte len = response.readByteAt(offset1);
                offset1++;
                String flag = HexUtils.bytesToHex(response.readBytesAt(offset1, len));
                if ("00".equals(flag)) {
                    isKeyboard = "false";
                } else {
                    isKeyboard = "true";
                }
                offset1 += len;
            }

            String macAddress = "";
            if (offset1 < totalLength) {
                int dataOffset = offset1 + 1;
                try {
                    byte macLen = response.readByteAt(offset1);
                    macAddress = HexUtils.bytesToHex(response.readBytesAt(dataOffset, macLen));
                    offset1 = dataOffset + macLen;

                    // Reverse the hex digit pairs and join them with colons; on failure the plain hex stays
                    try {
                        if (macAddress.length() != 0) {
                            byte[] macBytes = macAddress.getBytes();
                            int pos = macBytes.length;
                            byte[] macDisplay = new byte[pos + 5];
                            int arrPos = 0;
                            int srcPos = pos - 1;
                            while (srcPos >= 0) {
                                macDisplay[arrPos + 1] = macBytes[srcPos];
                                srcPos--;
                                macDisplay[arrPos] = macBytes[srcPos];
                                arrPos += 2;
                                if (srcPos != 0) {
                                    macDisplay[arrPos] = (byte) 58;
                                    arrPos++;
                                }
                                srcPos--;
                            }
                            macAddress = new String(macDisplay);
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    macAddress = "";
                    offset1 = dataOffset;
                }
            }

            String nfcId = "";
            if (offset1 < totalLength) {
                byte len = response.readByteAt(offset1);
                offset1++;
                nfcId = HexUtils.bytesToHex(response.readBytesAt(offset1, len));
            }

            Hashtable<String, String> hashData = new Hashtable<>();
            hashData.put("posId", posIdValue);
            hashData.put("psamId", psamId);
            hashData.put("merchantId", merchantId);
            hashData.put("vendorCode", vendorCode);
            hashData.put("deviceNumber", deviceNumber);
            hashData.put("psamNo", psamNo);
            hashData.put("csn", csn);
            hashData.put("tmk0Status", tmk0Status);
            hashData.put("tmk1Status", tmk1Status);
            hashData.put("tmk2Status", tmk2Status);
            hashData.put("tmk3Status", tmk3Status);
            hashData.put("tmk4Status", tmk4Status);
            hashData.put("isKeyboard", isKeyboard);
            hashData.put("macAddress", macAddress);
            hashData.put("nfcID", nfcId);

            handler.log("onQposIdResult");
            PosDeviceService.Callback tl = handler.callback;
            if (tl != null) {
                ((QposAdapter) tl).onPosIdResult(hashData);
            } else {
                Boolean bool = DebugLog.DEBUG;
            }
        }
    }

    public final void requestPinEntry() {
        if (!openDevice()) {
            return;
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Boolean DEBUG = DebugLog.DEBUG;
            e.toString();
        }
        KeyInjectionHandler keyInjection = this.keyHandler;
        BaseSerialPort port = connection;
        String cmd = commandHex;
        int len = commandIndex;

        port.writeCommand(new LoggerAdapter(0x10, 0x71, len, HexUtils.hexToBytes(cmd)));

        NetworkCache response = port.receiveCommandWaitResult(len);
        if (response != null && response.readByte3() == 0x24) {
            Hashtable<String, String> hashData = new Hashtable<>();

            while (response.readByte2() == 0x31 || response.readByte2() == 0x32) {
                int sublen = HexUtils.bytesToInt(response.readBytesAt(0, 2));
                String publick = HexUtils.bytesToHex(response.readBytesAt(2, sublen));
                int offset = 2 + sublen;

                byte flag = response.readByteAt(offset);
                offset = offset + 1;
                if (flag != 0) {
                    response.readByteAt(offset);
                    offset = offset + 1;
                }
                DebugLog.logDebug("publick =" + publick);

                sublen = HexUtils.bytesToInt(response.readBytesAt(offset, 2));
                offset = offset + 2;
                String exponent = HexUtils.bytesToHex(response.readBytesAt(offset, sublen));

                String randomData = AesUtils.randomKey();
                String fullRandomData = StringUtils.concat(randomData, "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
                DebugLog.logDebug("randomR1 " + randomData);

                RSAPublicKey rsaPublicKey = HexUtils.buildRsaPublicKey(publick, exponent);
                String encryptResult = null;
                try {
                    encryptResult = HexUtils.rsaEncrypt(fullRandomData, rsaPublicKey);
                } catch (Exception e) {
                    encryptResult = null;
                }
                DebugLog.logDebug("encryptResult " + encryptResult);

                response = Flags.exchangeKey(port, encryptResult);
                if (response == null) {
                    break;
                }
                if (response.readByte2() != 0) {
                    continue;
                }

                byte[] dataBytes = response.readBytesAt(0, response.readShortAt());
                String responseHex = HexUtils.bytesToHex(dataBytes);
                DebugLog.logDebug("resut  == " + responseHex);

                try {
                    responseHex = AesUtils.decryptCbc(randomData, responseHex);
                } catch (Exception e) {
                    response = null;
                    break;
                }
                DebugLog.logInfo("resu == " + responseHex);

                Hashtable<String, String> hashResult = new Hashtable<>();

                // Each field is a one-byte hex length followed by that many bytes as hex
                int len1 = Integer.valueOf(responseHex.substring(0, 2), 16);
                int pos = 2;
                String data1 = responseHex.substring(pos, len1 * 2 + 2);
                int offset2 = pos + (len1 * 2);

                int len2 = Integer.valueOf(responseHex.substring(offset2, offset2 + 2), 16);
                offset2 = offset2 + 2;
                String data2 = responseHex.substring(offset2, offset2 + len2 * 2);
                offset2 = offset2 + len2 * 2;

                int len3 = Integer.valueOf(responseHex.substring(offset2, offset2 + 2), 16);
                offset2 = offset2 + 2;
                String data3 = responseHex.substring(offset2, offset2 + len3 * 2);
                offset2 = offset2 + len3 * 2;

                if (offset2 < responseHex.length()) {
                    int len4 = Integer.valueOf(responseHex.substring(offset2, offset2 + 2), 16);
                    offset2 = offset2 + 2;
                    responseHex.substring(offset2, offset2 + len4 * 2);
                }

                String randomData2 = data1;
                String aesKey = data2;
                String encryptedPan = data3;
                String isOnlinePin = "true";
                String resetTimes = "";
                String pinTryLimit = "0";
                DebugLog.logDebug("data =" + randomData2);

                hashResult.put("RandomData", randomData2);
                hashResult.put("AESKey", aesKey);
                hashResult.put("PAN", HexUtils.hexCodesToString(encryptedPan));
                hashResult.put("isOnlinePin", isOnlinePin);
                hashResult.put("ResetTimes", resetTimes);
                hashResult.put("pinTryLimit", pinTryLimit);

                keyInjection.tlvBuilder.getClass();
                Flags.pinDone = false;

                String randomDataForPin = (String) hashResult.get("RandomData");

                DebugLog.logInfo("<<<<<<<<<<<<excute start: onRequestSetPin");

                DebugLog.logTrace("doCvmPin =" + Flags.pinDone);

                // Wait until the PIN entry is done or the session closes
                while (!Flags.pinDone && keyInjection.callback.open) {
                    if (!Flags.pinDone) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }
                }

                DebugLog.logInfo("doCvmPin 2222=" + Flags.pinDone);

                response = Flags.pinResponse;
                Flags.pinResponse = null;

                if (response == null) {
                    break;
                }
            }

            if (response != null) {
                byte[] pinResultBytes = response.getData();
                String pinResultHex = HexUtils.bytesToHex(pinResultBytes);
                DebugLog.logDebug("de mpoc pin = " + pinResultHex);
            }

            if (response != null && response.readByte3() == 0x24) {
                if (response.readByte2() == 0) {
                    int siglen = HexUtils.bytesToInt(response.readBytesAt(2, 2));
                    int pinOffset = 4;
                    byte keyksnlen = response.readByteAt(pinOffset);
                    pinOffset = pinOffset + 1;
                    byte[] pinksnBytes = response.readBytesAt(pinOffset, keyksnlen);
                    String pinksn = HexUtils.bytesToHex(pinksnBytes);
                    pinOffset = pinOffset + keyksnlen;

                    byte pinblocklen = response.readByteAt(pinOffset);
                    pinOffset = pinOffset + 1;
                    byte[] pinblockBytes = response.readBytesAt(pinOffset, pinblocklen);
                    String pinblock = HexUtils.bytesToHex(pinblockBytes);
                    hashData.put("pinKsn", pinksn);
                    hashData.put("pinBlock", pinblock);
                    keyInjection.callback.returnPinResult(hashData);
                } else if (response.readByte2() == 8) {
                    keyInjection.callback.returnPinResult(null);
                } else {
                    keyInjection.callback.returnPinResult(null);
                }
            } else if (response == null) {
                keyInjection.callback.returnPinResult(null);
            } else {
                keyInjection.callback.returnPinResult(null);
            }
        }
    }


    public static NetworkCache sendQueryCommand(BaseSerialPort port) {
        int length = 34;
        int delay = 30;
        return sendCommandWithResult(port, length, delay);
    }

    public final boolean verifyCardInserted(BaseSerialPort port) {
        int mode = -1;
        return resetPos(port, mode);
    }

    public final void release() {
    }

    public final void runAsync(int msgType) {
        TaskExecutor executor = TaskExecutor.getInstance();
        Thread thread = new Thread() {
            @Override
            public final void run() {
                MessageHandler.this.handleMessage(msgType);
            }
        };
        executor.getClass();
        executor.execute(thread);
    }

    @Override
    public final boolean isSupported() {
        return debugEnabled;
    }

    public final String getTransactionData() {
        return commandHex;
    }

    /**
     * qpos 获取证书信息
     */
    public final void getPosCertificateInfo() {
        // Every device query returns silently, with no callback, when the device cannot be opened.
        if (!openDevice())
            return;
        BaseSerialPort transport = connection;
        transport.writeCommand(new LoggerAdapter(17, 50, 15));
        NetworkCache response = transport.receiveCommandWaitResult(10);
        MessageHandler service = this;
        if (service.shouldAcceptCard(response)) {
            int length = response.readShortAt();
            int offset = 0;
            DebugLog.logInfo("device info : " + HexUtils.bytesToHex(response.readBytesAt(0, length)));
            int total = response.readShortAt();
            DebugLog.logInfo("len= " + total);
            ArrayList<String> list = new ArrayList<>();
            // each entry: name length, name, number length, number
            while (offset < total) {
                int nameStart = offset + 1;
                int nameLength = response.readByteAt(offset) & 0xff;
                String name = HexUtils.hexCodesToString(HexUtils.bytesToHex(response.readBytesAt(nameStart, nameLength)));
                int numberLengthOffset = nameStart + nameLength;
                int numberStart = numberLengthOffset + 1;
                int numberLength = response.readByteAt(numberLengthOffset) & 0xff;
                String number = HexUtils.hexCodesToString(HexUtils.bytesToHex(response.readBytesAt(numberStart, numberLength)));
                offset = numberStart + numberLength;
                list.add(name + " : " + number);
                DebugLog.logTrace("name: " + name + " num: " + number);
            }
            service.log("onQposCertificateInfoResult");
            if (service.callback == null) {
                Boolean debug = DebugLog.DEBUG;
            }
        }
    }

    /**
     * qpos 自定义显示
     */
    
    public final void setLogoCustomDisplay() {
        if (!openDevice())
            return;
        BaseSerialPort transport = connection;
        int code = commandCode;
        ApduSender.sendPacket(65, 18, code, HexUtils.hexToBytes(atr), transport);
        NetworkCache response = transport.receiveCommandWaitResult(code);
        MessageHandler service = this;
        if (service.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                service.log("onSetCustomLogoDisplay");
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else {
                service.log("onSetCustomLogoDisplay");
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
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
        connection.connect(baseTag);
        // Chunked writes are off only around connection.runUpgrade() and are switched back on as soon
        // as it returns.
        if (connection instanceof BluetoothConnection)
            ((BluetoothConnection) connection).chunkedWrite = false;
        if (connection instanceof UsbOtgPort) {
            connection.stage = 2;
        }
        int i = connection.runUpgrade(baseTag, btConnected);

        if (connection instanceof BluetoothConnection)
            ((BluetoothConnection) connection).chunkedWrite = true;

        DebugLog.logTrace("QPOSService doUpgradeCpu disConnect()");
        log("doUpgradeCpu");
        DebugLog.logInfo("doUpgradeCpu retuslt : ".concat(ApduSender.getUpgradeResultName(i)));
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
    
    public final void getRealTimeSelfDestructStatus(int type) {
        if (!openDevice())
            return;
        BaseSerialPort transport = connection;
        DebugLog.logInfo("doRealTimeSelfDestructStatusCommand");
        // The same type value goes into the packet and into receive().
        transport.writeCommand(new LoggerAdapter(82, 114, type));
        NetworkCache response = transport.receiveCommandWaitResult(type);
        MessageHandler service = this;
        if (service.shouldAcceptCard(response)) {
            if (response.readShortAt() > 0) {
                HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
                service.log("onQposReturnRealTimeSelfDestructStatus");
            } else {
                service.log("onQposReturnRealTimeSelfDestructStatus");
            }
        }
    }

    public final void playSound(int count) {
        if (!soundEnabled) {
            return;
        }

        // A timeoutMs of -1000 makes the tone play with 0 instead. Nothing plays at all when sound
        // is disabled.
        if (timeoutMs != -1000) {
            DebugLog.logInfo("playSound  success");
            playTone(timeoutMs, count);
        } else {
            playTone(0, count);
        }
    }

    public final void queryKeyCheckValue() {
        if (!openDevice())
            return;
        BaseSerialPort transport = connection;
        String hex = commandHex;
        int index = commandIndex;
        // commandIndex, which defaults to 5, is used both as the packet's third argument and as
        // the receive argument.
        transport.writeCommand(new LoggerAdapter(23, 48, index, HexUtils.hexToBytes(hex)));
        NetworkCache response = transport.receiveCommandWaitResult(index);
        MessageHandler service = this;
        if (service.shouldAcceptCard(response)) {
            if (response.readByte2() == 0) {
                // With status 0, a first response byte of 0x0E is handled apart from any other
                // value. Status 8 and all other statuses each have their own branch.
                if (HexUtils.bytesToHex(response.readBytesAt(0, 1)).equals("0E")) {
                    if (service.callback == null) {
                        Boolean debug = DebugLog.DEBUG;
                    }
                } else if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else if (response.readByte2() == 8) {
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else if (service.callback == null) {
                Boolean debug = DebugLog.DEBUG;
            }
        }
    }
    
    public final void returnEmvList() {
        log("onReturnGetEMVListResult");
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }
    
    public final void queryEmvList(int index) {
        if (!openDevice())
            return;
        BaseSerialPort transport = connection;
        String hex = commandHex;
        // commandHex is sent as the bytes of its ASCII characters, converted to hex and back.
        // queryKeyCheckValue differs: it decodes commandHex as hex directly.
        transport.writeCommand(new LoggerAdapter(33, 0, index, HexUtils.hexToBytes(HexUtils.stringToHexCodes(hex))));
        NetworkCache response = transport.receiveCommandWaitResult(index);
        MessageHandler service = this;
        if (service.shouldAcceptCard(response)) {
            new Hashtable<>();
            if (response.readByte2() == 0) {
                service.returnEmvList();
            } else if (response.readByte2() == 8) {
                service.returnEmvList();
            } else {
                service.returnEmvList();
            }
        }
    }
    
    /**
     *  查询Pos
     * */
    public final void getPosInfo() {
        if (!openDevice())
            return;
        BaseSerialPort transport = connection;
        transport.writeCommand(new LoggerAdapter(17, 48, 2));
        NetworkCache response = transport.receiveCommandWaitResult(5);
        MessageHandler service = this;
        if (service.shouldAcceptCard(response)) {
            DebugLog.logTrace("device info : " + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
            int total = response.readShortAt();
            // each field: one length byte followed by the value
            int offset = 0;
            // The first nine fields are always read, with no bounds check. Every later field is
            // optional: each is guarded by offset < total and stays an empty string when absent.
            byte fieldLength = response.readByteAt(offset++);
            String bootloaderVersion = new String(response.readBytesAt(offset, fieldLength));
            offset += fieldLength;
            fieldLength = response.readByteAt(offset++);
            String firmwareVersion = new String(response.readBytesAt(offset, fieldLength));
            offset += fieldLength;
            fieldLength = response.readByteAt(offset++);
            String hardwareVersion = new String(response.readBytesAt(offset, fieldLength));
            offset += fieldLength;
            fieldLength = response.readByteAt(offset++);
            DebugLog.logInfo("batteryLevelLen:" + (int) fieldLength);
            String batteryLevel = String.valueOf(HexUtils.bytesToInt(response.readBytesAt(offset, fieldLength))) + " mV";
            offset += fieldLength;
            fieldLength = response.readByteAt(offset++);
            // This flag, and each one like it, reads "false" only when the field's hex is exactly
            // "00". Any other content reads "true".
            String isCharging = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;
            fieldLength = response.readByteAt(offset++);
            String isUsbConnected = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;
            fieldLength = response.readByteAt(offset++);
            String isSupportedTrack1 = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;
            fieldLength = response.readByteAt(offset++);
            String isSupportedTrack2 = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;
            fieldLength = response.readByteAt(offset++);
            String isSupportedTrack3 = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
            offset += fieldLength;

            String dataEncryptionMode = "";
            if (offset < total) {
                fieldLength = response.readByteAt(offset++);
                dataEncryptionMode = HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength));
                offset += fieldLength;
            }
            DebugLog.logTrace("dataEncryptionMode: " + dataEncryptionMode);
            String updateWorkKeyFlag = "";
            if (offset < total) {
                fieldLength = response.readByteAt(offset++);
                updateWorkKeyFlag = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
                offset += fieldLength;
            }
            String isKeyboard = "";
            if (offset < total) {
                fieldLength = response.readByteAt(offset++);
                isKeyboard = "00".equals(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength))) ? "false" : "true";
                offset += fieldLength;
            }
            String batteryPercentage = "";
            if (offset < total) {
                fieldLength = response.readByteAt(offset++);
                byte[] bytes = response.readBytesAt(offset, fieldLength);
                byte percent = 0;
                // Only the first byte counts, taken as a signed byte. Values 101–127 clamp to 100,
                // and bytes 0x80–0xFF are negative and give 0. For example, 0x32 gives "50%".
                byte value = bytes[0];
                if (value > 100) {
                    percent = 100;
                } else if (value >= 0) {
                    percent = value;
                }
                batteryPercentage = StringUtils.concat(String.valueOf(percent), "%");
                offset += fieldLength;
            }
            String pciHardwareVersion = "";
            if (offset < total) {
                fieldLength = response.readByteAt(offset++);
                pciHardwareVersion = HexUtils.hexCodesToString(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength)));
                offset += fieldLength;
            }
            String pciFirmwareVersion = "";
            if (offset < total) {
                fieldLength = response.readByteAt(offset++);
                pciFirmwareVersion = HexUtils.hexCodesToString(HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength)));
                offset += fieldLength;
                // A27 hardware that reports PCI firmware 1.0.6 is reported as 1.0.5.
                if (hardwareVersion.startsWith("A27") && pciFirmwareVersion.equals("1.0.6")) {
                    pciFirmwareVersion = "1.0.5";
                }
            }
            String compileTime = "";
            if (offset < total) {
                fieldLength = response.readByteAt(offset++);
                byte[] bytes = response.readBytesAt(offset, fieldLength);
                compileTime = new String(bytes);
                offset += fieldLength;
            }
            // two fields that are read but not reported
            if (offset < total) {
                fieldLength = response.readByteAt(offset++);
                HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength));
                offset += fieldLength;
            }
            if (offset < total) {
                fieldLength = response.readByteAt(offset++);
                HexUtils.bytesToHex(response.readBytesAt(offset, fieldLength));
                offset += fieldLength;
            }
            // This is the last field, so it is read in place without moving offset.
            String otaVersion = offset < total ? HexUtils.hexCodesToString(HexUtils.bytesToHex(response.readBytesAt(offset + 1, response.readByteAt(offset)))) : "";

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
            PosDeviceService.Callback serviceCallback = service.callback;
            if (serviceCallback != null) {
                ((QposAdapter) serviceCallback).readerListener.onParams(hashtable);
            }
        }
    }
    
    public final void notifyUpgradeResult() {
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }
    
    public final void returnPinResult(Hashtable<String, String> result) {
        log("onReturnGetPinResult");
        PosDeviceService.Callback listener = this.callback;
        if (listener != null) {
            QposAdapter adapter = (QposAdapter) listener;
            // Only PIN_CHANGE reaches onCompleted. Any other transaction type throws
            // NullPointerException from throw null.
            if (adapter.transactionType != unnamed.TransactionType.PIN_CHANGE) {
                throw null;
            }
            adapter.transactionHandler.onCompleted(result);
        } else {
            Boolean debug = DebugLog.DEBUG;
        }
    }
    
    /**
     *  获取TR31 Token
     * */
    public final void getPosToken() {
        if (!openDevice()) {
            return;
        }
        BaseSerialPort transport = connection;
        transport.writeCommand(new LoggerAdapter(64, 48, 60));
        NetworkCache response = transport.receiveCommandWaitResult(60);
        MessageHandler service = this;
        if (service.shouldAcceptCard(response)) {
            HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
            if (response.readByte2() == 0) {
                service.log("onRetuenGetTR31Token");
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            } else {
                service.log("onRetuenGetTR31Token");
                if (service.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
            }
        }
    }
    
    public final void returnSignatureAndCertificates() {
        log("onReturnSignatureAndCertificatesResult");
        if (callback == null) {
            Boolean debug = DebugLog.DEBUG;
        }
    }
    
    /**
     *  qpos 固件升级
     * */
    public final void updateFirmware() {
        if (!openDevice())
            return;
        String address = this.baseTag;
        connection.connect(address);
        BaseSerialPort transport = connection;
        // For the length of the transfer, chunked writing is off on bluetooth and USB runs in mode
        // 2. The bluetooth flag is restored after close.
        if (transport instanceof BluetoothConnection)
            ((BluetoothConnection) transport).chunkedWrite = false;
        if (transport instanceof UsbOtgPort) {
            transport.stage = 2;
        }
        boolean bluetooth = this.btConnected;
        byte[] data = transport.upgradeData;
        DebugLog.logTrace("Vpos UpgradeProcess address:" + address);
        byte[] header = new byte[16];
        try {
            // The package is consumed in this order: a 16-byte header here, then 256 bytes for
            // 0002, then 32 bytes for 0005, then the data blocks. upgradeIndex and remainingLength
            // always advance by the full size. If a copy throws, nothing is copied and that buffer
            // goes out zero-filled.
            System.arraycopy(data, transport.upgradeOffset, header, 0, 16);
        } catch (Exception ignored) {
        }
        DebugLog.logInfo("g_UpgPackDataIndex: " + transport.upgradeOffset + " ,L: 16 ,V: " + HexUtils.bytesToHex(header));
        transport.upgradeOffset += 16;
        transport.remaining -= 16;
        DebugLog.logInfo("MP\u8fdb\u5165\u5347\u7ea7\u6a21\u5f0f");
        transport.connecting = false;
        LoggerAdapter command = new LoggerAdapter(33, 144, 10, header);
        StringBuilder builder = new StringBuilder("write:");
        ByteData payload = (ByteData) command.target;
        DebugLog.logDebug(builder.append(HexUtils.bytesToHex(payload == null ? new byte[0] : payload.bytes)).toString());
        transport.writeCommand(command);
        NetworkCache response = transport.receiveCommandWaitResult(10);
        int result;
        upgrade: {
            if (response != null) {
                // The first two response bytes are kept as responseHeader. The third byte, read as
                // a decimal string, decides the result.
                transport.mpVersion = HexUtils.bytesToHex(response.readBytesAt(0, 2));
                result = transport.mapUpgradeState(HexUtils.bytesToInt(response.readBytesAt(2, 1)));
                // Only a result of 1 from the header packet continues. The link is then closed and
                // reopened before the stepwise exchange. Non-bluetooth links wait 5000 ms before
                // reopening and bluetooth links wait 500 ms.
                if (1 == result) {
                    DebugLog.logInfo("\u5173\u95ed\u8fde\u63a5open ...");
                    transport.closePort();
                    transport.connect("");
                    try {
                        if (!bluetooth) {
                            Thread.sleep(5000L);
                        } else {
                            Thread.sleep(500L);
                        }
                    } catch (InterruptedException ignored) {}
                    transport.connect(address);
                    // reopen the connection, up to three attempts
                    if (bluetooth) {
                        prepareReconnect();
                    }
                    // Up to three open attempts are made, 500 ms apart, with link.prepare() before
                    // each one on bluetooth. If all three fail, the result is 8.
                    boolean opened = transport.openPort();
                    MeasurementUtils.logFlag("+++++++++++++++111111111: open f = ", opened);
                    if (!opened) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException ignored) {}
                        if (bluetooth) {
                            prepareReconnect();
                        }
                        boolean openedAgain = transport.openPort();
                        MeasurementUtils.logFlag("+++++++++++++++222222222: open f = ", openedAgain);
                        if (!openedAgain) {
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException ignored) {}
                            if (bluetooth) {
                                prepareReconnect();
                            }
                            boolean openedLast = transport.openPort();
                            MeasurementUtils.logFlag("+++++++++++++++33333333: open f = ", openedLast);
                            if (!openedLast) {
                                DebugLog.logTrace("+++++++++++++++4444444: open f = " + openedLast);
                                result = 8;
                                break upgrade;
                            }
                        }
                    }
                    DebugLog.logInfo("MP\u63e1\u624b");
                    // Each step after this runs only while the previous one returned 1. The order
                    // is 0001, 0002, 0005, 0121, the 0003 blocks, 0122 and finally 0004. Any other
                    // result skips the remaining steps and goes straight to close and
                    // notification.
                    result = transport.queryUpgradeState("0001");
                    int blockSize = transport.firmwareVersion;
                    DebugLog.logInfo("\u53ef\u63a5\u6536\u6570\u636e\u6bb5\u5927\u5c0f\u4e3a\uff1a" + blockSize + "\u5b57\u8282");
                    if (1 == result) {
                        DebugLog.logInfo("MP  \u6821\u9a8c");
                        byte[] checkData = new byte[256];
                        try {
                            System.arraycopy(data, transport.upgradeOffset, checkData, 0, 256);
                        } catch (Exception ignored) {
                        }
                        DebugLog.logInfo("g_UpgPackDataIndex: " + transport.upgradeOffset + " ,L: 256 ,V: " + HexUtils.bytesToHex(checkData));
                        transport.upgradeOffset += 256;
                        transport.remaining -= 256;
                        result = transport.queryUpgradeState("0002" + HexUtils.bytesToHex(checkData));
                        if (1 == result) {
                            DebugLog.logInfo("MP  \u83b7\u53d6\u5730\u5740\u957f\u5ea6");
                            byte[] addressData = new byte[32];
                            try {
                                System.arraycopy(data, transport.upgradeOffset, addressData, 0, 32);
                            } catch (Exception ignored) {
                            }
                            DebugLog.logInfo("g_UpgPackDataIndex: " + transport.upgradeOffset + " ,L: 32 ,V: " + HexUtils.bytesToHex(addressData));
                            transport.upgradeOffset += 32;
                            transport.remaining -= 32;
                            result = transport.queryUpgradeState("0005" + HexUtils.bytesToHex(addressData));
                            if (1 == result) {
                                DebugLog.logInfo("MP \u5f00\u59cb\u4e0b\u8f7d\u6570\u636e");
                                result = transport.queryUpgradeState("0121");
                                if (1 == result) {
                                    DebugLog.logInfo("MP \u4e0b\u8f7d");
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
                                            System.arraycopy(data, transport.upgradeOffset, block, 0, blockSize);
                                        } catch (Exception ignored) {
                                        }
                                        transport.upgradeOffset += blockSize;
                                        transport.remaining -= blockSize;
                                        result = transport.queryUpgradeState("0003" + sizeHex + HexUtils.bytesToHex(block));
                                        if (1 != result) {
                                            break upgrade;
                                        }
                                    } while (transport.remaining / blockSize >= 1);
                                    int index = transport.upgradeOffset;
                                    if (index < 0) {
                                        int tailLength = 0 - index;
                                        String tailHex;
                                        for (tailHex = Integer.toHexString(tailLength); tailHex.length() < 4; tailHex = "0".concat(tailHex)) {}
                                        byte[] tail = new byte[tailLength];
                                        try {
                                            System.arraycopy(data, transport.upgradeOffset, tail, 0, tailLength);
                                        } catch (Exception ignored) {
                                        }
                                        transport.upgradeOffset += tailLength;
                                        transport.remaining -= tailLength;
                                        result = transport.queryUpgradeState("0003" + tailHex + HexUtils.bytesToHex(tail));
                                        if (1 != result) {
                                            break upgrade;
                                        }
                                    }
                                    DebugLog.logInfo("MP \u4e0b\u8f7d\u5b8c\u6210\uff1a" + transport.remaining);
                                    // Success needs remainingLength to be exactly 0. Any bytes
                                    // still counted here end the upgrade with result 8, and 0122
                                    // and 0004 are never sent.
                                    if (transport.remaining == 0) {
                                        DebugLog.logInfo("\u4e0b\u8f7dMCU\u6570\u636e\u5b8c\u6bd5");
                                        result = transport.queryUpgradeState("0122");
                                        if (1 == result) {
                                            DebugLog.logInfo("\u4e0b\u8f7d\u5b8c\u6210");
                                            result = transport.queryUpgradeState("0004");
                                        }
                                    } else {
                                        DebugLog.logInfo("The length is not correct, please check");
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
        transport.closePort();
        if (result == 1) {
            transport.connect("");
        }
        transport.connecting = false;

        if (connection instanceof BluetoothConnection)
            ((BluetoothConnection) connection).chunkedWrite = true;

        DebugLog.logTrace("QPOSService doUpgradeCpu disConnect()");
        log("doUpgradeCpu");
        DebugLog.logInfo("doUpgradeCpu retuslt : ".concat(ApduSender.getUpgradeResultName(result)));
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
        PosDeviceService.Callback listener = this.callback;
        if (listener != null) {
            QposAdapter adapter = (QposAdapter) listener;
            // During a PIN change the TLV is not parsed. The transaction handler gets DECLINED
            // with null data instead.
            if (adapter.transactionType == unnamed.TransactionType.PIN_CHANGE) {
                adapter.transactionHandler.onTransactionStarted(TransactionResult.DECLINED, null);
            } else {
                // The TLV hex string is turned into a map before it is passed to the transaction
                // handler.
                HashMap map = Exceptions.parseTlvMap(tlv);
                adapter.transactionHandler.onCompleted(map);
            }
        } else {
            Boolean debug = DebugLog.DEBUG;
        }
    }

    /** Set while a firmware upgrade runs again after a reconnect, and while an upgrade may go on. */
    public boolean upgradeAgain;
    public boolean upgradeActive = true;
    /** A command timeout the reader announced and has not answered yet. */
    public boolean timeoutPending;

    /** Starts a fresh Bluetooth link state before the upgraded reader is opened again. */
    public final void prepareReconnect() {
        BluetoothState.init();
    }

    /** Like startWaitCardDefault, with the caller's trade timeout in seconds. */
    @Override
    public final void startWaitCard(int timeout) {
        if (!isPosExist()) {
            return;
        }
        retryCount = 0;
        commandCode = timeout;
        doTrade(1);
    }

    public final String getEncryptedBlockFormat() {
        return encryptPayload;
    }

    public final void readEmvAppConfig() {
        queryEmvList(commandIndex);
    }

    // Reader commands whose command set did not survive in the project: each answers as a reader
    // answers a command it does not support, with CMD_NOT_AVAILABLE.

    private void commandNotAvailable() {
        if (openDevice()) {
            onError(PosDeviceService.ErrorCode.CMD_NOT_AVAILABLE);
        }
    }

    public final void updateEmvAppConfig() {
        commandNotAvailable();
    }

    public final void updateEmvCapkConfig() {
        commandNotAvailable();
    }

    public final void updateEmvConfig() {
        commandNotAvailable();
    }

    public final void readEmvCapkConfig() {
        commandNotAvailable();
    }

    public final void getIccEmvData() {
        commandNotAvailable();
    }

    public final void batchSendApdu() {
        commandNotAvailable();
    }

    public final void saveUserData() {
        commandNotAvailable();
    }

    public final void readUserData() {
        commandNotAvailable();
    }

    public final void doIntoMenu(int timeout) {
        commandNotAvailable();
    }

    public final void updateFirmwareTsk(int timeout, String data) {
        commandNotAvailable();
    }

    public final void updateMasterKeyByRandom(int timeout) {
        commandNotAvailable();
    }

    public final void setMerchantId(int timeout) {
        commandNotAvailable();
    }

    public final void setTerminalId(int timeout) {
        commandNotAvailable();
    }

    public final void setSystemDateTime(int timeout) {
        commandNotAvailable();
    }

    public final void setTerminalMerchantId(int timeout) {
        commandNotAvailable();
    }

    public final void cbcMac() {
        commandNotAvailable();
    }

    public final void readBusinessCard() {
        commandNotAvailable();
    }

    public final void writeBusinessCard() {
        commandNotAvailable();
    }

    public final void confirmAmount() {
        commandNotAvailable();
    }

    public final void encryptData(int timeout, String key, String data) {
        commandNotAvailable();
    }

    public final void testPosSelf() {
        commandNotAvailable();
    }

    public final void sendRawApdu() {
        commandNotAvailable();
    }

    public final void initPki() {
        commandNotAvailable();
    }

    public final void pinMapSync() {
        commandNotAvailable();
    }

    public final void getPinInput() {
        commandNotAvailable();
    }

    public final void getD20SleepTime() {
        commandNotAvailable();
    }

    public final void setVendorId() {
        commandNotAvailable();
    }

    public final void calculateMacSha(int timeout) {
        commandNotAvailable();
    }

    public final void checkDeviceTestResult() {
        commandNotAvailable();
    }

    public final void syncVersionInfo(int timeout, int index) {
        commandNotAvailable();
    }

    public final void upgradeCpuMp() {
        commandNotAvailable();
    }

    public final void operateAllCardsWithPowerOnOff() {
        commandNotAvailable();
    }
}
