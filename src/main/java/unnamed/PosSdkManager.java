/*
 * PosDevice implementation, kept as a process-wide singleton, that forwards to one
 * EmvTransactionHandler created from the first Context given. Connection-related calls do nothing
 * or return constants. Device queries and file loads each start a new Thread running a task that
 * receives an ApiResultHolder, and the holder is returned to the caller at once. disconnect
 * finishes an EMV transaction by building the handler's transaction map and encrypted TLV and then
 * posting result messages to the handler's Handler. getBatteryLevel cancels the current
 * transaction.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.cardreader.CardReader;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;

public final class PosSdkManager implements PosDevice {
    /**
     * Created in the constructor, this object holds all transaction state that the methods here
     * read and write, including transData, result, errorType and retryCount.
     */
    public final EmvTransactionHandler service;
    /**
     * Set once by getInstance and never cleared here.
     */
    public static PosSdkManager instance;

    @Override
    public final void connect() {
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void close() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void disconnect() {
        TerminalErrorCode unknownError = TerminalErrorCode.UNKNOWN;
        EmvTransactionHandler emvHandler = this.service;
        Handler handler = emvHandler.handler;
        int returnCode = emvHandler.returnCode;
        Logger logger = emvHandler.logger;
        // Unless the return code is 8, the transaction is continued with no response data and the
        // method returns. If continuing throws, the error is logged and execution falls through to
        // build the result data as below.
        if (returnCode != 8) {
            try {
                EmvTransactionHandler.transProcess.continueTransaction(null, emvHandler.transListener);
                return;
            } catch (JalteDexException e) {
                logger.error("Continue Transaction -> online request: [{}]", e.getMessage());
            }
        }

        try {
            // Drops the first four characters of the tag value; a shorter value throws, which the
            // outer catch reports with error message 99 and no LED changes.
            String fullPan = EmvTransactionHandler.transProcess.getTlv("5A").substring(4);
            String emvData = emvHandler.getEmvTransInfo();
            HashMap<String, String> tlvMap = TlvUtil.parseTlvMap(emvData);
            // The parsed map replaces transData entirely, so entries from an earlier transaction
            // do not carry over; its tlv entry holds the raw EMV data until one of the branches
            // below overwrites it.
            emvHandler.transData = tlvMap;
            tlvMap.put("tlv", emvData);
            // Lookups use lowercase tag keys, so they rely on parseTlvMap producing keys in that
            // case.
            String appLabel = emvHandler.transData.get("9f12");
            // A missing or blank 9f12 label falls back to tag 50. A label that is still null goes
            // to hexToAscii as null.
            String label = appLabel == null || appLabel.trim().isEmpty() ? emvHandler.transData.get("50") : appLabel;
            emvHandler.transData.put("AppLabel", TlvUtil.hexToAscii(label));
            emvHandler.transData.put("TxnType", "COT");
            Map<String, String> transData = emvHandler.transData;
            // Copies tag 4f under the AID key; the value is null when that tag is absent.
            transData.put("AID", transData.get("4f"));
            emvHandler.transData.put("fullPAN", fullPan);
            String pinCheck = emvHandler.pinReady ? "PIN Verified." : "PIN Not required.";
            emvHandler.transData.put("pinCheck", pinCheck);

            try {
                // On this path the tlv holds only the PIN block (when a PIN was entered) and the
                // encrypted EMV data. On the other path, card data (C7) and the KSN (C1) are
                // appended to the EMV data before encryption.
                if (emvHandler.onlineStarted) {
                    // The PIN block is included only when PIN entry was both ready and completed.
                    // Its length byte counts hex pairs, so a 16-character block gives C008.
                    String tlv = emvHandler.pinReady && emvHandler.pinEntered ? "C0" + String.format("%02X", emvHandler.pinBlock.length() / 2) + emvHandler.pinBlock : "";
                    String iccData = EmvTransactionHandler.encryptEmvData(emvData);
                    if (iccData != null) {
                        logger.info("ICCDATA tcp Length in Hex: " + EmvTransactionHandler.lengthHex(iccData));
                        // C2 is followed by 82, the BER-TLV marker for a length held in the next
                        // two bytes, then that length and the encrypted data.
                        tlv = tlv + "C282" + EmvTransactionHandler.lengthHex(iccData) + iccData;
                    } else {
                        // When encryption returns null on this path, the failure is reported and
                        // tlv keeps only the PIN part, or stays empty.
                        MqttUtils.reportToCrashlytics("P5lAdapter", "Decrypt failed", "Data length: " + emvData.length());
                    }

                    emvHandler.transData.put("tlv", tlv);
                    EmvTransactionHandler.ledSuccess();
                } else {
                    // The card-data and KSN values are appended as C7 and C1 entries with one-byte
                    // lengths before the whole string is encrypted, so they travel inside the
                    // encrypted data.
                    String withCardData = emvData + "C7" + String.format("%02X", emvHandler.ccdKsn.length() / 2) + emvHandler.ccdKsn;
                    String withKsn = withCardData + "C1" + String.format("%02X", emvHandler.pinKsn.length() / 2) + emvHandler.pinKsn;
                    String tlv = emvHandler.pinReady && emvHandler.pinEntered ? "C0" + String.format("%02X", emvHandler.pinBlock.length() / 2) + emvHandler.pinBlock : "";
                    String iccData = EmvTransactionHandler.encryptEmvData(withKsn);
                    // On this path a null encryption result is not reported; tlv keeps only the
                    // PIN part.
                    if (iccData != null) {
                        logger.info("ICCDATA contact Length in Hex: {}", EmvTransactionHandler.lengthHex(iccData));
                        tlv = tlv + "C282" + EmvTransactionHandler.lengthHex(iccData) + iccData;
                    }

                    emvHandler.transData.put("tlv", tlv);
                    // POSEM defaults to 051 and becomes 059 only when the 9f34 value starts with
                    // 4403 or 4103.
                    emvHandler.transData.put("POSEM", "051");
                    String cvmResult = emvHandler.transData.get("9f34");
                    if (cvmResult != null && (cvmResult.startsWith("4403") || cvmResult.startsWith("4103"))) {
                        emvHandler.transData.put("POSEM", "059");
                    }
                }

                // Message 11 is sent first. result is set to APPROVED before message 3 is sent, so
                // whatever handles 3 can read the approved result.
                handler.sendEmptyMessage(11);
                emvHandler.result = TransactionResult.APPROVED;
                handler.sendEmptyMessage(3);
                EmvTransactionHandler.ledOff();
            } catch (Exception e) {
                EmvTransactionHandler.ledError();
                e.printStackTrace();
                emvHandler.errorType = unknownError;
                handler.sendEmptyMessage(99);
                EmvTransactionHandler.ledOff();
            }
        } catch (Exception e) {
            e.getMessage();
            emvHandler.errorType = unknownError;
            handler.sendEmptyMessage(99);
        }
    }

    @Override
    public final boolean isConnected() {
        // Fixed responses: always connected, mode 3 and state READY, whatever the handler's state.
        return true;
    }

    @Override
    public final void setPassword(String password) {
        // The supplied string is stored as the application-selection mode; nothing here uses it as
        // a password.
        this.service.appSelectMode = password;
    }

    @Override
    public final void setCallback(ConnectionCloser callback) {
    }

    @Override
    public final void setConnectionType(ConnectionType type) {
    }

    @Override
    public final int getMode() {
        return 3;
    }

    @Override
    public final boolean isReady() {
        // Readiness is the only status here that reflects the handler, through its started flag.
        return this.service.started;
    }

    @Override
    public final ConnectionState getState() {
        return ConnectionState.READY;
    }

    @Override
    public final void setVolume(int volume) {
    }

    @Override
    public final ApiResultHolder<JSONObject> getDeviceInfo() {
        EmvTransactionHandler emvHandler = this.service;
        // Each query starts its own thread and returns the holder before the task has run, so
        // callers have to get the outcome from the holder later.
        ApiResultHolder<JSONObject> holder = new ApiResultHolder<>();
        (new Thread(new DeviceInfoTask(emvHandler, holder))).start();
        return holder;
    }

    @Override
    public final ApiResultHolder<String> getSerialNumber() {
        EmvTransactionHandler emvHandler = this.service;
        ApiResultHolder<String> holder = new ApiResultHolder<>();
        (new Thread(new TerminalInitTask(emvHandler, holder))).start();
        return holder;
    }

    @Override
    public final ApiResultHolder<String> loadFirmware(InputStream stream) {
        EmvTransactionHandler emvHandler = this.service;
        ApiResultHolder<String> holder = new ApiResultHolder<>();
        (new Thread(new FirmwareTask(emvHandler, stream, holder))).start();
        return holder;
    }

    @Override
    public final ApiResultHolder<String> loadKeys(InputStream stream) {
        EmvTransactionHandler emvHandler = this.service;
        ApiResultHolder<String> holder = new ApiResultHolder<>();
        (new Thread(new AidWriteTask(emvHandler, stream, holder))).start();
        return holder;
    }

    @Override
    public final ApiResultHolder<String> getVersion() {
        EmvTransactionHandler emvHandler = this.service;
        // The log text differs from the method name; the call runs DispatchRunnable with code 6.
        emvHandler.logger.info("[{}] Remove default parameter", "P5lAdapter");
        ApiResultHolder<String> holder = new ApiResultHolder<>();
        (new Thread(new DispatchRunnable(6, emvHandler, holder))).start();
        return holder;
    }

    @Override
    public final ApiResultHolder<String> sendFile(InputStream stream) {
        EmvTransactionHandler emvHandler = this.service;
        emvHandler.logger.info("[{}] Add default parameter", "P5lAdapter");
        ApiResultHolder<String> holder = new ApiResultHolder<>();
        (new Thread(new SendFileTask(emvHandler, stream, holder, 0))).start();
        return holder;
    }

    @Override
    public final ApiResultHolder<String> sendFileWithHeaders(InputStream stream, List<CvmLimit> limits) {
        EmvTransactionHandler emvHandler = this.service;
        // limits is not used; this runs the same AidWriteTask as loadKeys.
        ApiResultHolder<String> holder = new ApiResultHolder<>();
        (new Thread(new AidWriteTask(emvHandler, stream, holder))).start();
        return holder;
    }

    @Override
    public final ApiResultHolder<String> getStatus() {
        ApiResultHolder<String> holder = new ApiResultHolder<>();
        // Reads the reference number under the first key name. When that is null or blank, it
        // reads the second key name.
        String referenceNo = EmvTransactionHandler.keyManager.getReferenceNo("Finexus_Key");
        if (referenceNo == null || referenceNo.trim().isEmpty()) {
            referenceNo = EmvTransactionHandler.keyManager.getReferenceNo("com.ixritec.slavepos");
        }

        // Only a null result becomes an error; a blank fallback value is still returned as the
        // result.
        if (referenceNo != null) {
            holder.setResult(referenceNo);
        } else {
            holder.setError(new Throwable("pos id is null"));
        }

        return holder;
    }

    @Override
    public final int getBatteryLevel() {
        EmvTransactionHandler emvHandler = this.service;
        Logger logger = emvHandler.logger;
        // Despite the method name, this cancels the current transaction and returns the reader's
        // cancel result, or -1 when there is no reader or the cancel is skipped.
        logger.info("[{}] Cancel Transaction", "P5lAdapter");
        CardReader reader = EmvTransactionHandler.cardReader;
        int cancelResult = -1;
        if (reader != null) {
            try {
                // Cancels only while retryCount is 0, and the count goes up only after a cancel
                // succeeds. Later calls return -1 without cancelling. If cancelOperation throws,
                // the result has already been set to CANCEL but the count stays at 0, so the next
                // call tries again.
                if (emvHandler.retryCount == 0) {
                    emvHandler.result = TransactionResult.CANCEL;
                    cancelResult = reader.cancelOperation();
                    EmvTransactionHandler.transProcess.endTransaction();
                    emvHandler.retryCount++;
                }
            } catch (JalteDexException e) {
                logger.error("[{}] cancel Transaction: [{}]", "P5lAdapter", e.getMessage());
            }
        }
        return cancelResult;
    }

    @Override
    public boolean acceptsUsbDevice(UsbDevice device) {
        // No USB or Bluetooth device is ever accepted; the card reader is reached through the
        // handler instead.
        return false;
    }

    @Override
    public boolean acceptsBluetoothDevice(BluetoothDevice device) {
        return false;
    }

    @Override
    public boolean startPaymentWithDetails(BigDecimal amountAuthorized, BigDecimal amountOther,
                                           String currency, TransactionType transactionType,
                                           FragmentActivity activity, boolean isTimerEnabled) {
        // The timeout passed on is always 60, and isTimerEnabled is not used.
        this.service.startTrade(amountAuthorized, amountOther, currency, transactionType, activity, 60);
        return true;
    }

    @Override
    public boolean startPayment(BigDecimal amountAuthorized, BigDecimal amountOther,
                                String currency, FragmentActivity activity,
                                int timeoutSeconds) {
        // Always starts a SALES transaction with the caller's timeout, and always returns true
        // because the result of startTrade is not checked.
        this.service.startTrade(amountAuthorized, amountOther, currency, TransactionType.SALES, activity, timeoutSeconds);
        return true;
    }

    public PosSdkManager(Context context) {
        this.service = new EmvTransactionHandler(context);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Only the first Context
     * is used; later arguments are ignored.
     */
    public static synchronized PosSdkManager getInstance(Context context) {
        if (instance == null) {
            // Calling toString makes a null Context fail right away with NullPointerException,
            // before any handler is built.
            context.toString();
            instance = new PosSdkManager(context);
        }

        return instance;
    }
}
