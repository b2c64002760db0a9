/*
 * Drives a card reader through a payment and passes its answers on. startTrade sets the card input
 * mode and starts the reader's transaction. The reader then reports back through the Callback
 * methods here: card events via handleQposState, application choice, the online request, the final
 * result and errors. Requests that expect a single answer share the callback field and
 * connectionState, and each answer takes the callback, clears it, marks the reader READY and posts
 * the result on the main thread. Card-flow events go to transactionHandler instead, some on the
 * calling thread and some posted to the main thread.
 */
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
 * Bridges reader events from PosDeviceService to the reader and transaction listeners. callback holds
 * the one pending request result and is cleared when a result or error arrives.
 */
public final class QposAdapter implements PosDeviceService.Callback {
    public Activity activity;
    public ApiResultHolder callback;
    public BigDecimal otherAmount;
    public PosDeviceService posDevice;
    public BigDecimal amount;
    public String tradeCurrency;
    public final Logger logger = LoggerFactory.getLogger((Class<?>) QposAdapter.class);
    /**
     * Starts as NOT_CONNECTED. Connection, every answer to a pending request, errors and two card
     * states set it to READY; nothing here sets any other state.
     */
    public final AtomicReference<PosDevice.ConnectionState> connectionState = new AtomicReference<>(PosDevice.ConnectionState.NOT_CONNECTED);
    public ConnectionCloser readerListener = PosListeners.EMPTY_CONNECTION_LISTENER;
    public CardReaderDelegate transactionHandler = PosListeners.EMPTY_PAYMENT_LISTENER;
    /**
     * -1 means there is no preset choice, so selectApplication asks the user. Any other value is
     * sent to the reader without asking.
     */
    public volatile int selectedIndex = -1;
    /**
     * Updated by handleQposState for swiped, chip and contactless cards, and sent along with the
     * receipt data.
     */
    public ReaderType entryMode = ReaderType.MCR;
    public TransactionType transactionType = TransactionType.SALES;
    public int capkIndex = -1;
    /** Answers to a pending request are handed on on the main thread: their callbacks show dialogs. */
    public final Handler mainThread = new Handler(Looper.getMainLooper());

    // Cuts or pads the value to 20 characters: an 'E' marker followed by '0' fill.
    public static String padTo20(String str) {
        int length = str.length();
        if (length == 20) {
            return str;
        }
        if (length > 20) {
            return str.substring(0, 20);
        }
        // Example: "1234" becomes "1234E" followed by fifteen '0's, while a 19-character value
        // gets only the 'E'.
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

    public final boolean startTrade(BigDecimal amount, BigDecimal otherAmount, String currency, TransactionType transactionType, FragmentActivity fragmentActivity, int timeoutSeconds) {
        this.logger.info("[{}] start do trade. amount: {}, timeout: {}", "QPosAdapter", amount, Integer.valueOf(timeoutSeconds));
        // Timeouts under 60 seconds are raised to 60: 30 becomes 60, and 90 stays 90.
        if (timeoutSeconds < 60) {
            this.logger.warn("[{}] timeout is too short. Change to 60", "QPosAdapter");
            timeoutSeconds = 60;
        }
        // On an unsupported device it returns false before storing any of the trade's values.
        if (!this.posDevice.isSupported()) {
            return false;
        }
        this.logger.info("[{}] isQposPresent: true", "QPosAdapter");
        this.activity = fragmentActivity;
        this.amount = amount;
        this.otherAmount = otherAmount;
        this.tradeCurrency = currency;
        this.transactionType = transactionType;
        // PIN changes always need an inserted card.
        if (transactionType == TransactionType.PIN_CHANGE) {
            this.posDevice.setPollingMode(PosDeviceService.CardInputMode.ONLY_INSERT_CARD);
        } else if (amount.compareTo(BigDecimal.valueOf(Long.parseLong("000005000000") / 100)) > 0) {
            this.posDevice.setPollingMode(PosDeviceService.CardInputMode.ONLY_INSERT_CARD);
        } else {
            this.posDevice.setPollingMode(PosDeviceService.CardInputMode.SWIPE_TAP_INSERT_CARD_DOWN);
        }
        // The reader's trade waits for the amount (in minor units) before it asks for the card.
        this.posDevice.startTransaction(String.valueOf(CurrencyUtil.toMinorUnits(amount, currency)),
                String.valueOf(CurrencyUtil.toMinorUnits(otherAmount, currency)), currency, PosDeviceService.TransactionType.GOODS);
        // startTransaction above always passes GOODS to the reader. The requested type lives only
        // in transactionType, which sendOnlineRequest checks for PIN changes. The card wait uses
        // the timeout after the 60-second floor.
        this.posDevice.startWaitCard(timeoutSeconds);
        return true;
    }

    public final void selectApplication(ArrayList<String> applications) {
        if (this.selectedIndex == -1) {
            this.transactionHandler.requestSelection(applications, new ReaderPaymentCallback.SelectionCallback() {
                @Override
                public final void onSelected(int index) {
                    // A non-negative index is the user's pick and goes to the reader's
                    // onDeviceStatus; a negative one calls onConnected on the reader instead.
                    if (index >= 0) {
                        QposAdapter.this.posDevice.onDeviceStatus(index);
                    } else {
                        QposAdapter.this.posDevice.onConnected();
                    }
                }
            });
        } else {
            this.posDevice.onDeviceStatus(this.selectedIndex);
        }
    }

    public final void onConfirmResult(boolean confirmed) {
        // The callback is taken and cleared before posting. Each pending request is therefore
        // answered at most once, and an answer arriving with no request pending is dropped.
        ApiResultHolder apiResultHolder = this.callback;
        this.callback = null;
        this.connectionState.set(PosDevice.ConnectionState.READY);
        if (apiResultHolder != null) {
            mainThread.post(() -> apiResultHolder.onBooleanResult(confirmed));
        }
    }

    public final void onPosIdResult(Hashtable<String, String> hashtable) {
        // posId is null if the table has no such key, and is passed on as is.
        String posId = hashtable.get("posId");
        ApiResultHolder apiResultHolder = this.callback;
        this.callback = null;
        this.connectionState.set(PosDevice.ConnectionState.READY);
        if (apiResultHolder != null) {
            mainThread.post(() -> apiResultHolder.onIdResult(posId));
        }
    }

    /** The reader's MAC for a pending request; null when the reader could not work it out. */
    public final void onMacResult(String mac) {
        ApiResultHolder apiResultHolder = this.callback;
        this.callback = null;
        this.connectionState.set(PosDevice.ConnectionState.READY);
        if (apiResultHolder != null) {
            mainThread.post(() -> {
                // This null check runs on the main thread and turns a missing MAC into a MAC_ERROR
                // failure.
                if (mac != null) {
                    apiResultHolder.onResult(mac);
                } else {
                    apiResultHolder.onError(new TerminalException(TerminalErrorCode.MAC_ERROR));
                }
            });
        }
    }

    public final void onCapkUpdated(boolean updated) {
        if (!updated) {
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

    public final void onAidUpdated(boolean updated) {
        if (updated) {
            this.logger.info("updateAIDConfig");
            throw null;
        }
        new Throwable("Failed to update EMV");
        throw null;
    }

    public final void onQposConnected() {
        this.logger.info("[{}] onRequestQposConnected", "QPosAdapter");
        this.connectionState.set(PosDevice.ConnectionState.READY);
        // A null listener is only logged; the state has already been set to READY.
        if (this.readerListener != null) {
            this.readerListener.onConnected();
        } else {
            this.logger.error("[{}] readerListener is null !!!", "QPosAdapter");
        }
    }

    public final void onQposError(PosDeviceService.ErrorCode errorCode) {
        this.logger.error("[{}] {}", "QPosAdapter", errorCode.toString());
        TerminalErrorCode terminalErrorCode = TerminalErrorCode.UNKNOWN;
        // The mapping goes by the enum's ordinal, so reordering ErrorCode changes the result.
        // Ordinals 0, 2 and 19 all become TIMEOUT, while 5, 14 to 18, and anything above 19 stay
        // UNKNOWN.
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
        ApiResultHolder apiResultHolder = this.callback;
        this.callback = null;
        this.connectionState.set(PosDevice.ConnectionState.READY);
        // With a request pending, the error goes to its callback on the main thread. Otherwise it
        // is given to transactionHandler as a transaction error, on the calling thread.
        if (apiResultHolder != null) {
            TerminalException error = new TerminalException(terminalErrorCode);
            mainThread.post(() -> apiResultHolder.onError(error));
        } else if (this.transactionHandler != null) {
            this.transactionHandler.onDataReceived(terminalErrorCode);
        }
    }

    public final void sendOnlineRequest(String tlv) {
        final HashMap<String, String> requestData = Exceptions.parseTlvMap(tlv);
        // The raw TLV is kept under "tlv" alongside the parsed tag values for the host request.
        requestData.put("tlv", tlv);
        // PIN changes copy the c1 and c9 tag values into NewPINKsn and NewPINBlk; a missing tag
        // gives a null value.
        if (this.transactionType == TransactionType.PIN_CHANGE) {
            requestData.put("PymtTyp", "PCH");
            requestData.put("NewPINKsn", requestData.get("c1"));
            requestData.put("NewPINBlk", requestData.get("c9"));
        }
        String cvmResults = requestData.get("9f34");
        // POSEM is 159 only when tag 9f34 starts with 4403 or 4103; a missing tag or any other
        // value gives 151.
        if (cvmResults == null || !(cvmResults.startsWith("4403") || cvmResults.startsWith("4103"))) {
            requestData.put("POSEM", "151");
        } else {
            requestData.put("POSEM", "159");
        }
        // The host call runs on a new thread, so this callback returns at once and the reply
        // reaches the reader later through onDeviceInfo.
        new Thread() {
            @Override
            public final void run() {
                CreditCardResult result = QposAdapter.this.transactionHandler.sendTransaction(requestData);
                if (result.status == 0) {
                    String response = result.iccData;
                    // Tag 8A (authorisation response code) goes first; "00" when the host sent no response
                    String reply = "8A023030";
                    if (response != null) {
                        // indexOf is case-sensitive, so upper-casing lets a lowercase "8a02" be
                        // found.
                        String upper = response.toUpperCase(Locale.US);
                        int index = upper.indexOf("8A02");
                        // The response is rotated so that it starts at the 8A tag:
                        // "9F2701808A023035" becomes "8A0230359F270180". A response without that
                        // tag gets "8A023030" put in front.
                        reply = index >= 0 ? upper.substring(index) + upper.substring(0, index) : "8A023030".concat(upper);
                    }
                    QposAdapter.this.posDevice.onDeviceInfo(reply);
                } else {
                    // Any non-zero status hands the reader null in place of a reply.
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
        // The event's table is laid over the device tags, so on a key clash the table's value
        // wins.
        tags.putAll(hashtable);
        String maskedPan = tags.get("maskedPAN");
        String encPan;
        if (maskedPan != null && !maskedPan.trim().isEmpty()) {
            String mask = "";
            // All but the last four characters become X. A 16-character PAN gives twelve X's
            // followed by its last four characters, and a PAN of four characters or fewer is kept
            // whole.
            for (int i = 0; i < maskedPan.length() - 4; i++) {
                mask = StringUtils.concat(mask, "X");
            }
            encPan = StringUtils.newBuilder(mask).append(maskedPan.substring(Math.max(0, maskedPan.length() - 4))).toString();
        } else {
            encPan = "";
        }
        // The brand is looked up from the first six characters; a shorter or missing PAN gets an
        // empty brand.
        tags.put("cardBrand", (maskedPan != null && maskedPan.length() >= 6) ? CardBrandResolver.resolve(maskedPan.substring(0, 6)).brand : "");
        tags.put("encPAN", encPan);
        // This reads TxnTyp and writes TxnType. Only a case-insensitive "CLT" keeps CLT; anything
        // else, including a missing value, gives COT.
        if (tags.get("TxnTyp") == null || !"CLT".equalsIgnoreCase(tags.get("TxnTyp"))) {
            tags.put("TxnType", "COT");
        } else {
            tags.put("TxnType", "CLT");
        }
        String txnType = tags.get("TxnType");
        // pinCheck depends only on whether pinBlock is absent or empty.
        tags.put("pinCheck", (tags.get("pinBlock") == null || tags.get("pinBlock").equalsIgnoreCase("")) ? "PIN Not required." : "PIN Verified.");
        Hashtable<String, String> tagsTable = this.posDevice.getTable(4, "509F129F344F");
        Objects.toString(tagsTable);
        HashMap<String, String> tlvTags = Exceptions.parseTlvMap(tagsTable.get("tlv"));
        String appLabelHex = tlvTags.get("9f12");
        String cvmResults = tlvTags.get("9f34");
        String aid = tlvTags.get("4f");
        if (cvmResults != null && !cvmResults.trim().isEmpty()) {
            tags.put("9f34", cvmResults);
        }
        if (aid != null && !aid.trim().isEmpty()) {
            tags.put("AID", aid);
        }
        // The application label prefers 9f12 and falls back to 50. It is stored decoded from hex
        // to text, or as empty when neither tag is present.
        if (appLabelHex == null || appLabelHex.trim().isEmpty()) {
            appLabelHex = tlvTags.get("50");
        }
        if (appLabelHex == null || "".equalsIgnoreCase(appLabelHex)) {
            tags.put("AppLabel", "");
        } else {
            tags.put("AppLabel", Exceptions.hexToAscii(appLabelHex));
        }
        String appLabel = tags.get("AppLabel");
        // The handler gets a Hashtable copy tagged POSEM 171, posted to the main thread.
        // Everything before that, including the 200 ms pause, runs on the caller's thread.
        Hashtable<String, String> handlerData = new Hashtable<>(tags);
        handlerData.put("POSEM", "171");
        mainThread.post(() -> this.transactionHandler.onDeviceResponse(this.entryMode, handlerData));
    }

    public final void onTxnResult(int resultCode) {
        if (resultCode == 0) {
            throw null;
        }
        TransactionResult transactionResult = TransactionResult.TERMINATED;
        // Codes are shifted down by one before mapping. 1 gives APPROVED and 3 gives DECLINED,
        // while 2 and 14 stay TERMINATED. A negative code or one above 14 yields null, which is
        // still passed to the handler.
        switch (resultCode - 1) {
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

    public final void handleQposState(int state, Hashtable cardData) {
        Objects.toString(cardData);
        if (state == 0) {
            throw null;
        }
        // States are shifted down by one: state 2 gives cardState 1 (ready) and state 3 gives
        // cardState 2 (swipe). Negative states, state 7, and states above 10 do nothing.
        int cardState = state - 1;
        if (cardState == 0) {
            if (this.transactionHandler != null) {
                this.transactionHandler.onReady();
            }
            return;
        }
        if (cardState == 1) {
            ReaderType readerType = ReaderType.MCR;
            this.entryMode = readerType;
            // Swiped cards are tagged POSEM 121. Their data goes to the handler on the main thread,
            // which starts the host request from there (as with a tapped card's).
            cardData.put("POSEM", "121");
            mainThread.post(() -> this.transactionHandler.onDeviceResponse(readerType, cardData));
            return;
        }
        if (cardState == 2) {
            ReaderType readerType2 = ReaderType.ICC;
            this.entryMode = readerType2;
            // A chip card is reported to the handler on this thread, and then the reader is told
            // to start its EMV application flow.
            this.transactionHandler.onDeviceResponse(readerType2, cardData);
            this.posDevice.doEmvApp();
            return;
        }
        if (cardState == 3) {
            // Both error outcomes here mark the reader READY before telling the handler.
            this.connectionState.set(PosDevice.ConnectionState.READY);
            this.transactionHandler.onDataReceived(TerminalErrorCode.NOT_ICC);
            return;
        }
        if (cardState == 4) {
            // The reader is told through startWaitCardDefault to wait for a card again; the
            // handler is not told.
            this.posDevice.startWaitCardDefault();
            return;
        }
        if (cardState == 5) {
            this.connectionState.set(PosDevice.ConnectionState.READY);
            this.transactionHandler.onDataReceived(TerminalErrorCode.UNKNOWN);
            return;
        }
        if (cardState == 7) {
            // The two contactless results differ only in the entry mode recorded before the
            // receipt data is built.
            this.entryMode = ReaderType.NFC_ONLINE;
            buildReceiptData(cardData);
        } else if (cardState == 8) {
            this.entryMode = ReaderType.NFC_OFFLINE;
            buildReceiptData(cardData);
        } else {
            if (cardState != 9) {
                return;
            }
            // A contactless decline leaves connectionState unchanged, unlike the other error
            // outcomes in this method.
            this.transactionHandler.onDataReceived(TerminalErrorCode.NFC_DECLINED);
        }
    }
}
