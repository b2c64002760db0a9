/*
 * Runs a sales-completion card payment. onCreateView reads the earlier sale's details from the
 * EVENT_DATA JSON argument, registers cardReaderCallback with ReactiveSource.adapter and calls
 * startPayment, which looks up the POS id and starts the reader through lifecycleListener. Reader
 * callbacks update the on-screen prompt, and onDeviceResponse or requestPaymentAuthorization
 * builds a request map and sends it through MerchantSession.completeSale. Server replies are
 * stored in responseJson, and handleCardResponse or handlePaymentResult either posts a receipt
 * event through handleApprovedTransaction or shows a retry or error dialog. cardType,
 * isOnlineRequest, isRetry, transactionData and responseJson are mutable state shared by these
 * callbacks, and startCardReader clears the per-attempt ones.
 */
package com.ixnetor.mobey.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppEvent;
import unnamed.ReaderPaymentCallback;
import unnamed.ApiResultHolder;
import unnamed.BatchSendTask;
import unnamed.CardReaderCallback;
import unnamed.CardReaderDelegate;
import unnamed.ClessTxnCallback;
import unnamed.CreditCardResult;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.DisconnectDialogListener;
import unnamed.MdConfigTask;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.PaymentCodeNames;
import unnamed.PaymentException;
import unnamed.PinRetryTask;
import unnamed.ReactiveSource;
import unnamed.ReaderType;
import unnamed.ResultClickListener;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.StringUtils;
import unnamed.TerminalErrorCode;
import unnamed.TransactionResult;
import unnamed.TransactionType;
import unnamed.VsmcConfigTask;
import unnamed.ApiException;
import unnamed.CardEventType;
import org.greenrobot.eventbus.EventBus;

public class FragmentSaleCompletionCardReader extends DeviceStatusFragment {
    /**
     * Shared formatter for the TxnDT entry in request maps; it uses the device's default time
     * zone, unlike the GMT+8 formatter built for txnDateTime in onDeviceResponse.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    // Logger
    public final Logger logger = LoggerFactory.getLogger(FragmentSaleCompletionCardReader.class);

    // Design
    @BindView(R.id.edtAmount)                     TextView edtAmount;
    @BindView(R.id.txtGrandTotalCreditCard)       TextView txtGrandTotalCreditCard;
    @BindView(R.id.txtMessage)                    TextView txtMessage;
    @BindView(R.id.imgConnectCreditCard)          ImageView imgConnectCreditCard;
    @BindView(R.id.main_layout)                   View mainLayout;
    /**
     * Holds the application-selection dialog or the insert-card prompt so dismissDialog can close
     * whichever is current; each new dialog replaces the reference.
     */
    public androidx.appcompat.app.AlertDialog alertDialog;

    // Values
    public ReaderType cardType = null;
    /**
     * Details of the sale being completed, filled from EVENT_DATA in onCreateView and passed to
     * every completeSale call; startPayment replaces currencyCode from the session and
     * onDeviceResponse replaces txnDateTime with a fresh GMT+8 time.
     */
    public String currencyCode = "", approvalCode = "", mrn = "", rrn = "", txnDateTime = "", stan = "";
    /**
     * Zero placeholder; onCreateView replaces it with the parsed SLCAmtTxn before any payment
     * starts.
     */
    public BigDecimal amount = new BigDecimal("000");
    /**
     * Read from encrypted preferences in startPayment; while it is null, startPayment hands off to
     * PosIdRequest instead of starting the reader.
     */
    public String posId = null;
    public String pinNumber, htr, txnSeq, gpsLocation, locationName, arqc;
    /**
     * Last server reply, set by handleCardResponse or the offline-authorization callback;
     * handleApprovedTransaction and showTransactionError read it without a null check, and
     * startCardReader clears it for each attempt.
     */
    public JSONObject responseJson = null;
    /**
     * Read by handlePaymentResult only when no server reply exists; startCardReader clears it for
     * each attempt.
     */
    public Throwable lastError = null;
    /**
     * Set once the reader asks for online authorization through sendTransaction; for contact cards
     * it decides in handlePaymentResult between sending a batch record and requesting
     * authorization afterwards.
     */
    public boolean isOnlineRequest = false;
    /**
     * Written into the receipt bundle as PymtTyp.
     */
    public final String paymentType = "SLC";

    /**
     * Set only by the retry button of showRetryDialog and never cleared in this class; while true,
     * onDeviceResponse rewrites the POSEM prefix and startPaymentWithDetails is told the attempt
     * is a retry.
     */
    public boolean isRetry = false;
    /**
     * Latest reader data from onDeviceInfo or onCompleted; handlePaymentResult reads its tlv for
     * batch records and passes the map to handleApprovedTransaction, so it has to be set before an
     * approved contact result arrives.
     */
    public Map<String, String> transactionData = null;

    @SuppressWarnings("FieldCanBeLocal")
    public final CardReaderDelegate cardReaderCallback = new CardReaderDelegate() {
        @Override
        public final CreditCardResult sendTransaction(Map<String, String> data) {
            // Marks the attempt as online, so an approved contact result later sends a batch
            // record instead of asking for authorization a second time.
            isOnlineRequest = true;

            logger.info("handleOnlineRequest()");

            String deviceModel = Build.MODEL;
            if (deviceModel.contains("WPOS") || deviceModel.contains("P5L")) {
            } else if (deviceModel.contains("P5")) {
            }

            final CreditCardResult output = new CreditCardResult();
            // CardReaderCallback fills output and counts the latch down; the calling thread blocks
            // below until then, so the reader gets the server result as this method's return
            // value.
            final CountDownLatch countDownLatch = new CountDownLatch(1);

            requestPaymentAuthorization(data).subscribe(
                    new CardReaderCallback(FragmentSaleCompletionCardReader.this, data, output, countDownLatch));

            // If the wait is interrupted, the stack trace is printed and output is returned with
            // whatever the callback had filled in so far.
            try {
                countDownLatch.await();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return output;
        }

        @Override
        public final void onTransactionStarted(TransactionResult event, Map<String, String> data) {
            logger.info("onPaymentResult: " + event);
            // Outcomes from the reader go through the same handling that server declines use.
            handlePaymentResult(event, data);
        }

        @Override
        public final void requestSelection(List<String> list, ReaderPaymentCallback.SelectionCallback selectionCallback) {
            // Builds a non-cancelable single-choice list of the card's applications;
            // ResultClickListener passes the chosen entry back through selectionCallback.
            androidx.appcompat.app.AlertDialog.Builder localAlertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            localAlertDialog.setTitle(MobeyUtils.getStringResourceByName("payment_process_lbl_select_application"));

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
            arrayAdapter.addAll(list);
            localAlertDialog.setAdapter(arrayAdapter,
                    new ResultClickListener(FragmentSaleCompletionCardReader.this, selectionCallback));

            alertDialog = localAlertDialog.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        @Override
        public final void onDeviceInfo(Map<String, String> data) {
            logger.info("onRequestBatchData()");
            // onDeviceInfo and onCompleted both overwrite transactionData, so whichever runs later
            // supplies the tlv used for batch records and the receipt.
            transactionData = data;
        }

        @Override
        public final void onCompleted(Map<String, String> data) {
            logger.info("onReturnReversalData: " + data);
            transactionData = data;
        }

        @Override
        public final void onEvent(CardEventType type) {
            // the reader reports its events by position
            switch (type.ordinal()) {
                case 0:
                    txtMessage.setText(getString(R.string.payment_process_lbl_please_wait));
                    break;
                case 1:
                    showMessage(getString(R.string.payment_process_lbl_processing));
                    txtMessage.setText(getString(R.string.payment_process_lbl_processing));
                    break;
                case 2:
                    dismissProgress();
                    txtMessage.setText(getString(R.string.payment_process_lbl_please_enter_pin));

                    Drawable enterP =  getResources().getDrawable(R.drawable.enter_pin);
                    imgConnectCreditCard.setImageDrawable(enterP);
                    break;
                case 3:
                    txtMessage.setText(getString(R.string.payment_process_lbl_pin_correct));
                    break;
                // On the insert-card prompt, OK restarts the whole flow through startPayment,
                // which re-reads the currency and POS id, and cancel leaves the screen; ordinals
                // above 4 change nothing.
                case 4:
                    dismissProgress();
                    txtMessage.setText(getString(R.string.please_insert_card));

                    alertDialog = MobeyUtils.createAlertDialog(
                        getContext(),null,getString(R.string.please_insert_card), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startPayment();
                            }
                        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                navigateBack();
                            }
                        });
                    break;
            }
        }

        @Override
        public final void onDeviceResponse(ReaderType type, Hashtable<String, String> data) {
            // Remembered for handleCardResponse and handleApprovedTransaction, which choose
            // failure results and receipt transaction types from it.
            cardType = type;
            // Contactless and swiped cards are sent as a CLT request here; contact cards only
            // disconnect, and the sales-completion type sends a COT request further down.
            if (type == ReaderType.NFC_OFFLINE || type == ReaderType.NFC_ONLINE || type == ReaderType.MCR) {
                showMessage(getString(R.string.msg_processing));
                updateCountdownFromSession();
                MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("TxnTyp", "CLT");

                if (data.containsKey("tlv")) {
                    paramsMap.put("ICCDat", data.get("tlv"));
                }

                if (data.containsKey("POSEM")) {
                    String posem = data.get("POSEM");
                    // On a retry, a POSEM that starts with 02 or 12 is rewritten; String.replace
                    // changes every occurrence, so "0202" becomes "8080", while "1202" starts with
                    // 12 and becomes "9002".
                    if (isRetry) {
                        if (posem.startsWith("02")) {
                            posem = posem.replace("02", "80");
                        } else if (posem.startsWith("12")) {
                            posem = posem.replace("12", "90");
                        }
                    }

                    paramsMap.put("POSEM", posem);
                }

                paramsMap.put("TxnDT", DATE_FORMAT.format(new Date()));

                // Each putAndGetHashtable result is fed into the next call, and the third result
                // is what gets stored as Trck1Dat; encTrack2, encTrack3 and trackksn go in
                // directly and may be null.
                String s = (String) MiscUtils.putAndGetHashtable(data.get("track1Length"), paramsMap, "Trck1Len", data, "track2Length");
                s = (String) MiscUtils.putAndGetHashtable(s, paramsMap, "Trck2Len", data, "track3Length");
                s = (String) MiscUtils.putAndGetHashtable(s, paramsMap, "Trck3Len", data, "encTrack1");
                paramsMap.put("Trck1Dat", s);
                paramsMap.put("Trck2Dat", data.get("encTrack2"));
                paramsMap.put("Trck3Dat", data.get("encTrack3"));
                paramsMap.put("TrckKsn", data.get("trackksn"));

                String pinBlock = data.get("pinBlock");
                // PINBlk and PINKsn are added only for a non-empty PIN block, so a card read
                // without PIN entry sends neither key.
                if (pinBlock != null && !pinBlock.isEmpty()) {
                    paramsMap.put("PINBlk", pinBlock);
                    paramsMap.put("PINKsn", data.get("pinKsn"));
                }

                paramsMap.put("POSID", posId);
                paramsMap.put("ServCde", "PS");

                // Without a session object, no request is sent and the processing message stays on
                // screen.
                if (merchantSession != null) {
                    showMessage(getString(R.string.payment_process_lbl_processing));

                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    dateFormat.setTimeZone(calendar.getTimeZone());
                    // Formats the current GMT+8 time as 14 digits; the round trip through Long
                    // leaves them unchanged because the year part has no leading zero.
                    txnDateTime = String.valueOf(Long.parseLong(dateFormat.format(calendar.getTime())));

                    // The reply goes to ClessTxnCallback together with the raw reader data for
                    // this card.
                    merchantSession.completeSale(approvalCode, txnDateTime, mrn, stan, amount,
                        rrn, gpsLocation, locationName, pinNumber, htr, null, txnSeq, null, "Y", paramsMap
                    ).subscribe(new ClessTxnCallback(FragmentSaleCompletionCardReader.this, data));
                }
            } else if (type == ReaderType.ICC) {
                // Contact card data is not sent from this callback; the reader is only
                // disconnected.
                lifecycleListener.disconnect();
            } else if (type == ReaderType.SALES_COMPLETION) {
            	showMessage(getString(R.string.msg_processing));
            	updateCountdownFromSession();
                MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("TxnTyp", "COT");

                if(data.containsKey("tlv")){
                    paramsMap.put("ICCDat", data.get("tlv"));
                }

                // Unlike the CLT branch, POSEM is not rewritten on retry here and defaults to
                // "051" when the reader supplies none.
                if(data.containsKey("POSEM")){
                    paramsMap.put("POSEM", data.get("POSEM"));
                }else{
                    paramsMap.put("POSEM", "051");
                }

                paramsMap.put("TxnDT", DATE_FORMAT.format(new Date()));

                String s = (String) MiscUtils.putAndGetHashtable(data.get("track1Length"), paramsMap, "Trck1Len", data, "track2Length");
                s = (String) MiscUtils.putAndGetHashtable(s, paramsMap,"Trck2Len", data, "track3Length");
                s = (String) MiscUtils.putAndGetHashtable(s, paramsMap, "Trck3Len", data, "encTrack1");
                paramsMap.put("Trck1Dat", s);
                paramsMap.put("Trck2Dat", data.get("encTrack2"));
                paramsMap.put("Trck3Dat", data.get("encTrack3"));
                paramsMap.put("TrckKsn", data.get("trackksn"));

                String pinBlock = data.get("pinBlock");
                if (pinBlock != null && !pinBlock.isEmpty()) {
                    paramsMap.put("PINBlk", pinBlock);
                    paramsMap.put("PINKsn", data.get("pinKsn"));
                }

                // The MRN in the map is the session's device key, while the mrn field from
                // EVENT_DATA goes to completeSale as a separate argument.
                paramsMap.put("MRN", merchantSession.getDeviceKey());
                paramsMap.put("POSID", posId);
                paramsMap.put("ServCde", "PS");

                // GPSCoord is read from the session at send time, whereas completeSale gets the
                // gpsLocation field captured in onCreateView.
                paramsMap.put("GPSCoord", (String) SessionStore.INSTANCE.get("GPSLOCATION"));

                paramsMap.put("CrcyTxn", currencyCode);
                // Overwrites the conditional ICCDat above, so the key is always present and holds
                // null when the reader sent no tlv.
                paramsMap.put("ICCDat", data.get("tlv"));

                showMessage(getString(R.string.payment_process_lbl_processing));

                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                dateFormat.setTimeZone(calendar.getTimeZone());
                txnDateTime = String.valueOf(Long.parseLong(dateFormat.format(calendar.getTime())));

                merchantSession.completeSale(approvalCode, txnDateTime, mrn, stan, amount,
                    rrn, gpsLocation, locationName, pinNumber, htr, null, txnSeq, null, "Y", paramsMap
                ).subscribe(new ClessTxnCallback(FragmentSaleCompletionCardReader.this, data));
            }
        }

        @Override
        public final void onDisconnected() {
            dismissProgress();
        }

        @Override
        public final void onDeviceDisconnected() {
            dismissProgress();
            // Posts CARD_READER_STATUS_CHANGE on the default EventBus, then shows a one-button
            // dialog whose OK leaves this screen.
            EventBus.getDefault().post(new AppEvent("CARD_READER_STATUS_CHANGE", null, null));

            MobeyUtils.createAlertDialog(getActivity(), null, getString(R.string.device_is_disconnected), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    navigateBack();
                }
            }, null, null);
        }

        @Override
        public final void onNoReaderDetected() {
        }

        @Override
        public final void onStatusUpdate() {
        }

        @Override
        public final void onReady() {
            dismissProgress();

            String deviceModel = Build.MODEL;
            // Any model containing P5L also contains P5, so the first prompt covers WPOS and every
            // P5 variant; all other models get the second string resource.
            if (deviceModel.contains("WPOS") || deviceModel.contains("P5L") || deviceModel.contains("P5")) {
                txtMessage.setText(getString(R.string.please_insert_swipe_tap_card));
            } else {
                txtMessage.setText(getString(R.string.please_insert_swipe_tab_card));
            }
        }

        @Override
        public final void onDataReceived(TerminalErrorCode event) {
            logger.error("onError: " + event);
            dismissProgress();

            String message = "";

            // the reader reports its errors by position
            switch (event.ordinal()) {
                case 0:
                    message = getString(R.string.error_UNKNOWN);
                    break;
                case 1:
                    message = getString(R.string.error_CMD_NOT_AVAILABLE);
                    break;
                case 2:
                    message = getString(R.string.error_TIMEOUT);
                    break;
                case 3:
                    message = getString(R.string.error_DEVICE_RESET);
                    break;
                case 4:
                    message = getString(R.string.error_DEVICE_BUSY);
                    break;
                case 5:
                    message = getString(R.string.error_INPUT_OUT_OF_RANGE);
                    break;
                case 6:
                    message = getString(R.string.error_INPUT_INVALID_FORMAT);
                    break;
                case 7:
                    message = getString(R.string.error_INPUT_ZERO_VALUES);
                    break;
                case 8:
                    message = getString(R.string.error_INPUT_INVALID);
                    break;
                case 10:
                    message = getString(R.string.error_CASHBACK_NOT_SUPPORTED);
                    break;
                case 11:
                    message = getString(R.string.error_MAC_ERROR);
                    break;
                case 12:
                    message = getString(R.string.error_CRC_ERROR);
                    break;
                case 13:
                    message = getString(R.string.error_COMM_ERROR);
                    break;
                case 17:
                    message = getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_EXCEEDED_CLTRANS_LIMIT);
                    break;
                // Ordinal 9, ordinals 14 to 16 and anything above 17 fall through to the
                // unknown-error text.
                default:
                    message = getString(R.string.error_UNKNOWN);
            }

            // The same message goes into txtMessage with an error prefix and into a retry dialog
            // whose retry restarts startPayment without setting isRetry.
            txtMessage.setText(getString(R.string.lbl_error) + message);
            showRetryAlert(getString(R.string.error_rooted_title), message, true);
        }
    };

    /**
     * Static entry point that takes the fragment explicitly; it stores the reply first so
     * handleApprovedTransaction and showTransactionError can read it later.
     */
    public static void handleCardResponse(FragmentSaleCompletionCardReader self, JSONObject data, Hashtable<String, String> cardInfo) {
        self.responseJson = data;

        // optString returns an empty string for a missing field, so a reply without RespCd or
        // OrgRespCd counts as a failure; both must equal "00", ignoring case.
        String responseCode = data.optString("RespCd");
        String orgRespCode = data.optString("OrgRespCd");

        //if Success
        if ("00".equalsIgnoreCase(responseCode) && "00".equalsIgnoreCase(orgRespCode)) {
            // Takes tag "9f26" from the reader data when present. Swiped data has none, so the
            // ARQC stays empty.
            String tagArqc = cardInfo.get("9f26");
            self.arqc = tagArqc != null ? tagArqc.toUpperCase() : null;
            self.handleApprovedTransaction(cardInfo);
        } else {
            // A failed reply becomes NFC_ONLINE_FAIL for contactless cards and DECLINED for every
            // other card type, including swiped cards and a null cardType, and then goes through
            // handlePaymentResult with the reader data.
            self.handlePaymentResult(
                    self.cardType == ReaderType.NFC_ONLINE || self.cardType == ReaderType.NFC_OFFLINE ?
                            TransactionResult.NFC_ONLINE_FAIL : TransactionResult.DECLINED,
                    cardInfo
            );
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case; the payment path clears the stored
     * amounts and posts MENU_PAYMENT, and any other value goes to the product menu.
     */
    public final void navigateBack() {
        boolean isFromPayment = Boolean.parseBoolean(SessionStore.INSTANCE.get("IS_FROM_PAYMENT").toString());
        if (isFromPayment) {
            SessionStore.AMOUNTS.reset();
            AppEvent event = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
            EventBus.getDefault().post(event);
        } else {
            // Looks up the preference whose key is the stored user id and passes its value, or
            // null, to navigateTo.
            String userId = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE)
                .getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null);
            StringUtils.navigateTo("MENU_PRODUCT_MENU", userId, "lbl_product_menu", EventBus.getDefault());
        }
    }

    /**
     * Clearing the reference makes a second call do nothing.
     */
    public final void dismissDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Cancel leaves the screen. Retry is the only place that sets isRetry before restarting, so
     * only retries from this dialog change POSEM and the reader's retry flag.
     */
    public final void showRetryDialog(String message) {
        MobeyUtils.createAlertDialog(getContext(), getString(R.string.lbl_transaction_status), message, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                navigateBack();
            }
        }, getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                isRetry = true;
                startPayment();
            }
        });
    }

    /**
     * Builds the receipt data from the server reply, where optString gives an empty string for
     * missing fields, and from the reader map, where missing keys give null, then posts
     * SCREEN_PAYMENT_SHOW_RECEIPT with the bundle attached.
     */
    public final void handleApprovedTransaction(Map<String, String> cardData) {
        logger.info("handleApprovedTransaction()");
        
        String amountTxn = responseJson.optString("AmtTxn");
        String merchantRefNo = responseJson.optString("MRN");
        String txnDateTime = responseJson.optString("TxnDT");
        String stan = responseJson.optString("STAN");
        String cardNumber = responseJson.optString("PAN");
        String approvalCode = responseJson.optString("AuthIDResp");
        String rrn = responseJson.optString("RRN");
        String batchNo = responseJson.optString("BatchNo");
        String pinCheck = cardData.get("pinCheck");
        String cardLabel = cardData.get("AppLabel");
        
        String txnType = "";
        // The receipt TxnType follows the card type; MCR and a null cardType leave it empty.
        if (cardType == ReaderType.NFC_ONLINE || cardType == ReaderType.NFC_OFFLINE) {
            txnType = "CLT";
        } else if (cardType == ReaderType.ICC) {
            txnType = "COT";
        } else if (cardType == ReaderType.SALES_COMPLETION) {
        	txnType = "SLC";
        }

        String aid = cardData.get("AID");
        String fullPan = cardData.get("fullPAN");
        String crdType = cardData.get("cardBrand");
        String encPan = cardData.get("encPAN");
        String htr = responseJson.optString("HTR");
        String acqmid = responseJson.optString("AcqMID");
        String acqtid = responseJson.optString("AcqTID");
        String cvm = cardData.get("9f34");

        String currency = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // Long.valueOf throws NumberFormatException when AmtTxn is empty or not numeric; the value
        // is converted with the session currency and prefixed with that currency's alpha code.
        BigDecimal finalAmount = CurrencyUtil.fromMinorUnits(Long.valueOf(amountTxn), currency);
        String formattedAmount = CurrencyUtil.getAlphaCode(currency) + " " + CurrencyUtil.formatDecimal(finalAmount, currency);

        Bundle result = new Bundle();
        result.putString("Amount", formattedAmount);
        result.putString("TxnDT", txnDateTime);
        result.putString("PAN", cardNumber);
        result.putString("AuthIDResp", approvalCode);
        result.putString("RRN", rrn);
        result.putString("STAN", stan);
        result.putString("MRN", merchantRefNo);
        result.putString("AID", aid);
        result.putString("AppLabel", cardLabel);
        result.putString("pinCheck", pinCheck);
        result.putString("TxnType", txnType);
        result.putString("batchNo", batchNo);
        result.putString("ServCde", "PS");
        result.putString("AppLabel", cardLabel);
        result.putString("pinCheck", pinCheck);
        result.putString("batchNo", batchNo);
        result.putString("ServCde", "PS");
        result.putString("fullPAN", fullPan);
        result.putString("HTR", htr);
        result.putString("AcqMID", acqmid);
        result.putString("AcqTID", acqtid);
        result.putString("CrdType", crdType);
        result.putString("MRN", merchantRefNo);
        result.putString("CVM", cvm);
        result.putString("ARQC", arqc);
        result.putString("PymtTyp", paymentType);
        result.putString("TxnSeq",txnSeq);
        boolean isVoice=MobeyUtils.isVoicePaymentType("VOICE_ENABLED");
        boolean isCard=MobeyUtils.isVoicePaymentType("CARD");
        if (isVoice && isCard) { 
            throw new NullPointerException();
        }

        SessionStore sessionStore = SessionStore.INSTANCE;
        // Records the approved sale's MRN, date-time and STAN in the shared SessionStore.
        sessionStore.put(merchantRefNo, "MRN");
        sessionStore.put(txnDateTime, "TNX_DATE_TIME");
        sessionStore.put(stan, "STAN");
        
        String base64ReceiptImage = "";
        // The receipt image key is added only when the reply carries a non-empty RcptImg.
        if(responseJson.has("RcptImg")){
        	base64ReceiptImage = responseJson.optString("RcptImg");
        }
        if (!base64ReceiptImage.isEmpty()) {
        	result.putString("BASE64_RECEIPT_IMAGE", base64ReceiptImage);
        }
        
        boolean isSignatureRequired = false;

        // A signature is required when the value starts with 03 or 05, or with 1e or 5e in any
        // case; for example "1E0300" lowercases to "1e0300" and gives "isHiddenSignature|false",
        // while a null value hides the signature.
        if (cvm != null &&
            (cvm.startsWith("03") || cvm.startsWith("05") ||
                cvm.toLowerCase().startsWith("1e") || cvm.toLowerCase().startsWith("5e"))
        ) {
            isSignatureRequired = true;
        }

        AppEvent event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT",
                "isHiddenSignature|" + String.valueOf(!isSignatureRequired), null);
        event.extras = result;
        EventBus.getDefault().post(event);
    }

    /**
     * A null message skips the timeout test and goes to getConnectionErrorMessage unchanged; both
     * branches offer a retry through showRetryAlert.
     */
    public final void showThrowableError(Throwable throwable) {
        String message = throwable.getMessage();
        if (message != null && message.contains("TimeoutError")) {
            showRetryAlert(
                    DeviceStatusFragment.getStringRes(R.string.title_transaction_error),
                    getString(R.string.error_timeout_cannot_get_response),
                    true
            );
        } else {
            showRetryAlert(
                    DeviceStatusFragment.getStringRes(R.string.title_transaction_error),
                    MobeyUtils.getConnectionErrorMessage(message),
                    true
            );
        }
    }

    /**
     * Stops the countdown and the progress dialog first, then turns the reader's result into a
     * receipt, a follow-up request or a dialog; results not listed below change nothing on screen.
     */
    public final void handlePaymentResult(TransactionResult event, Map<String, String> data) {
        logger.info("handlePaymentResult. transactionResult: " + event.toString());

        cancelCountdown();
        dismissProgress();

        try{
            // For any result other than APPROVED, a stored server reply or network error takes
            // precedence over the event's own message.
            if (event != TransactionResult.APPROVED) {
                if (responseJson != null) {
                    String potentiallyInvalidResponseCode;
                    // A reply whose RespCd fails this check goes to showTransactionError; a reply
                    // with no RespCd makes getString throw, which ends in the generic error dialog
                    // from the catch below.
                    boolean invalidValue = ((potentiallyInvalidResponseCode = responseJson.getString("RespCd")).hashCode() != 1536 || !potentiallyInvalidResponseCode.equals("00"));

                    if (invalidValue) {
                        showTransactionError(DeviceStatusFragment.getStringRes(R.string.title_transaction_error));
                        return;
                    }
                } else if (lastError != null) {
                    showThrowableError(lastError);
                    return;
                }
            }

            // Approved contact card after an online round: a batch record with the reply's TxnDT,
            // AmtTxn, MRN and STAN and the card's tlv is sent, then the reply codes decide between
            // the receipt and an error. responseJson and transactionData must both be set, or the
            // catch shows the generic error.
            if (event == TransactionResult.APPROVED && cardType == ReaderType.ICC && isOnlineRequest) {
                logger.info("Send batch");

                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("TxnDT", responseJson.getString("TxnDT"));
                paramsMap.put("AmtTxn", responseJson.getString("AmtTxn"));
                paramsMap.put("ICCDat", transactionData.get("tlv"));
                paramsMap.put("MRN", responseJson.getString("MRN"));
                paramsMap.put("STAN", responseJson.getString("STAN"));
                new BatchSendTask(paramsMap, 0).execute();

                String responseCode = responseJson.optString("RespCd");
                String orgRespCode = responseJson.optString("OrgRespCd");

                //if Success
                if ("00".equalsIgnoreCase(responseCode) && "00".equalsIgnoreCase(orgRespCode)) {
                    handleApprovedTransaction(transactionData);
                } else {
                    showTransactionError(DeviceStatusFragment.getStringRes(R.string.title_transaction_error));
                }
            } else if (event == TransactionResult.APPROVED && cardType == ReaderType.ICC && !isOnlineRequest) {
                // The contact card approved without an online round, so authorization is requested
                // now; its reply replaces responseJson and is checked the same way,
                // asynchronously, after this method has returned.
                logger.info("Contact transaction, approved offline. Send payment authorization");

                requestPaymentAuthorization(transactionData).subscribe(new SingleCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        showThrowableError(throwable);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        JSONObject data = (JSONObject) result;
                        responseJson = data;

                        String responseCode = data.optString("RespCd");
                        String orgRespCode = data.optString("OrgRespCd");

                        //if Success
                        if ("00".equalsIgnoreCase(responseCode) && "00".equalsIgnoreCase(orgRespCode)) {
                            handleApprovedTransaction(transactionData);
                        } else {
                            showTransactionError(DeviceStatusFragment.getStringRes(R.string.title_transaction_error));
                        }
                    }
                });
            } else {
                // An approval for any non-contact card type that reaches this path is reported as
                // an unknown status with retry.
                if (event == TransactionResult.APPROVED) {
                    txtMessage.setText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_unknown));

                    showRetryAlert(
                            DeviceStatusFragment.getStringRes(R.string.lbl_transaction_status),
                            getString(R.string.txn_result_unknown),
                            true
                    );
                }

                else if (event == TransactionResult.ICC_REFUSED_TRANSACTION) {
                    // A card refusal also sends a batch record, which needs responseJson and
                    // transactionData; if either is missing, control lands in the catch instead of
                    // the decline dialog.
                    txtMessage.setText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_icc_refused_transaction));

                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("TxnDT", responseJson.getString("TxnDT"));
                    paramsMap.put("AmtTxn", responseJson.getString("AmtTxn"));
                    paramsMap.put("ICCDat", transactionData.get("tlv"));
                    paramsMap.put("MRN", responseJson.getString("MRN"));
                    paramsMap.put("STAN", responseJson.getString("STAN"));
                    new BatchSendTask(paramsMap, 0).execute();

                    String message = getString(R.string.txn_result_declined);
                    showRetryAlert(getString(R.string.transaction_failed), message, true);
                }

                else if (event == TransactionResult.ONLINE_FAIL) {
                    // The message depends on data's runtime type; a plain map goes to
                    // showTransactionError, which reads responseJson.
                    if (data instanceof ApiException) {
                        txtMessage.setText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_failed));
                        showRetryAlert(
                                getString(R.string.lbl_transaction_status),
                                getString(R.string.txn_result_failed),
                                true
                        );
                    } else if ((Object) data instanceof PaymentException) {
                        txtMessage.setText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_failed));
                        showRetryAlert(
                                DeviceStatusFragment.getStringRes(R.string.title_transaction_error),
                                ((PaymentException) (Object) data).getMessage(),
                                true
                        );
                    } else {
                        showTransactionError(DeviceStatusFragment.getStringRes(R.string.title_transaction_error));
                    }
                }

                else if (event == TransactionResult.CANCEL) {
                    txtMessage.setText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_cancel));
                    // Cancel shows a plain alert without the retry option that the other results
                    // offer.
                    showAlert(getString(R.string.lbl_transaction_status), getString(R.string.txn_result_cancel));
                }

                else if (event == TransactionResult.FALLBACK) {
                    txtMessage.setText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_fallback));
                    showRetryAlert(
                        getString(R.string.lbl_transaction_status),
                        getString(R.string.txn_result_fallback),
                        true
                    );
                }

                else if (event == TransactionResult.TERMINATED) {
                    txtMessage.setText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_terminated));
                    showRetryAlert(
                        getString(R.string.lbl_transaction_status),
                        getString(R.string.txn_result_terminated),
                        true
                    );
                }

                else if (event == TransactionResult.DECLINED) {
                    // Only an online contact decline sends a batch record. The decline text gets
                    // the reader's DF8116 value on a new line when present, so it becomes the
                    // declined text, then "\n", then that value.
                    if (cardType == ReaderType.ICC && isOnlineRequest) {
                        logger.info("Send batch to reverse this transaction");

                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("TxnDT", responseJson.getString("TxnDT"));
                        paramsMap.put("AmtTxn", responseJson.getString("AmtTxn"));
                        paramsMap.put("ICCDat", transactionData.get("tlv"));
                        paramsMap.put("MRN", responseJson.getString("MRN"));
                        paramsMap.put("STAN", responseJson.getString("STAN"));
                        new BatchSendTask(paramsMap, 0).execute();
                    }

                    txtMessage.setText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_declined));
                    String message = getString(R.string.txn_result_declined);
                    if (data != null && data.containsKey("DF8116")) {
                        message += "\n" + data.get("DF8116");
                    }

                    showRetryAlert(
                        DeviceStatusFragment.getStringRes(R.string.lbl_transaction_status),
                        message,
                        true
                    );
                }

                else if(event== TransactionResult.CAPK_FAIL){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_capk_failed));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_capk_failed),true);
                }

                else if(event== TransactionResult.DEVICE_ERROR){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_device_error));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_device_error),true);
                }

                else if(event== TransactionResult.NOT_ICC){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_not_icc));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_not_icc),true);
                }

                else if(event== TransactionResult.SELECT_APP_FAIL){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_select_app_fail));
                    // Application-selection failure uses showRetryDialog, so its retry sets
                    // isRetry.
                    showRetryDialog(getString(R.string.txn_result_select_app_fail));
                }

                else if(event== TransactionResult.CARD_NOT_SUPPORTED){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_card_not_supported));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_card_not_supported),true);
                }

                else if(event== TransactionResult.MISSING_MANDATORY_DATA){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_missing_mandatory_data));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_missing_mandatory_data),true);
                }

                else if(event== TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_CARD_BLOCKED_OR_NO_EMV_APPS));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_CARD_BLOCKED_OR_NO_EMV_APPS),true);
                }

                else if(event== TransactionResult.INVALID_ICC_DATA){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_INVALID_ICC_DATA));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_INVALID_ICC_DATA),true);
                }

                else if(event== TransactionResult.ONLINE_FAIL){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_ONLINE_FAIL));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_ONLINE_FAIL),true);
                }

                else if(event== TransactionResult.ICC_OFFLINE_FAIL){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_ICC_OFFLINE_FAIL));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_ICC_OFFLINE_FAIL),true);
                }

                else if(event== TransactionResult.ICC_ONLINE_FAIL){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_ICC_ONLINE_FAIL));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_ICC_ONLINE_FAIL),true);
                }

                else if(event== TransactionResult.NFC_OFFLINE_FAIL){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_NFC_OFFLINE_FAIL));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_NFC_OFFLINE_FAIL),true);
                }

                else if(event== TransactionResult.NFC_ONLINE_FAIL){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_NFC_ONLINE_FAIL));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_NFC_ONLINE_FAIL),true);
                }

                else if(event== TransactionResult.CARD_DATA_ERROR){
                    // Card data errors also go through showRetryDialog and leave txtMessage
                    // unchanged.
                    String errString = getString(R.string.card_data_error);
                    showRetryDialog(errString);
                }

                else if(event== TransactionResult.OVER_CLTRANSLIMIT){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_OVER_CLTRANSLIMIT));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_OVER_CLTRANSLIMIT),true);
                }

                else if(event== TransactionResult.EXCEEDED_CLTTRANS_LIMIT){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_EXCEEDED_CLTRANS_LIMIT));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_EXCEEDED_CLTRANS_LIMIT),true);
                }

                else if(event== TransactionResult.PLEASE_SEE_PHONE){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_PLEASE_SEE_PHONE));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_PLEASE_SEE_PHONE),true);
                }

                else if(event== TransactionResult.NEED_CONTACT_TRANSACTION){
                    txtMessage.setText(getString(R.string.lbl_transaction_status)+getString(R.string.txn_result_NEED_CONTACT_TRANSACTION));
                    showRetryAlert(getString(R.string.lbl_transaction_status),getString(R.string.txn_result_NEED_CONTACT_TRANSACTION),true);
                }

                else if (event == TransactionResult.TRY_ANOTHER_CARD) {
                    txtMessage.setText(getString(R.string.lbl_transaction_status) + getString(R.string.try_another_card));
                    showRetryAlert(
                        getString(R.string.lbl_transaction_status),
                        getString(R.string.try_another_card),
                        true
                    );
                }

                else if (event == TransactionResult.FAILED_KSN_LOWBAT) {
                    String message = getString(R.string.failed_get_ksn_lowbat);
                    txtMessage.setText(getString(R.string.lbl_transaction_status) + message);
                    showRetryAlert(
                        getString(R.string.lbl_transaction_status), message,true
                    );
                }
            }
        }catch (Exception ex){
            // Any exception in the branches above, such as a JSONException from getString or a
            // null map, ends here in a generic retry dialog.
            logger.error("Exception: " + ex.getMessage());
            showRetryAlert(getString(R.string.error), getString(R.string.error_UNKNOWN),true);
        }
    }
    
    /**
     * Resets per-attempt state so a retry cannot reuse the previous reply, error or online flag,
     * then starts the reader for a SALES_COMPLETION transaction with the stored amount and
     * currency.
     */
    public final void startCardReader() {
        responseJson = null;
        lastError = null;
        isOnlineRequest = false;

        lifecycleListener.setVolume(0);
        showMessage(getString(R.string.msg_processing));

        String brand = SessionStore.INSTANCE.getCardBrand();

        String deviceModel = Build.MODEL;
        // Only a model named exactly P5, in any case, gets brand-specific setup: VSMC queries the
        // version for VsmcConfigTask, MD sends the bundled config file to MdConfigTask, and other
        // brands keep the terminal's AID setup.
        if (deviceModel.equalsIgnoreCase("P5")) {
            if(brand.equalsIgnoreCase("VSMC")) {
                lifecycleListener.getVersion().subscribe(new VsmcConfigTask(this));
            } else if (brand.equalsIgnoreCase("MD")) {
                InputStream in = getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                lifecycleListener.sendFile(in).subscribe(new MdConfigTask(this));
            } else {
                logger.info("{} Follow Terminal AID config", "FragCompletionCard");
            }
        }

        lifecycleListener.setPassword(brand);
        boolean start = lifecycleListener.startPaymentWithDetails(amount, new BigDecimal(0),
            currencyCode, TransactionType.SALES_COMPLETION, getActivity(), isRetry);

        // A false return means the reader could not start; the progress dialog is closed and a
        // disconnect dialog handled by DisconnectDialogListener is shown.
        if (!start) {
            dismissProgress();
            MobeyUtils.createAlertDialog(getActivity(), null,
                    getString(R.string.device_is_disconnected), getString(R.string.btn_ok),
                    new DisconnectDialogListener(this), null, null
            );
        }
    }

    /**
     * Builds a COT request from contact card data and returns completeSale's result without
     * subscribing, so the caller decides where the reply goes; sendTransaction and the
     * offline-approved branch of handlePaymentResult use it.
     */
    public final ApiResultHolder<JSONObject> requestPaymentAuthorization(Map<String, String> cardData) {
        // PinRetryTask is posted to the UI thread rather than run on the calling thread.
        getActivity().runOnUiThread(new PinRetryTask(this, 0x10));

        new ApiResultHolder<JSONObject>();

        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("TxnTyp", "COT");

        if(cardData.containsKey("tlv")){
            paramsMap.put("ICCDat", cardData.get("tlv"));
        }

        // No track data is added, and POSEM is copied only when present, unlike the
        // reader-response branch, which defaults it.
        if(cardData.containsKey("POSEM")){
            paramsMap.put("POSEM", cardData.get("POSEM"));
        }

        paramsMap.put("TxnDT", DATE_FORMAT.format(new Date()));

        String pinBlock = cardData.get("pinBlock");
        if (pinBlock != null && !pinBlock.isEmpty()) {
            paramsMap.put("PINBlk", pinBlock);
            paramsMap.put("PINKsn", cardData.get("pinKsn"));
        }

        paramsMap.put("MRN", merchantSession.getDeviceKey());
        paramsMap.put("POSID", posId);
        paramsMap.put("ServCde", "PS");

        // The local gpsLocation shadows the field: GPSCoord gets the current session value, while
        // completeSale below gets the field read in onCreateView.
        String gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
        paramsMap.put("GPSCoord", gpsLocation);

        paramsMap.put("CrcyTxn", currencyCode);
        paramsMap.put("ICCDat", cardData.get("tlv"));

        // txnDateTime is not refreshed here, so completeSale receives the EVENT_DATA value or the
        // time set by an earlier onDeviceResponse.
        return merchantSession
                .completeSale(approvalCode, txnDateTime, mrn, stan, amount,
                        rrn, this.gpsLocation, this.locationName,
                        pinNumber, htr, null, txnSeq, null, "Y", paramsMap
                );
    }

    /**
     * Cancel queries the battery level and leaves the screen; retry restarts startPayment without
     * setting isRetry. Touches outside the dialog do not close it.
     */
    public final void showRetryAlert(String title, String message, boolean isCancelable) {
        logger.info("showRetryAlert");
        logger.info("Title: " + title);
        logger.info("message: " + message);

        androidx.appcompat.app.AlertDialog.Builder localBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        localBuilder.setTitle(title);
        localBuilder.setMessage(message);
        localBuilder.setPositiveButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                lifecycleListener.getBatteryLevel();
                navigateBack();
            }
        });
        localBuilder.setNegativeButton(getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int paramAnonymousInt) {
                    dialog.dismiss();
                    startPayment();
                }
            }
        );
        
        Dialog localAlertDialog = localBuilder.create();
        localAlertDialog.setCanceledOnTouchOutside(false);
        localAlertDialog.show();
    }
    
    /**
     * responseJson must be non-null. For code 99, OrgRespCd decides: "00" gives the text for 99,
     * another value is looked up in the response-code map, and an empty one falls back to AdvMsg
     * or an empty message. Code 52 shows card-not-supported, and other codes use their own text.
     * For example, RespCd "99" with OrgRespCd "51" shows the map entry for "51", or null if there
     * is none.
     */
    public final void showTransactionError(String title) {
        String message = "";

        String responseCode = responseJson.optString("RespCd");
        String orgRespCode = responseJson.optString("OrgRespCd");
        String advMsg = responseJson.optString("AdvMsg");
        if (responseCode.trim().equalsIgnoreCase("99")) {
            if (!orgRespCode.trim().isEmpty()) {
                if (orgRespCode.equals("00")) {
                    message = MobeyUtils.getResponseCodeMessage(getContext(), responseCode);
                } else {
                    message = (String) MobeyUtils.getResponseCodeMap().get(orgRespCode);
                }
            } else if (!advMsg.trim().isEmpty()) {
                message = advMsg;
            }
        } else if (responseCode.trim().equalsIgnoreCase("52")) {
            message = getString(R.string.err_card_not_supported);
        } else {
            message = MobeyUtils.getResponseCodeMessage(getContext(), responseCode);
        }

        androidx.appcompat.app.AlertDialog.Builder localBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        localBuilder.setTitle(title);
        localBuilder.setMessage(message);
        localBuilder.setPositiveButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                navigateBack();
            }
        });
        localBuilder.setNegativeButton(getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int paramAnonymousInt) {
                    dialog.dismiss();
                    startPayment();
                }
            }
        );
        
        Dialog localAlertDialog = localBuilder.create();
        localAlertDialog.setCanceledOnTouchOutside(false);
        localAlertDialog.show();
        
        logger.info("showTransactionError");
        logger.info("Title: " + title);
        logger.info("message: " + message);
    }
    
    /**
     * Runs at view creation and on every retry; it re-reads the currency from the session,
     * overwriting the EVENT_DATA value, and the POS id from encrypted preferences keyed by the
     * device serial or reader.
     */
    public final void startPayment() {
    	logger.info("startPayment");
        currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

        posId = MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader());
        logger.info("posID: {}", posId);

        // With no POS id yet, PosIdRequest runs after 500 ms through a Handler on this thread to
        // ask the reader, and the reader is not started on this call.
        if (posId == null) {
            new Handler().postDelayed(new PosIdRequest(this), 500);
        } else {
            startCardReader();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.fragment_connect_credit_card, container, false);
        ButterKnife.bind(this, localView);

        // Registered before startPayment so the first reader events reach cardReaderCallback.
        ReactiveSource.adapter.handleMessage(cardReaderCallback);

        String amountText = getArguments().getString("EVENT_DATA");

        gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
        locationName = (String) SessionStore.INSTANCE.get("LOCNAME");

        // EVENT_DATA is JSON parsed into a string map with MapTypeToken; missing keys leave the
        // matching fields null.
        Map<String, String> localMap = new GsonBuilder().create().fromJson(amountText, new MapTypeToken().getType());

        currencyCode = localMap.get("CurrencyCode");
        mrn = localMap.get("MRN");
        rrn = localMap.get("RRN");
        approvalCode = localMap.get("ApprovalCode");
        txnDateTime = localMap.get("TxnDT");
        stan = localMap.get("STAN");
        String serviceCode = localMap.get("ServCde");
        // This local string does not touch the cardType field, which only the reader sets.
        String cardType = localMap.get("CrdType");
        String cardNo = localMap.get("PAN");
        htr = localMap.get("HTR");
        txnSeq = localMap.get("TxnSeq");

        // SLCAmtTxn is parsed with the event's currency and shown identically in both amount
        // labels.
        amount = CurrencyUtil.parseAmount(localMap.get("SLCAmtTxn"), currencyCode);
        pinNumber = localMap.get("PinNum");

        StringBuilder amountBuilder = new StringBuilder();
        PaymentCodeNames.appendEscaped(currencyCode, amountBuilder, " ");
        edtAmount.setText(amountBuilder
            .append(CurrencyUtil.formatDecimal(amount, currencyCode))
            .toString());

        StringBuilder totalBuilder = new StringBuilder();
        PaymentCodeNames.appendEscaped(currencyCode, totalBuilder, " ");
        txtGrandTotalCreditCard.setText(totalBuilder
                .append(CurrencyUtil.formatDecimal(amount, currencyCode))
                .toString());

        startPayment();
        return localView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Passing null detaches the reader callback, so later reader events do not reach this
        // destroyed fragment.
        ReactiveSource rx = ReactiveSource.adapter;
        if (rx != null) {
            rx.handleMessage(null);
        }
    }

    /**
     * These lifecycle overrides only call super; the reader callback stays registered until
     * onDestroy.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
