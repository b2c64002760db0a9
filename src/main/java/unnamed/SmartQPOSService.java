/*
 * Carries PosDeviceService calls from the QposAdapter callback's owner to the device sub-services
 * that DeviceServiceConnection stores in this object. A few calls reach a remote interface
 * directly on the caller's thread. The rest hand a command number to dispatchCommand, which sets
 * the volatile trade flag and queues a worker on TaskExecutor. The worker reads the shared fields
 * set by the calling method, calls a helper or sub-service, and in many cases ends by clearing the
 * flag and notifying the callback. While the flag is set, any new dispatch is refused as busy and
 * the running transaction is aborted, so the flag is the only guard on those shared fields.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

/**
 * Singleton that carries the PosDeviceService calls to the bound device service. Most commands store
 * their arguments in fields and then call dispatchCommand, whose worker reads those fields when it
 * runs. Every public entry point is ignored until connected2 is true.
 */
public final class SmartQPOSService extends PosDeviceService
{
    /**
     * Volatile so that the double-checked locking in getInstance3 publishes a fully constructed
     * instance to threads that read it without taking the lock.
     */
    public static volatile SmartQPOSService instance2;
    /**
     * Built in the constructor with this object as its owner; its onServiceConnected fills the
     * sub-service and helper fields below and opens connected2.
     */
    public final DeviceServiceConnection serviceConnection;
    /**
     * Fixed at 1 by the constructor, so getDeviceTypeCode always yields 1 for this instance.
     */
    public final int deviceType;
    public final boolean autoConnect;
    /**
     * Volatile because worker tasks clear it while dispatchCommand reads it on the caller's
     * thread; true from a dispatch until some result path calls setTradeFlag(false).
     */
    public volatile boolean tradeInProgress;
    /**
     * Starts at 3; onConnected sets it to 1 and onDeviceStatus sets it to 2, each only after its
     * sendCommand call returns normally.
     */
    public int operationState;
    /**
     * Starts at 7, the same value setPollingMode falls back to for ordinals it does not list.
     */
    public int pollingMode;
    /**
     * Set by DeviceServiceConnection, true on connect when a callback exists and false on
     * disconnect; isSupported returns it directly.
     */
    public boolean connected2;
    /**
     * getTags puts this under the key tlv when it is non-null.
     */
    public String tlvData;
    /**
     * Starts empty; onDeviceStatus sends the entry at its index argument, so an index outside the
     * list throws IndexOutOfBoundsException from get.
     */
    public List<String> dataList;
    public final int pollLimit;
    public final int retryLimit;
    public boolean transactionStarted;
    /**
     * Picks the sub-operation that the 30021 and 30022 workers run, and commandData carries its
     * input; the workers read both when they run, so the pair must not change until that command
     * clears the trade flag.
     */
    public BatchAction commandType;
    public String commandData;
    /**
     * The first eight characters of the onDeviceInfo argument, with keyTail holding the rest; both
     * are passed together to completeTransaction.
     */
    public String keyHead;
    public String keyTail;
    /**
     * Sub-service interfaces resolved by DeviceServiceConnection; any of them is null when the
     * root service returned no binder for it.
     */
    public IccInterface iccService;
    public TerminalService transService;
    public CardReaderInterface cardReaderService;
    public EmvService emvService;
    public IPedService pedService;
    public DeviceManagerAidl deviceManagerService;
    public DeviceInfoInterface deviceInfoService;
    public DeviceServiceInterface deviceService;
    /**
     * Reset to 0 by startWaitCard, startWaitCardDefault and configure before their dispatch, then
     * read by the 30001, 30027, 300089 and 300140 workers.
     */
    public int operationCode;
    /**
     * Stored by onDeviceMessage and passed to the transaction start in the 30001 worker.
     */
    public String terminalId;
    /**
     * Holds the constructor's default until startTransaction replaces it; the 30001 worker passes
     * it on with the transaction start.
     */
    public String transactionFlags;
    /**
     * Parsed from startTransaction's second amount and set to 0 when that amount is null or empty.
     */
    public long otherAmount;
    public long amountValue;
    /**
     * txType and commandCode usually match, but for the log queries txType is 0 while commandCode
     * is 242, and for CUSTOMIZE commandCode is -1 while txType keeps its previous value; the
     * amount checks and the 30001 worker use commandCode.
     */
    public int txType;
    public int commandCode;
    /**
     * Set by startWaitCard or to 60 by startWaitCardDefault, then passed to the card-detection,
     * PIN and transaction workers.
     */
    public int timeoutSeconds;
    /**
     * Hex-string inputs stored by configure for the 300140 worker; the 300139 worker also reads
     * payloads 2, 3, 8 and 9.
     */
    public String payload1;
    public String payload2;
    public String payload3;
    public String payload4;
    public String payload5;
    public String payload6;
    public String payload7;
    public String payload8;
    public String payload9;
    /**
     * Set true on connect and false on disconnect by DeviceServiceConnection, independently of
     * connected2.
     */
    public boolean serviceBound;
    /**
     * Helpers are rebuilt on each service connection with this object as owner; they are null
     * before the first one, and the workers reach sub-services through them.
     */
    public CardReadSession transSender;
    public SmartKeyHelper keyHelper;
    public SmartDeviceHelper cardReaderHelper;
    public TradeAmountWaiter amountWaiter;
    public DeviceInfoHelper sessionHelper;
    public CardReaderSession iccHelper;
    
    /**
     * Only fixed defaults are set here; sub-services and helpers stay null until the service
     * connection completes.
     */
    public SmartQPOSService() {
        this.transactionFlags = "0156";
        this.deviceType = 1;
        this.autoConnect = true;
        this.tradeInProgress = false;
        this.operationState = 3;
        this.pollingMode = 7;
        this.connected2 = false;
        this.dataList = new ArrayList<>();
        this.retryLimit = 6;
        this.pollLimit = 4;
        this.serviceConnection = new DeviceServiceConnection(this);
    }
    
    /**
     * Double-checked locking: the first read keeps the common path lock-free, and the second check
     * inside the lock stops two threads that both saw null from each building an instance. The
     * context must not be null but is not passed on to the instance.
     */
    public static SmartQPOSService getInstance3(final Context context) {
        if (context == null) {
            DebugLog.logTrace("SmartQPOSService getInstance; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
        if (SmartQPOSService.instance2 == null) {
            synchronized (SmartQPOSService.class) {
                if (SmartQPOSService.instance2 == null) {
                    DebugLog.logInfo("[SmartQPOSService] SmartQPOSService getInstance() == null");
                    SmartQPOSService.instance2 = new SmartQPOSService();
                }
            }
        }
        DebugLog.logInfo("SmartQPOSService: " + SmartQPOSService.instance2);
        return SmartQPOSService.instance2;
    }
    
    @Override
    public final void onDeviceStatus(final int index) {
        if (!this.connected2) {
            return;
        }
        try {
            this.transService.sendCommand(0, this.dataList.get(index));
            this.operationState = 2;
        }
        catch (RemoteException ex) {
            this.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
        }
    }
    
    @Override
    public final void onDeviceInfo(final String keys) {
        if (keys == null || "".equals(keys)) {
            this.onError(PosDeviceService.ErrorCode.INPUT_INVALID_FORMAT);
            return;
        }
        // Math.min keeps substring from throwing for inputs shorter than eight characters.
        this.keyHead = keys.substring(0, Math.min(8, keys.length()));
        if (keys.length() > 8) {
            this.keyTail = keys.substring(8, keys.length());
        }
        else {
            this.keyTail = "";
        }
        if (this.transSender != null) {
            try {
                this.transSender.completeTransaction(this.keyHead, this.keyTail);
            }
            catch (RemoteException ex) {
                this.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
            }
        }
    }
    
    @Override
    public final void startTransaction(String amount, String otherAmount, final String transactionFlags, final TransactionType transactionType) {
        if (!this.connected2) {
            return;
        }
        this.transactionFlags = transactionFlags;
        // A type that matches no branch and is not CUSTOMIZE breaks out of the labelled block with
        // this local still 0, so it goes on as code 0 while this.txType keeps its previous value.
        int txType = 0;
        Label_0157: {
            if (transactionType == TransactionType.GOODS) {
                this.txType = 0;
                txType = 0;
            }
            else if (transactionType == TransactionType.SERVICES) {
                this.txType = 0;
                txType = 0;
            }
            else if (transactionType == TransactionType.CASH) {
                this.txType = 1;
                txType = 1;
            }
            else if (transactionType == TransactionType.CASHBACK) {
                txType = 9;
                this.txType = 9;
            }
            else if (transactionType == TransactionType.INQUIRY || transactionType == TransactionType.BALANCE) {
                txType = 49;
                this.txType = 49;
            }
            else if (transactionType == TransactionType.TRANSFER) {
                txType = 64;
                this.txType = 64;
            }
            else if (transactionType == TransactionType.ADMIN) {
                txType = 102;
                this.txType = 102;
            }
            else if (transactionType == TransactionType.CASHDEPOSIT) {
                txType = 33;
                this.txType = 33;
            }
            else if (transactionType == TransactionType.PAYMENT) {
                txType = 80;
                this.txType = 80;
            }
            else if (transactionType == TransactionType.PBOCLOG || transactionType == TransactionType.ECQ_INQUIRE_LOG) {
                txType = 242;
                this.txType = 0;
            }
            else if (transactionType == TransactionType.SALE) {
                this.txType = 0;
                txType = 0;
            }
            else if (transactionType == TransactionType.PREAUTH) {
                txType = 3;
                this.txType = 3;
            }
            else if (transactionType == TransactionType.ECQ_DESIGNATED_LOAD) {
                this.txType = 0;
                txType = 0;
            }
            else if (transactionType == TransactionType.ECQ_UNDESIGNATED_LOAD) {
                this.txType = 0;
                txType = 0;
            }
            else if (transactionType == TransactionType.ECQ_CASH_LOAD) {
                txType = 99;
                this.txType = 99;
            }
            else if (transactionType == TransactionType.ECQ_CASH_LOAD_VOID) {
                txType = 23;
                this.txType = 23;
            }
            else if (transactionType == TransactionType.REFUND) {
                this.txType = 32;
                txType = 32;
            }
            else if (transactionType == TransactionType.SALES_NEW) {
                txType = 2;
                this.txType = 2;
            }
            else if (transactionType == TransactionType.NON_LEGACY_MONEY_ADD) {
                txType = 51;
                this.txType = 51;
            }
            else if (transactionType == TransactionType.LEGACY_MONEY_ADD) {
                txType = 40;
                this.txType = 40;
            }
            else if (transactionType == TransactionType.BALANCE_UPDATE) {
                this.txType = 41;
                txType = 41;
            }
            else if (transactionType == TransactionType.PURCHASE_REFUND) {
                this.txType = 32;
                txType = 32;
            }
            else if (transactionType == TransactionType.UPDATE_PIN) {
                txType = 5;
                this.txType = 5;
            }
            else {
                if (transactionType != TransactionType.CUSTOMIZE) {
                    break Label_0157;
                }
                // CUSTOMIZE sends -1 as the command code and leaves this.txType untouched.
                txType = -1;
            }
        }
        this.commandCode = txType;
        final ErrorCode invalidInput = PosDeviceService.ErrorCode.INPUT_INVALID;
        final ErrorCode invalidFormat = PosDeviceService.ErrorCode.INPUT_INVALID_FORMAT;
        boolean valid = true;
        // A null, empty or zero amount is accepted only for codes 49, 41 and 5. Any other value
        // must parse as a long, be nonzero and be at most 12 characters long. Example: 1500 for
        // GOODS stores 1500 and passes, 0 for GOODS reports INPUT_INVALID, and a non-numeric value
        // reports INPUT_INVALID_FORMAT.
        if (amount == null || "".equals(amount)) {
            if (this.commandCode != 49 && this.commandCode != 41 && this.commandCode != 5) {
                this.onError(invalidInput);
                valid = false;
            }
        }
        else {
            try {
                // amountValue is assigned before the checks, so a rejected nonzero amount still
                // overwrites the earlier value, while an empty amount leaves the earlier value in
                // place.
                this.amountValue = Long.parseLong(amount);
                if (this.amountValue == 0L) {
                    if (this.commandCode != 49 && this.commandCode != 41 && this.commandCode != 5) {
                        this.onError(invalidInput);
                        valid = false;
                    }
                }
                else if (amount.length() > 12) {
                    this.onError(invalidInput);
                    valid = false;
                }
            }
            catch (NumberFormatException ex) {
                this.onError(invalidFormat);
                valid = false;
            }
        }
        // Every rejection reports through onError before this point; marking the waiter cancelled
        // also closes the pending amount request instead of leaving it open.
        if (!valid) {
            DebugLog.logInfo("cancelWaitSetAmount");
            this.amountWaiter.amountResult = TradeAmountWaiter.CANCEL_AMOUNT;
            return;
        }
        // The second amount is optional: null or empty stores 0, while a value parseLong rejects
        // cancels the whole amount request even though the first amount already passed.
        if (otherAmount != null) {
            if (!otherAmount.equals("")) {
                try {
                    this.otherAmount = Long.parseLong(otherAmount);
                }
                catch (NumberFormatException ex) {
                    this.onError(invalidFormat);
                    DebugLog.logInfo("cancelWaitSetAmount");
                    this.amountWaiter.amountResult = TradeAmountWaiter.CANCEL_AMOUNT;
                    return;
                }
                this.amountWaiter.action = TradeAmountWaiter.SET_AMOUNT;
                return;
            }
        }
        this.otherAmount = 0L;
        this.amountWaiter.action = TradeAmountWaiter.SET_AMOUNT;
    }
    
    @Override
    public final void setPollingMode(final CardInputMode cardInputMode) {
        // cases are the input mode's declaration order
        switch (cardInputMode.ordinal()) {
            case 0: {
                this.pollingMode = 2;
                break;
            }
            case 1: {
                this.pollingMode = 1;
                break;
            }
            case 2:
            case 3: {
                this.pollingMode = 6;
                break;
            }
            case 4:
            case 7:
            case 11: {
                this.pollingMode = 7;
                break;
            }
            case 6: {
                this.pollingMode = 3;
                break;
            }
            case 9: {
                this.pollingMode = 4;
                break;
            }
            default: {
                this.pollingMode = 7;
                break;
            }
        }
    }
    
    @Override
    public final void queryList() {
        if (!this.connected2) {
            return;
        }
        if (this.emvService == null) {
            this.onError(PosDeviceService.ErrorCode.UNKNOWN);
            return;
        }
        this.commandType = BatchAction.AttainList;
        this.commandData = null;
        this.dispatchCommand(30021);
    }
    
    @Override
    public final void clearList() {
        final BatchAction batchAction = BatchAction.Clear;
        if (!this.connected2) {
            return;
        }
        if (this.emvService == null) {
            this.onError(PosDeviceService.ErrorCode.UNKNOWN);
            return;
        }
        this.commandType = batchAction;
        this.commandData = "";
        this.dispatchCommand(30022);
    }
    
    /**
     * Hands the message to the adapter on its activity's UI thread through a DispatchRunnable;
     * with no callback registered the message is dropped.
     */
    public final void postToUi(final DisplayMessage displayMessage) {
        if (this.callback != null) {
            final QposAdapter callback = (QposAdapter)this.callback;
            callback.activity.runOnUiThread(new DispatchRunnable(6 + 1, callback, displayMessage));
        }
        else {
            final Boolean debug = DebugLog.DEBUG;
        }
    }
    
    /**
     * The trade flag is cleared before onTxnResult runs, so a command the callback issues from
     * inside that call is not refused as busy.
     */
    public final void notifyUiStatus(final int result) {
        this.setTradeFlag(false);
        if (this.callback != null) {
            ((QposAdapter)this.callback).onTxnResult(result);
        }
        else {
            final Boolean debug = DebugLog.DEBUG;
        }
    }
    
    /**
     * State 3 leaves the trade flag set, so later dispatches are refused as busy until another
     * path clears it; for any other state the trade ends before handleQposState runs.
     */
    public final void notifyUiWithData(final int state, final Hashtable hashtable) {
        if (state != 3) {
            this.setTradeFlag(false);
        }
        if (this.callback != null) {
            ((QposAdapter)this.callback).handleQposState(state, hashtable);
        }
        else {
            final Boolean debug = DebugLog.DEBUG;
        }
    }
    
    /**
     * synchronized makes the busy check and the setting of the flag a single step, so two callers
     * cannot both get past the check; the worker runs outside the lock. A busy call is not queued:
     * it reports DEVICE_BUSY and aborts the transaction in progress through transSender.
     */
    public final synchronized void dispatchCommand(final int command) {
        if (this.tradeInProgress) {
            this.onError(PosDeviceService.ErrorCode.DEVICE_BUSY);
            // getClass acts as a null check: a null transSender throws NullPointerException here,
            // outside the try block, back to the caller.
            this.transSender.getClass();
            try {
                final TerminalService transService = this.transSender.emvService;
                if (transService != null) {
                    transService.abortTransaction();
                }
            }
            catch (RemoteException ex) {
                final PosDeviceService controller = this.transSender.controller;
                controller.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
            }
            catch (NullPointerException ex2) {}
            return;
        }
        // The flag is set before the worker is queued, so a second dispatch that arrives before
        // the worker starts is already refused.
        this.setTradeFlag(true);
        TaskExecutor.getInstance().execute(new Thread() {
            @Override
            public void run() {
                final ErrorCode serviceError = PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION;
                // A command number with no case falls to default and does nothing, which leaves
                // the trade flag set.
                switch (command) {
                    // Sends an APDU through the ICC helper's rfCard; both a response and no
                    // response clear the trade flag.
                    case 30048: {
                        final CardReaderSession iccHelper = SmartQPOSService.this.iccHelper;
                        final byte[] response;
                        try {
                            final byte[] apdu = HexUtil.hexToBytes(null);
                            response = iccHelper.rfCard.sendApdu(HexUtil.hexToBytes(null).length, apdu);
                        }
                        catch (RemoteException ex) {
                            // A RemoteException in the card-reader cases is reported and ends the
                            // task after clearing the trade flag.
                            SmartQPOSService.this.setTradeFlag(false);
                            SmartQPOSService.this.onError(serviceError);
                            return;
                        }
                        final SmartQPOSService service = iccHelper.service;
                        if (response != null) {
                            HexUtil.bytesToHex(response);
                            service.setTradeFlag(false);
                            if (service.callback == null) {
                                final Boolean debug = DebugLog.DEBUG;
                            }
                        }
                        else {
                            service.setTradeFlag(false);
                            if (service.callback == null) {
                                final Boolean debug = DebugLog.DEBUG;
                            }
                        }
                        break;
                    }
                    case 30047: {
                        // Starts card detection for timeoutSeconds with 4 as the second argument,
                        // where 30012 passes 2; this case itself does not clear the trade flag.
                        SmartQPOSService.this.iccHelper.startDetection(SmartQPOSService.this.timeoutSeconds, 4);
                        break;
                    }
                    // Closes the ICC helper's card detector; either result clears the trade flag.
                    case 30049: {
                        final CardReaderSession iccHelper = SmartQPOSService.this.iccHelper;
                        final boolean closed;
                        try {
                            closed = iccHelper.cardDetector.close();
                        }
                        catch (RemoteException ex) {
                            SmartQPOSService.this.setTradeFlag(false);
                            SmartQPOSService.this.onError(serviceError);
                            return;
                        }
                        final SmartQPOSService service = iccHelper.service;
                        if (closed) {
                            service.setTradeFlag(false);
                            if (service.callback == null) {
                                final Boolean debug = DebugLog.DEBUG;
                            }
                        }
                        else {
                            service.setTradeFlag(false);
                            if (service.callback == null) {
                                final Boolean debug = DebugLog.DEBUG;
                            }
                        }
                        break;
                    }
                    case 30032: {
                        // On success the trade flag stays set after the callback is registered; a
                        // RemoteException is reported through the helper's service without this
                        // case clearing the flag.
                        SmartQPOSService.this.cardReaderHelper.getClass();
                        try {
                            SmartQPOSService.this.cardReaderHelper.deviceManager.registerCallback(SmartQPOSService.this.cardReaderHelper.managerCallback);
                            break;
                        }
                        catch (RemoteException ex) {
                            final PosDeviceService service = SmartQPOSService.this.cardReaderHelper.service;
                            service.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
                            return;
                        }
                    }
                    case 30027: {
                        // Passes operationCode as both the first and the fourth argument, along
                        // with the device type code, to the keyHelper's pedService. Both outcomes
                        // end through log, which only clears the trade flag, and a null pedService
                        // skips the call and leaves the flag set.
                        final int operationCode = SmartQPOSService.this.operationCode;
                        final SmartQPOSService service = SmartQPOSService.this.keyHelper.service;
                        final IPedService pedService = SmartQPOSService.this.keyHelper.pedService;
                        if (pedService != null) {
                            try {
                                final boolean verified = pedService.verifyData(operationCode, service.getDeviceTypeCode(), HexUtil.hexToBytes(null), operationCode, HexUtil.hexToBytes(null));
                                if (verified) {
                                    service.log("onReturnSetMasterKeyResult");
                                    if (service.callback == null) {
                                        final Boolean debug = DebugLog.DEBUG;
                                    }
                                }
                                else {
                                    service.log("onReturnSetMasterKeyResult");
                                    if (service.callback == null) {
                                        final Boolean debug = DebugLog.DEBUG;
                                    }
                                }
                            }
                            catch (RemoteException ex3) {
                                service.onError(serviceError);
                            }
                        }
                        break;
                    }
                    case 30014: {
                        // Sends an APDU through the ICC helper's iccCard and calls
                        // onPowerOnIccResult whether or not a response came back.
                        final CardReaderSession iccHelper = SmartQPOSService.this.iccHelper;
                        final byte[] response;
                        try {
                            final byte[] apdu = HexUtil.hexToBytes(null);
                            response = iccHelper.iccCard.sendApdu(HexUtil.hexToBytes(null).length, apdu);
                        }
                        catch (RemoteException ex) {
                            SmartQPOSService.this.setTradeFlag(false);
                            SmartQPOSService.this.onError(serviceError);
                            return;
                        }
                        final PosDeviceService service = iccHelper.service;
                        if (response != null) {
                            HexUtil.bytesToHex(response);
                            service.onPowerOnIccResult();
                            break;
                        }
                        service.onPowerOnIccResult();
                        break;
                    }
                    case 30013: {
                        // Powers off the card, ends the trade through log and then closes the card
                        // detector. A RemoteException from either call clears the flag again and
                        // reports the error.
                        final CardReaderSession iccHelper = SmartQPOSService.this.iccHelper;
                        try {
                            final boolean poweredOff = iccHelper.iccCard.powerOff();
                            final SmartQPOSService service = iccHelper.service;
                            if (poweredOff) {
                                service.log("onReturnPowerOffIccResult");
                                if (service.callback == null) {
                                    final Boolean debug = DebugLog.DEBUG;
                                }
                            }
                            else {
                                service.log("onReturnPowerOffIccResult");
                                if (service.callback == null) {
                                    final Boolean debug = DebugLog.DEBUG;
                                }
                            }
                            iccHelper.cardDetector.close();
                        }
                        catch (RemoteException ex) {
                            SmartQPOSService.this.setTradeFlag(false);
                            SmartQPOSService.this.onError(serviceError);
                            return;
                        }
                        break;
                    }
                    case 30012: {
                        SmartQPOSService.this.iccHelper.startDetection(SmartQPOSService.this.timeoutSeconds, 2);
                        break;
                    }
                    case 30001: {
                        // With no transSender the trade ends with the flag still set. When the
                        // waiter has no amount, result 4 goes out through notifyUiStatus, which
                        // clears the flag. The transaction start reads fields stored earlier by
                        // startTransaction, onDeviceMessage and startWaitCard, so those calls must
                        // come first.
                        if (SmartQPOSService.this.transSender == null) {
                            break;
                        }
                        DebugLog.logDebug("go heere 1");
                        if (!SmartQPOSService.this.amountWaiter.hasAmount()) {
                            SmartQPOSService.this.notifyUiStatus(4);
                            break;
                        }
                        DebugLog.logDebug("go heere 2");
                        SmartQPOSService.this.onRequestTime();
                        try {
                            SmartQPOSService.this.transSender.startTransaction(SmartQPOSService.this.operationCode, SmartQPOSService.this.amountValue, SmartQPOSService.this.terminalId, SmartQPOSService.this.commandCode, SmartQPOSService.this.transactionFlags, SmartQPOSService.this.otherAmount, SmartQPOSService.this.timeoutSeconds);
                            // Only a normal return clears the flag through finishTrade; on
                            // RemoteException this case reports the error without clearing it.
                            SmartQPOSService.this.finishTrade();
                            break;
                        }
                        catch (RemoteException ex4) {
                            SmartQPOSService.this.onError(serviceError);
                            return;
                        }
                    }
                    case 30005: {
                        // Dispatched by startPinEntry; asks the session helper to report terminal
                        // ids and does not clear the flag itself.
                        try {
                            SmartQPOSService.this.sessionHelper.reportTerminalIds();
                        }
                        catch (RemoteException ex7) {
                            SmartQPOSService.this.onError(serviceError);
                        }
                        break;
                    }
                    case 30022: {
                        // clearList dispatches this with Clear; Add, Delete, AttainList and getEmv
                        // need commandType and commandData set before dispatch. Clear, Add and
                        // Delete end through notifyCapkUpdated, while AttainList and getEmv end
                        // through finishTrade.
                        try {
                            if (SmartQPOSService.this.commandType == BatchAction.Clear) {
                                SmartQPOSService.this.notifyCapkUpdated(SmartQPOSService.this.emvService.isReady());
                            }
                            else if (SmartQPOSService.this.commandType == BatchAction.Add) {
                                SmartQPOSService.this.notifyCapkUpdated(SmartQPOSService.this.emvService.isAidSupported(SmartQPOSService.this.commandData));
                            }
                            else if (SmartQPOSService.this.commandType == BatchAction.Delete) {
                                // Delete and getEmv parse commandData as EMV TLV and need tag
                                // 9F06, whose value is passed as the AID, and tag 9F22, whose
                                // value is read as hex, so 0A gives 10. A missing tag throws
                                // NullPointerException, which the RemoteException handler does not
                                // catch, so the worker stops with the flag still set.
                                final ArrayList tlv = TlvParser.parseTlv(SmartQPOSService.this.commandData);
                                final TlvElement tag = TlvParser.findTag("9F06", tlv);
                                Objects.requireNonNull(tag);
                                final String aid = tag.value;
                                final TlvElement indexTag = TlvParser.findTag("9F22", tlv);
                                Objects.requireNonNull(indexTag);
                                final String keyIndex = indexTag.value;
                                SmartQPOSService.this.notifyCapkUpdated(SmartQPOSService.this.emvService.checkTagValue(Integer.valueOf(keyIndex, 16), aid));
                            }
                            else if (SmartQPOSService.this.commandType == BatchAction.AttainList) {
                                final List capkList = SmartQPOSService.this.emvService.getCapkList();
                                if (capkList != null) {
                                    final StringBuffer sb = new StringBuffer();
                                    for (final String capk : (List<String>)capkList) {
                                        sb.append(capk);
                                    }
                                    SmartQPOSService.this.finishTrade();
                                }
                                else {
                                    SmartQPOSService.this.finishTrade();
                                }
                            }
                            else if (SmartQPOSService.this.commandType == BatchAction.getEmv) {
                                final ArrayList tlv = TlvParser.parseTlv(SmartQPOSService.this.commandData);
                                final TlvElement aidTag = TlvParser.findTag("9F06", tlv);
                                Objects.requireNonNull(aidTag);
                                final String aid = aidTag.value;
                                final TlvElement indexTag = TlvParser.findTag("9F22", tlv);
                                Objects.requireNonNull(indexTag);
                                final String keyIndex = indexTag.value;
                                SmartQPOSService.this.emvService.getTagData(Integer.valueOf(keyIndex, 16), aid);
                                SmartQPOSService.this.finishTrade();
                            }
                        }
                        catch (RemoteException ex5) {
                            SmartQPOSService.this.onError(serviceError);
                        }
                        break;
                    }
                    case 30021: {
                        // queryList dispatches this with AttainList. Clear, Add and Delete report
                        // their boolean through notifyTradeResult, which passes it to
                        // onAidUpdated, while getEmv needs only tag 9F06 from commandData.
                        try {
                            if (SmartQPOSService.this.commandType == BatchAction.Clear) {
                                SmartQPOSService.this.notifyTradeResult(SmartQPOSService.this.emvService.isKernelLoaded());
                            }
                            else if (SmartQPOSService.this.commandType == BatchAction.Add) {
                                SmartQPOSService.this.notifyTradeResult(SmartQPOSService.this.emvService.unloadAid(SmartQPOSService.this.commandData));
                            }
                            else if (SmartQPOSService.this.commandType == BatchAction.Delete) {
                                SmartQPOSService.this.notifyTradeResult(SmartQPOSService.this.emvService.loadAid(SmartQPOSService.this.commandData));
                            }
                            else if (SmartQPOSService.this.commandType == BatchAction.AttainList) {
                                final List aidList = SmartQPOSService.this.emvService.getAidList();
                                // A null AID list ends the trade just as a non-null one does.
                                if (aidList == null) {
                                    SmartQPOSService.this.finishTrade();
                                    break;
                                }
                                final StringBuffer sb = new StringBuffer();
                                for (final String aid : (List<String>)aidList) {
                                    sb.append(aid);
                                }
                                SmartQPOSService.this.finishTrade();
                            }
                            else if (SmartQPOSService.this.commandType == BatchAction.getEmv) {
                                final TlvElement aidTag = TlvParser.findTag("9F06", TlvParser.parseTlv(SmartQPOSService.this.commandData));
                                Objects.requireNonNull(aidTag);
                                final String aid = aidTag.value;
                                SmartQPOSService.this.emvService.getKeyInfo(aid);
                                SmartQPOSService.this.finishTrade();
                            }
                        }
                        catch (RemoteException ex6) {
                            SmartQPOSService.this.onError(serviceError);
                        }
                        break;
                    }
                    case 300089: {
                        try {
                            // Requests PIN entry through transSender with operationCode and
                            // timeoutSeconds; this case does not clear the trade flag.
                            SmartQPOSService.this.transSender.requestPin(0, SmartQPOSService.this.operationCode, SmartQPOSService.this.timeoutSeconds, null, null);
                        }
                        catch (RemoteException ex) {
                            SmartQPOSService.this.onError(serviceError);
                        }
                        break;
                    }
                    case 300090: {
                        // Requests the card number through transSender when one exists; this case
                        // does not clear the trade flag.
                        if (SmartQPOSService.this.transSender != null) {
                            try {
                                SmartQPOSService.this.transSender.requestCardNumber(null, false, true);
                            }
                            catch (RemoteException ex) {
                                SmartQPOSService.this.onError(serviceError);
                            }
                        }
                        break;
                    }
                    case 300138: {
                        // The worker form of onDeviceInfo's direct call, using the keyHead and
                        // keyTail that onDeviceInfo stored.
                        if (SmartQPOSService.this.transSender != null) {
                            try {
                                SmartQPOSService.this.transSender.completeTransaction(SmartQPOSService.this.keyHead, SmartQPOSService.this.keyTail);
                            }
                            catch (RemoteException ex8) {
                                SmartQPOSService.this.onError(serviceError);
                            }
                        }
                        break;
                    }
                    case 300139: {
                        // Payloads 8 and 9, then 2 and 3, are treated as pairs of hex strings, and
                        // half the sum of each pair's lengths is its byte count: two 16-character
                        // strings give 16.
                        final String random1 = SmartQPOSService.this.payload8;
                        final String random2 = SmartQPOSService.this.payload9;
                        final String data1 = SmartQPOSService.this.payload2;
                        final String data2 = SmartQPOSService.this.payload3;
                        final ErrorCode invalidFormat = PosDeviceService.ErrorCode.INPUT_INVALID_FORMAT;
                        final PosDeviceService service = SmartQPOSService.this.keyHelper.service;
                        // every path reports an invalid format
                        if (random1 != null && !"".equals(random1) && random2 != null && !"".equals(random2)) {
                            final int randomLength = (random2.length() + random1.length()) / 2;
                            if (data1 != null && !"".equals(data1) && data2 != null && !"".equals(data2)) {
                                final int dataLength = (data2.length() + data1.length()) / 2;
                                service.onError(invalidFormat);
                                break;
                            }
                            service.onError(invalidFormat);
                            break;
                        }
                        service.onError(invalidFormat);
                        break;
                    }
                    case 300140: {
                        // configure dispatches this. A non-empty payload is converted from hex and
                        // an empty or null one passes null. Payloads 3, 6 and 9 also pass a length
                        // of half their character count, so six characters give 3, five give 2 and
                        // an absent payload gives 0.
                        final SmartKeyHelper keyHelper = SmartQPOSService.this.keyHelper;
                        final int operationCode = SmartQPOSService.this.operationCode;
                        final String payload1 = SmartQPOSService.this.payload1;
                        final String payload2 = SmartQPOSService.this.payload2;
                        final String payload3 = SmartQPOSService.this.payload3;
                        final String payload4 = SmartQPOSService.this.payload4;
                        final String payload5 = SmartQPOSService.this.payload5;
                        final String payload6 = SmartQPOSService.this.payload6;
                        final String payload7 = SmartQPOSService.this.payload7;
                        final String payload8 = SmartQPOSService.this.payload8;
                        final String payload9 = SmartQPOSService.this.payload9;
                        final SmartQPOSService service = keyHelper.service;
                        try {
                            final byte[] bytes1 = payload1 != null && !payload1.equals("") ? HexUtil.hexToBytes(payload1) : null;
                            final byte[] bytes2 = payload2 != null && !payload2.equals("") ? HexUtil.hexToBytes(payload2) : null;
                            final byte[] bytes3;
                            final int length3;
                            if (payload3 != null && !payload3.equals("")) {
                                bytes3 = HexUtil.hexToBytes(payload3);
                                length3 = payload3.length() / 2;
                            }
                            else {
                                bytes3 = null;
                                length3 = 0;
                            }
                            final byte[] bytes4 = payload4 != null && !payload4.equals("") ? HexUtil.hexToBytes(payload4) : null;
                            final byte[] bytes5 = payload5 != null && !payload5.equals("") ? HexUtil.hexToBytes(payload5) : null;
                            final byte[] bytes6;
                            final int length6;
                            if (payload6 != null && !payload6.equals("")) {
                                bytes6 = HexUtil.hexToBytes(payload6);
                                length6 = payload6.length() / 2;
                            }
                            else {
                                bytes6 = null;
                                length6 = 0;
                            }
                            final byte[] bytes7 = payload7 != null && !payload7.equals("") ? HexUtil.hexToBytes(payload7) : null;
                            final byte[] bytes8 = payload8 != null && !payload8.equals("") ? HexUtil.hexToBytes(payload8) : null;
                            final byte[] bytes9;
                            final int length9;
                            if (payload9 != null && !payload9.equals("")) {
                                bytes9 = HexUtil.hexToBytes(payload9);
                                length9 = payload9.length() / 2;
                            }
                            else {
                                length9 = 0;
                                bytes9 = null;
                            }
                            // The loadKeys arguments take neighbours in swapped order, 2 before 1,
                            // 5 before 4 and 8 before 7, with operationCode first and last.
                            if (keyHelper.pedService.loadKeys(operationCode, service.getDeviceTypeCode(), bytes2, bytes1, bytes3, length3, bytes5, bytes4, bytes6, length6, bytes8, bytes7, bytes9, length9, operationCode)) {
                                // Either result clears the trade flag before onConfirmResult, so
                                // the callback can dispatch again; a RemoteException is reported
                                // through onError without this case clearing the flag.
                                service.setTradeFlag(false);
                                if (service.callback != null) {
                                    ((QposAdapter)service.callback).onConfirmResult(true);
                                    break;
                                }
                                final Boolean debug = DebugLog.DEBUG;
                                break;
                            }
                            service.setTradeFlag(false);
                            if (service.callback != null) {
                                ((QposAdapter)service.callback).onConfirmResult(false);
                                break;
                            }
                            final Boolean debug = DebugLog.DEBUG;
                        }
                        catch (RemoteException ex) {
                            service.onError(serviceError);
                        }
                        break;
                    }
                    case 300137: {
                        // Sends command 0 with no data to transSender's TerminalService when both
                        // exist; this case does not clear the trade flag.
                        if (SmartQPOSService.this.transSender != null) {
                            try {
                                final TerminalService transService = SmartQPOSService.this.transSender.emvService;
                                if (transService != null) {
                                    transService.sendCommand(0, null);
                                }
                            }
                            catch (RemoteException ex9) {
                                SmartQPOSService.this.onError(serviceError);
                            }
                        }
                        break;
                    }
                    case 300141: {
                        // Reached through onDisconnected. The abort ends the trade, and a
                        // NullPointerException while aborting also ends it, while a
                        // RemoteException is only reported. A null TerminalService or a null
                        // transSender leaves the flag set.
                        if (SmartQPOSService.this.transSender != null) {
                            final SmartQPOSService controller = SmartQPOSService.this.transSender.controller;
                            try {
                                final TerminalService transService = SmartQPOSService.this.transSender.emvService;
                                if (transService != null) {
                                    transService.abortTransaction();
                                    controller.setTradeFlag(false);
                                    if (controller.callback == null) {
                                        final Boolean debug = DebugLog.DEBUG;
                                    }
                                }
                            }
                            catch (RemoteException ex10) {
                                controller.onError(serviceError);
                            }
                            catch (NullPointerException ex11) {
                                controller.setTradeFlag(false);
                                if (controller.callback == null) {
                                    final Boolean debug = DebugLog.DEBUG;
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Like notifyUiStatus, it clears the flag before the callback so that the callback may
     * dispatch again.
     */
    public final void notifyCapkUpdated(final boolean updated) {
        this.setTradeFlag(false);
        if (this.callback != null) {
            ((QposAdapter)this.callback).onCapkUpdated(updated);
        }
        else {
            final Boolean debug = DebugLog.DEBUG;
        }
    }
    
    /**
     * Used by the 30021 worker; the boolean goes to onAidUpdated after the trade flag is cleared.
     */
    public final void notifyTradeResult(final boolean updated) {
        this.setTradeFlag(false);
        if (this.callback != null) {
            ((QposAdapter)this.callback).onAidUpdated(updated);
            return;
        }
        final Boolean debug = DebugLog.DEBUG;
    }
    
    /**
     * Only ends the trade; the callback is not notified, whether or not one is set.
     */
    public final void finishTrade() {
        this.setTradeFlag(false);
        if (this.callback == null) {
            final Boolean debug = DebugLog.DEBUG;
        }
    }
    
    /**
     * Not synchronized: worker tasks call it to clear the flag while dispatchCommand reads it
     * under its lock, and the volatile field makes the cleared value visible to the next dispatch.
     */
    public final void setTradeFlag(final boolean tradeInProgress) {
        MeasurementUtils.logFlag("setTradeFlag;;;;;;;;;;;;;;;;;; ", tradeInProgress);
        this.tradeInProgress = tradeInProgress;
    }
    
    public final int getDeviceTypeCode() {
        // Returns deviceType itself when it is 1, 2 or 4 through 8, and 1 for anything else such
        // as 0 or 3; since deviceType is fixed at 1, the result here is 1.
        if (Integer.valueOf(this.deviceType).equals(1)) {
            return 1;
        }
        if (Integer.valueOf(this.deviceType).equals(2)) {
            return 2;
        }
        if (Integer.valueOf(this.deviceType).equals(4)) {
            return 4;
        }
        if (Integer.valueOf(this.deviceType).equals(5)) {
            return 5;
        }
        if (Integer.valueOf(this.deviceType).equals(6)) {
            return 6;
        }
        if (Integer.valueOf(this.deviceType).equals(7)) {
            return 7;
        }
        if (Integer.valueOf(this.deviceType).equals(8)) {
            return 8;
        }
        return 1;
    }
    
    @Override
    public final void onConnected() {
        if (!this.connected2) {
            return;
        }
        try {
            this.transService.sendCommand(-3, null);
            this.operationState = 1;
        }
        catch (RemoteException ex) {
            this.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
        }
    }
    
    @Override
    public final void startWaitCard(final int timeoutSeconds) {
        this.transactionStarted = true;
        if (!this.connected2) {
            return;
        }
        this.timeoutSeconds = timeoutSeconds;
        this.operationCode = 0;
        this.dispatchCommand(30001);
    }
    
    @Override
    public final void startWaitCardDefault() {
        if (!this.connected2) {
            return;
        }
        this.timeoutSeconds = 60;
        this.operationCode = 0;
        this.dispatchCommand(30001);
    }
    
    @Override
    public final void configure(final String payload1, final String payload2, final String payload3, final String payload4, final String payload5, final String payload6, final String payload7, final String payload8, final String payload9) {
        if (!this.connected2) {
            return;
        }
        // Parses the text 00, so operationCode becomes 0 before the payloads are stored for the
        // 300140 worker.
        this.operationCode = Integer.valueOf("00");
        this.payload1 = payload1;
        this.payload2 = payload2;
        this.payload3 = payload3;
        this.payload4 = payload4;
        this.payload5 = payload5;
        this.payload6 = payload6;
        this.payload7 = payload7;
        this.payload8 = payload8;
        this.payload9 = payload9;
        this.dispatchCommand(300140);
    }
    
    @Override
    public final Hashtable getTable(final int n, final String s) {
        if (!this.connected2) {
            return null;
        }
        Object tags = null;
        try {
            tags = TlvParser.parseTags(TlvParser.buildTagList("509F129F344F"));
        }
        catch (Exception ex) {}
        final Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        if (((ArrayList)tags).size() == 4) {
            final int[] array = new int[((ArrayList<TlvElement>)tags).size()];
            for (int i = 0; i < ((ArrayList<TlvElement>)tags).size(); ++i) {
                array[i] = Integer.parseInt(((ArrayList<TlvElement>)tags).get(i).tag, 16);
            }
            String tlv = null;
            if (this.connected2) {
                final StringBuffer sb = new StringBuffer();
                if (this.emvService != null) {
                    int i = 0;
                    while (i < array.length) {
                        try {
                            final int tag = array[i];
                            final String value = HexUtil.bytesToHex(this.emvService.readDataBlock(tag));
                            if (value != null) {
                                // The length is the number of bytes, half the hex value's
                                // character count, so a four-character value is appended as the
                                // tag, intToHex(2) and the value.
                                sb.append(Integer.toHexString(tag) + HexUtils.intToHex(value.length() / 2) + value);
                            }
                            else {
                                sb.append(Integer.toHexString(tag) + "00");
                            }
                            i++;
                        }
                        catch (Exception ex) {
                            this.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
                            break;
                        }
                    }
                }
                tlv = sb.toString();
            }
            hashtable.put("tlv", tlv);
        }
        return hashtable;
    }
    
    @Override
    public final Hashtable<String, String> getTags() {
        if (!this.connected2) {
            return null;
        }
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        if (this.tlvData != null) {
            hashtable.put("tlv", this.tlvData);
        }
        return hashtable;
    }
    
    @Override
    public final void startPinEntry() {
        if (!this.connected2) {
            return;
        }
        this.dispatchCommand(30005);
    }
    
    @Override
    public final void dropConnection() {
        if (!this.connected2) {
            return;
        }
        try {
            this.sessionHelper.reportFirmwareInfo();
        }
        catch (RemoteException ex) {
            this.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
        }
    }
    
    @Override
    public final void onDeviceMessage(final String terminalId) {
        this.terminalId = terminalId;
    }
    
    @Override
    public final void log(final String s) {
        this.setTradeFlag(false);
    }
    
    @Override
    public final void onDisconnected() {
        this.dispatchCommand(300141);
    }
    
    @Override
    public final void stop() {
    }
    
    @Override
    public final void setListener(final QposAdapter callback) {
        this.callback = callback;
    }
    
    @Override
    public final boolean isSupported() {
        return this.connected2;
    }
}
