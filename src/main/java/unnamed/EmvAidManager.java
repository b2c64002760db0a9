package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixritec.emvprocess.KernelInit;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.bean.AIDData;
import com.ixritec.emvprocess.bean.CAPKData;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import jalrarix.sdk4.base.CallbackListener;
import jalrarix.sdk4.emv.ICallbackListener;
import sdk4.jalrarix.libemvbinder.EmvCore;
import sdk4.jalrarix.libemvbinder.utils.ByteUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The WPOS terminal's EMV session, the app's own code over the WPOS SDK (EmvCore kernel, key
 * manager, base service). It has the shape of EmvTransactionHandler on the P5 terminals: the sale
 * state lives here, WPosAdapter drives the contact steps, and results reach the delegate through
 * handler messages (2 card event, 3 result, 10 card detected, 11 online data, 12 batch data, 99
 * error). The DUKPT keys are the key manager's "FnxTrackIpek", "FnxEMVIpek" and "FnxPinIpek".
 */
public final class EmvAidManager {
    public static final String TRACK_KEY = "FnxTrackIpek";
    public static final String EMV_KEY = "FnxEMVIpek";
    public static final String PIN_KEY = "FnxPinIpek";

    /** Reader slots of the base service's readCardInfo. */
    public static final int CARD_CHIP = 1;
    public static final int CARD_CONTACTLESS = 2;
    public static final int CARD_MAGSTRIPE = 4;

    public final Logger logger = LoggerFactory.getLogger(EmvAidManager.class);
    public final Context context;

    /** Set once InitTerminalTask has started the SDK and the kernel. */
    public volatile boolean ready;
    public int volume;

    /** The SDK's kernel. The AID table (emvHandler) and the CAPK store (emvService) are the same kernel. */
    public EmvCore emvCore;
    public EmvCore emvHandler;
    public EmvCore emvService;
    public CardReaderHelper cardReader;
    public final PinpadWrapper pinpadWrapper = new PinpadWrapper();
    public CardReaderDelegate delegate;

    public final Settings settings = new Settings();

    // sale state
    public long amount;
    public String reference;
    public TransactionType transactionType = TransactionType.SALES;
    public FragmentActivity activity;
    public boolean includePan;
    public int timeoutSeconds = 60;
    public String pan;
    public CardEventType status;
    public TerminalErrorCode error;
    public TransactionResult result;
    public Map<String, String> tagMap = new HashMap<>();
    public boolean extendedMode;
    public String dataKsn = "";

    // PIN state
    public boolean pinVerified;
    public boolean pinBlockReady;
    public String pinBlock;
    public String pinKsn;
    public int pinLength;
    public int pinEntryCount;
    public boolean pinChanged;

    /** Terminal settings that change how a declined chip result is reported. */
    public static final class Settings {
        /** 0: a declined chip result also sends its encrypted TLV (message 12). */
        public int mode;
    }

    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        CardReaderDelegate callback = delegate;
        if (callback == null) {
            return true;
        }
        switch (msg.what) {
            case 2:
                callback.onEvent(msg.obj instanceof CardEventType ? (CardEventType) msg.obj : status);
                break;
            case 3:
                callback.onTransactionStarted(result, tagMap);
                break;
            case 10:
                @SuppressWarnings("unchecked")
                Hashtable<String, String> decodeData =
                        (Hashtable<String, String>) msg.getData().getSerializable("decodeData");
                callback.onDeviceResponse((ReaderType) msg.obj, decodeData);
                break;
            case 11:
                callback.onDeviceInfo(tagMap);
                break;
            case 12:
                callback.onCompleted(tagMap);
                break;
            case 99:
                callback.onDataReceived(error);
                break;
            default:
                break;
        }
        return true;
    });

    /**
     * Answers the kernel: 2819 asks the amount (status byte 0, then the amount in minor units as
     * four little-endian bytes), 2821 the online result (status byte 0 when the host approved,
     * then the two bytes of tag 8A), 2817 the application when several match (the first one),
     * 2818 the online PIN (status byte 0 once it is taken).
     */
    public final ICallbackListener.Stub callbackListener = new ICallbackListener.Stub() {
        @Override
        public int emvCoreCallback(int command, byte[] inData, byte[] outData, int[] outLen) {
            logger.info("emvCoreCallback command {}", command);
            switch (command) {
                case 2819:
                    outData[0] = 0;
                    long minor = amount;
                    for (int i = 1; i <= 4; i++) {
                        outData[i] = (byte) (minor & 0xFF);
                        minor >>= 8;
                    }
                    outLen[0] = 5;
                    break;
                case 2821:
                    onlineRequest(outData, outLen);
                    break;
                case 2817:
                    outData[0] = 0;
                    outLen[0] = 1;
                    break;
                case 2818:
                    requestPin(pan);
                    outData[0] = (byte) (pinBlockReady ? 0 : 1);
                    outLen[0] = 1;
                    break;
                default:
                    outData[0] = 0;
                    outLen[0] = 1;
                    break;
            }
            return 0;
        }
    };

    public EmvAidManager(Context context) {
        this.context = context;
    }

    /** Card data as it leaves the terminal: the KSN of its key (C0), then the encrypted data (C2). */
    String encryptedTlv(String tlv) {
        String ksn = dataKsn;
        String encrypted = encryptData(tlv, new byte[1024], new int[1]);
        return "C0" + String.format("%02X", ksn.length() / 2) + ksn
                + (encrypted != null ? "C282" + String.format("%04X", encrypted.length() / 2) + encrypted : "");
    }

    /** Sends the card data online through the delegate and writes the answer for the kernel. */
    void onlineRequest(byte[] outData, int[] outLen) {
        String tlv = readTlvData();
        Map<String, String> tags = TlvUtil.parseTlvMap(tlv);
        tags.put("tlv", encryptedTlv(tlv));
        if (pan != null) {
            tags.put("fullPAN", pan);
        }
        if (pinBlockReady) {
            tags.put("pinBlock", pinBlock);
            tags.put("pinKsn", pinKsn);
        }
        CreditCardResult answer = delegate != null ? delegate.sendTransaction(tags) : null;
        boolean approved = answer != null && answer.status == 0;
        String code = answer != null && answer.orgRespCode != null && answer.orgRespCode.length() >= 2
                ? answer.orgRespCode.substring(0, 2) : "05";
        outData[0] = (byte) (approved ? 0 : 1);
        outData[1] = (byte) code.charAt(0);
        outData[2] = (byte) code.charAt(1);
        outLen[0] = 3;
    }

    /**
     * Starts a sale: keeps its state, then waits on a new thread for a card. A chip card is
     * reported as ReaderType.ICC (the screen then goes on with WPosAdapter.disconnect, the
     * contact steps); a swiped or tapped card is reported with its data.
     */
    public void startTransaction(BigDecimal amount, String reference, TransactionType type,
                                 FragmentActivity activity, boolean includePan, int timeoutSeconds) {
        resetTransaction();
        this.amount = amount.multiply(BigDecimal.valueOf(100)).longValue();
        this.reference = reference;
        this.transactionType = type;
        this.activity = activity;
        this.includePan = includePan;
        this.timeoutSeconds = timeoutSeconds;
        if (TransactionType.PIN_CHANGE.equals(type)) {
            this.amount = 0;
        }
        logger.info("[{}] startTransaction amount {} timeout {}", "WPosAdapter", this.amount, timeoutSeconds);
        new Thread(this::waitForCard, "wpos-card").start();
    }

    void waitForCard() {
        try {
            if (emvCore == null) {
                throw new IllegalStateException("terminal not initialised");
            }
            emvCore.transInit();
            jalrarix.sdk4.base.BaseService base = BinderPoolConnector.sharedBinderPoolProxy;
            if (base == null) {
                throw new IllegalStateException("no card reader service");
            }
            byte[] data = new byte[512];
            int[] cardStatus = new int[2];
            int ret = base.readCardInfo(CARD_CHIP | CARD_CONTACTLESS | CARD_MAGSTRIPE, timeoutSeconds, data, cardStatus);
            if (ret != 0) {
                error = ret == -5 ? TerminalErrorCode.TIMEOUT : TerminalErrorCode.UNKNOWN;
                handler.sendEmptyMessage(99);
                return;
            }
            status = CardEventType.PROCESSING;
            handler.sendMessage(handler.obtainMessage(2, status));
            Hashtable<String, String> decodeData = new Hashtable<>();
            // The KSN the card's data will be encrypted under, for its C0 header.
            dataKsn = nonNull(getKsn(EMV_KEY));
            ReaderType type;
            if (cardStatus[0] == CARD_MAGSTRIPE) {
                type = ReaderType.MCR;
                String track2 = new String(data, 0, Math.max(0, Math.min(cardStatus[1], data.length))).trim();
                String cardPan = track2.contains("=") ? track2.substring(0, track2.indexOf('=')) : track2;
                pan = cardPan;
                String after = track2.contains("=") ? track2.substring(track2.indexOf('=') + 1) : "";
                // A service code starting with 2 or 6 marks a chip card: it goes in the chip reader.
                if (after.length() >= 5 && (after.charAt(4) == '2' || after.charAt(4) == '6')) {
                    status = CardEventType.INSERT_CARD;
                    handler.sendMessage(handler.obtainMessage(2, status));
                    return;
                }
                decodeData.put("expiryDate", after.length() >= 4 ? after.substring(0, 4) : "");
                decodeData.put("track2Length", String.valueOf(track2.length()));
                decodeData.put("maskedPAN", maskPan(cardPan));
                decodeData.put("trackksn", nonNull(getKsn(TRACK_KEY)));
                decodeData.put("encTrack2", nonNull(encryptTrack(track2)));
                decodeData.put("POSEM", "021");
            } else if (cardStatus[0] == CARD_CONTACTLESS) {
                type = ReaderType.NFC_ONLINE;
                int r = emvCore.procContactlessTrans(callbackListener);
                if (r != 0) {
                    error = TerminalErrorCode.NFC_DECLINED;
                    handler.sendEmptyMessage(99);
                    return;
                }
                String tlv = readTlvData();
                decodeData.putAll(TlvUtil.parseTlvMap(tlv));
                decodeData.put("tlv", encryptedTlv(tlv));
                String tag5a = decodeData.get("5a");
                String tag57 = decodeData.get("57");
                pan = tag5a != null ? tag5a : tag57 != null ? tag57.toUpperCase().split("D")[0] : "";
                if (pan.toUpperCase().endsWith("F")) {
                    pan = pan.substring(0, pan.length() - 1);
                }
                decodeData.put("maskedPAN", maskPan(pan));
                decodeData.put("POSEM", "071");
            } else {
                // The contact steps (WPosAdapter.disconnect) block on the kernel and the host
                // until the card is done: the screen hears of the chip card on this thread.
                CardReaderDelegate callback = delegate;
                if (callback != null) {
                    callback.onDeviceResponse(ReaderType.ICC, decodeData);
                }
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("decodeData", decodeData);
            Message message = handler.obtainMessage(10, type);
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (Exception e) {
            logger.error("[{}] card read failed: {}", "WPosAdapter", e.getMessage());
            error = TerminalErrorCode.UNKNOWN;
            handler.sendEmptyMessage(99);
        }
    }

    /**
     * Selects the card's application and reads its data, then returns the PAN (tag 5A, else the
     * part of track 2 equivalent data before the separator). The timeout is not used: the
     * kernel's own applies.
     */
    public String readPan(EmvCore core, int timeout) throws RemoteException {
        int ret = core.appSel(1, 0, callbackListener);
        if (ret != 0) {
            throw new RemoteException("application selection failed: " + ret);
        }
        ret = core.readAppData(callbackListener);
        if (ret != 0) {
            throw new RemoteException("read application data failed: " + ret);
        }
        byte[] out = new byte[128];
        int[] outLen = new int[1];
        String value = "";
        if (core.getTLV(0x5A, out, outLen) == 0 && outLen[0] > 0) {
            value = ByteUtil.bytes2HexString(Arrays.copyOf(out, outLen[0]));
        } else if (core.getTLV(0x57, out, outLen) == 0 && outLen[0] > 0) {
            value = ByteUtil.bytes2HexString(Arrays.copyOf(out, outLen[0])).toUpperCase().split("D")[0];
        }
        // A BCD PAN of odd length is padded with F.
        if (value.toUpperCase().endsWith("F")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /** Keeps the PAN of the card being read and tells the screen the card is being processed. */
    public void handlePan(String cardPan) {
        this.pan = cardPan;
        logger.info("[{}] card read, PAN {}", "WPosAdapter", maskPan(cardPan));
        status = CardEventType.PROCESSING;
        handler.sendEmptyMessage(2);
    }

    /** Stops the kernel's transaction. */
    public void closeEmvSession() {
        try {
            if (emvCore != null) {
                emvCore.breakOff();
            }
        } catch (RemoteException e) {
            logger.error("[{}] breakOff failed: {}", "WPosAdapter", e.getMessage());
        }
    }

    /** Clears the PIN state after a transaction (the result fields stay for the screen). */
    public void resetTransaction() {
        pinVerified = false;
        pinBlockReady = false;
        pinChanged = false;
        pinEntryCount = 0;
        pinLength = 0;
    }

    /**
     * Takes an online PIN on the terminal's PIN pad under the PIN DUKPT key. On success the PIN
     * block and its KSN are kept and both flags set; a cancel or timeout leaves them false.
     */
    public void requestPin(String cardPan) {
        status = CardEventType.ENTER_PIN;
        handler.sendEmptyMessage(2);
        byte[] block = new byte[8];
        String panPart = cardPan == null ? "" : cardPan;
        String ksn = getKsn(PIN_KEY);
        try {
            int ret = DataEncryptor.service == null ? -1
                    : DataEncryptor.service.startPinInputDukpt(timeoutSeconds, PIN_KEY, 0, 4, 12, 0, block,
                    panPart.length(), panPart.getBytes(), new CallbackListener.Stub() {
                        @Override
                        public int emvCoreCallback(int code, byte[] inData, byte[] outData, int[] outLengths) {
                            pinLength = code;
                            return 0;
                        }
                    });
            if (ret == 0) {
                pinBlock = ByteUtil.bytes2HexString(block);
                pinKsn = ksn;
                pinVerified = true;
                pinBlockReady = pinKsn != null;
                status = CardEventType.PIN_CORRECT;
                handler.sendEmptyMessage(2);
            }
        } catch (RemoteException e) {
            logger.error("[{}] PIN entry failed: {}", "WPosAdapter", e.getMessage());
        }
    }

    /** All tags the kernel holds for the current transaction, as TLV hex. */
    public String readTlvData() {
        if (emvCore == null) {
            return "";
        }
        byte[] out = new byte[4096];
        int[] outLen = new int[1];
        try {
            if (emvCore.getCoreTLVMessage(out, outLen) != 0) {
                return "";
            }
        } catch (RemoteException e) {
            return "";
        }
        return ByteUtil.bytes2HexString(Arrays.copyOf(out, outLen[0]));
    }

    /**
     * Encrypts TLV hex under the EMV DUKPT key. The cipher bytes go to buffer and their count to
     * length; the hex of the cipher is returned, or null when the key manager refuses.
     */
    public String encryptData(String tlvHex, byte[] buffer, int[] length) {
        if (tlvHex == null || DataEncryptor.service == null) {
            return null;
        }
        byte[] data = ByteUtil.hexString2Bytes(tlvHex);
        // DES blocks: pad to a multiple of 8.
        byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
        try {
            int ret = DataEncryptor.encryptOrDecrypt(0, EMV_KEY, new byte[8], padded.length, padded, buffer, length);
            if (ret != 0) {
                return null;
            }
        } catch (RemoteException e) {
            return null;
        }
        // The key manager encrypts under the key's current KSN, then moves it on: dataKsn is the
        // KSN of the next encryption.
        dataKsn = nonNull(getKsn(EMV_KEY));
        return ByteUtil.bytes2HexString(Arrays.copyOf(buffer, length[0]));
    }

    /** Encrypts plain track text under the track DUKPT key; "" for an empty track. */
    public String encryptTrack(String track) {
        if (TextUtils.isEmpty(track) || DataEncryptor.service == null) {
            return "";
        }
        byte[] data = Arrays.copyOf(track.getBytes(), (track.length() + 7) / 8 * 8);
        byte[] out = new byte[data.length + 16];
        int[] outLen = new int[1];
        try {
            if (DataEncryptor.encryptOrDecrypt(0, TRACK_KEY, new byte[8], data.length, data, out, outLen) != 0) {
                return "";
            }
        } catch (RemoteException e) {
            return "";
        }
        return ByteUtil.bytes2HexString(Arrays.copyOf(out, outLen[0]));
    }

    /** The current KSN of a DUKPT key in hex, or null when the key manager has none. */
    public String getKsn(String keyName) {
        IKeyManagerService keys = BinderPoolClient.keyManager;
        if (keys == null) {
            return null;
        }
        byte[] ksn = new byte[10];
        int[] ksnLen = new int[1];
        try {
            if (keys.getKsn(keyName, ksn, ksnLen) != 0) {
                return null;
            }
        } catch (RemoteException e) {
            return null;
        }
        return ByteUtil.bytes2HexString(Arrays.copyOf(ksn, ksnLen[0]));
    }

    /** Injects a plain IPEK (hex) with its check value; 0 on success. */
    public int injectIpek(String keyName, String ipek, String kcv) {
        IKeyManagerService keys = BinderPoolClient.keyManager;
        if (keys == null) {
            return -1;
        }
        byte[] key = ByteUtil.hexString2Bytes(ipek);
        byte[] check = ByteUtil.hexString2Bytes(kcv);
        try {
            return keys.injectIpekByKek(0, key.length, key, check.length, check, keyName);
        } catch (RemoteException e) {
            return -1;
        }
    }

    /** Sets the initial KSN of a DUKPT key (hex, the counter part may be left out); 0 on success. */
    public int injectKsn(String keyName, String ksn) {
        IKeyManagerService keys = BinderPoolClient.keyManager;
        if (keys == null) {
            return -1;
        }
        String full = ksn.length() < 20 ? (ksn + "00000000000000000000").substring(0, 20) : ksn;
        byte[] value = ByteUtil.hexString2Bytes(full);
        try {
            return keys.injectIksn(keyName, value, value.length);
        } catch (RemoteException e) {
            return -1;
        }
    }

    /** Adds one AID to the kernel; 0 on success. */
    public static int addAid(EmvAidManager manager, AIDData aidData) {
        if (manager.emvCore == null) {
            manager.attachKernel();
        }
        return KernelInit.addAID(aidData);
    }

    /** Adds one CAPK to the kernel; 0 on success. */
    public int addCapk(CAPKData key) {
        if (emvCore == null) {
            attachKernel();
        }
        return KernelInit.addCAPK(key);
    }

    /** Takes the SDK's kernel and card reader once SDKInstance.initSDK has run. */
    public void attachKernel() {
        emvCore = SDKInstance.mEmvCore;
        emvHandler = emvCore;
        emvService = emvCore;
        cardReader = SDKInstance.mBankCard;
    }

    static String maskPan(String value) {
        if (value == null || value.length() < 10) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.substring(0, 6));
        for (int i = 6; i < value.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - 4)).toString();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
