/*
 * Receives every event from the card reader for one payment fragment and turns it into UI updates,
 * host requests or a final result. Events that touch views are posted to the UI thread through
 * DisconnectRunnable, ShowStatusRunnable or a lambda. onDeviceResponse sends the contactless or
 * swipe authorization, and sendTransaction blocks the reader's thread until a chip card's online
 * authorization returns. All state is kept in the fragment's public fields.
 */
package com.ixnetor.mobey.fragment;

import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;

import com.finexuscards.yippiepos.R;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import unnamed.ApiResultHolder;
import unnamed.BatchSendTask;
import unnamed.CardEventType;
import unnamed.CardReaderDelegate;
import unnamed.CreditCardResult;
import unnamed.CurrencyUtil;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.OnlineRequestCallback;
import unnamed.AllPaymentAuthCallback;
import unnamed.ReaderPaymentCallback;
import unnamed.PinRetryTask;
import unnamed.ReaderType;
import unnamed.SessionStore;
import unnamed.TerminalErrorCode;
import unnamed.TransactionResult;

public final class MposReaderCallback implements CardReaderDelegate {
    public final FragmentPaymentSaleThirdAppAllPayment payment;

    public MposReaderCallback(FragmentPaymentSaleThirdAppAllPayment payment) {
        this.payment = payment;
    }

    /**
     * Static so the UI-thread lambda in onDataReceived can call it. It hides the card animation
     * along with setting the message.
     */
    public static void showMposNotReady(MposReaderCallback callback) {
        FragmentPaymentSaleThirdAppAllPayment fragment = callback.payment;
        fragment.tvMessage.setText("MPOS is not ready");
        fragment.lottieCardQR.setVisibility(View.GONE);
    }

    @Override
    public final void onReady() {
        payment.logger4.info("[{}] waiting for card", payment.saleRequest.txnID);
        payment.dismissProgress();
        payment.btnCancel.setClickable(true);
    }

    @Override
    public final void onNoReaderDetected() {
        payment.logger4.info("[{}] onNoReaderDetected", payment.saleRequest.txnID);
        payment.lottieCardQR.loop(false);
        payment.tvMessage.setText("No reader is detected");
        payment.startConnectDevice2();
    }

    @Override
    public final void onDeviceDisconnected() {
        payment.logger4.info("[{}] onDisconnected", payment.saleRequest.txnID);
        if (payment.getActivity() != null) {
            payment.getActivity().runOnUiThread(new DisconnectRunnable(this));
        }
    }

    @Override
    public final void onStatusUpdate() {
    }

    @Override
    public final void onEvent(CardEventType status) {
        if (payment.getActivity() != null) {
            payment.getActivity().runOnUiThread(new ShowStatusRunnable(this, status));
        }
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onTransactionStarted(TransactionResult transactionResult, Map<String, String> data) {
        payment.logger4.info("[{}] onPaymentResult: {}", payment.saleRequest.txnID, transactionResult);
        if (!payment.qrPaymentApproved) {
            if (payment.isDetached() || payment.isRemoving() || payment.getActivity() == null
                    || payment.getContext() == null) {
                payment.logger4.error("[{}] isDetached() || isRemoving() || getActivity() == null || getContext() == null",
                        payment.saleRequest.txnID);
                return;
            }
            payment.handlePaymentResult(transactionResult, data);
        } else {
            payment.logger4.info("[{}] QR Payment is approved", "FragmentPaymentSaleThirdAppAllPayment");
        }
    }

    @Override
    public final void requestSelection(List<String> apps, ReaderPaymentCallback.SelectionCallback selectCallback) {
        payment.logger4.info("onSelectApp()");
    }

    @Override
    public final void onDeviceResponse(ReaderType readerType, Hashtable<String, String> data) {
        payment.logger4.info("[{}][{}] onDoTradeResult: {}", "FragmentPaymentSaleThirdAppAllPayment", payment.saleRequest.txnID, readerType);
        // Log only the keys, the values hold card and PIN data
        payment.logger4.info("[{}] decodeData: {}", "FragmentPaymentSaleThirdAppAllPayment", data != null ? data.keySet() : null);

        CountDownTimer d0 = payment.countdownTimer;
        if (d0 != null) {
            d0.cancel();
        }

        // processingType is stored before branching because handlePaymentResult later reads it to
        // pick its path.
        payment.processingType = readerType;
        // Contactless and swipe use transaction type CLT and are authorized here, with the reply
        // handled by AllPaymentAuthCallback together with the raw reader data. Chip cards use COT
        // through sendContactTxnRequest instead.
        if (readerType == ReaderType.NFC_OFFLINE || readerType == ReaderType.NFC_ONLINE || readerType == ReaderType.MCR) {
            // Send auth request
            payment.logger4.info("[{}] Send payment authorization request", "FragmentPaymentSaleThirdAppAllPayment");
            payment.isProcessing = true;
            if (payment.getActivity() != null) {
                payment.getActivity().runOnUiThread(new PinRetryTask(payment, 14));
                String currencyNumber = payment.saleRequest.crcyTxn;
                BigDecimal amount = CurrencyUtil.fromMinorUnits(Long.parseLong(payment.saleRequest.amtTxn), currencyNumber);
                BigDecimal cashback = BigDecimal.ZERO;

                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("PymtTyp", "STX");
                parameters.put("TxnTyp", "CLT");
                if (data.containsKey("tlv")) {
                    parameters.put("ICCDat", data.get("tlv"));
                }
                if (data.containsKey("POSEM")) {
                    parameters.put("POSEM", data.get("POSEM"));
                }
                parameters.put("TxnDT", FragmentPaymentSaleThirdAppAllPayment.timestampFormat.format(new Date()));

                String track2Length = (String) MiscUtils.putAndGetHashtable(data.get("track1Length"), parameters, "Trck1Len", data, "track2Length");
                String track3Length = (String) MiscUtils.putAndGetHashtable(track2Length, parameters, "Trck2Len", data, "track3Length");
                String track1Data = (String) MiscUtils.putAndGetHashtable(track3Length, parameters, "Trck3Len", data, "encTrack1");
                parameters.put("Trck1Dat", track1Data);
                parameters.put("Trck2Dat", data.get("encTrack2"));
                parameters.put("Trck3Dat", data.get("encTrack3"));
                parameters.put("TrckKsn", data.get("trackksn"));
                String pinBlock = data.get("pinBlock");
                if (pinBlock != null && !pinBlock.isEmpty()) {
                    parameters.put("PINBlk", pinBlock);
                    parameters.put("PINKsn", data.get("pinKsn"));
                }

                // Same 12-digit minor-unit format as the chip request: 1050 becomes
                // "000000001050". Cashback is the constant zero declared above.
                parameters.put("AmtTxn", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(amount, currencyNumber)));
                if (cashback.compareTo(BigDecimal.ZERO) != 0) {
                    parameters.put("AmtCbk", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(cashback, currencyNumber)));
                }
                if (cashback.compareTo(BigDecimal.ZERO) != 0) {
                    parameters.put("AmtAdd", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(cashback, currencyNumber)));
                }
                parameters.put("POSID", FragmentPaymentSaleThirdAppAllPayment.posId);
                parameters.put("ServCde", "PS");

                SessionStore sessionStore = SessionStore.INSTANCE;
                String gpsCoord = (String) sessionStore.get("GPSLOCATION");
                parameters.put("GPSCoord", gpsCoord);
                parameters.put("CrcyTxn", currencyNumber);
                parameters.put("TxnID", payment.saleRequest.txnID);

                // The session is stored back on the fragment before use, so later calls such as
                // sendVoid find it set.
                payment.sessionObject = (MerchantSession) sessionStore.get("SESSION_OBJECT");
                parameters.put("MRN", payment.saleRequest.txnID);

                if (payment.saleRequest.isInvoicePmt != null && !payment.saleRequest.isInvoicePmt.trim().isEmpty()) {
                    parameters.put("IseInvoicePmt", payment.saleRequest.isInvoicePmt);
                }

                // The invoice object is encoded as in sendContactTxnRequest: time-stamped,
                // serialized without HTML escaping and Base64 encoded without line breaks.
                if (payment.saleRequest.requestIS2 != null) {
                    payment.saleRequest.requestIS2.timestamp = MobeyUtils.getDateTimeStamp();
                    String invoiceObjectJson = new GsonBuilder()
                            .disableHtmlEscaping()
                            .create()
                            .toJson(payment.saleRequest.requestIS2);
                    payment.logger4.info("[{}] Invoice Object: {}", "FragmentPaymentSaleThirdAppAllPayment", invoiceObjectJson);
                    String base64InvoiceObject = Base64.encodeToString(
                            invoiceObjectJson.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

                    parameters.put("InvoiceObj", base64InvoiceObject);
                }

                ApiResultHolder<JSONObject> rqs1 = payment.sessionObject.submitRequest(parameters);
                AllPaymentAuthCallback callback = new AllPaymentAuthCallback(payment, data);
                rqs1.subscribe(callback);
            } else {
                payment.logger4.error("[{}] Failed to send payment authorization request. Activity is null. ", "FragmentPaymentSaleThirdAppAllPayment");
            }

        } else if (readerType == ReaderType.ICC) {
            // Start authentication contact card
            payment.logger4.info("[{}] handleContactTransaction", "FragmentPaymentSaleThirdAppAllPayment");
            // No host request is sent from this branch; the reader's disconnect is called instead.
            // The chip-card request is built by sendContactTxnRequest, which sendTransaction and
            // handlePaymentResult call.
            payment.lifecycleListener.disconnect();
        }
    }

    @Override
    public final CreditCardResult sendTransaction(Map<String, String> data) {
        // Log only the keys, the values hold card and PIN data
        payment.logger4.info("[{}] onRequestOnline::decodeData: {}", "FragmentPaymentSaleThirdAppAllPayment", data != null ? data.keySet() : null);
        payment.isOnline = true;

        payment.logger4.info("[{}] handleOnlineRequest", "FragmentPaymentSaleThirdAppAllPayment");
        CountDownLatch latch = new CountDownLatch(1);

        CreditCardResult mResult = new CreditCardResult();
        ApiResultHolder<JSONObject> rqs1 = payment.sendContactTxnRequest(data);
        OnlineRequestCallback callback = new OnlineRequestCallback(payment, mResult, latch);
        rqs1.subscribe(callback);
        try {
            // Wait until the host responds
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    @Override
    public final void onCompleted(Map<String, String> data) {
        // Log only the keys, the values hold card data
        payment.logger4.info("onReturnReversalData::decodeData: {}", data != null ? data.keySet() : null);
        payment.decodedData = data;
        // Send batch to reverse this transaction
        payment.logger4.info("Send batch to reverse this transaction");
        HashMap<String, String> params = new HashMap<>();
        params.put("TxnDT", payment.responseJson.optString("TxnDT"));
        params.put("AmtTxn", payment.responseJson.optString("AmtTxn"));
        params.put("ICCDat", payment.decodedData.get("tlv"));
        params.put("MRN", payment.responseJson.optString("MRN"));
        params.put("STAN", payment.responseJson.optString("STAN"));

        BatchSendTask task = new BatchSendTask(params, 0);
        task.execute();
    }

    @Override
    public final void onDeviceInfo(Map<String, String> data) {
        // Log only the keys, the values hold card data
        payment.logger4.info("[{}] onRequestBatchData::decodeData: {}", "FragmentPaymentSaleThirdAppAllPayment", data != null ? data.keySet() : null);
        payment.decodedData = data;
    }

    @Override
    public final void onDataReceived(TerminalErrorCode errorCode) {
        payment.logger4.info("[{}] onError: {}", payment.saleRequest.txnID, errorCode);
        if (payment.isAdded()) {
            String errorText;
            switch (errorCode.ordinal()) {
                case 0:
                    errorText = payment.getString(R.string.error_UNKNOWN);
                    break;
                case 1:
                    errorText = payment.getString(R.string.error_CMD_NOT_AVAILABLE);
                    break;
                case 2:
                    errorText = payment.getString(R.string.error_TIMEOUT);
                    break;
                case 3:
                    if (payment.cancelledByUser) {
                        errorText = payment.getString(R.string.txn_result_cancel);
                    } else {
                        errorText = payment.getString(R.string.error_DEVICE_RESET);
                    }
                    break;
                case 4:
                    errorText = payment.getString(R.string.error_DEVICE_BUSY);
                    break;
                case 5:
                    errorText = payment.getString(R.string.error_INPUT_OUT_OF_RANGE);
                    break;
                case 6:
                    errorText = payment.getString(R.string.error_INPUT_INVALID_FORMAT);
                    break;
                case 7:
                    errorText = payment.getString(R.string.error_INPUT_ZERO_VALUES);
                    break;
                case 8:
                    errorText = payment.getString(R.string.error_INPUT_INVALID);
                    break;
                case 10:
                    errorText = payment.getString(R.string.error_CASHBACK_NOT_SUPPORTED);
                    break;
                case 11:
                    errorText = payment.getString(R.string.error_MAC_ERROR);
                    break;
                case 12:
                    errorText = payment.getString(R.string.error_CRC_ERROR);
                    break;
                case 13:
                    errorText = payment.getString(R.string.error_COMM_ERROR);
                    break;
                default:
                    errorText = payment.getString(R.string.error_UNKNOWN);
                    break;
            }

            payment.logger4.info("[{}] misTouchOnCancel: {}", "FragmentPaymentSaleThirdAppAllPayment", payment.cancelledByUser);
            boolean actionOnChangePaymentMethod = false;
            payment.logger4.info("[{}] misTouchOnChangePaymentMethod: {}", "FragmentPaymentSaleThirdAppAllPayment", actionOnChangePaymentMethod);
            // With a listener present and no user cancel, the error is not reported as a result.
            // The screen just shows that the reader is not ready, so QR payment stays possible.
            if (payment.saleListener != null && !payment.cancelledByUser) {
                payment.logger4.warn("[{}] This is All Payment screen, so skip this error", "FragmentPaymentSaleThirdAppAllPayment");
                payment.requireActivity().runOnUiThread(() -> showMposNotReady(this));

            } else {
                // User already clicked cancel or change payment method.
                payment.logger4.error("[{}] mFragmentPaymentSaleThirdAppInterface is null. or USER already click cancel or change payment !!!", "FragmentPaymentSaleThirdAppAllPayment");
            }
        } else {
            payment.logger4.error("[{}] isAdded is null !!!", "FragmentPaymentSaleThirdAppAllPayment");
        }
    }
}
