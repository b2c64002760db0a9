package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges reader events from PosDevice2 to the reader and transaction listeners. callback holds
 * the one pending request result and is cleared when a result or error arrives.
 */
public final class QposAdapter implements PosDevice2.Callback {
    public Activity activity;
    public ApiResultHolder callback;
    public BigDecimal otherAmount;
    public PosDevice2 posDevice;
    public BigDecimal amount;
    public String tradeCurrency;
    public final Logger logger = LoggerFactory.getLogger((Class<?>) QposAdapter.class);
    public final AtomicReference<PosDevice.ConnectionState> connectionState = new AtomicReference<>(PosDevice.ConnectionState.NOT_CONNECTED);
    public ConnectionCloser readerListener = PosListeners.EMPTY_CONNECTION_LISTENER;
    public CardReaderDelegate transactionHandler = PosListeners.EMPTY_PAYMENT_LISTENER;
    public volatile int selectedIndex = -1;
    public ReaderType entryMode = ReaderType.MCR;
    public TransactionType transactionType = TransactionType.SALES;
    public int capkIndex = -1;
    /** Answers to a pending request are handed on on the main thread: their callbacks show dialogs. */
    public final Handler mainThread = new Handler(Looper.getMainLooper());

    // Cuts or pads the value to 20 characters: an 'E' marker followed by '0' fill.
    public static String padTo20(String str) {
        // For example, "12345" becomes "12345E" plus fourteen '0'. A 19-character value gets only
        // the 'E'.
        int length = str.length();
        if (length == 20) {
            return str;
        }
        if (length > 20) {
            return str.substring(0, 20);
        }
        StringBuilder sb = new StringBuilder(str);
        sb.append('E');
        if (sb.length() == 20) {
            return sb.toString();
        }
        while (sb.length() < 20) {
            sb.append('0');
        }
        return sb.toString();
    }

    public final boolean startTrade(BigDecimal bigDecimal, BigDecimal bigDecimal2, String str, TransactionType transactionType, FragmentActivity fragmentActivity, int i) {
        this.logger.info("[{}] start do trade. amount: {}, timeout: {}", "QPosAdapter", bigDecimal, Integer.valueOf(i));
        // Timeouts below 60 are raised to 60, so 30 becomes 60.
        if (i < 60) {
            this.logger.warn("[{}] timeout is too short. Change to 60", "QPosAdapter");
            i = 60;
        }
        // Returns false before storing any trade state when the reader is unsupported.
        if (!this.posDevice.isSupported()) {
            return false;
        }
        this.logger.info("[{}] isQposPresent: true", "QPosAdapter");
        this.activity = fragmentActivity;
        this.amount = bigDecimal;
        this.otherAmount = bigDecimal2;
        this.tradeCurrency = str;
        this.transactionType = transactionType;
        if (transactionType == TransactionType.PIN_CHANGE) {
            this.posDevice.setPollingMode(PosDevice2.CardInputMode.ONLY_INSERT_CARD);
        } else if (bigDecimal.compareTo(BigDecimal.valueOf(Long.parseLong("000005000000") / 100)) > 0) {
            this.posDevice.setPollingMode(PosDevice2.CardInputMode.ONLY_INSERT_CARD);
        } else {
            this.posDevice.setPollingMode(PosDevice2.CardInputMode.SWIPE_TAP_INSERT_CARD_DOWN);
        }
        // The reader's trade waits for the amount (in minor units) before it asks for the card.
        this.posDevice.startTransaction(String.valueOf(CurrencyUtil.toMinorUnits(bigDecimal, str)),
                String.valueOf(CurrencyUtil.toMinorUnits(bigDecimal2, str)), str, PosDevice2.TransactionType.GOODS);
        this.posDevice.startWaitCard(i);
        return true;
    }

    public final void selectApplication(ArrayList<String> arrayList) {
        // A value of -1 means no preset choice, so the listener is asked. A preset index is passed
        // straight to the device.
        if (this.selectedIndex == -1) {
            this.transactionHandler.requestSelection(arrayList, (PaymentCallback3.SelectionCallback) new PaymentCallback3.SelectionCallback() {
                @Override
                public final void onSelected(int i) {
                    if (i >= 0) {
                        QposAdapter.this.posDevice.onDeviceStatus(i);
                    } else {
                        QposAdapter.this.posDevice.onConnected();
                    }
                }
            });
        } else {
            this.posDevice.onDeviceStatus(this.selectedIndex);
        }
    }

    public final void onConfirmResult(boolean z) {
        // The pending callback is taken and cleared before the state turns READY and the result is
        // delivered. Each request therefore gets at most one answer, and the callback may start a
        // new request.
        ApiResultHolder apiResultHolder = this.callback;
        this.callback = null;
        this.connectionState.set(PosDevice.ConnectionState.READY);
        if (apiResultHolder != null) {
            mainThread.post(() -> apiResultHolder.onBooleanResult(z));
        }
    }

    public final void onPosIdResult(Hashtable<String, String> hashtable) {
        String str = hashtable.get("posId");
        ApiResultHolder apiResultHolder = this.callback;
        this.callback = null;
        this.connectionState.set(PosDevice.ConnectionState.READY);
        if (apiResultHolder != null) {
            mainThread.post(() -> apiResultHolder.onIdResult(str));
        }
    }

    /** The reader's MAC for a pending request; null when the reader could not work it out. */
    public final void onMacResult(String mac) {
        ApiResultHolder apiResultHolder = this.callback;
        this.callback = null;
        this.connectionState.set(PosDevice.ConnectionState.READY);
        if (apiResultHolder != null) {
            mainThread.post(() -> {
                if (mac != null) {
                    apiResultHolder.onResult(mac);
                } else {
                    apiResultHolder.onError(new TerminalException(TerminalErrorCode.MAC_ERROR));
                }
            });
        }
    }

    public final void onCapkUpdated(boolean z) {
        if (!z) {
            new Throwable("Failed to update EMV");
            throw null;
        }
        this.logger.info("updateCAPKConfig");
        if (this.capkIndex >= 0) {
            throw null;
        }
        this.logger.info("clear capk");
        this.posDevice.clearList();
        this.capkIndex++;
    }

    public final void onAidUpdated(boolean z) {
        if (z) {
            this.logger.info("updateAIDConfig");
            throw null;
        }
        new Throwable("Failed to update EMV");
        throw null;
    }

    public final void onQposConnected() {
        this.logger.info("[{}] onRequestQposConnected", "QPosAdapter");
        // State is READY before the listener runs, so the listener can issue commands at once.
        this.connectionState.set(PosDevice.ConnectionState.READY);
        if (this.readerListener != null) {
            this.readerListener.onConnected();
        } else {
            this.logger.error("[{}] readerListener is null !!!", "QPosAdapter");
        }
    }

    public final void onQposError(PosDevice2.ErrorCode errorCode) {
        String string = errorCode.toString();
        this.logger.error("[{}] {}", "QPosAdapter", string);
        TerminalErrorCode terminalErrorCode = TerminalErrorCode.UNKNOWN;
        // The mapping goes by ordinal, so reordering ErrorCode changes it. Ordinal 5 and ordinals
        // above 13 other than 19 stay UNKNOWN.
        switch (errorCode.ordinal()) {
            case 0:
            case 2:
                terminalErrorCode = TerminalErrorCode.TIMEOUT;
                break;
            case 1:
                terminalErrorCode = TerminalErrorCode.MAC_ERROR;
                break;
            case 3:
                terminalErrorCode = TerminalErrorCode.CMD_NOT_AVAILABLE;
                break;
            case 4:
                terminalErrorCode = TerminalErrorCode.DEVICE_RESET;
                break;
            case 6:
                terminalErrorCode = TerminalErrorCode.DEVICE_BUSY;
                break;
            case 7:
                terminalErrorCode = TerminalErrorCode.INPUT_OUT_OF_RANGE;
                break;
            case 8:
                terminalErrorCode = TerminalErrorCode.INPUT_INVALID_FORMAT;
                break;
            case 9:
                terminalErrorCode = TerminalErrorCode.INPUT_ZERO_VALUES;
                break;
            case 10:
                terminalErrorCode = TerminalErrorCode.INPUT_INVALID;
                break;
            case 11:
                terminalErrorCode = TerminalErrorCode.CASHBACK_NOT_SUPPORTED;
                break;
            case 12:
                terminalErrorCode = TerminalErrorCode.CRC_ERROR;
                break;
            case 13:
                terminalErrorCode = TerminalErrorCode.COMM_ERROR;
                break;
            case 19:
                terminalErrorCode = TerminalErrorCode.TIMEOUT;
                break;
        }
        // A pending request gets the error. The transaction handler hears of it only when no
        // request is pending.
        ApiResultHolder apiResultHolder = this.callback;
        this.callback = null;
        this.connectionState.set(PosDevice.ConnectionState.READY);
        if (apiResultHolder != null) {
            TerminalException error = new TerminalException(terminalErrorCode);
            mainThread.post(() -> apiResultHolder.onError(error));
        } else if (this.transactionHandler != null) {
            this.transactionHandler.onDataReceived(terminalErrorCode);
        }
    }

    public final void sendOnlineRequest(String str) {
        // The raw TLV is kept under "tlv" beside the parsed tags.
        final HashMap<String, String> mapV0 = Exceptions.parseTlvMap(str);
        mapV0.put("tlv", str);
        // PIN changes send the new PIN data taken from tags c1 and c9.
        if (this.transactionType == TransactionType.PIN_CHANGE) {
            mapV0.put("PymtTyp", "PCH");
            mapV0.put("NewPINKsn", mapV0.get("c1"));
            mapV0.put("NewPINBlk", mapV0.get("c9"));
        }
        String str2 = mapV0.get("9f34");
        // POSEM is 159 only when 9f34 starts with 4403 or 4103. Otherwise it is 151, including
        // when 9f34 is missing.
        if (str2 == null || !(str2.startsWith("4403") || str2.startsWith("4103"))) {
            mapV0.put("POSEM", "151");
        } else {
            mapV0.put("POSEM", "159");
        }
        // The online request runs off the calling thread, and its reply goes back to the device
        // from that thread.
        new Thread() {
            @Override
            public final void run() {
                CreditCardResult creditCardResultE = QposAdapter.this.transactionHandler.sendTransaction((Map) mapV0);
                if (creditCardResultE.status == 0) {
                    String response = creditCardResultE.iccData;
                    // Tag 8A (authorisation response code) goes first; "00" when the host sent no response
                    String str3 = "8A023030";
                    if (response != null) {
                        // Upper-casing makes the search for "8A02" match lowercase hex too.
                        String upper = response.toUpperCase(Locale.US);
                        int index = upper.indexOf("8A02");
                        // The reply is rotated so tag 8A leads; e.g. "9108AAAA8A023030" becomes
                        // "8A0230309108AAAA". Without 8A, the default is prefixed instead.
                        str3 = index >= 0 ? upper.substring(index) + upper.substring(0, index) : "8A023030".concat(upper);
                    }
                    QposAdapter.this.posDevice.onDeviceInfo(str3);
                } else {
                    // A non-zero result code passes null to the device.
                    QposAdapter.this.posDevice.onDeviceInfo(null);
                }
            }
        }.start();
    }

    public final void buildReceiptData(Hashtable<String, String> hashtable) {
        Objects.toString(hashtable);
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Map<String, String> tags = this.posDevice.getTags();
        // Card data from this event overrides device tags of the same name.
        tags.putAll(hashtable);
        String str = tags.get("maskedPAN");
        String strConcat;
        if (str != null && !str.trim().isEmpty()) {
            String mask = "";
            // All but the last four digits become X. For example, "5412345678901234" gives twelve
            // X followed by "1234".
            for (int i = 0; i < str.length() - 4; i++) {
                mask = StringUtils.concat(mask, "X");
            }
            strConcat = StringUtils.newBuilder(mask).append(str.substring(Math.max(0, str.length() - 4))).toString();
        } else {
            strConcat = "";
        }
        tags.put("cardBrand", (str != null && str.length() >= 6) ? CardBrandResolver.resolve(str.substring(0, 6)).brand : "");
        tags.put("encPAN", strConcat);
        // TxnType is CLT only when TxnTyp equals CLT ignoring case. Anything else, including a
        // missing value, gives COT.
        if (tags.get("TxnTyp") == null || !"CLT".equalsIgnoreCase(tags.get("TxnTyp"))) {
            tags.put("TxnType", "COT");
        } else {
            tags.put("TxnType", "CLT");
        }
        String txnType = tags.get("TxnType");
        // A missing or empty pinBlock is reported as no PIN required.
        tags.put("pinCheck", (tags.get("pinBlock") == null || tags.get("pinBlock").equalsIgnoreCase("")) ? "PIN Not required." : "PIN Verified.");
        // The requested list covers the tags read below: 50, 9F12, 9F34 and 4F.
        Hashtable<String, String> tagsTable = this.posDevice.getTable(4, "509F129F344F");
        Objects.toString(tagsTable);
        HashMap<String, String> mapV0 = Exceptions.parseTlvMap(tagsTable.get("tlv"));
        String str2 = mapV0.get("9f12");
        String str3 = mapV0.get("9f34");
        String str4 = mapV0.get("4f");
        if (str3 != null && !str3.trim().isEmpty()) {
            tags.put("9f34", str3);
        }
        if (str4 != null && !str4.trim().isEmpty()) {
            tags.put("AID", str4);
        }
        // The label comes from 9f12, falling back to 50, and is converted from hex to text.
        if (str2 == null || str2.trim().isEmpty()) {
            str2 = mapV0.get("50");
        }
        if (str2 == null || "".equalsIgnoreCase(str2)) {
            tags.put("AppLabel", "");
        } else {
            tags.put("AppLabel", Exceptions.hexToAscii(str2));
        }
        String appLabel = tags.get("AppLabel");
        // Hashtable rejects null values, so every value in tags must be non-null at this point.
        Hashtable<String, String> hashtable2 = new Hashtable<>(tags);
        // POSEM 171 is set only on the copy passed to the handler.
        hashtable2.put("POSEM", "171");
        mainThread.post(() -> this.transactionHandler.onDeviceResponse(this.entryMode, hashtable2));
    }

    public final void onTxnResult(int i) {
        if (i == 0) {
            throw null;
        }
        TransactionResult transactionResult = TransactionResult.TERMINATED;
        // Result codes are shifted by one: 1 is APPROVED and 3 is DECLINED. Codes 2 and 14 stay
        // TERMINATED, and codes above 14 give null.
        switch (i - 1) {
            case 0:
                transactionResult = TransactionResult.APPROVED;
                break;
            case 1:
            case 13:
                break;
            case 2:
                transactionResult = TransactionResult.DECLINED;
                break;
            case 3:
                transactionResult = TransactionResult.CANCEL;
                break;
            case 4:
                transactionResult = TransactionResult.CAPK_FAIL;
                break;
            case 5:
                transactionResult = TransactionResult.NOT_ICC;
                break;
            case 6:
                transactionResult = TransactionResult.SELECT_APP_FAIL;
                break;
            case 7:
                transactionResult = TransactionResult.DEVICE_ERROR;
                break;
            case 8:
                transactionResult = TransactionResult.CARD_NOT_SUPPORTED;
                break;
            case 9:
                transactionResult = TransactionResult.MISSING_MANDATORY_DATA;
                break;
            case 10:
                transactionResult = TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS;
                break;
            case 11:
                transactionResult = TransactionResult.INVALID_ICC_DATA;
                break;
            case 12:
                transactionResult = TransactionResult.FALLBACK;
                break;
            default:
                transactionResult = null;
                break;
        }
        if (this.transactionHandler != null) {
            this.transactionHandler.onTransactionStarted(transactionResult, null);
        }
    }

    public final void handleQposState(int i, Hashtable hashtable2) {
        Objects.toString(hashtable2);
        if (i == 0) {
            throw null;
        }
        // Card states are also shifted by one. A shifted value of 6, or one above 9, is ignored.
        int i2 = i - 1;
        if (i2 == 0) {
            if (this.transactionHandler != null) {
                this.transactionHandler.onReady();
            }
            return;
        }
        if (i2 == 1) {
            ReaderType readerType = ReaderType.MCR;
            this.entryMode = readerType;
            // Swiped cards are tagged POSEM 121. Their data goes to the handler on the main thread,
            // which starts the host request from there (as with a tapped card's).
            hashtable2.put("POSEM", "121");
            mainThread.post(() -> this.transactionHandler.onDeviceResponse(readerType, hashtable2));
            return;
        }
        if (i2 == 2) {
            ReaderType readerType2 = ReaderType.ICC;
            this.entryMode = readerType2;
            this.transactionHandler.onDeviceResponse(readerType2, hashtable2);
            // For chip cards, the EMV flow starts only after the handler has the card data.
            this.posDevice.doEmvApp();
            return;
        }
        if (i2 == 3) {
            this.connectionState.set(PosDevice.ConnectionState.READY);
            this.transactionHandler.onDataReceived(TerminalErrorCode.NOT_ICC);
            return;
        }
        if (i2 == 4) {
            this.posDevice.startWaitCardDefault();
            return;
        }
        if (i2 == 5) {
            this.connectionState.set(PosDevice.ConnectionState.READY);
            this.transactionHandler.onDataReceived(TerminalErrorCode.UNKNOWN);
            return;
        }
        // entryMode is set first because buildReceiptData passes it to the handler.
        if (i2 == 7) {
            this.entryMode = ReaderType.NFC_ONLINE;
            buildReceiptData(hashtable2);
        } else if (i2 == 8) {
            this.entryMode = ReaderType.NFC_OFFLINE;
            buildReceiptData(hashtable2);
        } else {
            if (i2 != 9) {
                return;
            }
            this.transactionHandler.onDataReceived(TerminalErrorCode.NFC_DECLINED);
        }
    }
}
