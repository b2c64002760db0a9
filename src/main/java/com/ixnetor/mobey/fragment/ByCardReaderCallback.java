/*
 * Receives card-reader events for one sale and turns them into actions on the owning
 * FragmentPaymentSaleThirdAppByCard, whose public fields act as the state both classes share.
 * Status and waiting prompts are posted to the UI thread through ProcessStatusRunnable and
 * WaitingCardRunnable. Errors and disconnects go to the fragment's saleListener as ResponseSales
 * results. Contactless and magnetic-stripe reads are authorized directly from onDeviceResponse.
 * For contact cards, sendTransaction blocks the reader's calling thread until the host's
 * authorization answer is in. Final reader outcomes are handed to the fragment's
 * handlePaymentResult, and reversal or batch data is kept in the fragment's decodeData.
 */
package com.ixnetor.mobey.fragment;

import android.util.Base64;

import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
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
import unnamed.ReaderPaymentCallback;
import unnamed.BatchSendTask;
import unnamed.CardEventType;
import unnamed.CardReaderDelegate;
import unnamed.CreditCardResult;
import unnamed.CurrencyUtil;
import unnamed.MerchantSession;
import unnamed.PaymentAuthCallback;
import unnamed.PaymentCardCallback;
import unnamed.ReaderType;
import unnamed.PinRetryTask;
import unnamed.SessionStore;
import unnamed.TerminalErrorCode;
import unnamed.TransactionResult;

/**
 * Holds nothing but the fragment reference. Every callback reads or writes that fragment's fields
 * (decodeData, responseJson, processingType, isOnline, isProcessing, timeoutTimer), so a change to
 * those fields must be checked against both classes.
 */
public final class ByCardReaderCallback implements CardReaderDelegate {
    public final FragmentPaymentSaleThirdAppByCard fragment;

    public ByCardReaderCallback(FragmentPaymentSaleThirdAppByCard fragment) {
        this.fragment = fragment;
    }

    /**
     * Logs only the key set of reader data, not its values. A null map yields null, so the logger
     * prints null instead of failing.
     */
    private static Object keysOf(Map<String, String> data) {
        return data == null ? null : data.keySet();
    }

    @Override
    public void onStatusUpdate() {
        // Do nothing
    }

    @Override
    public void onDeviceDisconnected() {
        // Reports an empty response code and a ResponseSales left at its defaults. Only the
        // message string tells this apart from onNoReaderDetected.
        fragment.logger5.info("[{}] onDisconnected", fragment.saleRequest.txnID);
        if (fragment.saleListener != null) {
            ResponseSales s = new ResponseSales();
            fragment.saleListener.onResult("", "onDisconnected", s);
        }
    }

    @Override
    public void onNoReaderDetected() {
        fragment.logger5.info("[{}] onNoReaderDetected", fragment.saleRequest.txnID);
        if (fragment.saleListener != null) {
            ResponseSales s = new ResponseSales();
            fragment.saleListener.onResult("", "onNoReaderDetected", s);
        }
    }

    @Override
    public void onDataReceived(final TerminalErrorCode ecrDataCode) {
        // Stops the sale countdown first, so the expiry timer no longer runs once the reader has
        // reported an error.
        fragment.logger5.info("[{}] onError: {}", fragment.saleRequest.txnID, ecrDataCode);

        if (fragment.timeoutTimer != null) {
            fragment.timeoutTimer.cancel();
        }
        // getString needs the fragment attached to a context. A detached fragment therefore only
        // logs the error and reports nothing.
        if (fragment.isAdded()) {
            String errormsg = "";
            // 9 is the result code for every error except the DEVICE_RESET and TIMEOUT cases,
            // which override it below.
            int errorCode = 9;
            switch (ecrDataCode) {
                case COMM_ERROR:
                    errormsg = fragment.getString(R.string.error_COMM_ERROR);
                    break;
                case MAC_ERROR:
                    errormsg = fragment.getString(R.string.error_MAC_ERROR);
                    break;
                case CMD_NOT_AVAILABLE:
                    errormsg = fragment.getString(R.string.error_CMD_NOT_AVAILABLE);
                    break;
                case DEVICE_RESET:
                    // A reset after the user pressed cancel gets the cancel message with code 5,
                    // and one after change payment gets code 19. The cancel flag is tested first.
                    // Without either flag it is reported as a plain device reset.
                    if (fragment.cancelClicked) {
                        errormsg = fragment.getString(R.string.txn_result_cancel);
                        errorCode = 5;
                    } else if (fragment.changePaymentClicked) {
                        errormsg = fragment.getString(R.string.txn_result_cancel);
                        errorCode = 19;
                    } else
                        errormsg = fragment.getString(R.string.error_DEVICE_RESET);
                    break;
                case UNKNOWN:
                    errormsg = fragment.getString(R.string.error_UNKNOWN);
                    break;
                case DEVICE_BUSY:
                    errormsg = fragment.getString(R.string.error_DEVICE_BUSY);
                    break;
                case INPUT_OUT_OF_RANGE:
                    errormsg = fragment.getString(R.string.error_INPUT_OUT_OF_RANGE);
                    break;
                case INPUT_INVALID_FORMAT:
                    errormsg = fragment.getString(R.string.error_INPUT_INVALID_FORMAT);
                    break;
                case INPUT_ZERO_VALUES:
                    errormsg = fragment.getString(R.string.error_INPUT_ZERO_VALUES);
                    break;
                case INPUT_INVALID:
                    errormsg = fragment.getString(R.string.error_INPUT_INVALID);
                    break;
                case CASHBACK_NOT_SUPPORTED:
                    errormsg = fragment.getString(R.string.error_CASHBACK_NOT_SUPPORTED);
                    break;
                case CRC_ERROR:
                    errormsg = fragment.getString(R.string.error_CRC_ERROR);
                    break;
                case TIMEOUT:
                    errormsg = fragment.getString(R.string.error_TIMEOUT);
                    errorCode = 20;
                    break;
                default:
                    errormsg = fragment.getString(R.string.error_UNKNOWN);
                    break;
            }

            fragment.logger5.info("[{}] misTouchOnCancel: [{}]", FragmentPaymentSaleThirdAppByCard.TAG, fragment.cancelClicked);
            fragment.logger5.info("[{}] misTouchOnChangePaymentMethod: [{}]", FragmentPaymentSaleThirdAppByCard.TAG, fragment.changePaymentClicked);
            // The error is only reported when neither cancel nor change payment was pressed. On
            // non-POS devices those click handlers have already told saleListener, through
            // onRefresh or onCancel.
            if (fragment.saleListener != null && !fragment.cancelClicked && !fragment.changePaymentClicked) {
                ResponseSales s = new ResponseSales();
                // The numeric code travels in resultCode. The first onResult argument is respCd,
                // which is left at whatever ResponseSales starts with.
                s.resultCode = "" + errorCode;
                fragment.saleListener.onResult(s.respCd, errormsg, s);
            } else {
                fragment.logger5.error("[{}] mFragmentPaymentSaleThirdAppInterface is null. or USER already click cancel or change payment !!!", FragmentPaymentSaleThirdAppByCard.TAG);
            }
        } else {
            fragment.logger5.error("[{}] isAdded is null !!!", FragmentPaymentSaleThirdAppByCard.TAG);
        }
    }

    @Override
    public void onReady() {
        // The reader is now waiting for a card. The prompt and button unlocking are posted to the
        // UI thread, and a callback arriving after the activity is gone changes nothing.
        fragment.logger5.info("[{}] waiting for card", fragment.saleRequest.txnID);
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new WaitingCardRunnable(this));
        }
    }

    @Override
    public void onDisconnected() {
        fragment.logger5.info("[{}] onCardDetected", FragmentPaymentSaleThirdAppByCard.TAG);
        // Stop timeout when reader detected card
        if (fragment.timeoutTimer != null) {
            fragment.timeoutTimer.cancel();
        }
    }

    @Override
    public void onEvent(CardEventType statusEV) {
        // Each status event becomes an on-screen message through ProcessStatusRunnable. Events
        // that arrive without an activity are dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ProcessStatusRunnable(this, statusEV));
        }
    }

    @Override
    public void requestSelection(List<String> appsList, ReaderPaymentCallback.SelectionCallback selectionCallback) {
        fragment.logger5.info("onSelectApp()");
    }

    @Override
    public void onCompleted(Map<String, String> decodeData) {
        fragment.logger5.info("onReturnReversalData::decodeData keys: {}", keysOf(decodeData));
        // Keeping the reversal payload on the fragment means later reads of fragment.decodeData
        // see this map rather than the earlier reader data.
        fragment.decodeData = decodeData;
        // send batch to reverse this transaction
        fragment.logger5.info("Send batch to reverse this transaction");
        HashMap<String, String> dataToBeSaved = new HashMap<>();
        // responseJson must already hold the host's authorization response, or this dereference
        // fails. optString gives an empty string for any field the response lacks.
        dataToBeSaved.put("TxnDT", fragment.responseJson.optString("TxnDT"));
        dataToBeSaved.put("AmtTxn", fragment.responseJson.optString("AmtTxn"));
        dataToBeSaved.put("ICCDat", fragment.decodeData.get("tlv"));
        dataToBeSaved.put("MRN", fragment.responseJson.optString("MRN"));
        dataToBeSaved.put("STAN", fragment.responseJson.optString("STAN"));
        // This is the same five-field batch that handlePaymentResult builds for an approved online
        // contact sale, and both pass 0 as the second argument.
        new BatchSendTask(dataToBeSaved, 0).execute();
    }

    @Override
    public void onDeviceResponse(ReaderType processingType, Hashtable<String, String> decodeData) {
        fragment.logger5.info("[{}] onDoTradeResult: {}. decodeData keys: {}", fragment.saleRequest.txnID, processingType, keysOf(decodeData));
        // Stored because handlePaymentResult later branches on processingType to decide how an
        // approved result is finished.
        fragment.processingType = processingType;
        // transaction authorization
        if (processingType == ReaderType.NFC_OFFLINE
                || processingType == ReaderType.NFC_ONLINE || processingType == ReaderType.MCR) {
            // NFC offline, NFC online and magnetic-stripe reads are authorized here, straight from
            // the reader data, with TxnTyp CLT. Contact (ICC) reads take the branch at the end of
            // this method and are authorized through sendPaymentAuthorization instead.
            fragment.logger5.info("[{}] Send payment authorization request", FragmentPaymentSaleThirdAppByCard.TAG);

            // Marks the sale as in flight. From here on, requestRefresh only records a void
            // request instead of refreshing at once.
            fragment.isProcessing = true;
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new PinRetryTask(fragment, 9));

                String currencyCode = fragment.saleRequest.crcyTxn;
                // amtTxn holds the amount in minor units as a string. Long.parseLong throws for a
                // null or non-numeric value. The %012d format at AmtTxn left-pads the minor-unit
                // count to twelve digits, so 1050 becomes "000000001050".
                BigDecimal totalAmt = CurrencyUtil.fromMinorUnits(Long.parseLong(fragment.saleRequest.amtTxn), currencyCode);
                // Cashback is fixed at zero in this path, so the AmtCbk and AmtAdd fields below
                // are not added to the request.
                BigDecimal cashbackAmount = BigDecimal.ZERO;

                HashMap<String, String> bindData = new HashMap<>();

                // Only a txnType of PRE, in any letter case, sends PymtTyp PRE. A null or any
                // other value sends STX.
                if (fragment.saleRequest.txnType != null) {
                    if (fragment.saleRequest.txnType.equalsIgnoreCase("PRE")) {
                        bindData.put("PymtTyp", "PRE");
                    } else {
                        bindData.put("PymtTyp", "STX");
                    }
                } else {
                    bindData.put("PymtTyp", "STX");
                }

                //Transaction type
                bindData.put("TxnTyp", "CLT");

                // ICC data and POS entry mode are copied only when the reader supplied them. The
                // track and KSN fields below are put unconditionally, so a missing key becomes a
                // null value in the map.
                if(decodeData.containsKey("tlv")) {
                    bindData.put("ICCDat", decodeData.get("tlv"));
                }
                if(decodeData.containsKey("POSEM")) {
                    bindData.put("POSEM", decodeData.get("POSEM"));
                }
                bindData.put("TxnDT", FragmentPaymentSaleThirdAppByCard.dateFormat.format(new Date()));

                bindData.put("Trck1Len", decodeData.get("track1Length"));
                bindData.put("Trck2Len", decodeData.get("track2Length"));
                bindData.put("Trck3Len", decodeData.get("track3Length"));
                bindData.put("Trck1Dat", decodeData.get("encTrack1"));
                bindData.put("Trck2Dat", decodeData.get("encTrack2"));
                bindData.put("Trck3Dat", decodeData.get("encTrack3"));
                bindData.put("TrckKsn", decodeData.get("trackksn"));

                // PIN fields are sent only for a non-empty PIN block, and PINKsn travels with it.
                String pinBlock = decodeData.get("pinBlock");
                if (pinBlock != null && !pinBlock.isEmpty()) {
                    bindData.put("PINBlk", pinBlock);
                    bindData.put("PINKsn", decodeData.get("pinKsn"));
                }

                bindData.put("AmtTxn", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(totalAmt, currencyCode)));
                if (cashbackAmount.compareTo(BigDecimal.ZERO) != 0) {
                    bindData.put("AmtCbk", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(cashbackAmount, currencyCode)));
                }

                if (cashbackAmount.compareTo(BigDecimal.ZERO) != 0) {
                    bindData.put("AmtAdd", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(cashbackAmount, currencyCode)));
                }

                // Caller device type 03 sends no order description. Other types send the
                // tvDescription text, which initPayment filled from saleRequest.description.
                if (!fragment.saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
                    bindData.put("OdrDesc", fragment.tvDescription.getText().toString());
                }

                bindData.put("POSID", FragmentPaymentSaleThirdAppByCard.posId);
                bindData.put("ServCde", "PS");
                // Both lookups cast without checking. They rely on a String already stored under
                // GPSLOCATION and a MerchantSession under SESSION_OBJECT.
                SessionStore f = SessionStore.INSTANCE;
                bindData.put("GPSCoord", (String) (f.get("GPSLOCATION")));
                bindData.put("CrcyTxn", currencyCode);
                bindData.put("TxnID", fragment.saleRequest.txnID);

                MerchantSession sSession = (MerchantSession) f.get("SESSION_OBJECT");
                // MRN reuses the caller's transaction ID, the same value sent as TxnID.
                bindData.put("MRN", fragment.saleRequest.txnID);

                if (fragment.saleRequest.isInvoicePmt != null && !fragment.saleRequest.isInvoicePmt.trim().isEmpty()) {
                    bindData.put("IseInvoicePmt", fragment.saleRequest.isInvoicePmt);
                }

                if (fragment.saleRequest.requestIS2 != null) {
                    // The invoice request is serialized to JSON without HTML escaping. It is then
                    // Base64-encoded with NO_WRAP from UTF-8 bytes, so it fits in a single field
                    // value with no line breaks.
                    String invoiceObjStr = new GsonBuilder().disableHtmlEscaping().create().toJson(fragment.saleRequest.requestIS2);
                    fragment.logger5.info("[{}] Invoice Object: {}", FragmentPaymentSaleThirdAppByCard.TAG, invoiceObjStr);
                    String encodeInvoiceObj = Base64.encodeToString(invoiceObjStr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                    bindData.put("InvoiceObj", encodeInvoiceObj);
                }
                ApiResultHolder<JSONObject> apiResult = sSession.submitRequest(bindData);
                // The host's answer is handled asynchronously by PaymentAuthCallback, which also
                // receives the reader data it needs to build the result.
                apiResult.subscribe(new PaymentAuthCallback(fragment, decodeData));
            } else {
                fragment.logger5.error("[{}] Failed to send payment authorization request. Activity is null. ", FragmentPaymentSaleThirdAppByCard.TAG);
            }
        }
        else if (processingType == ReaderType.ICC) {
            fragment.logger5.info("[{}] process contact transaction", FragmentPaymentSaleThirdAppByCard.TAG);
            // For a contact card this branch sends nothing to the host. It only calls disconnect
            // on the fragment's lifecycleListener.
            fragment.lifecycleListener.disconnect();
        }
    }

    @Override
    public void onTransactionStarted(TransactionResult transactionResult, Map<String, String> map) {
        fragment.logger5.info("[{}] onReceiveResult: {}", fragment.saleRequest.txnID, transactionResult);
        // Showing the result needs a live activity and context for dialogs and strings. A callback
        // that arrives after the fragment is leaving is therefore only logged.
        if (fragment.isDetached() || fragment.isRemoving() || fragment.getActivity() == null || fragment.getContext() == null) {
            fragment.logger5.error("[{}] isDetached() || isRemoving() || getActivity() == null || getContext() == null", fragment.saleRequest.txnID);
            return;
        }
        // Transaction complete, display the process result
        fragment.handlePaymentResult(transactionResult, map);
    }

    @Override
    public CreditCardResult sendTransaction(Map<String, String> o) {
        fragment.logger5.info("[{}] onRequestOnline::decodeData keys: {}", FragmentPaymentSaleThirdAppByCard.TAG, keysOf(o));
        // isOnline tells handlePaymentResult that this contact card went to the host. An approval
        // then uploads batch data instead of sending a second authorization.
        fragment.isOnline = true;

        Map<String, String> decodeData = o;
        fragment.logger5.info("[{}] handleOnlineRequest", FragmentPaymentSaleThirdAppByCard.TAG);
        // Wait until the authorization response arrives
        CountDownLatch latch = new CountDownLatch(1);
        // PaymentCardCallback fills result and counts the latch down. This thread waits until
        // then, so the reader gets back the result of the host's answer.
        CreditCardResult result = new CreditCardResult();
        ApiResultHolder<JSONObject> apiResult = fragment.sendPaymentAuthorization(decodeData);
        apiResult.subscribe(new PaymentCardCallback(fragment, decodeData, result, latch));

        try {
            // The wait has no timeout, so this returns only after the count-down or an
            // interruption. On interruption, the stack trace is printed and result is returned in
            // whatever state it is in.
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onDeviceInfo(Map<String, String> decodeData) {
        fragment.logger5.info("[{}] onRequestBatchData::decodeData keys: {}", FragmentPaymentSaleThirdAppByCard.TAG, keysOf(decodeData));
        // The map replaces fragment.decodeData. The ICC paths of handlePaymentResult read that
        // field through this.decodeData rather than the map they are passed.
        fragment.decodeData = decodeData;
    }
}
