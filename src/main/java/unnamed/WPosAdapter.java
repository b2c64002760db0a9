/*
 * Fits an EmvAidManager, held in terminal, to the PosDevice interface. Payment starts are handed
 * to terminal.startTransaction. Key, AID, CAPK and serial-number work each run on a new thread
 * that fills an ApiResultHolder returned at once. disconnect runs the contact-card transaction
 * itself: it reads the PAN, authenticates the card, takes an old and a new PIN for a PIN change,
 * processes the transaction and reports the outcome. A result is reported by setting
 * terminal.result and sending message 3 to terminal.handler; an error by setting terminal.error
 * and sending 99. Many connection methods are empty or return fixed values.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;

import sdk4.jalrarix.libemvbinder.EmvCore;
import sdk4.jalrarix.libemvbinder.utils.ByteUtil;

public final class WPosAdapter implements PosDevice {

    /**
     * Nothing in this class assigns this static reference.
     */
    public static WPosAdapter instance;

    /**
     * All transaction state is kept on this object, and the tasks started below share it: PAN and
     * PIN fields, tagMap, result, error and the handler that receives outcome codes.
     */
    public final EmvAidManager terminal;

    public WPosAdapter(Context context) {
        this.terminal = new EmvAidManager(context);
    }

    @Override
    public void setPassword(String pwd) {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isConnected() {
        // Fixed true; no link state is tracked.
        return true;
    }

    @Override
    public void connect() {

    }

    @Override
    public boolean isReady() {
        // Readiness comes from terminal.ready rather than from any connection check.
        return this.terminal.ready;
    }

    @Override
    public void setVolume(int volume) {
        this.terminal.volume = volume;
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    public boolean acceptsUsbDevice(UsbDevice device) {
        return false;
    }

    @Override
    public boolean acceptsBluetoothDevice(BluetoothDevice device) {
        return false;
    }

    @Override
    public void setConnectionType(PosDevice.ConnectionType connectionType) {

    }

    @Override
    public boolean startPayment(BigDecimal amount,
                                BigDecimal cashback,
                                String reference,
                                FragmentActivity activity,
                                int timeoutInSeconds) {
        // cashback is ignored; the sale runs as SALES without the PAN, and true is returned
        // whatever startTransaction does.
        this.terminal.startTransaction(amount, reference, TransactionType.SALES, activity, false, timeoutInSeconds);
        return true;
    }

    @Override
    public boolean startPaymentWithDetails(BigDecimal amount,
                                           BigDecimal cashback,
                                           String reference,
                                           TransactionType transactionType,
                                           FragmentActivity activity,
                                           boolean includePan) {
        // The caller picks the type and PAN inclusion, but the timeout is fixed at 60 seconds and
        // cashback is ignored here too.
        this.terminal.startTransaction(amount, reference, transactionType, activity, includePan, 60);
        return true;
    }

    @Override
    public ApiResultHolder<String> getSerialNumber() {
        terminal.logger.info("[{}] init terminal", "WPosAdapter");
        ApiResultHolder<String> resultHolder = new ApiResultHolder<>();
        // The holder is returned right away; InitTerminalTask fills it from its own thread.
        new Thread(new InitTerminalTask(terminal, resultHolder)).start();
        return resultHolder;
    }

    @Override
    public void disconnect() {
        TerminalErrorCode unknownError = TerminalErrorCode.UNKNOWN;
        Logger logger = terminal.logger;
        Handler handler = terminal.handler;
        String pan;
        EmvCore emvCore;
        try {
            // A failure here sets UNKNOWN, sends 99 and returns without releasing the card reader.
            pan = terminal.readPan(terminal.emvCore, -1);
            terminal.handlePan(pan);
            logger.info("mEmvCore.cardAuthListener");
            emvCore = terminal.emvCore;
        } catch (Exception e) {
            e.getMessage();
            terminal.error = unknownError;
            handler.sendEmptyMessage(99);
            return;
        }
        jalrarix.sdk4.emv.ICallbackListener.Stub callbackListener = terminal.callbackListener;
        // Paths that have already closed and reset the session break out of this block so that
        // CardReaderHelper.release below still runs; paths that return skip the release.
        transaction:
        {
            boolean pinChange;
            try {
                int cardAuthResult = emvCore.cardAuthListener(callbackListener);
                logger.info("mEmvCore.cardAuthListener().result==" + cardAuthResult);
                // A nonzero authentication result ends as UNKNOWN with a reset, before any PIN
                // entry.
                if (cardAuthResult != 0) {
                    terminal.closeEmvSession();
                    terminal.error = unknownError;
                    handler.sendEmptyMessage(99);
                    terminal.resetTransaction();
                    break transaction;
                }
                pinChange = TransactionType.PIN_CHANGE.equals(terminal.transactionType);
            } catch (Exception e) {
                e.getMessage();
                terminal.error = unknownError;
                handler.sendEmptyMessage(99);
                return;
            }
            TransactionResult cancelled = TransactionResult.CANCEL;
            try {
                // A PIN change takes two PIN entries before the transaction is processed. Both
                // flags are cleared before each requestPin, so only values set during that entry
                // count. If either flag is still false afterwards, the session is closed and
                // CANCEL is reported with message 3.
                if (pinChange) {
                    // Old PIN entry
                    terminal.pinVerified = false;
                    terminal.pinBlockReady = false;
                    terminal.requestPin(pan);
                    // The TLV read after the old PIN seeds tagMap and is saved again later under
                    // tagList.
                    String tagData = terminal.readTlvData();
                    if (!terminal.pinVerified || !terminal.pinBlockReady) {
                        terminal.closeEmvSession();
                        terminal.result = cancelled;
                        handler.sendEmptyMessage(3);
                        terminal.resetTransaction();
                        break transaction;
                    }
                    HashMap<String, String> tags = TlvUtil.parseTlvMap(tagData);
                    terminal.tagMap = tags;
                    // The old PIN's block, KSN and length go under old* keys and the new PIN's
                    // under NewPIN* keys; pinEntryCount rises once for each accepted entry.
                    tags.put("oldPinBlk", terminal.pinBlock);
                    terminal.tagMap.put("oldPinKsn", terminal.pinKsn);
                    terminal.tagMap.put("oldPinLen", String.valueOf(terminal.pinLength));
                    terminal.pinEntryCount++;

                    // New PIN entry
                    terminal.pinVerified = false;
                    terminal.pinBlockReady = false;
                    terminal.requestPin(pan);
                    if (!terminal.pinVerified || !terminal.pinBlockReady) {
                        terminal.closeEmvSession();
                        terminal.result = cancelled;
                        handler.sendEmptyMessage(3);
                        terminal.resetTransaction();
                        break transaction;
                    }
                    terminal.tagMap.put("NewPINBlk", terminal.pinBlock);
                    terminal.tagMap.put("NewPINKsn", terminal.pinKsn);
                    terminal.pinEntryCount++;
                    terminal.pinVerified = false;
                    terminal.pinBlockReady = false;
                    terminal.tagMap.put("tagList", tagData);
                    terminal.tagMap.put("dataToSend", "");
                    terminal.pinChanged = true;
                }
                logger.info("mEmvCore.procContactTrans");
                // 0 leads to approval, -8 to a decline, -4 to CANCEL and -5 to TIMEOUT; any other
                // code becomes UNKNOWN.
                int transResult = terminal.emvCore.procContactTrans(callbackListener);
                logger.info("mEmvCore.procContactTrans() == " + transResult);
                if (transResult == 0) {
                    String tlv = terminal.readTlvData();
                    HashMap<String, String> tags = TlvUtil.parseTlvMap(tlv);
                    if (pinChange) {
                        // For a PIN change the fresh tags are merged into the map that already
                        // holds the PIN entries; otherwise they replace it.
                        terminal.tagMap.putAll(tags);
                    } else {
                        terminal.tagMap = tags;
                    }
                    terminal.tagMap.put("tlv", tlv);
                    String preferredName = terminal.tagMap.get("9f12");
                    // Tag 9f12 is preferred; if it is missing or blank, tag 50 is used, and the
                    // hex value is turned into ASCII text.
                    String appLabel = preferredName == null || preferredName.trim().isEmpty()
                            ? terminal.tagMap.get("50") : preferredName;
                    terminal.tagMap.put("AppLabel", TlvUtil.hexToAscii(appLabel));
                    terminal.tagMap.put("TxnType", "COT");
                    Map<String, String> tagMap = terminal.tagMap;
                    // AID is copied from tag 4f.
                    tagMap.put("AID", tagMap.get("4f"));
                    terminal.tagMap.put("fullPAN", pan);
                    // A PIN change is reported as verified even though both flags were cleared
                    // after its second entry.
                    String pinCheck = terminal.pinVerified || pinChange ? "PIN Verified." : "PIN Not required.";
                    terminal.tagMap.put("pinCheck", pinCheck);
                    try {
                        if (terminal.extendedMode) {
                            // Header is "C0", then 10 formatted as two hex digits ("0A"), then
                            // dataKsn; "C282" and the encrypted data follow only when encryption
                            // returns non-null.
                            String encryptedTlv = "C0" + String.format("%02X", 10) + terminal.dataKsn;
                            byte[] buffer = new byte[1024];
                            int[] length = new int[1];
                            String encrypted = terminal.encryptData(tlv, buffer, length);
                            // When encryption returns null, the failure is reported and tlv holds
                            // the header alone.
                            if (encrypted != null) {
                                ByteUtil.bytes2HexString(Arrays.copyOf(buffer, length[0]));
                                encryptedTlv = encryptedTlv + "C282" + encrypted;
                            } else {
                                MqttUtils.reportToCrashlytics("WPosAdapter", "Decrypt failed",
                                        "Data length: " + (tlv != null ? tlv.length() : 0));
                            }
                            terminal.tagMap.put("tlv", encryptedTlv);
                            try {
                                LedHelper.setLeds(0, 0, 1, 0, 65535);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Same header as in extended mode. POSEM starts as 051 and becomes 059
                            // when the CVM results in 9f34 begin with 4403 or 4103.
                            String tlvHeader = "C0" + String.format("%02X", 10) + terminal.dataKsn;
                            String encrypted = terminal.encryptData(tlv, new byte[1024], new int[1]);
                            String encryptedTlv = encrypted != null ? tlvHeader + "C282" + encrypted : tlvHeader;
                            terminal.tagMap.put("tlv", encryptedTlv);
                            terminal.tagMap.put("POSEM", "051");
                            String cvmResults = terminal.tagMap.get("9f34");
                            if (cvmResults != null && (cvmResults.startsWith("4403") || cvmResults.startsWith("4103"))) {
                                terminal.tagMap.put("POSEM", "059");
                            }
                        }
                        // Message 11 is sent before the APPROVED result and message 3, and the
                        // reset follows both.
                        handler.sendEmptyMessage(11);
                        terminal.result = TransactionResult.APPROVED;
                        handler.sendEmptyMessage(3);
                        terminal.resetTransaction();
                    } catch (Exception e) {
                        terminal.closeEmvSession();
                        e.printStackTrace();
                        terminal.error = unknownError;
                        handler.sendEmptyMessage(99);
                        terminal.resetTransaction();
                    }
                } else if (-8 == transResult) {
                    logger.info("[{}] Transaction declined", "WPosAdapter");
                    String tlv = terminal.readTlvData();
                    // With a completed PIN change a decline is reported as NEW_PIN_INVALID;
                    // without one it is reported as DECLINED.
                    if (terminal.pinChanged) {
                        terminal.closeEmvSession();
                        terminal.error = TerminalErrorCode.NEW_PIN_INVALID;
                        handler.sendEmptyMessage(99);
                        terminal.resetTransaction();
                    } else {
                        // Only extended mode with settings.mode 0 re-parses the declined TLV and
                        // stores it encrypted. Here a four-hex-digit length precedes the hex
                        // bytes: 200 bytes gives "C282" + "00C8". Message 12 is sent before the
                        // DECLINED result.
                        if (terminal.extendedMode && terminal.settings.mode == 0) {
                            terminal.tagMap = TlvUtil.parseTlvMap(tlv);
                            String tlvHeader = "C0" + String.format("%02X", 10) + terminal.dataKsn;
                            byte[] buffer = new byte[1024];
                            int[] length = new int[1];
                            String encryptedTlv = terminal.encryptData(tlv, buffer, length) != null
                                    ? tlvHeader + "C282" + String.format("%04X", length[0])
                                    + ByteUtil.bytes2HexString(Arrays.copyOf(buffer, length[0])) : tlvHeader;
                            terminal.tagMap.put("tlv", encryptedTlv);
                            handler.sendEmptyMessage(12);
                        }
                        terminal.result = TransactionResult.DECLINED;
                        handler.sendEmptyMessage(3);
                        terminal.closeEmvSession();
                        LedHelper.setLeds(0, 0, 0, 1, 65535);
                        terminal.resetTransaction();
                    }
                } else if (-4 == transResult) {
                    terminal.closeEmvSession();
                    terminal.result = cancelled;
                    handler.sendEmptyMessage(3);
                    terminal.resetTransaction();
                } else if (-5 == transResult) {
                    terminal.closeEmvSession();
                    terminal.error = TerminalErrorCode.TIMEOUT;
                    handler.sendEmptyMessage(99);
                    terminal.resetTransaction();
                } else {
                    terminal.closeEmvSession();
                    terminal.error = unknownError;
                    handler.sendEmptyMessage(99);
                    terminal.resetTransaction();
                }
            } catch (Exception e) {
                e.getMessage();
                terminal.error = unknownError;
                handler.sendEmptyMessage(99);
                return;
            }
        }
        try {
            // Reached after every outcome that breaks out of the block or ends normally.
            CardReaderHelper.release();
        } catch (Exception e) {
            e.getMessage();
            terminal.error = unknownError;
            handler.sendEmptyMessage(99);
        }
    }

    @Override
    public int getBatteryLevel() {
        int batteryLevel = -1;
        // Without a card reader, -1 is returned. Otherwise the level comes from the binder pool
        // proxy and the reader is released afterwards; a RemoteException skips the release and
        // still returns -1.
        if (terminal.cardReader != null) {
            try {
                batteryLevel = BinderPoolConnector.sharedBinderPoolProxy.getBatteryLevel();
                CardReaderHelper.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return batteryLevel;
    }

    @Override
    public ApiResultHolder<String> getStatus() {
        String serialNumber = "";
        ApiResultHolder<String> resultHolder = new ApiResultHolder<>();
        String posId;
        try {
            // The serial is fetched once to test for null and again for the result. A
            // RemoteException on the first call gives an empty posId, which is not null, so a
            // result is still set; only a null from the proxy gives an error.
            posId = DeviceInfoClient.proxy.getSerialNumber();
        } catch (RemoteException e) {
            e.printStackTrace();
            posId = "";
        }
        if (posId != null) {
            try {
                serialNumber = DeviceInfoClient.proxy.getSerialNumber();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            resultHolder.setResult(serialNumber);
        } else {
            resultHolder.setError(new Throwable("pos id is null"));
        }
        return resultHolder;
    }

    @Override
    public ApiResultHolder<String> getVersion() {
        ApiResultHolder<String> resultHolder = new ApiResultHolder<>();
        // Fixed "0" for every call.
        resultHolder.setResult("0");
        return resultHolder;
    }

    @Override
    public ApiResultHolder<String> loadKeys(InputStream inputStream) {
        ApiResultHolder<String> resultHolder = new ApiResultHolder<>();
        // AID import with no CVM limits (null); the holder is filled by the task.
        new Thread(new AidImportTask(terminal, resultHolder, inputStream, null)).start();
        return resultHolder;
    }

    @Override
    public ApiResultHolder<String> sendFile(InputStream inputStream) {
        ApiResultHolder<String> resultHolder = new ApiResultHolder<>();
        // The stream is never read, and "0" is returned as the result.
        resultHolder.setResult("0");
        return resultHolder;
    }

    @Override
    public ApiResultHolder<String> sendFileWithHeaders(InputStream inputStream,
                                                       List<CvmLimit> cvmLimitList) {
        ApiResultHolder<String> resultHolder = new ApiResultHolder<>();
        // Same import as loadKeys, but carrying the CVM limit list.
        new Thread(new AidImportTask(terminal, resultHolder, inputStream, cvmLimitList)).start();
        return resultHolder;
    }

    /**
     * Runs CapkImporter with the stream on a new thread.
     */
    @Override
    public ApiResultHolder<String> loadFirmware(InputStream inputStream) {
        ApiResultHolder<String> resultHolder = new ApiResultHolder<>();
        // The holder is returned before the import finishes.
        new Thread(new CapkImporter(terminal, resultHolder, inputStream)).start();
        return resultHolder;
    }

    @Override
    public void clear() {

    }

    @Override
    public void setCallback(ConnectionCloser connectionCloser) {

    }

    @Override
    public void close() {

    }

    @Override
    public PosDevice.ConnectionState getState() {
        // Fixed READY, matching isConnected.
        return PosDevice.ConnectionState.READY;
    }

    @Override
    public ApiResultHolder<JSONObject> getDeviceInfo() {
        // Returns null instead of a holder, so callers have nothing to wait on.
        return null;
    }
}
