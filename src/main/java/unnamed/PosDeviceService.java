package unnamed;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Base for POS device services. getInstance2 picks the concrete service, and the many no-op
 * methods are hooks for subclasses to override.
 */
public abstract  class PosDeviceService {
    /**
     * Shared static instance, replaced on every getInstance2 call without synchronization.
     */
    public static PosDeviceService instance = null;
    public Context context;
    /**
     * Every callback below logs its event name through this before doing anything else.
     */
    public abstract void log(String message);
    public Callback callback;
    public TradeAmountWaiter device;
    public int status = 1;
    public boolean open;
    public boolean connected;
    public boolean debugEnabled = false;
    public int state;

    public interface Callback {
    }

    public static enum DisplayMessage {
        TRY_ANOTHER_INTERFACE,// retry other interface.
        PLEASE_WAIT,//please wait
        REMOVE_CARD,//please remove card
        CLEAR_DISPLAY_MSG,//clear display
        PROCESSING,//processing.
        PIN_OK,
        TRANSACTION_TERMINATED,//transaction terminated.
        INPUT_PIN_ING,//please enter the password.
        MAG_TO_ICC_TRADE,
        INPUT_OFFLINE_PIN_ONLY,//input offline pin only.
        CARD_REMOVED,
        INPUT_LAST_OFFLINE_PIN,//Please input last offline pin.
        MSR_DATA_READY,
        NOT_ALLOWED_LOW_TRADE,
        PlEASE_TAP_CARD_AGAIN,//please tap card again
        PLEASE_SECOND_TAP,
        NFC_CLOSRD,
        INPUT_NEW_PIN,//input new pin.

        INPUT_NEW_PIN_CHECK_ERROR,
    }

    public enum ErrorCode {
        /**TIMEOUT*/
        TIMEOUT,
        /**MAC_ERROR*/
        MAC_ERROR,
        /**CMD_TIMEOUT*/
        CMD_TIMEOUT,
        /**CMD_NOT_AVAILABLE*/
        CMD_NOT_AVAILABLE,
        /**DEVICE_RESET*/
        DEVICE_RESET,
        /**UNKNOWN*/
        UNKNOWN,
        /**DEVICE_BUSY*/
        DEVICE_BUSY,
        /**INPUT_OUT_OF_RANGE*/
        INPUT_OUT_OF_RANGE,
        /**INPUT_INVALID_FORMAT*/
        INPUT_INVALID_FORMAT,
        /**INPUT_ZERO_VALUES*/
        INPUT_ZERO_VALUES,
        /**INPUT_INVALID*/
        INPUT_INVALID,
        /**CASHBACK_NOT_SUPPORTED*/
        CASHBACK_NOT_SUPPORTED,
        /**CRC_ERROR*/
        CRC_ERROR,
        /**COMM_ERROR*/
        COMM_ERROR,
        /**WR_DATA_ERROR*/
        WR_DATA_ERROR,
        /**EMV_APP_CFG_ERROR*/
        EMV_APP_CFG_ERROR,
        /**EMV_CAPK_CFG_ERROR*/
        EMV_CAPK_CFG_ERROR,
        /**APDU_ERROR*/
        APDU_ERROR,
        /**APP_SELECT_TIMEOUT*/
        APP_SELECT_TIMEOUT,
        /**ICC_ONLINE_TIMEOUT*/
        ICC_ONLINE_TIMEOUT,
        /**AMOUNT_OUT_OF_LIMIT*/
        AMOUNT_OUT_OF_LIMIT,// Transaction amount exceeds limit
        INVALID_TRUSTED_CERT, // inValid trustable cert.
        EXPIRED_CERT,       // trustable Cert is expired.
        ICC_EXISTS_ERROR,
        /**DEVICE_IN_BOOT_STATE*/
        DEVICE_IN_BOOT_STATE,
        /**REMOTE_SERVICE_EXCEPTION*/
        REMOTE_SERVICE_EXCEPTION,

        RECEIVE_PLAINT_IN_ENCRYPTION_MODE, // The plaintext data is received in the encryption mode.
        RECEIVE_CIPHER_IN_NONENCRYPTION_MODE, //The ciphertext data is received in unencrypted mode.

        DECRYPT_FAIL_IN_ENCRYPTION_MODE,// Decryption of ciphertext data fails under encryption

    }


    public enum StartMode {
        START,
        START_WITH_FORCE_ONLINE,
        START_WITH_FORCE_PIN,
        START_WITH_FORCE_ONLINE_FORCE_PIN,
        START_WITH_RETURN_ICC_CARD_NUMBER,
       START_WITH_FORCE_ONLINE_RETURN_ICC_CARD_NUMBER,
      START_WITH_FORCE_PIN_RETURN_ICC_CARD_NUMBER,
        START_WITH_FORCE_ONLINE_FORCE_PIN_RETURN_ICC_CARD_NUMBER;

        private StartMode() {
        }
    }

    public void clearList() {
    }
    public void queryList() {
    }

    public static enum CardInputMode {
        /**
         * value is the byte code kept by each mode and differs from ordinal(). Values repeat: 6
         * appears twice and 4 appears twice, so a lookup by value cannot tell those modes apart.
         * ONLY_INSERT_CARD_NOPIN uses -1.
         */
        ONLY_INSERT_CARD((byte)1),
        ONLY_SWIPE_CARD((byte)2),
        TAP_INSERT_CARD((byte)11),
        TAP_INSERT_CARD_NOTUP((byte)10),
        SWIPE_TAP_INSERT_CARD((byte)3),
        UNALLOWED_LOW_TRADE((byte)4),
        SWIPE_INSERT_CARD((byte)5),
        SWIPE_TAP_INSERT_CARD_UNALLOWED_LOW_TRADE((byte)6),
        SWIPE_TAP_INSERT_CARD_NOTUP_UNALLOWED_LOW_TRADE((byte)9),
        ONLY_TAP_CARD((byte)7),
        ONLY_TAP_CARD_QF((byte)14),
        SWIPE_TAP_INSERT_CARD_NOTUP((byte)8),
        SWIPE_TAP_INSERT_CARD_DOWN((byte)12),
        SWIPE_INSERT_CARD_UNALLOWED_LOW_TRADE((byte)6),
        SWIPE_TAP_INSERT_CARD_UNALLOWED_LOW_TRADE_NEW ((byte)4),
        ONLY_INSERT_CARD_NOPIN((byte)-1),
        SWIPE_TAP_INSERT_CARD_NOTUP_DELAY((byte)13);

        public final byte value;

        private CardInputMode(byte value) {
            this.value = value;
        }
    }

    /**
     * Constant names mix cases, and valueOf is case-sensitive, so "Update" will not match update.
     */
    public enum BatchAction {
        Clear,
        Add,
        Delete,
        AttainList,
        update,
        getEmv,
        getCustomEmv;
        private BatchAction() {
        }
    }

    /**
     *  Description: Transaction type
     *
     ******************************************************************************
     */
     public enum TransactionType {
        /** Transaction Type - goods.*/
        GOODS,
        /** Transaction Type - SERVICES.*/
        SERVICES,
        /** Transaction Type - CASH.*/
        CASH,
        /** Transaction Type - CASHBACK.*/
        CASHBACK,
        /** Transaction Type - PURCHASE_REFUND.*/
        PURCHASE_REFUND,
        /** Transaction Type - INQUIRY.*/
        INQUIRY,
        /** Transaction Type - TRANSFER.*/
        TRANSFER,
        /** Transaction Type - ADMIN.*/
        ADMIN,
        /** Transaction Type - CASHDEPOSIT.*/
        CASHDEPOSIT,
        /** Transaction Type - PAYMENT.*/
        PAYMENT,
        /** Transaction Type - PBOCLOG.*/
        PBOCLOG,
        /** Transaction Type - SALE.*/
        SALE,
        /** Transaction Type - PREAUTH.*/
        PREAUTH,
        /** Transaction Type - ECQ_DESIGNATED_LOAD for ECQ_DESIGNATED_LOAD transaction.*/
        ECQ_DESIGNATED_LOAD,
        /** Transaction Type - ECQ_UNDESIGNATED_LOAD for ECQ_UNDESIGNATED_LOAD transaction.*/
        ECQ_UNDESIGNATED_LOAD,
        /** Transaction Type - ECQ_CASH_LOAD for ECQ_CASH_LOAD transaction.*/
        ECQ_CASH_LOAD,
        /** Transaction Type - ECQ_CASH_LOAD_VOID for ECQ_CASH_LOAD_VOID transaction.*/
        ECQ_CASH_LOAD_VOID,
        /** Transaction Type - ECQ_INQUIRE_LOG for ECQ_INQUIRE_LOG transaction.*/
        ECQ_INQUIRE_LOG,
        /** Transaction Type - REFUND.*/
        REFUND,
        /** Transaction Type - UPDATE_PIN.*/
        UPDATE_PIN,
        /** Transaction Type - SALES_NEW.*/
        SALES_NEW,
        /** Transaction Type - NON_LEGACY_MONEY_ADD.*/
        NON_LEGACY_MONEY_ADD,
        /** Transaction Type - LEGACY_MONEY_ADD.*/
        LEGACY_MONEY_ADD,
        /** Transaction Type - BALANCE_UPDATE.*/
        BALANCE_UPDATE,
        /** Transaction Type - MINI_STATEMENT.*/
        MINI_STATEMENT,
        /** Transaction Type - CUSTOMIZE.*/
        CUSTOMIZE,
        /** Transaction Type - BALANCE.*/
        BALANCE;
         private TransactionType() {
        }
     }


    public void initialize(Context context) {
    }
    public void onDeviceMessage(String msg) {
    }
    /** Sends a command to the reader; the answer arrives through the adapter's callback. */
    public void sendCommand(String command) {
    }

    /** Loads the track, EMV and PIN DUKPT keys (KSN, IPEK and check value of each) into the reader. */
    public void updateIpek(String trackKsn, String trackIpek, String trackKcv, String emvKsn, String emvIpek,
                           String emvKcv, String pinKsn, String pinIpek, String pinKcv) {
    }
    public void onDeviceStatus(int status) {
    }

    /** Hands the reader the host's answer (TLV) to its online request; null when there was none. */
    public void onDeviceInfo(String tlv) {
    }

    /** Resets the reader's state after its link dropped. */
    public void onDisconnected() {
    }

    /** Goes on with the EMV part of a chip card's trade. */
    public void doEmvApp() {
    }

    /** Runs between sending a trade amount and the reader's answer. */
    public void afterAmountSent() {
    }
    public void sendTime(String time) {
    }

    public void onUsbDeviceAttached(UsbDevice usbDevice) {
    }

    /**
     *  Description: All interface buses select
     *
     ******************************************************************************
     */
public enum UsbChipType {
    CDCACM,
    FTDI,
    CH340,
    CP21XX,
    PROLIFIC,
    CH34XU;
    UsbChipType() {
    }
}
    /**
     * Picks the service implementation for the given channel and device model.
     */
    public static PosDeviceService getInstance2(Context context, int channel) {

        String model = Build.MODEL;
        DebugLog.logDebug("getinstance == " + model);
        boolean isAppInstalled = false;
try {
    // Channels 3, 4, 5, 9 and 14 go through the service-selection branch. Every other channel
    // always gets the MessageHandler instance.
    if (channel != 3 && channel != 5 &&  channel != 4 && channel != 14 && channel != 9) {
        instance = MessageHandler.getInstance5(context, channel);
    } else {
        // S10 and D70 models use PosTerminalService without checking for the sdkservice package.
        if ("S10".equals(model) || "D70".equals(model)) {
            DebugLog.logInfo("install D70 package sdkservice");
            instance = PosTerminalService.getInstance4(context);
        } else {
            // Other models use SmartQPOSService only when the com.gardazo.sdkservice package is
            // installed, and fall back to MessageHandler otherwise.
            isAppInstalled = HexUtils.isPackageInstalled(context, "com.gardazo.sdkservice");
            if (isAppInstalled) {
                DebugLog.logInfo("install package sdkservice");
                instance = SmartQPOSService.getInstance3(context);
            } else {
                instance = MessageHandler.getInstance5(context, channel);
            }
        }
    }
} catch (Exception e) {
        // After any exception, the choice is redone using only the package check, ignoring channel
        // and model. An exception thrown here propagates to the caller.
        isAppInstalled = HexUtils.isPackageInstalled(context, "com.gardazo.sdkservice");

        if (isAppInstalled) {
            DebugLog.logInfo("install package sdkservice");

            instance = SmartQPOSService.getInstance3(context);
        } else {
            instance = MessageHandler.getInstance5(context, channel);
        }
    }
        // The application context is stored so the static instance does not hold an Activity for
        // the life of the process. A null instance from a factory fails here.
        if (context instanceof Application) {
            instance.context = context;
        } else {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Defaults to unsupported unless a subclass overrides it.
     */
    public boolean isSupported() {
        return false;
    }

    public void reset() {
    }

    public void cancel() {

    }

    public abstract Hashtable<String,String> getTags();

    /**
     * Defaults to no table, so callers must handle null.
     */
    public Hashtable getTable(int tagIndex, String tlv) {
        return null;
    }

    public void startWaitCardDefault() {
    }

    public void startPinEntry() {
    }

    /**
     * By default every input is accepted.
     */
    public boolean validateInput(String note) {
        return true;
    }

    public void startTransaction2(String amount, String tag9C, String cardType,
                                  TransactionType transactionType) {
    }
    public void onConnected2() {

    }

    public void onConnected() {
    }

    public final void onReturnApduResult() {
        // Only logs. No callback is invoked whether or not one is set.
        log("onReturnApduResult");
        if (this.callback == null) {
            Boolean enabled = DebugLog.DEBUG;
        }
    }

    public void onPowerOnIccResult() {
        log("onReturnPowerOnIccResult");
        if (this.callback == null) {
            Boolean enabled = DebugLog.DEBUG;
        }
    }

    public void onMpuCardInfo() {
        log("onReturnMPUCardInfo");
        if (this.callback == null) {
            Boolean enabled = DebugLog.DEBUG;
        }
    }

    public void onRsaResult(){
        log("onReturnRsaResult");
        if (this.callback == null) {
            Boolean enabled = DebugLog.DEBUG;
        }
    }

    public void onError(ErrorCode error) {
        log("onError" + error.toString());
        if (this.callback != null) {
            ((QposAdapter)this.callback).onQposError(error);
        } else {
            Boolean enabled = DebugLog.DEBUG;
        }
    }

    public final void onRequestBatchData(String tlv) {
        log("onRequestBatchData");
        if (this.callback != null) {
            QposAdapter qposAdapter = (QposAdapter)this.callback;
            // Parsed tag values are keyed by lowercase tag. The raw TLV is kept under "tlv" as
            // well.
            HashMap<String, String> map = TlvUtil.parseTlvMap(tlv);
            map.put("tlv", tlv);
            // AppLabel is the text decoded from the hex value of tag 9f12. A missing tag passes
            // null to hexToText.
            map.put("AppLabel", TlvUtil.hexToAscii(map.get("9f12")));
            // TxnType is always "COT" for batch data.
            map.put("TxnType", "COT");
            map.put("AID", map.get("4f"));
            String cvmResults = map.get("9f34");
            // POSEM is "159" when the 9f34 value starts with 4403 or 4103, and "151" otherwise.
            // For example, "440302" gives 159, while a missing tag gives 151.
            if (cvmResults != null && (cvmResults.startsWith("4403") || cvmResults.startsWith("4103"))) {
                map.put("POSEM", "159");
            } else {
                map.put("POSEM", "151");
            }
            qposAdapter.transactionHandler.onCompleted(map);
        } else {
            Boolean enabled = DebugLog.DEBUG;
        }
    }

    public final void onRequestTime() {
        if (this.callback != null) {
            QposAdapter qposAdapter = (QposAdapter)this.callback;
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
            // pattern yields 14 digits with no separators, in the default time zone.
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // The time goes to the adapter's pos, which need not be this object.
            qposAdapter.posDevice.onDeviceMessage(time);
        } else {
            Boolean enabled = DebugLog.DEBUG;
        }
    }

    public final void notifyListener() {
        if (this.callback != null) {
            ((QposAdapter)this.callback).transactionHandler.onStatusUpdate();
        } else {
            Boolean enabled = DebugLog.DEBUG;
        }
    }

    public void setPollingMode(CardInputMode mode) {
    }
    public void onInfo(String data) {
    }

    public void onWaiting() {
    }

    public void startTransaction(String amount, String tag9C, String cardType,
                                 TransactionType transactionType) {
    }

    public void stop() {

    }

    public void dropConnection() {}

    public void startWaitCard(int timeout) {
    }

    public boolean shouldAcceptCard(NetworkCache msg) {
      // Every card is accepted unless a subclass overrides this.
      return  true;
    }

    public void configure(String value1, String value2, String value3, String value4, String value5,
                          String value6, String value7, String value8, String value9) {
    }

    /**
     * subscribe callback listener
     *
     * @param listener QposAdapter
     */
    public abstract void setListener(QposAdapter listener);

}
