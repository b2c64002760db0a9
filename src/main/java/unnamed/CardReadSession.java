/*
 * Holds the state of one card read in public fields and drives the keypad and transaction services
 * that the constructor copies from the controller. startTransaction must run first: it creates
 * resultMap and starts EMV, and storeTrackData then fills that map from the magnetic track bundle.
 * requestPin and requestCardNumber send keypad requests whose results come back through listener.
 * completeTransaction passes the host response to the transaction service, and handleError turns
 * result codes into UI status calls or errors on the controller. The static builders assemble hex
 * TLV strings, and getFormatId decides whether buildEncryptedData wraps its data at all.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * CardReadSession — handles one card-read cycle.
 *
 * Covers:
 *   - PIN and card number entry requests
 *   - Starting and completing the EMV transaction
 *   - Storing magnetic track data and building encrypted data fields
 *   - Mapping error codes to UI status updates
 */
public final class CardReadSession {

    public String lastError;

    /**
     * TLV text that handleError's -13 case, in flow state 2, parses into a map and hands to the
     * transaction handler's onCompleted.
     */
    public String cardData;

    /**
     * handleError reads only the values 2 and 4 here; other values make the -13 and -14 codes skip
     * their extra steps.
     */
    public int flowState;

    /**
     * Sent as isOffline to both keypad requests; when true, buildEncryptedData leaves out the C1,
     * C7 and C9 card fields.
     */
    public boolean offline;

    /**
     * Sent as tryNum by requestCardNumber.
     */
    public int tryCount;

    public String cardNo;

    /**
     * Set to true by requestPin and never cleared in this class.
     */
    public boolean pinRequested;

    /**
     * Hex string written after tag C7 by buildEncryptedData; if it is null, all three card fields
     * are left out.
     */
    public String pan;

    /**
     * Written as field C1 only when it is non-empty.
     */
    public String panSeq;

    public String expiry;

    /**
     * Replaced with a new table by each startTransaction; storeTrackData assumes it already
     * exists.
     */
    public Hashtable<String, String> resultMap;

    public Hashtable<String, String> extraMap;

    /**
     * When non-null in flow state 2, the -13 and -14 error codes clear the controller's trade
     * flag.
     */
    public String pinData;

    public int lastStatus;

    /**
     * The order of this array sets the order of tags in extractTags output, whatever order the
     * card data uses.
     */
    public final String[] emvTags = {
        "5F20", "9F16", "9F4E", "8E", "5F25", "4F", "9F07", "9F0D",
        "9F0E", "9F0F", "9F39", "9B", "5F28", "9F4C", "50", "9F06",
        "9F21", "9F12", "9F11", "5F24", "9A", "9F02", "9F03", "9F34", "5F30"
    };

    // ---------------------------------------------------------------
    // PIN entry callback
    // ---------------------------------------------------------------

    public final SdkEnterPinListenerStub listener = new ReaderCallbackImpl();

    /** The PIN pad listener the service calls back on; it reports to this session. */
    public final class ReaderCallbackImpl extends SdkEnterPinListenerStub {
        /**
         * Gives code running in the callback a path back to the session that owns it.
         */
        public final CardReadSession session = CardReadSession.this;
    }

    /**
     * Supplies the services at construction and receives every UI notification and error that
     * handleError raises.
     */
    public final SmartQPOSService controller;

    public EmvService service;

    /** Used for PIN and card number entry and key information */
    public IPedService cardReader;

    /** Runs the EMV transaction */
    public TerminalService emvService;

    /**
     * The services are copied only when the controller's deviceService is set; otherwise they stay
     * null. Any exception while copying them is reported as REMOTE_SERVICE_EXCEPTION and is not
     * thrown.
     */
    public CardReadSession(SmartQPOSService controller) {
        this.controller = controller;
        try {
            if (controller.deviceService != null) {
                this.service = controller.emvService;
                this.cardReader = controller.pedService;
                this.emvService = controller.transService;
            }
        } catch (Exception x) {
            controller.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
        }
    }

    // ---------------------------------------------------------------
    // Encrypted data builder
    // ---------------------------------------------------------------

    public static String buildEncryptedData(CardReadSession session,
            String data, String encTracks, boolean withPan) {
        String capkData = "";
        String field_C0 = "";
        String field_C2 = "";
        String field_C1 = "";
        String field_C7 = "";
        String field_C9 = "";

        if (data != null && encTracks != null) {
            try {
                // Only formats 30 and 50 get TLV wrapping; any other format returns data
                // unchanged. Each check calls getFormatId again, so the reader is queried up to
                // twice.
                if ("30".equals(session.getFormatId()) || "50".equals(session.getFormatId())) {

                    // The length is the byte count, half the hex string length: for example, 32
                    // hex characters give 16, written as 10. Tag C0 gets no long-form length
                    // prefix.
                    String hexlen = HexUtils.intToHexUpper(encTracks.length()/2).toUpperCase();
                    field_C0 =  "C0" + hexlen + encTracks;
                    hexlen =  HexUtils.intToHexUpper(data.length()/2);
                    // A two-character length gets the one-byte long-form prefix 81, and any other
                    // length gets 82. For example, 400 hex characters give 200 bytes, written as
                    // C8, so the field starts C281C8.
                    if(hexlen.length() == 2) {
                        hexlen = "81" + hexlen;
                    }else {
                        hexlen = "82" + hexlen;
                    }

                    field_C2 = "C2" + hexlen+ data;
                    capkData = field_C0 + field_C2;

                    // The card fields are added only for an online read with a known PAN, and only
                    // when the caller asks for them. They go in front of the C0 and C2 fields, in
                    // the order C1, C7, C9.
                    if(!session.offline && session.pan != null && withPan){

                        if(session.panSeq != null && session.panSeq.length() > 0){
                            hexlen = HexUtils.intToHexUpper(session.panSeq.length()/2).toUpperCase();
                            field_C1 = "C1" + hexlen + session.panSeq;
                        }

                        hexlen = HexUtils.intToHexUpper(session.pan.length()/2).toUpperCase();
                        field_C7 = "C7" + hexlen +  session.pan;

                        if(session.expiry != null){
                            hexlen = HexUtils.intToHexUpper(session.expiry.length()/2).toUpperCase();
                            field_C9 = "C9" + hexlen +  session.expiry;
                        }

                        capkData = field_C1 + field_C7 + field_C9 + capkData;
                    }
                } else {
                    capkData = data;
                }
                // If data or encTracks is null, data itself is returned, possibly null. Any
                // exception while building gives an empty string instead.
                return capkData;
            } catch (Exception e) {
                return "";
            }
        }
        return data;
    }

    // ---------------------------------------------------------------
    // Error handling
    // ---------------------------------------------------------------

    public static void handleError(
            CardReadSession session, int errorCode) {
        final SmartQPOSService controller = session.controller;
        switch (errorCode) {
            // Codes 0, -5 and -20 cause no notification at all.
            case 0, -5, -20 -> { }
            case -22 -> controller.notifyUiStatus(13);
            case -21 -> controller.notifyUiWithData(11, null);
            case -19, -18, -16 -> controller.notifyUiStatus(2);
            case -15 -> controller.notifyUiStatus(5);
            case -14 -> {
                if (session.flowState == 2 && session.pinData != null) {
                    controller.setTradeFlag(false);
                }
                controller.notifyUiStatus(2);
            }
            // In flow state 2 with stored card data, the transaction ends here through the
            // controller's callback. A PIN_CHANGE reports DECLINED, and any other type reports the
            // parsed card data as complete. Flow state 4 only sends UI code 10, and other states
            // do nothing.
            case -13 -> {
                if (session.flowState == 2) {
                    if (session.cardData != null) {
                        controller.setTradeFlag(false);
                        PosDeviceService.Callback cb = controller.callback;
                        if (cb != null) {
                            QposAdapter adapter = (QposAdapter) cb;
                            if (adapter.transactionType == TransactionType.PIN_CHANGE)
                                adapter.transactionHandler.onTransactionStarted(TransactionResult.DECLINED, null);
                            else
                                adapter.transactionHandler.onCompleted(Exceptions.parseTlvMap(session.cardData));
                        }
                    }
                    if (session.pinData != null) {
                        controller.setTradeFlag(false);
                    }
                    controller.notifyUiStatus(3);
                } else if (session.flowState == 4) {
                    controller.notifyUiWithData(10, null);
                }
            }
            case -12 -> controller.notifyUiStatus(11);
            case -11 -> controller.notifyUiStatus(12);
            case -10 -> controller.notifyUiStatus(11);
            case -9 -> controller.notifyUiStatus(21);
            case -8 -> controller.notifyUiStatus(3);
            case -7 -> controller.notifyUiStatus(20);
            case -6 -> controller.onError(PosDeviceService.ErrorCode.COMM_ERROR);
            case -4 -> controller.onError(PosDeviceService.ErrorCode.CMD_TIMEOUT);
            case -3 -> controller.notifyUiStatus(4);
            case -1 -> controller.notifyUiStatus(2);
            // Any code not listed is reported as an UNKNOWN error.
            default -> controller.onError(PosDeviceService.ErrorCode.UNKNOWN);
        }
    }

    // ---------------------------------------------------------------
    // Track data storage
    // ---------------------------------------------------------------

    public static void storeTrackData(
            CardReadSession session, Bundle trackBundle) {
        DebugLog.logDebug("this is build mag data");
        String encTrackdata1 = trackBundle.getString("encTrack1");
        int track1Length = trackBundle.getInt("track1Length");
        String encTrackdata2 = trackBundle.getString("encTrack2");
        int track2Length = trackBundle.getInt("track2Length");
        String encTrackdata3 = trackBundle.getString("encTrack3");
        int track3Length = trackBundle.getInt("track3Length");
        String maskPAN = trackBundle.getString("maskedPAN");
        String trackksn = trackBundle.getString("trackKsn");
        // The encTracks value joins tracks 2 and 3 only, with a null track counted as empty; track
        // 1 is stored only on its own.
        String encTracks = (encTrackdata2 != null ? encTrackdata2 : "")
                + (encTrackdata3 != null ? encTrackdata3 : "");
        String expiryDate = trackBundle.getString("expiryDate");
        String cardholderName = trackBundle.getString("cardholderName");
        String serviceCode = trackBundle.getString("serviceCode");
        // Hashtable rejects null values, so each missing string is stored as "". A missing length
        // reads as 0 from Bundle.getInt. This method throws if startTransaction has not yet
        // created resultMap.
        session.resultMap.put("formatID", session.getFormatId());
        session.resultMap.put("maskedPAN", maskPAN != null ? maskPAN : "");
        session.resultMap.put("expiryDate", expiryDate != null ? expiryDate : "");
        session.resultMap.put("cardholderName", cardholderName != null ? cardholderName : "");
        session.resultMap.put("serviceCode", serviceCode != null ? serviceCode : "");
        session.resultMap.put("track1Length", String.valueOf(track1Length));
        session.resultMap.put("track2Length", String.valueOf(track2Length));
        session.resultMap.put("track3Length", String.valueOf(track3Length));
        session.resultMap.put("encTracks", encTracks);
        session.resultMap.put("encTrack1", encTrackdata1 != null ? encTrackdata1 : "");
        session.resultMap.put("encTrack2", encTrackdata2 != null ? encTrackdata2 : "");
        session.resultMap.put("encTrack3", encTrackdata3 != null ? encTrackdata3 : "");
        session.resultMap.put("trackksn", trackksn != null ? trackksn : "");
    }

    // ---------------------------------------------------------------
    // Extract EMV tags
    // ---------------------------------------------------------------

    public static String extractTags(CardReadSession session, String tlvData) {
        StringBuilder sb = new StringBuilder();
        // Each listed tag that is present adds its tag, length and value; missing tags are
        // skipped. For example, 9F02 with length 06 and value 000000001000 adds
        // 9F0206000000001000. No match, or no parsed elements, gives "".
        final ArrayList<TlvElement> elements = TlvParser.parse(tlvData);

        if (elements != null && !elements.isEmpty()) {
            for (int i = 0; i < session.emvTags.length; ++i) {
                TlvElement elem = TlvParser.find(session.emvTags[i], elements);
                if (elem != null) {
                    sb.append(session.emvTags[i]);
                    sb.append(elem.length.toUpperCase());
                    sb.append(elem.value);
                }
            }
        }

        return sb.toString().toUpperCase();
    }

    // ---------------------------------------------------------------
    // Build PAN field
    // ---------------------------------------------------------------

    public static String buildPanField(CardReadSession session, String pan) {
        String field = "";

        // A null or empty PAN gives an empty field.
        if (!TextUtils.isEmpty(pan)) {
            // An odd length gets padding F to make whole bytes, and each masking '*' becomes F so
            // the value stays hex. For example, 123456******7890 has 16 characters, so the field
            // is C4, then the hex of 8, then 123456FFFFFF7890.
            if (pan.length()%2 != 0) {
                pan = pan + "F";
            }
            String hexCodes = pan.replace('*', 'F');
            field = "C4" + HexUtils.intToHexUpper(pan.length()/2) +hexCodes;
        }
        return field;
    }

    // ---------------------------------------------------------------
    // PIN request
    // ---------------------------------------------------------------

    public final void requestPin(final int minLen,
            final int fixedPinLen, final int timeout, final String amount, final String panBlock) throws RemoteException {
        // The minLen argument is sent as maxLen while minLen is fixed at 4. fixedPinLen goes out
        // as keyIndex and amount goes out as the displayed message. The entered result comes back
        // through listener, not as a return value.
        this.pinRequested = true;
        Bundle options = new Bundle();
        options.putString("cardNo", panBlock);
        options.putInt("minLen", 4);
        options.putInt("maxLen", minLen);
        options.putBoolean("bypass", true);
        options.putBoolean("isOffline", this.offline);
        options.putBoolean("autoIncKsn", true);
        options.putInt("keyType", 0);
        options.putInt("keyIndex", fixedPinLen);
        options.putString("message", amount);
        options.putInt("keyMode", this.controller.getDeviceTypeCode());
        options.putBoolean("autoIncKsn", true);
        options.putInt("format", 0);
        options.putInt("timeout", timeout);
        options.putInt("enterType", 1);

        final SdkEnterPinListenerStub pinListener = this.listener;
        cardReader.sendRequest(options, pinListener);
    }

    // ---------------------------------------------------------------
    // Start transaction
    // ---------------------------------------------------------------

    public final void startTransaction(int keyIndex, long authAmount, String dateTime,
            int transType, String currencyCode, long otherAmount, int timeout) throws RemoteException {
        String nACurrencyCode = currencyCode;
        // A null or empty currency falls back to 0156, and a three-character code is padded to
        // four, so 840 becomes 0840.
        if (nACurrencyCode == null || "".equals(currencyCode)) {
            nACurrencyCode = "0156";
        }
        int nACurrencyCodeLen = nACurrencyCode.length();

        if (nACurrencyCodeLen == 3) {
            nACurrencyCode = "0" + nACurrencyCode;
        }

        // Starts a fresh result table for this read, so storeTrackData never sees values from an
        // earlier transaction.
        this.resultMap = new Hashtable<>();

        Bundle options = new Bundle();
        SmartQPOSService device = this.controller;

        options.putInt("readerType", device.pollingMode);
        options.putInt("magType", 0);
        options.putInt("iccType", 0);
        options.putInt("rfcType", 0);
        options.putInt("transType", transType);
        // Only transaction type 255 carries the controller's operationCode as transId.
        if (transType == 255) {
            options.putInt("transId", device.operationCode);
        }
        options.putLong("authAmount", authAmount);
        options.putLong("otherAmount", otherAmount);
        options.putInt("traceNo", 0);
        options.putBoolean("isForceOnline", false);
        options.putBoolean("isSupportEC", true);
        options.putBoolean("isSupportSM", false);
        options.putString("dateTime", dateTime);
        options.putString("transCurrencyCode", nACurrencyCode);
        options.putInt("keyIndex", keyIndex);
        options.putInt("timeout", timeout);
        options.putInt("panFrontLen", device.retryLimit);
        options.putInt("panBackLen", device.pollLimit);
        options.putInt("keyStruct", this.cardReader.getStatus());
        // A reader status of 0 selects encMode 1, and any other status selects 0; the same status
        // is also sent as keyStruct.
        if (this.cardReader.getStatus() == 0) {
            options.putInt("encMode", 1);
        } else {
            options.putInt("encMode", 0);
        }

        options.putBoolean("autoIncKsn", true);
        options.putInt("keyMode", device.getDeviceTypeCode());
        // The controller's transactionStarted value is used as isNoPinForMag and then cleared, so
        // it applies to this one transaction only.
        options.putBoolean("isNoPinForMag", device.transactionStarted);
        this.controller.transactionStarted = false;
        final TransactionCallback transCallback = new TransactionCallback() {};
        this.emvService.startEmv(options, transCallback);
    }

    // ---------------------------------------------------------------
    // Complete transaction
    // ---------------------------------------------------------------

    public final void completeTransaction(String hexCode, String data) throws RemoteException {
        String str_3030 = hexCode;
        Bundle options = new Bundle();
        // The first four characters, the tag and length, are removed, and the rest is decoded from
        // hex into the response code. For example, 8A023030 leaves 3030. A hexCode shorter than
        // four characters throws. data is passed on as field55.
        String data_3030 = str_3030.substring(4);
        String resp_3030 = HexUtils.hexCodesToString(data_3030);
        options.putString("respCode", resp_3030);
        options.putString("respMsg", "");
        options.putString("authCode", "");
        options.putString("field55", data);
        this.emvService.importOnlineResult(options);
    }

    // ---------------------------------------------------------------
    // Request card number
    // ---------------------------------------------------------------

    public final void requestCardNumber(final String msg, final boolean triggerPin, final boolean autoIngKsn) throws RemoteException {
        Bundle options = new Bundle();

        // Unlike requestPin, the maximum length is fixed at 12, the timeout at 60, and keyIndex at
        // 0. triggerPin is sent as bypass, and randomKey follows the controller's autoConnect
        // flag.
        options.putInt("minLen", 4);
        options.putInt("maxLen", 12);
        options.putBoolean("bypass", triggerPin);
        options.putBoolean("isOffline", this.offline);
        options.putInt("tryNum", this.tryCount);
        options.putInt("keyIndex", 0);

        DebugLog.logDebug("cardno = " + this.cardNo);
        options.putString("cardNo", this.cardNo);
        options.putString("title", msg);
        options.putInt("keyMode", this.controller.getDeviceTypeCode());
        options.putInt("keyType", 0);
        options.putBoolean("autoIncKsn", autoIngKsn);
        options.putInt("timeout", 60);
        options.putInt("format", 0);
        options.putInt("enterType", 1);

        options.putBoolean("randomKey", this.controller.autoConnect);

        final SdkEnterPinListenerStub pinListener = this.listener;
        cardReader.sendRequest(options, pinListener);
    }

    // ---------------------------------------------------------------
    // Format ID
    // ---------------------------------------------------------------

    public final String getFormatId() {
        // The reader version takes precedence: 0002 maps to 32, 0020 maps to 50, and any other
        // version keeps 30. With no version, a status of 0 gives 30 and any other status gives 32.
        // An exception also gives 30. storeTrackData records the result as formatID.
        String format = "30";
        try {
            if (cardReader.getVersion() != null) {
                String version = cardReader.getVersion();
                switch (version) {
                    case "0002" -> format = "32";
                    case "0020" -> format = "50";
                    default -> { }
                }
            } else if (this.cardReader.getStatus() == 0) {
                format = "30";
            } else {
                format = "32";
            }
        } catch (Exception x) {
            return "30";
        }
        return format;
    }
}
