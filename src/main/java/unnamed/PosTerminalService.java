/*
 * Adapts a card-terminal client interface onto device services. It keeps transaction amounts, key
 * material, TLV inputs and the pending batch operation in instance fields. Public entry points
 * such as startTransaction, startWaitCardDefault, queryList, clearList and updateIpek only set
 * fields and then call dispatchTask with an integer task id. The dispatched task reads those
 * fields when it runs and reports back through the QposAdapter callback, mostly via the notify
 * helpers. onDeviceInfo and onDeviceStatus carry device results back into the processor and the
 * status fields. processEmvTlv sends configuration TLV either to the kernel configuration command,
 * to a per-kernel sender in Exceptions, or to a handler chosen by AID prefix.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton obtained through getInstance4; the constructor hands this instance to the
 * transaction processor, the card detector and the amount waiter, so they share its fields.
 */
public final class PosTerminalService extends PosDeviceService {
    /**
     * Volatile so that the unlocked first check in getInstance4 sees a fully constructed instance
     * once another thread has published it.
     */
    public static volatile PosTerminalService instance3;
    public final String defaultPassword = "0000";
    /**
     * Captured from DeviceServiceManager.instance at construction; the tasks call getClass() on
     * it, so if it was null the resulting NullPointerException is caught by the task's catch-all
     * and reported as UNKNOWN.
     */
    public DeviceServiceManager serviceManager;
    /**
     * Receives the transaction start from task 30001 and the outcome that onDeviceInfo derives
     * from the host response.
     */
    public EmvTransaction processor;
    /**
     * cardSequence through secondTlvData are filled by updateIpek with its arguments shifted
     * against their names: track2Data holds encryptedData, emvData holds the track2Data argument,
     * cardNumber holds the cardSequence argument and cardSequence holds maskedPAN. Go by the
     * assignments in updateIpek, not by the field names, when tracing tasks 300139 and 300140.
     */
    public String cardSequence;
    public String pinBlock;
    public String track2Data;
    public String emvData;
    public String firstTlvData;
    public String secondTlvData;
    public String issuerData;
    public String cardTags;
    /**
     * tlvInput is the CAPK TLV read by task 30067 for Add and getEmv, and tlvCommand is the AID
     * TLV read by task 30068; queryList sets tlvCommand to null and clearList resets tlvInput.
     */
    public String tlvInput;
    public String tlvCommand;
    /**
     * Set only when both amount strings parse in startTransaction; a null or empty cashback string
     * gives 0.
     */
    public long amount;
    public long cashbackAmount;
    public int entryMode;
    /**
     * Numeric code chosen in startTransaction and passed unchanged to processor.startTransaction
     * by task 30001.
     */
    public int transactionType;
    /**
     * Only registered when task 30032 runs.
     */
    public PoiSpUpdateManager cardDetector;
    /**
     * Last value reported through onDeviceStatus.
     */
    public int status;
    /**
     * Base slot or session number for the key tasks; task 300140 uses sessionId, sessionId + 1 and
     * sessionId + 2, so with the value 1 set by updateIpek the slots are 1, 2 and 3.
     */
    public int sessionId;
    /**
     * Selects the branch taken inside tasks 30067 and 30068; it must be set before dispatch and
     * not changed before the task reads it.
     */
    public BatchAction operation;
    public String cardNumber;
    public String tlvData;
    /**
     * Starts at 3 and becomes 2 on the first onDeviceStatus call.
     */
    public int phaseValue = 3;

    /**
     * The collaborators receive this before construction ends, so if they read this during their
     * own construction they see only the fields assigned above them.
     */
    public PosTerminalService(Context context) {
        status = 0;
        tlvInput = "";
        tlvCommand = "";
        // 7 is also the fallback entry mode in setPollingMode.
        entryMode = 7;
        processor = new EmvTransaction(this, context);
        cardDetector = new PoiSpUpdateManager(this);
        // device comes from PosDeviceService; startTransaction sets its action and task 30001 asks
        // it whether the amount is ready.
        device = new TradeAmountWaiter(this);
        // Copies the singleton reference at this moment, so a later change of
        // DeviceServiceManager.instance is not seen by this object.
        serviceManager = DeviceServiceManager.instance;
    }

    /**
     * Returns 0 when the parse yields no elements, when 9F2A holds a code not listed below, and
     * after an AID handler runs, whatever that handler did. Otherwise it returns the kernel
     * command result or the per-kernel sender's result. Task 30068 treats 0 as success and
     * anything else as failure.
     */
    public static int processEmvTlv(String tlv, HashMap aidHandlers) {
        ArrayList tlvList = TlvParser.parse(tlv);
        if (tlvList.size() > 0) {
            // getTagValue returns an empty string for a missing tag, so aidValue is never null
            // here; a missing 9F2A selects the AID-handler branch below.
            String aidValue = getTagValue("9F06", tlvList);
            String kernelType = getTagValue("9F2A", tlvList);
            DebugLog.logDebug("aid = ===" + aidValue);
            // An all-zero 9F06 value takes the terminal-parameter path. The tags are packed into a
            // Bundle for the kernel configuration command instead of being given to an AID handler.
            if ("00000000000000000000000000000000".equals(aidValue)) {
                // Fills the shared reference on first use; later calls reuse it.
                if (null == Exceptions.terminalService) {
                    Exceptions.terminalService = DeviceServiceManager.instance;
                }
                Bundle eventBundle = new Bundle();
                // Logs the byte length of the decoded 9F1C value, for example 4 for eight hex
                // characters.
                DebugLog.logDebug("id = " + HexUtils.hexToBytes(Exceptions.getTlvValue("9F1C", tlvList)).length);
                if (Exceptions.getTlvValue("9F1C", tlvList).equals("0000000000000000")) {
                    eventBundle.putByteArray("TerminalId", "00000000".getBytes());
                } else {
                    // 9F1C is hex-decoded to raw bytes. The fields below instead pass the
                    // characters of the hex text itself through getBytes, and 9F4E alone is first
                    // converted with hexCodesToString.
                    eventBundle.putByteArray("TerminalId", HexUtils.hexToBytes(Exceptions.getTlvValue("9F1C", tlvList)));
                }
                eventBundle.putByteArray("MerchantId", Exceptions.getTlvValue("9F16", tlvList).getBytes());
                eventBundle.putByteArray("MerchantCategoryCode", Exceptions.getTlvValue("9F15", tlvList).getBytes());
                eventBundle.putByteArray("MerchantName", HexUtils.hexCodesToString(Exceptions.getTlvValue("9F4E", tlvList)).getBytes());
                eventBundle.putByteArray("TerminalCountryCode", Exceptions.getTlvValue("9F1A", tlvList).getBytes());
                eventBundle.putByteArray("TransCurrencyCode", Exceptions.getTlvValue("5F2A", tlvList).getBytes());
                eventBundle.putByteArray("TransCurrencyExp", Exceptions.getTlvValue("5F36", tlvList).getBytes());
                // The reference currency code and exponent reuse 5F2A and 5F36 rather than reading
                // tags of their own.
                eventBundle.putByteArray("TransReferCurrencyCode", Exceptions.getTlvValue("5F2A", tlvList).getBytes());
                eventBundle.putByteArray("TransReferCurrencyExp", Exceptions.getTlvValue("5F36", tlvList).getBytes());
                eventBundle.putByteArray("TerminalType", Exceptions.getTlvValue("9F35", tlvList).getBytes());
                eventBundle.putByteArray("TerminalCapability", Exceptions.getTlvValue("9F33", tlvList).getBytes());
                eventBundle.putByteArray("TerminalExCapability", Exceptions.getTlvValue("9F40", tlvList).getBytes());
                eventBundle.putByteArray("IfdSerialNumber", Exceptions.getTlvValue("9F1E", tlvList).getBytes());
                eventBundle.putByteArray("TerminalEntryMode", Exceptions.getTlvValue("9F39", tlvList).getBytes());
                // Each flag read from a tag is true only when that tag's value is exactly "01";
                // any other value gives false.
                eventBundle.putBoolean("Pse", Exceptions.getTlvValue("9F8117", tlvList).equals("01"));
                eventBundle.putBoolean("CardHolderConfirm", Exceptions.getTlvValue("9F8303", tlvList).equals("01"));
                eventBundle.putBoolean("LanguageSelect", true);
                eventBundle.putBoolean("DefaultDDOL", true);
                eventBundle.putBoolean("DefaultTDOL", true);
                // This flag has the opposite polarity to the ones above: a missing or empty 9F873B
                // gives true, and a present value gives true only for "00".
                if (Exceptions.getTlvValue("9F873B", tlvList) == null || "".equals(Exceptions.getTlvValue("9F873B", tlvList))) {
                    eventBundle.putBoolean("BypassPINEntry", true);
                } else {
                    eventBundle.putBoolean("BypassPINEntry", Exceptions.getTlvValue("9F873B", tlvList).equals("00"));
                }
                eventBundle.putBoolean("SubsequentBypassPINEntry", true);
                eventBundle.putBoolean("GetDataForPINCounter", true);
                eventBundle.putBoolean("FloorLimitChecking", Exceptions.getTlvValue("9F8143", tlvList).equals("01"));
                eventBundle.putBoolean("RandomTransactionSelection", true);
                eventBundle.putBoolean("VelocityChecking", Exceptions.getTlvValue("9F8145", tlvList).equals("01"));
                eventBundle.putBoolean("ExceptionFile", true);
                eventBundle.putBoolean("RevocationIssuerPublicKey", true);
                eventBundle.putBoolean("IssuerReferral", false);
                eventBundle.putBoolean("UnableToGoOnline", false);
                eventBundle.putBoolean("ForcedOnline", Exceptions.getTlvValue("9F8147", tlvList).equals("01"));
                eventBundle.putBoolean("ForcedAccept", false);
                // getClass() throws NullPointerException if the reference is null, which is only
                // possible here when DeviceServiceManager.instance was itself null.
                Exceptions.terminalService.getClass();
                // 255 is kept when the remote call throws RemoteException, so the caller sees a
                // nonzero failure code.
                int ret = 255;

                try {
                    ret = DeviceServiceManager.getService().sendCommand(1, eventBundle);
                } catch (RemoteException e) {
                    ;
                }

                return ret;
            } else {
                Iterator elementIterator;
                Map.Entry entry;
                // Several codes share a sender: "03" and "24" both go to sendCardConfig, and "07"
                // and "21" both go to sendPaymentConfig.
                if (kernelType != null && !"".equals(kernelType)) {
                    if ("22".equals(kernelType)) {
                        return Exceptions.sendLimitConfig(tlvList);
                    }

                    if ("02".equals(kernelType)) {
                        return Exceptions.sendAccountConfig(tlvList);
                    }

                    if ("03".equals(kernelType)) {
                        return Exceptions.sendCardConfig(tlvList);
                    }

                    if ("04".equals(kernelType)) {
                        return Exceptions.sendPinConfig(tlvList);
                    }

                    if ("05".equals(kernelType)) {
                        return Exceptions.sendTerminalConfig(tlvList);
                    }

                    if ("06".equals(kernelType)) {
                        return Exceptions.sendReceiptConfig(tlvList);
                    }

                    if ("07".equals(kernelType)) {
                        return Exceptions.sendPaymentConfig(tlvList);
                    }

                    if ("0D".equals(kernelType)) {
                        return Exceptions.sendRefundConfig(tlvList);
                    }

                    if ("21".equals(kernelType)) {
                        return Exceptions.sendPaymentConfig(tlvList);
                    }

                    if ("11".equals(kernelType)) {
                        return Exceptions.sendPinDefaultConfig(tlvList);
                    }

                    if ("24".equals(kernelType)) {
                        return Exceptions.sendCardConfig(tlvList);
                    }
                } else {
                    // Every key built by buildAidHandlers is ten hex characters long, so at most
                    // one key can be a prefix of the AID. The map's unordered iteration therefore
                    // cannot change which handler runs.
                    elementIterator = aidHandlers.entrySet().iterator();

                    // The loop ends either with 0 when no key matches or with entry set to the
                    // first key that prefixes the upper-cased AID. For example, "a0000000031010"
                    // upper-cases to a value starting with "A000000003".
                    do {
                        if (!elementIterator.hasNext()) {
                            return 0;
                        }

                        entry = (Map.Entry)elementIterator.next();
                    } while(!aidValue.toUpperCase().startsWith((String)entry.getKey()));

                    ((TlvHandler)entry.getValue()).accept(tlvList);
                }
            }
        }

        // Also reached after a handler's accept, so a handler's own result never changes the
        // return value.
        return 0;
    }

    /**
     * The context is used only on the first call that creates the instance and is ignored
     * afterwards. A null context throws even when an instance already exists.
     */
    public static PosTerminalService getInstance4(Context context) {
        if (context == null) {
            DebugLog.logTrace("D70POSService getInstance; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
        if (instance3 == null) {
            synchronized (PosTerminalService.class) {
                if (instance3 == null) {
                    DebugLog.logInfo("[D70POSService] getInstance() == null");
                    instance3 = new PosTerminalService(context);
                }
            }
        }

        DebugLog.logInfo("D70POSService: " + instance3);
        return instance3;
    }

    /**
     * Looks the tag up twice and returns its value, or "" when the tag is absent; for example,
     * "9F06" missing from the list yields "".
     */
    public static String getTagValue(String tag, ArrayList tlvList) {
        String output = "";
        if (TlvParser.find(tag, tlvList) != null) {
            output = TlvParser.find(tag, tlvList).value;
        }

        return output;
    }

    /**
     * Builds a new map on every call; task 30068 calls it for each Add, so handlers keep no state
     * between calls. Each key is a five-byte AID prefix written as ten hex characters, and the
     * integer passed to each handler is forwarded as it stands.
     */
    public static HashMap buildAidHandlers() {
        HashMap handlers = new HashMap();
        handlers.put("A000000003", new ListConsumer(0));
        handlers.put("A000000004", new ListConsumer(1));
        handlers.put("A000000333", new SwitchingListConsumer(1));
        handlers.put("A000000025", new ThirdAidHandler(1));
        handlers.put("A000000152", new ListConsumer(2));
        handlers.put("A000000324", new SwitchingListConsumer(2));
        handlers.put("A000000065", new ThirdAidHandler(2));
        handlers.put("A000000658", new ListConsumer(3));
        handlers.put("A000000524", new SwitchingListConsumer(3));
        handlers.put("D999999999", new ThirdAidHandler(3));
        handlers.put("AAA0000001", new SwitchingListConsumer(0));
        handlers.put("A000000371", new ThirdAidHandler(0));
        return handlers;
    }

    @Override
    public final void onDeviceStatus(int deviceStatus) {
        status = deviceStatus;
        phaseValue = 2;
    }

    @Override
    public final void onDeviceInfo(String info) {
        EmvTransaction.Outcome outcome = EmvTransaction.Outcome.FAIL;
        if (info == null) {
            outcome = EmvTransaction.Outcome.DENIAL;
            processor.outcome = outcome;
        } else {
            TlvElement tags = TlvParser.find("8A", TlvParser.parse(info));
            if (tags == null) {
                processor.outcome = outcome;
                return;
            }
            DebugLog.logDebug("8a tag value = " + tags.value);
            if ("3030".equals(tags.value)) {
                outcome = EmvTransaction.Outcome.APPROVE;
                processor.outcome = outcome;
            } else if ("3035".equals(tags.value)) {
                outcome = EmvTransaction.Outcome.DENIAL;
                processor.outcome = outcome;
            } else if ("3031".equals(tags.value)) {
                outcome = EmvTransaction.Outcome.REFER_TO_CARD_ISSUER;
                processor.outcome = outcome;
            } else {
                processor.outcome = outcome;
            }
        }

    }

    @Override
    public final void startTransaction(String amounta, String amountb, String currencyCode, TransactionType transactionTypea) {
        try {
            amount = Long.parseLong(amounta);
            cashbackAmount = amountb != null && !amountb.equals("") ? Long.parseLong(amountb) : 0L;
        } catch (NumberFormatException e) {
            DebugLog.logInfo("amount format error");
            onError(ErrorCode.INPUT_INVALID_FORMAT);
            return;
        }

        // GOODS and SALE both map to 1, and any type not named here also falls back to 1.
        if (transactionTypea == TransactionType.GOODS) {
            transactionType = 1;
        } else if (transactionTypea == TransactionType.SERVICES) {
            transactionType = 2;
        } else if (transactionTypea == TransactionType.CASH) {
            transactionType = 3;
        } else if (transactionTypea == TransactionType.CASHBACK) {
            transactionType = 4;
        } else if (transactionTypea == TransactionType.INQUIRY) {
            transactionType = 11;
        } else if (transactionTypea == TransactionType.TRANSFER) {
            transactionType = 5;
        } else if (transactionTypea == TransactionType.ADMIN) {
            transactionType = 7;
        } else if (transactionTypea == TransactionType.CASHDEPOSIT) {
            transactionType = 10;
        } else if (transactionTypea == TransactionType.PAYMENT) {
            transactionType = 6;
        } else if (transactionTypea != TransactionType.PBOCLOG && transactionTypea != TransactionType.ECQ_INQUIRE_LOG) {
            if (transactionTypea == TransactionType.SALE) {
                transactionType = 1;
            } else if (transactionTypea == TransactionType.REFUND) {
                transactionType = 9;
            } else if (transactionTypea == TransactionType.LEGACY_MONEY_ADD) {
                transactionType = 12;
            } else if (transactionTypea == TransactionType.BALANCE_UPDATE) {
                transactionType = 14;
            } else {
                transactionType = 1;
            }
        } else {
            transactionType = 11;
        }

        // Task 30001 checks device.isAmountReady; without this call the task reports status 4
        // instead of starting the trade.
        device.action = "SET_AMOUNT";
    }

    @Override
    public final void setPollingMode(CardInputMode mode) {
        // Entry mode by the ordinal of the card input mode
        switch(mode.ordinal()) {
            case 0:
                entryMode = 1;
                break;
            case 1:
                entryMode = 4;
                break;
            case 2:
            case 3:
                entryMode = 3;
                break;
            case 6:
                entryMode = 5;
                break;
            case 9:
                entryMode = 2;
                break;
            // Ordinals 4, 7 and 11, and every ordinal not listed above such as 5, 8 and 10, give
            // 7. The mapping follows declaration order, so reordering the CardInputMode constants
            // silently changes the entry mode.
            case 4:
            case 7:
            case 11:
            default:
                entryMode = 7;
                break;
        }

    }

    @Override
    public final void setListener(QposAdapter qPOSListener) {
        // The notify helpers and tasks report only through this field; with no listener set, their
        // results are dropped.
        callback = qPOSListener;
    }

    @Override
    public final void queryList() {
        operation = BatchAction.AttainList;
        tlvCommand = null;
        dispatchTask(30068);
    }

    @Override
    public final void clearList() {
        operation = BatchAction.Clear;
        tlvInput = "";
        dispatchTask(30067);
    }

    /**
     * Reports a CAPK operation result; with no callback set, the result is dropped and only the
     * debug flag is read.
     */
    public final void notifyFlag(boolean success) {
        if (callback != null) {
            ((QposAdapter) callback).onCapkUpdated(success);
        } else {
            Boolean debugSwitch = DebugLog.DEBUG;
        }

    }

    /**
     * Forwards a transaction status code such as the 4 sent by task 30001 when no amount has been
     * set.
     */
    public final void notifyStatus(int status) {
        if (callback != null) {
            ((QposAdapter) callback).onTxnResult(status);
        } else {
            Boolean debugSwitch = DebugLog.DEBUG;
        }

    }

    /**
     * Forwards a state code with its data table; nothing is sent when no callback is registered.
     */
    public final void notifyState(int state, Hashtable data) {
        if (callback != null) {
            ((QposAdapter) callback).handleQposState(state, data);
        } else {
            Boolean debugSwitch = DebugLog.DEBUG;
        }

    }

    /**
     * Reports an AID operation result from task 30068, or drops it when no callback is set.
     */
    public final void notifyCommandResult(boolean result) {
        if (callback != null) {
            ((QposAdapter) callback).onAidUpdated(result);
        } else {
            Boolean debugSwitch = DebugLog.DEBUG;
        }
    }

    /**
     * Only reads the debug flag when no callback is set, and does nothing otherwise.
     */
    public final void checkListener() {
        if (callback == null) {
            Boolean debugSwitch = DebugLog.DEBUG;
        }

    }

    @Override
    public final void startWaitCardDefault() {
        state = 60;
        sessionId = 1;
        dispatchTask(30001);
    }

    @Override
    public final void updateIpek(String encryptedPin, String encryptedData, String track2Data, String cardSequence, String maskedPAN, String expiryDate, String cardHolderName, String pinKeyIndex, String dataKeyIndex) {
        sessionId = Integer.valueOf("00") + 1;
        pinBlock = encryptedPin;
        this.track2Data = encryptedData;
        emvData = track2Data;
        this.cardNumber = cardSequence;
        this.cardSequence = maskedPAN;
        cardTags = expiryDate;
        issuerData = cardHolderName;
        firstTlvData = pinKeyIndex;
        secondTlvData = dataKeyIndex;
        dispatchTask(300140);
    }

    @Override
    public final Hashtable getTable(int keyType, String pinType) {
        byte[] bt_data = null;
        ArrayList tempList = null;

        try {
            tempList = TlvParser.parseTagList(TlvParser.encodeTags("509F129F344F"));
        } catch (Exception e) {
            ;
        }

        Hashtable resultTable = new Hashtable();
        if (tempList.size() == 4) {
            String[] tagArray = new String[4];

            for(int i = 0; i < 4; ++i) {
                tagArray[i] = ((TlvElement)tempList.get(i)).tag;
            }

            // Acts only as a null check on the processor's remote service and throws
            // NullPointerException if it is missing.
            processor.remoteService.getClass();

            try {
                bt_data = DeviceServiceManager.getService().readTlvData(tagArray);
            } catch (RemoteException e) {
                return resultTable;
            }

            resultTable.put("tlv", HexUtils.bytesToHex(bt_data));
        }

        return resultTable;
    }

    @Override
    public final Hashtable<String, String> getTags() {
        Hashtable<String, String> resultTable = new Hashtable<>();
        resultTable.put("tlv", tlvData);
        return resultTable;
    }

    /**
     * A RemoteException reports UNKNOWN and skips the callback; otherwise the value from queryInfo
     * is delivered under "posId".
     */
    public final void getPosId() {
        PoiGeneralApi.INSTANCE.getClass();
        String deviceId = null;

        try {
            deviceId = PoiGeneralApi.getAccessoryService().queryInfo(7);
        } catch (RemoteException e) {
            onError(ErrorCode.UNKNOWN);
            return;
        }

        Hashtable<String, String> resultTable = new Hashtable<>();
        resultTable.put("posId", deviceId);
        if (callback != null) {
            ((QposAdapter) callback).onPosIdResult(resultTable);
        } else {
            Boolean debugSwitch = DebugLog.DEBUG;
        }

    }

    /**
     * Makes three remote calls in order. The first RemoteException reports UNKNOWN and returns, so
     * the listener receives either the full table or nothing.
     */
    public final void getDeviceInfo() {
        Hashtable<String, String> table = new Hashtable<>();
        PoiGeneralApi.INSTANCE.getClass();
        String hardwareVersion = null;
        String info = null;

        try {
            info = PoiGeneralApi.getAccessoryService().queryInfo(17);
        } catch (RemoteException e) {
            onError(ErrorCode.UNKNOWN);
            return;
        }

        DebugLog.logDebug("info = " + info);
        // The info string is split on '|' into fields used by position: 0, then 2 through 7, while
        // field 1 is skipped.
        String[] infoParts = info.split("\\|");
        if (infoParts.length > 0) {
            String bootloader = infoParts[0];
            // Keeps the text after the first 'V'. For example, "BootV1.2" gives "1.2", and with no
            // 'V' indexOf returns -1, so the whole string is kept.
            table.put("bootloaderVersion", bootloader.substring(bootloader.indexOf("V") + 1));
            String track1 = infoParts[2];
            // Track support keys are added only when the field contains "True"; otherwise they are
            // absent rather than "false".
            if (track1 != null && track1.contains("True")) {
                table.put("isSupportedTrack1", "true");
            }

            String track2 = infoParts[3];
            if (track2 != null && track2.contains("True")) {
                table.put("isSupportedTrack2", "true");
            }

            String track3 = infoParts[4];
            if (track3 != null && track3.contains("True")) {
                table.put("isSupportedTrack3", "true");
            }

            String pciFirmware = infoParts[5];
            if (pciFirmware != null) {
                // The PCI and compile-time fields keep the text after the first ':', or the whole
                // field when there is none.
                table.put("PCI_firmwareVersion", pciFirmware.substring(pciFirmware.indexOf(":") + 1));
            }

            String pciHardware = infoParts[6];
            if (pciHardware != null) {
                table.put("PCI_hardwareVersion", pciHardware.substring(pciHardware.indexOf(":") + 1));
            }

            String compileTime = infoParts[7];
            if (compileTime != null) {
                table.put("compileTime", compileTime.substring(compileTime.indexOf(":") + 1));
            }
        }

        String firmwareInfo = null;

        try {
            DebugLog.logTrace("POIGeneralAPI");
            firmwareInfo = PoiGeneralApi.getAccessoryService().getFirmwareVersion();
        } catch (RemoteException e) {
            onError(ErrorCode.UNKNOWN);
            return;
        }

        int spaceIndex = firmwareInfo.indexOf(" ");
        // Keeps the text before the first space. For example, "1.0.3 build7" gives "1.0.3", and a
        // string without a space is kept whole.
        String firmwareVersion = spaceIndex < 0 ? firmwareInfo : firmwareInfo.substring(0, spaceIndex);
        PoiGeneralApi.INSTANCE.getClass();

        try {
            hardwareVersion = PoiGeneralApi.getAccessoryService().queryInfo(4);
        } catch (RemoteException e) {
            onError(ErrorCode.UNKNOWN);
            return;
        }

        table.put("firmwareVersion", firmwareVersion);
        table.put("hardwareVersion", hardwareVersion);
        // The table goes to the callback's readerListener, not to a method on the adapter itself.
        if (callback != null) {
            ((QposAdapter) callback).readerListener.onParams(table);
        } else {
            Boolean debugSwitch = DebugLog.DEBUG;
        }

    }

    /**
     * The task body reads the instance fields when it runs, not when it is dispatched, so a field
     * changed between dispatch and execution is seen with its new value. Task ids that match no
     * case do nothing.
     */
    public final void dispatchTask(final int taskId) {
        TaskExecutor executor = TaskExecutor.getInstance();
        Thread jobTask = new Thread() {
            @Override
            public final void run() {
                switch(taskId) {
                    // Starts the trade only when the amount waiter reports ready, which needs a
                    // prior startTransaction; otherwise it reports status 4.
                    case 30001:
                        if (processor != null) {
                            if (device.isAmountReady()) {
                                DebugLog.logDebug("start to do trade");
                                processor.startTransaction(sessionId, amount, cashbackAmount, transactionType, state);
                            } else {
                                notifyStatus(4);
                            }
                        }
                        break;
                    case 30027: {
                        byte[] keyBytes = HexUtils.hexToBytes(null);
                        new PedKeyInfo(keyBytes, sessionId, 2, sessionId);
                        throw null;
                    }
                    case 30032:
                        cardDetector.registerListener();
                        break;
                    // Handles CAPK operations chosen by operation. Any exception escaping a branch
                    // is reported as UNKNOWN, and Clear and Delete make the same removeCapks call
                    // with an empty bundle.
                    case 30067:
                        try {
                            BatchAction action = operation;
                            if (action == BatchAction.Clear) {
                                serviceManager.getClass();
                                // Stays 255 when removeCapks throws RemoteException, so only a
                                // returned 0 counts as success.
                                int result = 255;

                                try {
                                    Bundle bundle = new Bundle();
                                    result = DeviceServiceManager.getService().removeCapks(bundle);
                                } catch (RemoteException e) {
                                    ;
                                }

                                if (result == 0) {
                                    notifyFlag(true);
                                } else {
                                    notifyFlag(false);
                                }
                            } else if (action == BatchAction.Add) {
                                // Passes the values of 9F06, 9F22, DF02, DF04 and DF03 in that
                                // order, with "" for any missing tag. A TLV that parses to nothing
                                // reports false without calling addCapk.
                                ArrayList tags = TlvParser.parse(tlvInput);
                                if (tags.size() > 0) {
                                    if (Exceptions.addCapk(getTagValue("9F06", tags), getTagValue("9F22", tags), getTagValue("DF02", tags), getTagValue("DF04", tags), getTagValue("DF03", tags)) != 0) {
                                        notifyFlag(false);
                                    } else {
                                        notifyFlag(true);
                                    }
                                } else {
                                    notifyFlag(false);
                                }
                            } else if (action == BatchAction.Delete) {
                                serviceManager.getClass();
                                int result = 255;

                                try {
                                    Bundle bundle = new Bundle();
                                    result = DeviceServiceManager.getService().removeCapks(bundle);
                                } catch (RemoteException e) {
                                    ;
                                }

                                if (result == 0) {
                                    notifyFlag(true);
                                } else {
                                    notifyFlag(false);
                                }
                            } else if (action == BatchAction.AttainList) {
                                serviceManager.getClass();
                                List capkList = null;

                                try {
                                    Bundle bundle = new Bundle();
                                    capkList = DeviceServiceManager.getService().readCapks(bundle);
                                } catch (RemoteException e) {
                                    ;
                                }

                                // Each key contributes its RID hex followed by its one-byte index
                                // in hex. For example, RID bytes A000000003 with index 0x92 append
                                // "A00000000392".
                                StringBuffer idx = new StringBuffer();
                                if (capkList != null) {
                                    for (CapkRecord capk : (List<CapkRecord>) capkList) {
                                        idx.append(HexUtils.bytesToHex(capk.rid) + HexUtils.bytesToHex(new byte[]{capk.keyIndex}));
                                    }
                                }

                                HexUtils.intToHexUpper(capkList.size());
                                checkListener();
                            } else if (action == BatchAction.getEmv) {
                                String input = tlvInput;
                                // A null or empty tlvInput reports INPUT_INVALID without querying
                                // the device.
                                if (input != null && !input.isEmpty()) {
                                    serviceManager.getClass();
                                    List capkList = null;

                                    try {
                                        Bundle bundle = new Bundle();
                                        capkList = DeviceServiceManager.getService().readCapks(bundle);
                                    } catch (RemoteException e) {
                                        ;
                                    }

                                    ArrayList tags = TlvParser.parse(tlvInput);
                                    TlvElement aidTag = TlvParser.find("9F06", tags);
                                    TlvElement indexTag = TlvParser.find("9F22", tags);
                                    StringBuffer buffer = new StringBuffer();
                                    if (capkList != null && aidTag != null) {
                                        String aid = aidTag.value;
                                        String keyIndex = indexTag.value;
                                        for (CapkRecord capk : (List<CapkRecord>) capkList) {
                                            // The AID is upper-cased before comparing, so
                                            // lower-case input still matches. The index must match
                                            // the device's hex text exactly, and the first
                                            // matching key ends the task.
                                            if (aid.toUpperCase().equals(HexUtils.bytesToHex(capk.rid))
                                                    && keyIndex.equals(HexUtils.bytesToHex(new byte[]{capk.keyIndex}))) {
                                                // Fixed lengths are written for 9F06 (05), 9F22,
                                                // DF06 and DF07 (01). DF02, DF03 and DF04 take a
                                                // length from the byte count of the stored value.
                                                buffer.append("9F0605" + HexUtils.bytesToHex(capk.rid))
                                                        .append("9F2201" + HexUtils.bytesToHex(new byte[]{capk.keyIndex}))
                                                        .append("DF02" + HexUtils.intToHexUpper(capk.modulus.length) + HexUtils.bytesToHex(capk.modulus))
                                                        .append("DF03" + HexUtils.intToHexUpper(capk.exponent.length) + HexUtils.bytesToHex(capk.exponent))
                                                        .append("DF04" + HexUtils.intToHexUpper(capk.checksum.length) + HexUtils.bytesToHex(capk.checksum))
                                                        .append("DF0601" + HexUtils.bytesToHex(new byte[]{capk.hashAlgorithm}))
                                                        .append("DF0701" + HexUtils.bytesToHex(new byte[]{capk.pkAlgorithm}));
                                                checkListener();
                                                return;
                                            }
                                        }
                                    }

                                    checkListener();
                                } else {
                                    onError(ErrorCode.INPUT_INVALID);
                                }
                            }
                        } catch (Exception e) {
                            onError(ErrorCode.UNKNOWN);
                        }
                        break;
                    // Handles AID operations chosen by operation, in the same way task 30067
                    // handles CAPKs. Add succeeds only when processEmvTlv returns 0, and it uses a
                    // freshly built handler map each time.
                    case 30068:
                        try {
                            BatchAction action = operation;
                            if (action == BatchAction.Clear) {
                                serviceManager.getClass();
                                int result = 255;

                                try {
                                    Bundle bundle = new Bundle();
                                    result = DeviceServiceManager.getService().removeAids(bundle);
                                } catch (RemoteException e) {
                                    ;
                                }

                                if (result == 0) {
                                    notifyCommandResult(true);
                                } else {
                                    notifyCommandResult(false);
                                }
                            } else if (action == BatchAction.Add) {
                                if (processEmvTlv(tlvCommand, buildAidHandlers()) == 0) {
                                    notifyCommandResult(true);
                                } else {
                                    notifyCommandResult(false);
                                }
                            } else if (action == BatchAction.Delete) {
                                serviceManager.getClass();
                                int result = 255;

                                try {
                                    Bundle bundle = new Bundle();
                                    result = DeviceServiceManager.getService().removeAids(bundle);
                                } catch (RemoteException e) {
                                    ;
                                }

                                if (result == 0) {
                                    notifyCommandResult(true);
                                } else {
                                    notifyCommandResult(false);
                                }
                            } else if (action == BatchAction.AttainList) {
                                serviceManager.getClass();
                                List aidList = null;

                                try {
                                    Bundle bundle = new Bundle();
                                    aidList = DeviceServiceManager.getService().readAids(bundle);
                                } catch (RemoteException e) {
                                    ;
                                }

                                StringBuffer buffer = new StringBuffer();
                                if (aidList != null && !aidList.isEmpty()) {
                                    for (TerminalRecord record : (List<TerminalRecord>) aidList) {
                                        // Each record contributes a length from intToHex of its
                                        // AID byte count, followed by the AID hex.
                                        buffer.append(HexUtils.intToHex(record.aid.length) + HexUtils.bytesToHex(record.aid));
                                    }

                                    HexUtils.intToHexUpper(aidList.size());
                                    checkListener();
                                } else {
                                    checkListener();
                                }
                            } else if (action == BatchAction.getEmv) {
                                String command = tlvCommand;
                                if (command != null && !command.isEmpty()) {
                                    serviceManager.getClass();
                                    List aidList = null;

                                    try {
                                        Bundle bundle = new Bundle();
                                        aidList = DeviceServiceManager.getService().readAids(bundle);
                                    } catch (RemoteException e) {
                                        ;
                                    }

                                    TlvElement aidTag = TlvParser.find("9F06", TlvParser.parse(tlvCommand));
                                    StringBuffer buffer = new StringBuffer();
                                    if (aidTag != null) {
                                        String aid = aidTag.value;
                                        if (aidList != null && !aidList.isEmpty()) {
                                            for (TerminalRecord record : (List<TerminalRecord>) aidList) {
                                                // The comparison upper-cases the input AID, but the
                                                // prefix checks below do not. A lower-case AID such
                                                // as "a000000004..." therefore matches its record
                                                // yet takes the last-resort tag set.
                                                if (aid.toUpperCase().equals(HexUtils.bytesToHex(record.aid))) {
                                                    buffer.append("9F06" + HexUtils.intToHex(record.aid.length) + HexUtils.bytesToHex(record.aid));
                                                    // DF01 is written as 00 when partialSelection is
                                                    // true and as 01 when it is false.
                                                    if (record.partialSelection) {
                                                        buffer.append("DF010100");
                                                    } else {
                                                        buffer.append("DF010101");
                                                    }
                                                    buffer.append("9F09" + HexUtils.intToHex(record.appVersion.length) + HexUtils.bytesToHex(record.appVersion));
                                                    String floorLimit = String.valueOf(record.floorLimit);
                                                    // The second argument is the number of zeros needed
                                                    // to reach eight digits; for a floorLimit of 5000 it
                                                    // is 8 - 4 = 4.
                                                    buffer.append("9F1B04" + HexUtils.padLeftZeros(floorLimit, 8 - floorLimit.length()));
                                                    String threshold = String.valueOf(record.threshold);
                                                    // The threshold, target percentages and offline
                                                    // limit are padded the same way to twelve digits;
                                                    // for a threshold of 1500 the count is 12 - 4 = 8.
                                                    String thresholdValue = HexUtils.padLeftZeros(threshold, 12 - threshold.length());
                                                    String targetPercent = String.valueOf(record.targetPercent);
                                                    String targetPercentValue = HexUtils.padLeftZeros(targetPercent, 12 - targetPercent.length());
                                                    String maxTargetPercent = String.valueOf(record.maxTargetPercent);
                                                    String maxTargetPercentValue = HexUtils.padLeftZeros(maxTargetPercent, 12 - maxTargetPercent.length());
                                                    String offlineLimit = String.valueOf(record.offlineLimit);
                                                    String offlineLimitValue = HexUtils.padLeftZeros(offlineLimit, 12 - offlineLimit.length());
                                                    // AIDs starting with A000000003 or A000000025 use
                                                    // the 9F9281 tags. A000000004 uses the DF81 tags and
                                                    // is the only branch that writes the offline limit.
                                                    // Every other AID uses the 9F82 tags.
                                                    if (!aid.startsWith("A000000003") && !aid.startsWith("A000000025")) {
                                                        if (aid.startsWith("A000000004")) {
                                                            buffer.append("9F812A05" + HexUtils.bytesToHex(record.tacDefault));
                                                            buffer.append("9F812C05" + HexUtils.bytesToHex(record.tacOnline));
                                                            buffer.append("9F812B05" + HexUtils.bytesToHex(record.tacDenial));
                                                            buffer.append("DF812606" + thresholdValue);
                                                            buffer.append("DF812406" + targetPercentValue);
                                                            buffer.append("DF812506" + offlineLimitValue);
                                                            buffer.append("DF812306" + maxTargetPercentValue);
                                                        } else {
                                                            buffer.append("9F812A05" + HexUtils.bytesToHex(record.tacDefault));
                                                            buffer.append("9F812C05" + HexUtils.bytesToHex(record.tacOnline));
                                                            buffer.append("9F812B05" + HexUtils.bytesToHex(record.tacDenial));
                                                            buffer.append("9F820906" + thresholdValue);
                                                            buffer.append("9F820806" + targetPercentValue);
                                                            buffer.append("9F820A06" + maxTargetPercentValue);
                                                        }
                                                    } else {
                                                        buffer.append("9F812A05" + HexUtils.bytesToHex(record.tacDefault));
                                                        buffer.append("9F812C05" + HexUtils.bytesToHex(record.tacOnline));
                                                        buffer.append("9F812B05" + HexUtils.bytesToHex(record.tacDenial));
                                                        buffer.append("9F92810E06" + thresholdValue);
                                                        buffer.append("9F92810D06" + targetPercentValue);
                                                        buffer.append("9F92810F06" + maxTargetPercentValue);
                                                    }
                                                    checkListener();
                                                }
                                            }
                                        }
                                    } else {
                                        checkListener();
                                    }
                                } else {
                                    onError(ErrorCode.INPUT_INVALID);
                                }
                            }
                        } catch (Exception e) {
                            onError(ErrorCode.UNKNOWN);
                        }
                        break;
                    // Loads a first key of type 9 and continues to a second key of type 3 at
                    // sessionId + 1 only when the first call returns 0. A RemoteException leaves
                    // the result at -1, which is treated as failure.
                    case 300139: {
                        PedKeyInfo firstKeyInfo = new PedKeyInfo(HexUtils.hexToBytes(track2Data), sessionId, 9, sessionId);
                        CardReaderBridge firstReader = CardReaderBridge.instance;
                        // The check value is prefixed with its byte count. For example, emvData
                        // "ABCDEF" has 6 hex characters, so the prefix is intToHex(3) followed by
                        // the three data bytes.
                        byte[] firstKcv = HexUtils.hexToBytes(HexUtils.intToHex(emvData.length() / 2) + emvData);
                        PedKcvInfo firstKcvInfo = new PedKcvInfo(1, firstKcv);
                        firstReader.getClass();
                        int secondResult = -1;
                        int firstResult = -1;

                        try {
                            firstResult = CardReaderBridge.getDevice().invokeWithParams(firstKeyInfo, firstKcvInfo);
                        } catch (RemoteException e) {
                            ;
                        }

                        if (firstResult == 0) {
                            int session = sessionId;
                            PedKeyInfo secondKeyInfo = new PedKeyInfo(HexUtils.hexToBytes(firstTlvData), session, 3, session + 1);
                            CardReaderBridge secondReader = CardReaderBridge.instance;
                            byte[] secondKcv = HexUtils.hexToBytes(HexUtils.intToHex(secondTlvData.length() / 2) + secondTlvData);
                            PedKcvInfo secondKcvInfo = new PedKcvInfo(1, secondKcv);
                            secondReader.getClass();

                            try {
                                secondResult = CardReaderBridge.getDevice().invokeWithParams(secondKeyInfo, secondKcvInfo);
                            } catch (RemoteException e) {
                                ;
                            }

                            if (secondResult != 0) {
                                callback.getClass();
                                break;
                            }

                            int nextSession = sessionId;
                            byte[] thirdKeyData = HexUtils.hexToBytes(null);
                            new PedKeyInfo(thirdKeyData, nextSession, 4, nextSession + 2);
                            boolean readyFlag = CardReaderBridge.VERBOSE_DEBUG;
                            throw null;
                        }

                        callback.getClass();
                        break;
                    }
                    case 300140: {
                        // Builds the first check value from emvData with a byte-count prefix. For
                        // example, 8 hex characters give intToHex(4) followed by four bytes.
                        byte[] pinBlockBytes = HexUtils.hexToBytes(HexUtils.intToHex(emvData.length() / 2) + emvData);
                        PedKcvInfo pedInfo = new PedKcvInfo(1, pinBlockBytes);
                        CardReaderBridge reader = CardReaderBridge.instance;
                        int session = sessionId;
                        byte[] trackBytes = HexUtils.hexToBytes(track2Data);
                        byte[] pinBytes = HexUtils.hexToBytes(pinBlock);
                        reader.getClass();
                        // The three injections are chained: each runs only when the previous one
                        // returned 0. Their slots are sessionId, sessionId + 1 and sessionId + 2,
                        // and the check values come from emvData, secondTlvData and cardTags. The
                        // first nonzero result reports false, and only three zeros report true.
                        if (CardReaderBridge.injectKey(session, session, trackBytes, pinBytes, pedInfo) == 0) {
                            byte[] secondKey = HexUtils.hexToBytes(HexUtils.intToHex(secondTlvData.length() / 2) + secondTlvData);
                            PedKcvInfo secondKcvInfo = new PedKcvInfo(1, secondKey);
                            int secondSession = sessionId;
                            byte[] firstBytes = HexUtils.hexToBytes(firstTlvData);
                            byte[] issuerBytes = HexUtils.hexToBytes(issuerData);
                            reader.getClass();
                            // The second injection uses firstTlvData with issuerData, checked
                            // against secondTlvData.
                            if (CardReaderBridge.injectKey(secondSession + 1, secondSession, firstBytes, issuerBytes, secondKcvInfo) == 0) {
                                byte[] thirdKey = HexUtils.hexToBytes(HexUtils.intToHex(cardTags.length() / 2) + cardTags);
                                PedKcvInfo thirdKcvInfo = new PedKcvInfo(1, thirdKey);
                                int thirdSession = sessionId;
                                byte[] sequenceBytes = HexUtils.hexToBytes(cardSequence);
                                byte[] cardBytes = HexUtils.hexToBytes(cardNumber);
                                reader.getClass();
                                // The third injection uses cardSequence (the maskedPAN from
                                // updateIpek) with cardNumber, checked against cardTags.
                                if (CardReaderBridge.injectKey(thirdSession + 2, thirdSession, sequenceBytes, cardBytes, thirdKcvInfo) == 0) {
                                    ((QposAdapter)callback).onConfirmResult(true);
                                    break;
                                }

                                ((QposAdapter)callback).onConfirmResult(false);
                                break;
                            }

                            ((QposAdapter)callback).onConfirmResult(false);
                            break;
                        }

                        ((QposAdapter)callback).onConfirmResult(false);
                        break;
                    }
                    default:
                        break;
                }

            }
        };
        executor.execute(jobTask);
    }

    public final void setDeviceAddress(String address) {
    }

    @Override
    public final void log(String message) {
        DebugLog.logDebug("D70POSService " + message);
    }
}
