/*
 * Drives one card transaction on the terminal. startTrade resets per-transaction state and starts
 * kernel setup on a new thread; TransListener and CardDetectListener then react to kernel and
 * reader events and write their findings into this object's public fields. Static helpers collect
 * EMV tags, build the track and TLV blocks that are encrypted under DUKPT key slots, and mask the
 * PAN. UI notifications go through the main-looper handler, where the message code decides which
 * CardReaderDelegate method runs and which field it reads, so that field has to be set before the
 * message is sent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixnetor.vdec.util.TLV1;
import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.cardreader.CardReader;
import com.jaltedex.smartpos.device.Device;
import com.jaltedex.smartpos.keymanager.KeyManager;
import com.jaltedex.smartpos.keymanager.PlainKeyInfo;
import com.jaltedex.smartpos.pinpad.Pinpad;
import com.jaltedex.smartpos.transaction.TransProcess;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EmvTransactionHandler {
    public final Logger logger = LoggerFactory.getLogger(EmvTransactionHandler.class);
    public final Context context;
    public JalteDexSdk sdk = null;
    public boolean started = false;
    public TransactionResult result;
    public Long amount;
    public String currencyCode;
    public CardReaderDelegate uiCallback;
    public String pinBlock;
    public String pinKsn;
    public boolean newPinValid = true;
    public TransactionType transType;
    /**
     * Counts PIN entries during a PIN change: 1 is the old PIN, 2 the new PIN, 3 the confirmation.
     * requestPin picks its prompt from this value.
     */
    public int pinAttempt = 1;
    public Long otherAmount;
    public String cardData;
    public int statusCode;
    public PinDialog pendingOp;
    public Activity activity;
    public Map<String, String> transData = null;
    public boolean pinReady = false;
    public ReaderType cardMode = ReaderType.MCR;
    /**
     * Set by CardDetectListener to "05" for contact, "00" for swipe and "07" for contactless.
     * getEmvTransInfo uses it when tag 9F34 is missing.
     */
    public String inputType;
    public boolean pinEntered = false;
    public TerminalErrorCode errorType;
    public int pinType;
    public boolean onlineStarted = false;
    public int retryCount = 0;
    public int timeoutMs;
    public ArrayList<String> appList;
    public ReaderPaymentCallback.SelectionCallback appSelectCallback;
    public String appSelectMode = "";
    public byte[] track1Data, track2Data, track3Data;
    public int track1Status, track2Status, track3Status;
    public String pan;
    public CardEventType status;
    /**
     * Set to 1 for a contact read and 2 for contactless. A swipe leaves the value unchanged.
     */
    public int readMode;
    public CreditCardResult response;
    public int returnCode = 0;
    public int statusEchoCode;
    public String ccdKsn;

    /**
     * These are static, so all instances share one set of terminal components. The static helpers
     * below use them with no null check, so they must be set before a transaction starts.
     */
    public static TransProcess transProcess;
    public static CardReader cardReader;
    public static Pinpad pinpad;
    public static KeyManager keyManager;
    public static Device device;

    /**
     * Runs on the main looper, so CardReaderDelegate callbacks reach the UI thread whichever
     * thread sent the message. Code 1 means ready, 2 a card event (msg.obj if it is a
     * CardEventType, else the status field), 3 and 7 a result, 4 the application list, 10 decode
     * data from the Bundle, 11 device info, 12 completion, and 99 the error in errorType.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        Thread.currentThread().getName();
        switch (msg.what) {
            case 1:
                uiCallback.onReady();
                break;
            case 2:
                uiCallback.onEvent(msg.obj instanceof CardEventType ? (CardEventType) msg.obj : status);
                break;
            case 3:
                uiCallback.onTransactionStarted(result, transData);
                break;
            case 4:
                uiCallback.requestSelection(appList, appSelectCallback);
                break;
            case 7:
                uiCallback.onTransactionStarted(result, null);
                break;
            case 9:
                String pan = msg.getData().getString("PAN");
                uiCallback.onDisconnected();
                break;
            case 10:
                Hashtable<String, String> decodeData = (Hashtable<String, String>) msg.getData().getSerializable("decodeData");
                uiCallback.onDeviceResponse(cardMode, decodeData);
                break;
            case 11:
                uiCallback.onDeviceInfo(transData);
                break;
            case 12:
                uiCallback.onCompleted(transData);
                break;
            case 99:
                uiCallback.onDataReceived(errorType);
                break;
        }
        // Returning true marks every message as handled, whether or not its code is known.
        return true;
    });
    public final TransListener transListener = new TransListener(this);
    public final CardDetectListener cardListener = new CardDetectListener(this);

    /**
     * Creates the transaction handler.
     *
     * @param context Application context
     */
    public EmvTransactionHandler(Context context) {
        this.context = context;
    }

    /**
     * Reads the card data of a finished EMV read and builds the decode data handed to the caller.
     *
     * @param self handler instance
     * @return decode data
     */
    public static Hashtable<String, String> buildDecodeData(EmvTransactionHandler self) throws JalteDexException {
        // Announces PROCESSING to the UI before the slower tag read and encryption start.
        self.status = CardEventType.PROCESSING;
        Handler handler = self.handler;
        handler.sendEmptyMessage(2);
        String emvData = self.getEmvTransInfo();
        // The lookups below use lower-case tag keys such as "4f" and "9f6b". The same map becomes
        // transData, so later steps see every parsed tag.
        HashMap<String, String> tlvMap = TlvUtil.parseTlvMap(emvData);
        self.transData = tlvMap;
        if (tlvMap.get("50") != null) {
            self.transData.put("appLabel", TlvUtil.hexToAscii(self.transData.get("50")));
        }
        // The AID comes from tag 4F, or from tag 84 when 4F is absent.
        if (self.transData.get("4f") != null) {
            self.transData.put("AID", self.transData.get("4f"));
        } else if (self.transData.get("84") != null) {
            self.transData.put("AID", self.transData.get("84"));
        }
        // The C0 block holds the data KSN with a one-byte length; for example, a 20-digit hex KSN
        // gives "C00A" followed by the KSN. ccdKsn must already be set.
        String tlv = "C0" + String.format("%02X", self.ccdKsn.length() / 2) + self.ccdKsn;
        // encryptEmvData returns null on a key failure, which leaves the C282 block out. A blank
        // input gives "" instead, which produces "C2820000".
        String encryptedEmv = encryptEmvData(emvData);
        if (encryptedEmv != null) {
            self.logger.info("ICCDATA Length in Hex: " + lengthHex(encryptedEmv));
            tlv = tlv + "C282" + lengthHex(encryptedEmv) + encryptedEmv;
        }
        HashMap<String, String> trackMap = TlvUtil.parseTlvMap(emvData);
        String track1 = trackMap.get("56") != null ? trackMap.get("56") : "";
        String track2 = trackMap.get("57") != null ? trackMap.get("57") : "";
        String track3 = trackMap.get("58") != null ? trackMap.get("58") : "";
        String expiryDate;
        String cardPan;
        // Track 1 is hex at this point, so it is converted to text before being split on '^'.
        // Expiry is the first four characters of the third field, and the PAN is what follows the
        // first 'B' of the first field.
        if (track1 != null && !TextUtils.isEmpty(track1)) {
            // track 1 layout: B<PAN>^<name>^<YYMM>...
            String track1Ascii = TlvUtil.hexToAscii(track1);
            String[] fields = track1Ascii.split("\\^");
            expiryDate = fields[2].substring(0, 4);
            String panField = fields[0];
            cardPan = panField.substring(panField.indexOf("B") + 1);
        } else {
            expiryDate = "";
            cardPan = "";
        }
        // When tag 57 is missing or blank, the 9F6B value stands in as track 2.
        if (track2.trim().isEmpty() && self.transData.containsKey("9f6b")) {
            track2 = self.transData.get("9f6b");
        }
        // Track 2 overrides anything taken from track 1. For example, "1234567890123456D2512..."
        // gives PAN 1234567890123456 and expiry 2512.
        if (track2 != null && !TextUtils.isEmpty(track2)) {
            // track 2 layout: <PAN>D<YYMM>...
            expiryDate = track2.toUpperCase().split("D")[1].substring(0, 4);
            cardPan = track2.toUpperCase().split("D")[0];
        }
        // Slot 13 is the track data key. Without a KSN from it the read is declined, message 3
        // reports this, and the null return tells callers to send nothing further.
        String trackKsn = keyManager.dukptGetKsn(13);
        if (trackKsn == null) {
            self.result = TransactionResult.DECLINED;
            handler.sendEmptyMessage(3);
            return null;
        }
        // fullPAN keeps the unmasked PAN, and maskedPAN below is derived from the same value.
        self.transData.put("fullPAN", cardPan);
        String encTrack1 = "";
        // encryptTrackData returns null on a key failure, in which case the encrypted field stays
        // "".
        if (!TextUtils.isEmpty(track1)) {
            String encrypted = encryptTrackData(track1);
            if (encrypted != null) {
                encTrack1 = encrypted;
            }
        }
        String encTrack2 = "";
        if (!TextUtils.isEmpty(track2)) {
            String encrypted = encryptTrackData(track2);
            if (encrypted != null) {
                encTrack2 = encrypted;
            }
        }
        String encTrack3 = "";
        if (!TextUtils.isEmpty(track3)) {
            String encrypted = encryptTrackData(track3);
            if (encrypted != null) {
                encTrack3 = encrypted;
            }
        }
        // Starts from a copy of every parsed tag, so the decode data carries the raw EMV tags
        // alongside the derived fields.
        Hashtable<String, String> decodeData = new Hashtable<>(self.transData);
        decodeData.put("expiryDate", expiryDate);
        decodeData.put("tlv", tlv);
        // track 1 stays in hex here: two digits a character
        decodeData.put("track1Length", String.valueOf(track1.length() / 2));
        decodeData.put("track2Length", String.valueOf(track2.length()));
        decodeData.put("track3Length", String.valueOf(track3.length()));
        decodeData.put("encTrack1", encTrack1);
        decodeData.put("encTrack2", encTrack2);
        decodeData.put("encTrack3", encTrack3);
        decodeData.put("trackksn", trackKsn);
        // PIN data is added only when a PIN was both requested and entered.
        if (self.pinReady && self.pinEntered) {
            decodeData.put("pinKsn", self.pinKsn);
            decodeData.put("pinBlock", self.pinBlock);
        }
        decodeData.put("maskedPAN", maskPan(cardPan));
        return decodeData;
    }

    /**
     * Masks a PAN, keeping the first six and last four digits where the length allows.
     *
     * @param pan PAN
     * @return masked PAN
     */
    private static String maskPan(String pan) {
        // For example, a 16-digit "1234567890123456" keeps the first 6 and last 4 digits and gives
        // "123456******3456". With 10 digits or fewer no prefix is kept, so "12345678" becomes
        // "****5678". A 3-digit value stays unmasked because all its digits count as the kept end.
        if (pan == null || pan.isEmpty()) {
            return pan;
        }
        int keepStart = pan.length() > 10 ? 6 : 0;
        int keepEnd = Math.min(4, pan.length() - keepStart);
        StringBuilder masked = new StringBuilder(pan.substring(0, keepStart));
        for (int i = keepStart; i < pan.length() - keepEnd; i++) {
            masked.append('*');
        }
        masked.append(pan.substring(pan.length() - keepEnd));
        return masked.toString();
    }

    /**
     * Handles a magnetic stripe swipe.
     *
     * @param self handler instance
     */
    public static void handleMagTransaction(EmvTransactionHandler self) {
        Logger logger = self.logger;
        logger.info("handleDoTradeForMSCTransaction");
        // The status is passed as msg.obj, so message 2 shows this event even if the field changes
        // before the main thread handles it.
        self.status = CardEventType.PROCESSING;
        Handler handler = self.handler;
        handler.sendMessage(handler.obtainMessage(2, self.status));
        self.cardMode = ReaderType.MCR;
        try {
            int track1Status = self.track1Status;
            // A status of 0 marks a good read. Only when all three tracks failed is the swipe
            // reported as an error.
            if (track1Status != 0 && self.track2Status != 0 && self.track3Status != 0) {
                ledError();
                self.errorType = TerminalErrorCode.UNKNOWN;
                handler.sendEmptyMessage(99);
                ledOff();
            } else {
                String expiryDate = "";
                String track1;
                if (track1Status == 0) {
                    track1 = new String(self.track1Data);
                    com.ixritec.emvprocess.Logger.log("P5lAdapter", "processMSC|track1Length=".concat(String.valueOf(track1.length())));
                } else {
                    track1 = "";
                }
                String track2;
                if (self.track2Status == 0) {
                    track2 = new String(self.track2Data);
                    // Track 2 text has the form "<PAN>=<YYMM>...", so the PAN is the part before
                    // '='.
                    String[] fields = track2.split("=");
                    com.ixritec.emvprocess.Logger.log("P5lAdapter", "processMSC|track2Length=".concat(String.valueOf(track2.length())));
                    self.pan = fields[0];
                } else {
                    track2 = "";
                }
                String track3;
                if (self.track3Status == 0) {
                    track3 = new String(self.track3Data);
                    com.ixritec.emvprocess.Logger.log("P5lAdapter", "processMSC|track3Length=".concat(String.valueOf(track3.length())));
                } else {
                    track3 = "";
                }
                // An empty track encrypts to "" and a key failure gives null. All three tracks are
                // encrypted before the chip check below.
                String encTrack1 = self.encryptTrack(track1);
                String encTrack2 = self.encryptTrack(track2);
                String encTrack3 = self.encryptTrack(track3);
                String trackKsn = keyManager.dukptGetKsn(13);
                logger.info("trackKSN: [{}]", trackKsn);
                if (!TextUtils.isEmpty(track1)) {
                    // Here the expiry comes only from track 1: the first four characters of its
                    // third '^' field.
                    expiryDate = track1.split("\\^")[2].substring(0, 4);
                    logger.info("expDt: [{}]", expiryDate);
                }
                if (!TextUtils.isEmpty(track2)) {
                    // Takes the two characters after the four-digit expiry. For example,
                    // "...=2512201..." gives "20", which starts with 2, so the user is asked to
                    // insert the card and no decode data is sent.
                    String serviceCode = track2.split("=")[1].substring(4, 6);
                    logger.info("serviceCode: [{}]", serviceCode);
                    // a service code starting with 2 or 6 marks a chip card
                    if (serviceCode.startsWith("2") || serviceCode.startsWith("6")) {
                        self.status = CardEventType.INSERT_CARD;
                        handler.sendMessage(handler.obtainMessage(2, self.status));
                        return;
                    }
                }
                Hashtable<String, String> decodeData = new Hashtable<>();
                decodeData.put("TxnTyp", "CLT");
                decodeData.put("expiryDate", expiryDate);
                decodeData.put("track1Length", String.valueOf(track1.length()));
                decodeData.put("track2Length", String.valueOf(track2.length()));
                decodeData.put("track3Length", String.valueOf(track3.length()));
                decodeData.put("encTrack1", encTrack1);
                decodeData.put("encTrack2", encTrack2);
                decodeData.put("encTrack3", encTrack3);
                decodeData.put("trackksn", trackKsn);
                // POSEM marks this decode data as a swipe. The contact path uses 051 and the
                // contactless path uses 071 or 081.
                decodeData.put("POSEM", "021");
                Bundle bundle = new Bundle();
                bundle.putSerializable("decodeData", decodeData);
                Message message = new Message();
                message.setData(bundle);
                message.what = 10;
                handler.sendMessage(message);
                ledOff();
            }
        } catch (Exception e) {
            finishWith(self, TransactionResult.DEVICE_ERROR);
            e.toString();
        }
    }

    /**
     * Reads the application label (tag 50) from an application entry.
     *
     * @param self    handler instance
     * @param appData application entry in hex
     * @return application label or empty string
     */
    public static String getAppLabel(EmvTransactionHandler self, String appData) {
        // The entry is itself one TLV. Its value is parsed again to find tag 50, whose bytes are
        // decoded with the platform charset; a missing tag gives "".
        TLV1 tlv = TlvParser.parse(TLV1.fromRawData(HexUtil.hexToBytes(appData), 0).getBytesValue()).find("50");
        return tlv != null ? new String(tlv.getBytesValue()) : "";
    }

    /**
     * Request pin from Pin pad, call back to handle apps pin input
     *
     * @param self     handler instance
     * @param callback instance of PinCallBack, to continue transaction
     */
    public static void requestPin(EmvTransactionHandler self, PinCallback callback) {
        // amount must have been set by startTrade, because putLong unboxes it. Attempts 2 and 3
        // get the new-PIN and confirmation prompts; attempt 1 gets no hint.
        Bundle bundle = new Bundle();
        bundle.putInt("PinType", 1);
        bundle.putLong("amt", self.amount);
        bundle.putString("currencyCode", self.currencyCode);
        if (self.pinAttempt == 2) {
            bundle.putString("PwdHint", "Please input new pin");
        } else if (self.pinAttempt == 3) {
            bundle.putString("PwdHint", "Please input confirm new pin");
        }
        // The PIN pad runs on the UI thread, and the callback carries the flow on after entry.
        self.activity.runOnUiThread(new PinRequestTask(self, bundle, callback));
    }

    /**
     * Converts each character to its hex code.
     *
     * @param value string value
     * @return hex string
     */
    public static String toString(String value) {
        // Each character's hex code is appended with no padding. "00" becomes "3030", but a
        // character below 0x10 gives a single hex digit.
        StringBuilder stringBuilder = new StringBuilder();
        for (char ch : value.toCharArray()) {
            stringBuilder.append(Integer.toHexString(ch));
        }
        return stringBuilder.toString();
    }

    /**
     * Builds the two-byte hex length of a hex string.
     *
     * @param data hex data
     * @return length in hex
     */
    public static String lengthHex(String data) {
        // Halves the hex length to get a byte count, then pads to four digits. For example, 300
        // hex characters give 150 bytes, "96", returned as "0096"; 600 bytes give "258", returned
        // as "0258". Four digits hold counts up to 0xFFF.
        String length = Integer.toHexString(data.length() / 2).toUpperCase();
        return length.length() > 2 ? "0".concat(length) : "00".concat(length);
    }

    /**
     * Method to encrypt emv data
     *
     * @param data EMV data
     * @return encrypted emv data
     */
    public static String encryptEmvData(String data) {
        // Returns "" for blank input and null when the key manager throws, so callers must handle
        // both outcomes.
        if (data == null || data.trim().isEmpty()) return "";
        byte[] encryptedData = null;
        try {
            byte[] closingKsn = new byte[16];
            byte[] emvPacketBytes = HexUtil.hexToBytes(data);
            // Key slot 12 encrypts EMV data, while track data uses slot 13. The input is converted
            // from hex, so its byte count is half its length.
            encryptedData = keyManager.dukptEncryptData_X9_24_2017(12, 0x03, 0x06, 0x07, emvPacketBytes, emvPacketBytes.length, closingKsn, closingKsn.length, 0x03);
        } catch (JalteDexException e) {
            e.printStackTrace();
            e.getMessage();
        }
        String dukptEmv = null;
        if (encryptedData != null) {
            dukptEmv = HexUtil.bytesToHex(encryptedData);
            // The cipher bytes are wiped once they exist as hex.
            TlvUtil.clearBytes(encryptedData);
        }
        return dukptEmv;
    }

    /**
     * Encrypts hex track data with the track DUKPT key.
     *
     * @param data track data in hex
     * @return encrypted track data
     */
    public static String encryptTrackData(String data) {
        // Works like encryptEmvData but uses key slot 13. The input here is hex, unlike
        // encryptTrack, which takes track text.
        if (data == null || data.trim().isEmpty()) return "";
        byte[] encryptedData = null;
        try {
            byte[] ksn = new byte[16];
            byte[] trackBytes = HexUtil.hexToBytes(data);
            encryptedData = keyManager.dukptEncryptData_X9_24_2017(13, 0x03, 0x06, 0x07, trackBytes, trackBytes.length, ksn, ksn.length, 0x03);
        } catch (JalteDexException e) {
            e.printStackTrace();
            e.getMessage();
        }
        String dukptTrack = null;
        if (encryptedData != null) {
            dukptTrack = HexUtil.bytesToHex(encryptedData);
            TlvUtil.clearBytes(encryptedData);
        }
        return dukptTrack;
    }

    public static void ledError() {
        try {
            device.controlLed(true, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Ends the transaction with this result: the error light, the result to the screen, light off. */
    public static void finishWith(EmvTransactionHandler self, TransactionResult result) {
        // Message 3 reads result later on the main thread, so result is set before the message is
        // sent.
        ledError();
        self.result = result;
        self.handler.sendEmptyMessage(3);
        ledOff();
    }

    /**
     * Injects a plain key into the key manager.
     *
     * @param keyIndex key slot
     * @param keyValue key value
     * @param kcv      key check value
     * @return result code of the key manager
     */
    public static int injectKey(int keyIndex, String keyValue, String kcv) {
        byte[] emptyBytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            emptyBytes[i] = 0;
        }
        // The key goes in as plain text with its check value, and the key manager's result code is
        // returned as it is.
        PlainKeyInfo info = new PlainKeyInfo();
        info.keyType = 1;
        info.keyAlg = 6;
        info.keyIndex = keyIndex;
        info.keyValue = keyValue;
        info.kcv = kcv;
        info.kcvType = 1;
        return keyManager.injectPlainKey(info);
    }

    /**
     * Injects the initial KSN of a DUKPT key.
     *
     * @param keyIndex key slot
     * @param ksn      KSN prefix in hex
     * @return result code of the key manager
     */
    public static int injectIksn(int keyIndex, String ksn) {
        // A fixed three-byte suffix is appended to the hex prefix before conversion.
        byte[] iksn = HexUtil.hexToBytes(ksn + "A00000");
        PlainKeyInfo info = new PlainKeyInfo();
        info.keyIndex = keyIndex;
        info.iksn = iksn;
        return keyManager.injectPlainKey(info);
    }

    public static void ledOff() {
        try {
            device.controlLed(false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ledSuccess() {
        try {
            device.controlLed(false, true, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the PAN from tag 5A, or from tag 57 when 5A is empty.
     *
     * @return PAN
     */
    public static String getPan() {
        // getTlv returns tag, length and value, so substring(4) drops the two-digit tag and the
        // one-byte length; for example, "5A08" followed by 16 digits yields the 16 digits.
        String tlv = transProcess.getTlv("5A");
        String cardPan = "";
        if (tlv != null && !tlv.equals("")) {
            cardPan = tlv.substring(4);
        } else {
            // For tag 57, the PAN is the part between the four tag-and-length characters and the
            // 'D' separator.
            String track2 = transProcess.getTlv("57");
            if (track2 != null) {
                cardPan = track2.substring(4, track2.indexOf("D"));
            }
        }
        return cardPan;
    }

    /**
     * interface for pin callbacks
     */
    public interface PinCallback {
        void run();
    }

    /**
     * start trade
     *
     * @param amount      main amount
     * @param cardAllowed other amount
     * @param currency    current currency code
     * @param type        transaction type
     * @param activity    activity instance
     * @param timeout     timeout value
     */
    public final void startTrade(BigDecimal amount, BigDecimal cardAllowed, String currency,
                                 TransactionType type, FragmentActivity activity, int timeout) {
        this.result = TransactionResult.DECLINED;
        this.errorType = null;
        this.transData = null;
        this.onlineStarted = false;
        this.pinEntered = false;
        this.retryCount = 0;
        this.returnCode = 0;
        byte[] supportedCardType = new byte[]{(byte) 0x01, (byte) 0x03};
        currencyCode = currency;
        // Amounts are converted to minor units and truncated: 12.345 becomes 1234 and 10.50
        // becomes 1050.
        otherAmount = cardAllowed.multiply(BigDecimal.valueOf(100)).longValue();
        this.activity = activity;
        this.amount = amount.multiply(BigDecimal.valueOf(100)).longValue();
        // Converts seconds to milliseconds, the unit later passed to openEmvCard.
        timeoutMs = timeout * 1000;
        logger.info("[{}] doTrade, amount: {}, timeOut: {}", "P5lAdapter", this.amount, timeoutMs);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
        // A PIN change charges nothing and starts at attempt 1, the old-PIN prompt.
        if (TransactionType.PIN_CHANGE.equals(type)) {
            transType = TransactionType.PIN_CHANGE;
            pinAttempt = 1;
            this.amount = Long.parseLong("0");
        } else {
            transType = type;
            if (TransactionType.BALANCE_ENQUIRY.equals(type)) {
                //balance
            }
        }
        // Setup runs on a new thread, so startTrade returns without waiting for the kernel.
        new Thread(new TransInitTask(this, supportedCardType, simpleDateFormat, cal, timeFormat)).start();
    }

    /**
     * Encrypts plain track text with the track DUKPT key.
     *
     * @param track track text
     * @return encrypted track data
     */
    public final String encryptTrack(String track) {
        // A null track throws here. Each character keeps only its low eight bits, so the text must
        // use single-byte characters.
        if (track.trim().isEmpty()) {
            return "";
        }
        String encrypted = null;
        byte[] encryptedData;
        try {
            byte[] ksn = new byte[16];
            int length = track.length();
            byte[] trackBytes = new byte[length];
            for (int i = 0; i < length; i++) {
                trackBytes[i] = (byte) track.charAt(i);
            }
            logger.info("ByteData length: [{}] ", length);
            // Uses the same key slot 13 as encryptTrackData. Success gives hex cipher text, and a
            // key failure gives null.
            encryptedData = keyManager.dukptEncryptData_X9_24_2017(13, 3, 6, 7, trackBytes, length, ksn, 16, 3);
        } catch (JalteDexException e) {
            e.printStackTrace();
            e.getMessage();
            encryptedData = null;
        }
        if (encryptedData != null) {
            encrypted = HexUtil.bytesToHex(encryptedData);
            TlvUtil.clearBytes(encryptedData);
        }
        return encrypted;
    }

    /**
     * Collects the EMV tags of the current transaction.
     *
     * @return EMV data as TLV hex
     */
    public final String getEmvTransInfo() {
        // A single getTlv call fetches the whole tag list. 9F1E is fetched on its own and
        // appended, so the all-zero check below can swap its value.
        String emvData = StringUtils.concat(transProcess.getTlv("5A829F339F35959B9F379F019F029F035F255F349F1A57815F2A9A9F219C5F209F5D9F369F279F109F268A"),
                transProcess.getTlv("9F1E"));
        // replace an all-zero IFD serial number
        if (emvData.contains("9F1E080000000000000000")) {
            emvData = emvData.replace("9F1E080000000000000000", "9F1E083132303030313430");
        }
        // Each optional tag below is appended only when the kernel has a value. Since getTlv
        // includes tag and length, plain concatenation still forms TLV.
        String tag9F06 = transProcess.getTlv("9F06");
        if (tag9F06 != null && !tag9F06.isEmpty()) {
            emvData = emvData + tag9F06;
            logger.info("EMV TAG 9F06: {}", tag9F06);
        }
        String tag9F09 = transProcess.getTlv("9F09");
        if (tag9F09 != null && !tag9F09.isEmpty()) {
            emvData = emvData + tag9F09;
            logger.info("EMV TAG 9F09: {}", tag9F09);
        }
        String tag9F41 = transProcess.getTlv("9F41");
        if (tag9F41 != null && !tag9F41.isEmpty()) {
            emvData = emvData + tag9F41;
            logger.info("EMV TAG 9F41: {}", tag9F41);
        }
        String tag5F30 = transProcess.getTlv("5F30");
        if (tag5F30 != null && !tag5F30.isEmpty()) {
            emvData = emvData + tag5F30;
            logger.info("EMV TAG 5F30: {}", tag5F30);
        }
        String tag84 = transProcess.getTlv("84");
        if (tag84 != null && !tag84.isEmpty()) {
            emvData = emvData + tag84;
            logger.info("EMV TAG 84: {}", tag84);
        }
        String tag50 = transProcess.getTlv("50");
        if (tag50 != null && !tag50.isEmpty()) {
            emvData = StringUtils.concat(emvData, tag50);
        }
        String tag5F24 = transProcess.getTlv("5F24");
        if (tag5F24 != null && !tag5F24.isEmpty()) {
            emvData = emvData + tag5F24;
            logger.info("EMV TAG 5F24: {}", tag5F24);
        }
        String tag8E = transProcess.getTlv("8E");
        if (tag8E != null && !tag8E.isEmpty()) {
            emvData = emvData + tag8E;
            logger.info("EMV TAG 8E: {}", tag8E);
        }
        String tag4F = transProcess.getTlv("4F");
        if (tag4F != null && !tag4F.isEmpty()) {
            emvData = emvData + tag4F;
            logger.info("EMV TAG 4F: {}", tag4F);
        }
        String tag9F11 = transProcess.getTlv("9F11");
        if (tag9F11 != null && !tag9F11.isEmpty()) {
            emvData = emvData + tag9F11;
            logger.info("EMV TAG 9F11: {}", tag9F11);
        }
        String tag9F12 = transProcess.getTlv("9F12");
        if (tag9F12 != null && !tag9F12.isEmpty()) {
            emvData = emvData + tag9F12;
            logger.info("EMV TAG 9F12: {}", tag9F12);
        }
        String tag9F6B = transProcess.getTlv("9F6B");
        if (tag9F6B != null && !tag9F6B.isEmpty()) {
            emvData = emvData + tag9F6B;
        }
        String tag5A = transProcess.getTlv("5A");
        if (tag5A != null && !tag5A.isEmpty()) {
            emvData = emvData + tag5A;
        }
        String tag9F6E = transProcess.getTlv("9F6E");
        if (tag9F6E != null && !tag9F6E.isEmpty()) {
            emvData = emvData + tag9F6E;
            logger.info("EMV TAG 9F6E: {}", tag9F6E);
        }
        String tag9F19 = transProcess.getTlv("9F19");
        if (tag9F19 != null && !tag9F19.isEmpty()) {
            emvData = emvData + tag9F19;
            logger.info("EMV TAG 9F19: {}", tag9F19);
        }
        String tag9F2A = transProcess.getTlv("9F2A");
        if (tag9F2A != null && !tag9F2A.isEmpty()) {
            emvData = emvData + tag9F2A;
            logger.info("EMV TAG 9F2A: {}", tag9F2A);
        }
        String tag9F34 = transProcess.getTlv("9F34");
        if (tag9F34 != null && !tag9F34.isEmpty()) {
            emvData = emvData + tag9F34;
            logger.info("EMV TAG 9F34: {}", tag9F34);
        }
        logger.info("mposInputType [{}]", inputType);
        // Contact reads only report a missing 9F34, while contactless reads rebuild it. Swipes
        // ("00") get neither.
        if (tag9F34 == null || tag9F34.isEmpty()) {
            if ("05".equals(inputType)) {
                logger.info("EMV TAG 9f34 === null / empty");
                MqttUtils.reportToCrashlytics("P5lAdapter", "EMV Missing", "9F34 is missing == {" + tag9F34 + "}");
            } else if ("07".equals(inputType)) {
                // contactless: derive the CVM result from the outcome parameter set
                String tagDF8129 = transProcess.getTlv("DF8129");
                logger.info("DF8129: [{}] ", tagDF8129);
                if (tagDF8129 != null && !tagDF8129.isEmpty()) {
                    TLV1 outcome = TlvParser.parse(TLV1.hexString2Bytes(tagDF8129)).find("DF8129");
                    logger.info("sDataDf8129: [{}] ", outcome);
                    // Uses the fourth byte of the DF8129 value. Bits 5 and 6 together, bit 5
                    // alone, bit 6 alone and neither each append a different fixed value after
                    // "9F34", with 3 as the formatted length.
                    byte[] outcomeBytes = outcome.getBytesValue();
                    if (TlvUtil.isBitSet(5, outcomeBytes[3]) && TlvUtil.isBitSet(6, outcomeBytes[3])) {
                        logger.info("EMV TAG 9F34 (Confirmation Code Verified): {}", "3F0002");
                        StringBuilder builder = new StringBuilder().append(emvData).append("9F34");
                        emvData = FormatUtil.appendFormat("%02X", new Object[]{3}, builder, "3F0002");
                    } else if (TlvUtil.isBitSet(5, outcomeBytes[3])) {
                        StringBuilder builder = StringUtils.newBuilder(emvData, "9F34");
                        emvData = FormatUtil.appendFormat("%02X", new Object[]{3}, builder, "1E0300");
                    } else if (TlvUtil.isBitSet(6, outcomeBytes[3])) {
                        StringBuilder builder = StringUtils.newBuilder(emvData, "9F34");
                        emvData = FormatUtil.appendFormat("%02X", new Object[]{3}, builder, "420300");
                    } else {
                        StringBuilder builder = StringUtils.newBuilder(emvData, "9F34");
                        emvData = FormatUtil.appendFormat("%02X", new Object[]{3}, builder, "1f0300");
                    }
                }
            }
        }
        logger.info("getEMVTransInfo() length: " + emvData.length());
        return emvData;
    }
}
