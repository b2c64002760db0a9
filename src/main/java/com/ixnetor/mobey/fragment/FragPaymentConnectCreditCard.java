/*
 * Runs one card payment screen. It parses the amounts from the EVENT_DATA argument, drives the
 * reader through lifecycleListener, sends contact (COT) or contactless (CLT) authorization
 * requests through the session's MerchantSession, and ends in a receipt event or an alert.
 * startPayment checks the reader state and POS ID, startCardTransaction starts a sale or
 * pre-authorization, and CardReaderCallback feeds reader results back into the fields below. The
 * host reply is kept in responseJson, which handlePaymentResult, onTransactionApproved and
 * TransactionErrorAlertRunnable read. Installment (VIS) choices come from the arguments or from
 * ActivityVISInstallment through onActivityResult, and add plan fields to both requests.
 */
package com.ixnetor.mobey.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.InstallmentPlan;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.MerchantSession;
import unnamed.ShowStatusRunnable;
import unnamed.ConnectCardDeleteCallback;
import unnamed.AidConfigCallback;
import unnamed.AppEvent;
import unnamed.MobeyUtils;
import unnamed.DeviceStatusFragment;
import unnamed.PaymentException;
import unnamed.SalesNotStartedRunnable;
import unnamed.ReactiveSource;
import unnamed.ShowProcessingRunnable;
import unnamed.PreAuthNotStartedRunnable;
import unnamed.PosDevice;
import unnamed.StringUtils;
import unnamed.PinRetryTask;
import unnamed.TransactionResult;
import unnamed.SessionStore;
import unnamed.CurrencyUtil;
import unnamed.TransactionType;
import unnamed.SingleCallback;
import unnamed.VoiceEngine;
import unnamed.EncryptedPreferences;
import unnamed.BatchSendTask;
import unnamed.ApiResultHolder;
import unnamed.ApiException;
import unnamed.ReaderType;
import unnamed.MiscUtils;
import org.greenrobot.eventbus.EventBus;

public class FragPaymentConnectCreditCard extends DeviceStatusFragment {
    /**
     * Parsed from EVENT_DATA in onCreateView. The JSON_KEY_* amounts are decimal strings read
     * again by each request builder, so they must stay parseable by BigDecimal.
     */
    public Map<String, String> requestParams = null;
    /**
     * Raw JSON argument; it is also forwarded to the installment screen and to the connect-reader
     * screen event, and handed to SessionStore.put together with
     * SCREEN_PAYMENT_CONNECT_CREDIT_CARD.
     */
    public String eventData;
    /**
     * Last contactless or MCR reader map sent from onDeviceResponse; PinBlockCallback adds
     * pinBlock and pinKsn to it and resends. It stays null until such a read.
     */
    public Hashtable<String, String> pinData = null;
    /**
     * STX when SessionStore.AMOUNTS.type is 1, PRE when it is 2, otherwise empty; it is sent as
     * PymtTyp and chooses the out-of-region message for code 16.
     */
    public String paymentType = "";
    /**
     * Session currency code, used for amount formatting and for conversion to minor units.
     */
    public String currencyCode = "";
    /**
     * Parsed once from JSON_KEY_TOTAL_AMOUNT; CardReaderCallback.onReady compares it with its
     * 50000 limit.
     */
    public BigDecimal totalAmount;
    /**
     * Read from encrypted preferences keyed by device serial or reader, and sent as POSID; when
     * null, startPayment asks the reader for it.
     */
    public String posId = null;

    /**
     * The chosen plan; it stays null for pay-in-full, and is read only when isVisPayment is true
     * and isPayInFull is false.
     */
    public InstallmentPlan installmentPlan = null;
    /**
     * Set only from an installment screen result and sent as visTrxReferenceNo alongside the plan
     * fields.
     */
    public String visTrxRefNo;
    /**
     * Created by CardReaderCallback.sendTransaction and counted down in onActivityResult to
     * release the thread waiting on it.
     */
    public CountDownLatch installLatch;

    /**
     * Reader type of the current card, set in onDeviceResponse. While it is null, an OK result in
     * onActivityResult does nothing.
     */
    public ReaderType readerMode = null;
    /**
     * Latest reader data from onCompleted or onDeviceInfo; its tlv entry becomes ICCDat in batch
     * and reversal records.
     */
    public Map<String, String> decodedData = null;

    /**
     * Reset to false in onCreateView and passed to the reader; when true, contactless POSEM values
     * are rewritten before sending.
     */
    public boolean posemConversion = false;

    /**
     * True once an installment choice exists; it adds VIS plan fields to requests and stops
     * CardReaderCallback from offering installments again.
     */
    public boolean isVisPayment = false;
    public boolean isPayInFull = false;
    /**
     * Formats TxnDT as 14 digits, from year down to second, with no separators. It uses the
     * US locale, so the digits stay ASCII, and the default time zone.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    public AlertDialog alertDialog;
    /**
     * Reset in startCardTransaction and set by CardReaderCallback.sendTransaction; with readerMode
     * ICC it separates online approvals from offline ones.
     */
    public boolean isOnlineTransaction = false;

    // response
    public JSONObject responseJson = null;
    /**
     * Cleared for each attempt; handlePaymentResult shows it when a failed result arrives with no
     * host reply.
     */
    public Throwable lastError = null;

    /**
     * Uppercased 9f26 value from an approved contactless read; onTransactionApproved adds it to
     * the receipt as ARQC when it is set.
     */
    public String arqc;

    public final Logger logger = LoggerFactory.getLogger(FragPaymentConnectCreditCard.class);

    /**
     * The views below are bound by ButterKnife in onCreateView and are null before that call.
     */
    @BindView(R.id.edtAmount)
    TextView edtAmount;

    @BindView(R.id.edtTips)
    TextView edtTips;

    @BindView(R.id.edtCashBack)
    TextView edtCashBack;

    @BindView(R.id.edtGst)
    TextView edtGst;

    @BindView(R.id.edtDescription)
    TextView edtDescription;

    @BindView(R.id.edtGrandTotal)
    TextView edtGrandTotal;

    @BindView(R.id.txtCurrencyConnectCreditCard)
    TextView txtCurrencyConnectCreditCard;

    @BindView(R.id.imgConnectCreditCard)
    ImageView imgConnectCreditCard;

    @BindView(R.id.txtMessage)
    TextView txtMessage;

    @BindView(R.id.mainLayout)
    View mainLayout;

    /**
     * Registered with ReactiveSource.adapter in onCreate and again in onCreateView, and replaced
     * with null in onDestroy.
     */
    public final CardReaderCallback readerListener = new CardReaderCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("onCreate");
        // Makes this screen's callback the reader's delegate; onDestroy clears the registration.
        ReactiveSource.adapter.handleMessage(readerListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_credit_card,
                container,
                false);

        // The same registration as in onCreate, repeated each time the view is created.
        ReactiveSource.adapter.handleMessage(readerListener);

        ButterKnife.bind(this, view);

        // The fragment must be created with arguments holding EVENT_DATA; without them the parse
        // or the first amount lookup fails.
        Bundle bundle = this.getArguments();
        eventData = bundle.getString("EVENT_DATA");

        // Fill data
        Gson gson = MiscUtils.createGson();
        // MapTypeToken carries the Map<String, String> type, so Gson reads every JSON value into a
        // string.
        Type type = new MapTypeToken().getType();

        requestParams = gson.fromJson(eventData, type);

        // Each amount must be a decimal string: "12.50" parses, while an empty or missing value
        // throws.
        totalAmount = new BigDecimal(requestParams.get("JSON_KEY_TOTAL_AMOUNT"));
        currencyCode = (String)SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

        edtAmount.setText(CurrencyUtil.formatDecimal(new BigDecimal(requestParams.get("JSON_KEY_AMOUNT")), currencyCode));
        edtTips.setText(CurrencyUtil.formatDecimal(new BigDecimal(requestParams.get("JSON_KEY_TIPS")), currencyCode));
        edtCashBack.setText(CurrencyUtil.formatDecimal(new BigDecimal(requestParams.get("JSON_KEY_CASHBACK")), currencyCode));
        edtGst.setText(CurrencyUtil.formatDecimal(new BigDecimal(requestParams.get("JSON_KEY_GST")), currencyCode));
        edtDescription.setText(requestParams.get("JSON_KEY_DESCRIPTION"));
        edtGrandTotal.setText(CurrencyUtil.formatDecimal(new BigDecimal(requestParams.get("JSON_KEY_TOTAL_AMOUNT")), currencyCode));
        txtCurrencyConnectCreditCard.setText(SessionStore.INSTANCE.get("MOBEY_CURRENCY_NAME").toString());

        posemConversion = false;
        // Type 1 means sale (STX) and type 2 means pre-authorization (PRE); any other type leaves
        // paymentType empty, and startCardTransaction then starts nothing.
        int paymentMode = SessionStore.AMOUNTS.type;
        if (paymentMode == 1) {
            paymentType = "STX";
        } else if (paymentMode == 2) {
            paymentType = "PRE";
        }

        // Arguments from an installment flow carry the choice and the reader data: NFC and MCR
        // data is sent at once, while ICC restarts the reader flow. Any other processingType does
        // nothing, and a missing one throws on equalsIgnoreCase.
        isVisPayment = bundle.getBoolean("isVISPayment");
        String processingType = bundle.getString("processingType");
        if (isVisPayment) {
            posId = MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader());
            isPayInFull = bundle.getBoolean("isPayInFull");
            if (!isPayInFull) {
                installmentPlan = bundle.getParcelable("installmentPlan");
            }
            Hashtable<String, String> decodeData = (Hashtable<String, String>)bundle.getSerializable("decodeData");

            if (processingType.equalsIgnoreCase("NFC_ONLINE") ||
                    processingType.equalsIgnoreCase("NFC_OFFLINE") ||
                    processingType.equalsIgnoreCase("MCR")) {

                sendRequestContactlessTransaction(decodeData);
            } else if (processingType.equalsIgnoreCase("ICC")) {
                startPayment();
            }
        } else {
            startPayment();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Leaves this screen. When IS_FROM_PAYMENT parses as true, it clears the amounts and posts
     * MENU_PAYMENT; otherwise it opens the product menu using the list stored in MOBEY_PREFERENCE
     * under the user's id.
     */
    public final void navigateToMenu() {
        // parseBoolean treats anything but "true", in any case, as false, so a missing flag value
        // leads to the product menu.
        if(Boolean.parseBoolean(SessionStore.INSTANCE.get("IS_FROM_PAYMENT").toString())) {
            SessionStore.AMOUNTS.reset();
            AppEvent event = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
            EventBus.getDefault().post(event);
        } else {
            // The context comes from MainActivity.instance rather than from this fragment.
            Context context = MainActivity.instance;
            getActivity();

            // Load menu list
            StringUtils.navigateTo("MENU_PRODUCT_MENU",
                    context.getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE)
                            .getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null),
                    "lbl_product_menu", EventBus.getDefault());
        }
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    public final void dismissAlertDialog() {
        AlertDialog dialog = this.alertDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.alertDialog = null;
        }
    }

    /**
     * Entry point of the card flow, also called from the Retry buttons of RetryAlertRunnable and
     * of the non-50 error alert, and from the insert-card OK button. It branches on reader state:
     * not connected posts the connect-reader screen, BUSY shows a warning, CONNECTING polls again,
     * READY goes on to the POS ID check.
     */
    public final void startPayment() {
        logger.info("startPayment");

        SessionStore.INSTANCE.put(eventData, "SCREEN_PAYMENT_CONNECT_CREDIT_CARD");

        // Either check alone sends the user to the connect-reader screen with the same EVENT_DATA.
        if (lifecycleListener.getState() == PosDevice.ConnectionState.NOT_CONNECTED || !lifecycleListener.isConnected()) {
            AppEvent event = new AppEvent("SCREEN_PAYMENT_CONNECT_CARD_READER", eventData, null);
            EventBus.getDefault().post(event);
        } else {
            // In any connected state other than BUSY, CONNECTING or READY, nothing happens.
            if (lifecycleListener.getState() == PosDevice.ConnectionState.BUSY) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SweetAlertDialog alert = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                        alert.setTitleText(getString(R.string.title_warning))
                                .setContentText(getString(R.string.msg_card_reader_busy))
                                .show();
                    }
                });
            } else if(lifecycleListener.getState() == PosDevice.ConnectionState.CONNECTING) {

                // Runs this method again every 500 ms until the state leaves CONNECTING or the
                // screen is destroyed. There is no attempt limit.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPayment();
                    }
                }, 500);
            } else if(lifecycleListener.getState() == PosDevice.ConnectionState.READY) {
                // Get POS ID
                posId = MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader());
                // The POS ID is read again on every attempt, so a value stored since the last try
                // is picked up.
                logger.info("posID: {}", posId);

                // With no stored POS ID, PosIdRequestRunnable asks the reader for its status after
                // 500 ms, and SalePosIdCallback handles the reply.
                if (posId == null) {
                    final PosIdRequestRunnable runnable = new PosIdRequestRunnable(this);
                    handler.postDelayed(runnable, 500);
                } else {
                    startCardTransaction();
                }
            }
        }
    }

    /**
     * Starts one reader transaction: it clears the previous attempt's state, sets volume 0 and the
     * session card brand on the reader, reloads AID configs on a P5 after a brand change, then
     * starts a sale or pre-authorization.
     */
    public final void startCardTransaction() {
        // Cleared first so that handlePaymentResult cannot read a reply, error or online flag left
        // from an earlier attempt.
        responseJson = null;
        lastError = null;
        isOnlineTransaction = false;

        lifecycleListener.setVolume(0);

        String selectedCardBrand = SessionStore.INSTANCE.getCardBrand();
        lifecycleListener.setPassword(selectedCardBrand);

        // The reload runs only when the isCardBrandChange preference is true and the model is
        // exactly P5, ignoring case; a P5L does not match.
        if(MobeyUtils.getDefaultPreferences().getBoolean("isCardBrandChange",false) && Build.MODEL.equalsIgnoreCase("P5")) {
            // VSMC goes through getVersion and ConnectCardDeleteCallback, MD sends the bundled raw
            // config file, and any other brand keeps the terminal's own AID config.
            if(selectedCardBrand.equalsIgnoreCase("VSMC")) {
                lifecycleListener.getVersion().subscribe(new ConnectCardDeleteCallback(this));
            } else if(selectedCardBrand.equalsIgnoreCase("MD")) {
                InputStream inputStream = getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                lifecycleListener.sendFile(inputStream).subscribe(new AidConfigCallback());
            } else {
                logger.info("{} Follow Terminal AID config", "FragConnectCreditCard");
            }
        }

        // The reader gets the total and the cashback only; tips are not passed here but go to the
        // host as AmtAdd.
        int paymentMode = SessionStore.AMOUNTS.type;
        if (paymentMode == 1) {
            getActivity().runOnUiThread(new ShowProcessingRunnable(this));

            boolean result = lifecycleListener.startPaymentWithDetails(new BigDecimal(requestParams.get("JSON_KEY_TOTAL_AMOUNT").trim()),
                    new BigDecimal(requestParams.get("JSON_KEY_CASHBACK").trim()),
                    currencyCode, TransactionType.SALES, getActivity(), posemConversion);
            // A false return means the reader did not start, so progress is closed and the
            // matching not-started message is shown.
            if (!result) {
                dismissProgress();
                getActivity().runOnUiThread(new SalesNotStartedRunnable(this));
            }
        } else if (paymentMode == 2) {
            getActivity().runOnUiThread(new ShowProcessingRunnable(this));

            boolean result = lifecycleListener.startPaymentWithDetails(new BigDecimal(requestParams.get("JSON_KEY_TOTAL_AMOUNT").trim()),
                    new BigDecimal(requestParams.get("JSON_KEY_CASHBACK").trim()),
                    currencyCode, TransactionType.PREAUTH, getActivity(), posemConversion);
            if (!result) {
                dismissProgress();
                getActivity().runOnUiThread(new PreAuthNotStartedRunnable(this));
            }
        }
    }

    /**
     * Base-class reader disconnect hook: closes progress and shows the disconnected alert, whose
     * OK button returns to the menu, without the EventBus post that CardReaderCallback makes.
     */
    @Override
    public final void onDisconnected() {
        super.onDisconnected();

        logger.info("[{}][ReaderListener] onDisconnected", "FragConnectCreditCard");
        dismissProgress();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobeyUtils.createAlertDialog(getActivity(),
                        null,
                        getString(R.string.device_is_disconnected),
                        getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                                navigateToMenu();
                            }
                        }, null, null);
            }
        });
    }

    /**
     * Handles the installment screen's answer for request code 0, started from either
     * CardReaderCallback path. On OK it stores the choice and resumes by readerMode; on cancel it
     * returns to the menu.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logger.info("{} - onActivityResult", "FragConnectCreditCard");

        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();

                // The returned isVISPayment replaces the flag, so a later read does not offer
                // installments again.
                isVisPayment = extras.getBoolean("isVISPayment");
                posId = MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader());

                isPayInFull = extras.getBoolean("isPayInFull");
                visTrxRefNo = extras.getString("visTrxRefNo");
                if (!isPayInFull) {
                    installmentPlan = extras.getParcelable("installmentPlan");
                }

                // The reader data comes back as a HashMap and is copied into a Hashtable, the type
                // the contactless sender takes; Hashtable rejects null keys and values, so a null
                // entry or a missing map throws here.
                HashMap<String, String> decodeData = (HashMap<String, String>)extras.getSerializable("decodeData");
                Hashtable<String, String> hSAQData = new Hashtable<String, String>();
                hSAQData.putAll(decodeData);

                // Chosen by the mode stored in onDeviceResponse, not by the processingType that
                // was sent to the screen.
                if (readerMode == ReaderType.NFC_ONLINE ||
                        readerMode == ReaderType.NFC_OFFLINE ||
                        readerMode == ReaderType.MCR) {

                    sendRequestContactlessTransaction(hSAQData);
                } else if (readerMode == ReaderType.ICC) {
                    // On WPOS, P5L and P5 a contact card restarts the reader flow; on other models
                    // the thread waiting in sendTransaction is released to send the contact
                    // request, now with the plan set.
                    if (Build.MODEL.contains("WPOS") ||
                          Build.MODEL.contains("P5L") ||
                            Build.MODEL.contains("P5")) {
                        startPayment();
                    } else {
                        installLatch.countDown();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The reader's getBatteryLevel is called on cancel, as the retry alert's Cancel
                // button also does, before leaving.
                lifecycleListener.getBatteryLevel();

                navigateToMenu();
            }
        }
    }

    /**
     * Unregisters the reader listener so callbacks no longer reach this fragment. Also drops the
     * pending reader polls and closes the insert-card dialog so they do not outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ReactiveSource registry = ReactiveSource.adapter;
        if (registry != null) {
            registry.handleMessage(null);
        }

        AlertDialog dialog = this.insertCardDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Turns a reader or host result into the next screen. For a failed result, a stored host reply
     * is checked first: 16 shows an out-of-region message, any other non-00 code shows the
     * detailed error alert, and 00 lets the result pick its branch. With no reply, a stored error
     * is shown. APPROVED depends on readerMode and isOnlineTransaction, and the other results set
     * the status line and show their own message.
     */
    public final void handlePaymentResult(TransactionResult result, Map<String, String> decodedData) {
        logger.info("handlePaymentResult. transactionResult: " + result.toString());
        dismissProgress();
        dismissProgress();

        try {
            // A host reply takes precedence over the reader's result; only when RespCd is 00 does
            // the result itself choose the message.
            if (result != TransactionResult.APPROVED) {
                if (this.responseJson != null) {
                    // getString throws JSONException when RespCd is missing, and the catch at the
                    // end then shows the unknown-error alert.
                    String respCode = this.responseJson.getString("RespCd");
                    String message = "";
                    if (!respCode.equals("00")) {
                        if (!respCode.equals("16")) {
                            showTransactionError(getStringRes(R.string.title_transaction_error));
                            return;
                        }
                        // The out-of-region message depends on the payment type; with an empty
                        // paymentType the alert body stays empty.
                        if ("STX".equalsIgnoreCase(paymentType)) {
                            message = getString(R.string.cant_sales_outside_my);
                        } else if ("PRE".equalsIgnoreCase(paymentType)) {
                            message = getString(R.string.cant_preauth_outside_my);
                        }
                        showRetryAlert(getStringRes(R.string.title_transaction_error), message, true);
                        return;
                    }
                } else if (lastError != null) {
                    // With neither a reply nor an error, the result falls through to the branches
                    // below.
                    showExceptionError(lastError);
                    return;
                }
            }

            if (result == TransactionResult.APPROVED) {
                // An online-authorized contact card sends a batch record built from the reply and
                // the tlv, and is confirmed only when both RespCd and OrgRespCd are 00.
                if (readerMode == ReaderType.ICC && isOnlineTransaction) {
                    logger.info("Send batch");

                    // success transaction of contact transaction
                    HashMap<String, String> receiptData = new HashMap<>();
                    // getString throws when any of these keys is missing from the reply, and
                    // decodedData must be set; either failure ends in the unknown-error alert
                    // through the catch.
                    receiptData.put("TxnDT", this.responseJson.getString("TxnDT"));
                    receiptData.put("AmtTxn", this.responseJson.getString("AmtTxn"));
                    receiptData.put("ICCDat", this.decodedData.get("tlv"));
                    receiptData.put("MRN", this.responseJson.getString("MRN"));
                    receiptData.put("STAN", this.responseJson.getString("STAN"));

                    receiptData.put("TxnSeq", this.responseJson.getString("TxnSeq"));
                    final BatchSendTask batchSendTask = new BatchSendTask(receiptData, 0);
                    batchSendTask.execute(new Void[0]);

                    String respCode = this.responseJson.optString("RespCd");
                    String orgCode = this.responseJson.optString("OrgRespCd");

                    // optString gives an empty string for a missing code, which fails this test
                    // and leads to the error alert.
                    if ("00".equalsIgnoreCase(respCode)
                        && "00".equalsIgnoreCase(orgCode)) {
                        onTransactionApproved(this.decodedData);
                    } else {
                        showTransactionError(getStringRes(R.string.title_transaction_error));
                    }
                } else {
                    // A contact card approved offline is sent to the host afterwards with the same
                    // decoded data, and the receipt follows only when the host answers 00 for both
                    // codes.
                    if (readerMode == ReaderType.ICC && !isOnlineTransaction) {
                        logger.info("Contact transaction, approved offline. Send payment authorization");

                        ApiResultHolder<JSONObject> resultHolder = this.sendRequestContactTransaction(this.decodedData);
                        resultHolder.subscribe(new SingleCallback() {
                            @Override
                            public void onSuccess(final Object result) {
                                JSONObject json = (JSONObject) result;
                                Objects.toString(json);

                                // The reply replaces responseJson so that the error alert and the
                                // receipt read this answer.
                                responseJson = json;

                                String respCode = json.optString("RespCd");
                                String orgCode = json.optString("OrgRespCd");

                                if ("00".equalsIgnoreCase(respCode)
                                    && "00".equalsIgnoreCase(orgCode)) {

                                    onTransactionApproved(FragPaymentConnectCreditCard.this.decodedData);
                                } else {
                                    showTransactionError(getStringRes(R.string.title_transaction_error));
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.getMessage();
                                showExceptionError(throwable);
                            }
                        });
                    } else {
                        // An approval from a reader type other than ICC ends here with an
                        // unknown-status alert; contactless approvals reach onTransactionApproved
                        // from sendRequestContactlessTransaction instead.
                        setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_unknown));
                        String message = getString(R.string.txn_result_unknown);

                        showRetryAlert(getStringRes(R.string.lbl_transaction_status), message, true);
                    }
                }
            } else if (result == TransactionResult.ICC_REFUSED_TRANSACTION) {
                // A card refusal sends a reversal record built like the batch record but without
                // TxnSeq; it reads responseJson, so without a reply the catch shows the
                // unknown-error alert instead.
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_icc_refused_transaction));

                // reverse
                HashMap<String, String> receiptData = new HashMap<>();
                receiptData.put("TxnDT", this.responseJson.getString("TxnDT"));
                receiptData.put("AmtTxn", this.responseJson.getString("AmtTxn"));
                receiptData.put("ICCDat", this.decodedData.get("tlv"));
                receiptData.put("MRN", this.responseJson.getString("MRN"));
                receiptData.put("STAN", this.responseJson.getString("STAN"));
                final BatchSendTask batchSendTask = new BatchSendTask(receiptData, 0);
                batchSendTask.execute(new Void[0]);

                String message = getString(R.string.txn_result_declined);
                showRetryAlert(getString(R.string.transaction_failed), message, true);
            } else if (result == TransactionResult.ONLINE_FAIL) {
                // Chooses the message by the runtime type of the second argument, and falls back
                // to the detailed host error alert.
                if (decodedData instanceof ApiException) {
                    setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_failed));

                    Throwable t = (Throwable)decodedData;
                    String message = getString(R.string.txn_result_failed);

                    showRetryAlert(getString(R.string.lbl_transaction_status), message, true);
                } else if ((Object) decodedData instanceof PaymentException) {
                    setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_failed));

                    // A PaymentException's own message becomes the alert body.
                    PaymentException exception = (PaymentException) (Object) decodedData;

                    String title = getStringRes(R.string.title_transaction_error);
                    String message = exception.getMessage();

                    showRetryAlert(title, message, true);
                } else {
                    showTransactionError(getStringRes(R.string.title_transaction_error));
                }
            } else if (result == TransactionResult.CANCEL) {
                // Cancel gets an info dialog through showInfoDialog, with no Retry button.
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_cancel));

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInfoDialog(getString(R.string.lbl_transaction_status), getString(R.string.txn_result_cancel));
                    }
                });
            } else if (result == TransactionResult.FALLBACK) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_fallback));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_fallback);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.TERMINATED) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_terminated));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_terminated);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.DECLINED) {
                // Only a declined online contact card sends a reversal record; a contactless
                // decline goes straight to the alert.
                if (readerMode == ReaderType.ICC && isOnlineTransaction) {        // only contact transaction
                    logger.info("Send batch to reverse this transaction");

                    // reverse
                    HashMap<String, String> receiptData = new HashMap<>();
                    receiptData.put("TxnDT", this.responseJson.getString("TxnDT"));
                    receiptData.put("AmtTxn", this.responseJson.getString("AmtTxn"));
                    receiptData.put("ICCDat", this.decodedData.get("tlv"));
                    receiptData.put("MRN", this.responseJson.getString("MRN"));
                    receiptData.put("STAN", this.responseJson.getString("STAN"));
                    final BatchSendTask batchSendTask = new BatchSendTask(receiptData, 0);
                    batchSendTask.execute(new Void[0]);
                }

                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_declined));

                String title = getStringRes(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_declined);

                // When the data holds DF8116, its raw value is added as a second line of the
                // decline message.
                if (decodedData != null && decodedData.containsKey("DF8116")) {
                    message = message + "\n" + decodedData.get("DF8116");
                }

                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.CAPK_FAIL) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_capk_failed));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_capk_failed);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.DEVICE_ERROR) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_device_error));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_device_error);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.NOT_ICC) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_not_icc));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_not_icc);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.SELECT_APP_FAIL) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_select_app_fail));

                // SELECT_APP_FAIL and CARD_DATA_ERROR show their message through
                // ShowStatusRunnable rather than a retry alert.
                String message = getString(R.string.txn_result_select_app_fail);
                getActivity().runOnUiThread(new ShowStatusRunnable(this, message));
            } else if (result == TransactionResult.CARD_NOT_SUPPORTED) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_card_not_supported));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_card_not_supported);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.MISSING_MANDATORY_DATA) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_missing_mandatory_data));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_missing_mandatory_data);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_CARD_BLOCKED_OR_NO_EMV_APPS));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_CARD_BLOCKED_OR_NO_EMV_APPS);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.INVALID_ICC_DATA) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_INVALID_ICC_DATA));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_INVALID_ICC_DATA);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.ONLINE_FAIL) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_ONLINE_FAIL));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_ONLINE_FAIL);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.ICC_OFFLINE_FAIL) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_ICC_OFFLINE_FAIL));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_ICC_OFFLINE_FAIL);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.ICC_ONLINE_FAIL) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_ICC_ONLINE_FAIL));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_ICC_ONLINE_FAIL);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.NFC_OFFLINE_FAIL) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_NFC_OFFLINE_FAIL));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_NFC_OFFLINE_FAIL);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.NFC_ONLINE_FAIL) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_NFC_ONLINE_FAIL));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_NFC_ONLINE_FAIL);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.CARD_DATA_ERROR) {
                String message = getString(R.string.card_data_error);
                getActivity().runOnUiThread(new ShowStatusRunnable(this, message));
            } else if (result == TransactionResult.OVER_CLTRANSLIMIT) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_OVER_CLTRANSLIMIT));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_OVER_CLTRANSLIMIT);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.EXCEEDED_CLTTRANS_LIMIT) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_EXCEEDED_CLTRANS_LIMIT));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_EXCEEDED_CLTRANS_LIMIT);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.PLEASE_SEE_PHONE) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_PLEASE_SEE_PHONE));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_PLEASE_SEE_PHONE);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.NEED_CONTACT_TRANSACTION) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.txn_result_NEED_CONTACT_TRANSACTION));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.txn_result_NEED_CONTACT_TRANSACTION);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.TRY_ANOTHER_CARD) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.try_another_card));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.try_another_card);
                showRetryAlert(title, message, true);
            } else if (result == TransactionResult.FAILED_KSN_LOWBAT) {
                setStatusText(getString(R.string.lbl_transaction_status) + getString(R.string.failed_get_ksn_lowbat));

                String title = getString(R.string.lbl_transaction_status);
                String message = getString(R.string.failed_get_ksn_lowbat);
                showRetryAlert(title, message, true);
            }
        } catch(Exception ex) {
            // Any exception in the branches above, such as a missing reply field or null data, is
            // logged by message only and ends in a generic retry alert.
            logger.error("Exception: " + ex.getMessage());

            String title = getString(R.string.error);
            String message = getString(R.string.error_UNKNOWN);
            showRetryAlert(title, message, true);
        }
    }

    /**
     * The alert text is derived from responseJson, so this must only be called once a host reply
     * is stored.
     */
    public final void showTransactionError(String title) {
        getActivity().runOnUiThread(new TransactionErrorAlertRunnable(this, title));
    }

    /**
     * A message containing TimeoutError gets the timeout text; any other message, including null,
     * is passed to MobeyUtils.getConnectionErrorMessage.
     */
    public final void showExceptionError(Throwable throwable) {
        String message = throwable.getMessage();
        if (message != null && message.contains("TimeoutError")) {
            showRetryAlert(getStringRes(R.string.title_transaction_error), getString(R.string.error_timeout_cannot_get_response), true);
        } else {
            showRetryAlert(getStringRes(R.string.title_transaction_error), MobeyUtils.getConnectionErrorMessage(message), true);
        }
    }

    /**
     * Builds the receipt bundle from the host reply and the reader data, speaks the amount when
     * voice is enabled, stores MRN, date and STAN in the session, and posts
     * SCREEN_PAYMENT_SHOW_RECEIPT. responseJson must be set; missing reply fields become empty
     * strings through optString, and missing reader entries become null.
     */
    public final void onTransactionApproved(Map<String, String> decodedData) {
        logger.info("[{}] handleApprovedTransaction is triggered", "FragConnectCreditCard");

        // get parameter
        String mrn = responseJson.optString("MRN");
        String transactionDateTime = responseJson.optString("TxnDT");
        String batchSTAN = responseJson.optString("STAN");
        String JSON_PAYMENT_RESULT_KEY = responseJson.optString("PAN");
        String strAuthIdResp = responseJson.optString("AuthIDResp");
        String strRRN = responseJson.optString("RRN");
        String strBatchNo = responseJson.optString("BatchNo");

        // decodedData here is the parameter, that is the map passed by the caller, not the field
        // of the same name.
        String pinCheck = decodedData.get("pinCheck");
        String appLabel = decodedData.get("appLabel");
        String transReason = "";
        // TxnType is CLT for NFC and COT for ICC; MCR or any other mode leaves it empty.
        if (readerMode == ReaderType.NFC_ONLINE ||
                readerMode == ReaderType.NFC_OFFLINE) {

            transReason = "CLT";
        } else if (readerMode == ReaderType.ICC) {
            transReason = "COT";
        }

        String strAID = decodedData.get("AID");
        String strfullPAN = decodedData.get("fullPAN");
        String cardBrand = decodedData.get("cardBrand");
        String strHTR = responseJson.optString("HTR");
        String AcqMID = responseJson.optString("AcqMID");
        String AcqTID = responseJson.optString("AcqTID");
        responseJson.optString("CardBrandPref");
        String CVM = decodedData.get("9f34");

        String txnSeq = responseJson.optString("TxnSeq");
        // get payment amount
        String currencyCode = (String)SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // The currency code is read from the session again rather than from the field; both come
        // from MOBEY_CURRENCY_CODE.
        String alphaCode = CurrencyUtil.getAlphaCode(currencyCode);

        BigDecimal decimalAmount = new BigDecimal(requestParams.get("JSON_KEY_TOTAL_AMOUNT"));
        String formattedAmount = CurrencyUtil.formatDecimal(decimalAmount, currencyCode);
        // The amount text is the alpha code, a space, then the formatted total.
        String amount = alphaCode +" "+ formattedAmount;

        Bundle bundle = new Bundle();
        bundle.putString("Amount", amount);
        bundle.putString("TxnDT", transactionDateTime);
        bundle.putString("PAN", JSON_PAYMENT_RESULT_KEY);
        bundle.putString("AuthIDResp", strAuthIdResp);
        bundle.putString("RRN", strRRN);
        bundle.putString("STAN", batchSTAN);
        bundle.putString("MRN", mrn);
        bundle.putString("AID", strAID);
        bundle.putString("AppLabel", appLabel);
        bundle.putString("pinCheck", pinCheck);
        bundle.putString("TxnType", transReason);
        bundle.putString("batchNo", strBatchNo);
        bundle.putString("ServCde", "PS");

        bundle.putString("fullPAN", strfullPAN);
        bundle.putString("HTR", strHTR);
        bundle.putString("AcqMID", AcqMID);
        bundle.putString("AcqTID", AcqTID);
        bundle.putString("CrdType", cardBrand);
        bundle.putString("MRN", mrn);
        bundle.putString("CVM", CVM);

        bundle.putString("TxnSeq", txnSeq);
        // ARQC is added only after a contactless approval has set arqc.
        if (arqc != null) {
            bundle.putString("ARQC", arqc);
        }

        bundle.putString("PymtTyp", paymentType);

        // VIS
        if (isVisPayment && !isPayInFull) {
            // Installment details go into the bundle only for a plan payment; pay-in-full adds
            // none of them, not even misVisPayment.
            bundle.putString("monthPay", installmentPlan.getFormattedInstlAmt());
            bundle.putString("instlFreq", installmentPlan.getInstlFreq());
            bundle.putString("totConsFee", installmentPlan.getFormattedTotConsFee());
            bundle.putString("numInstl", installmentPlan.getNumOfInstl());
            bundle.putBoolean("misVisPayment", isVisPayment);
        }

        // Both checks must pass before the total is spelled out and spoken with the
        // voice_confirmation_msg template.
        if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED") && MobeyUtils.isVoicePaymentType("CARD")) {
            String msgContent = CurrencyUtil.formatDecimal(new BigDecimal(requestParams.get("JSON_KEY_TOTAL_AMOUNT")), currencyCode);
            String strAlphacode = CurrencyUtil.getAlphaCode(currencyCode);
            msgContent = MobeyUtils.spellOutAmount(getResources(), msgContent, strAlphacode);
            String confirmationMsg = String.format(getString(R.string.voice_confirmation_msg), msgContent);
            VoiceEngine.getInstance().speak(confirmationMsg);
        }

        // The MRN, date and STAN of this approval are kept in the session under MRN, TNX_DATE_TIME
        // and STAN.
        SessionStore.INSTANCE.put(mrn, "MRN");
        SessionStore.INSTANCE.put(transactionDateTime, "TNX_DATE_TIME");
        SessionStore.INSTANCE.put(batchSTAN, "STAN");

        // get print data. Base64 encoding
        String base64 = responseJson.optString("RcptImg");
        // The receipt image is added only when the reply carries a non-empty RcptImg.
        if (!base64.isEmpty()) {
            bundle.putString("BASE64_RECEIPT_IMAGE", base64);
        }

        boolean requireSignature = false;
        // A signature is required when the 9f34 value starts with 03 or 05, or with 1e or 5e in
        // either case; a missing value means no signature.
        String TVRValue = decodedData.get("9f34");
        requireSignature = (TVRValue != null && (TVRValue.startsWith("03") || TVRValue.startsWith("05") || TVRValue.toLowerCase().startsWith("1e") || TVRValue.toLowerCase().startsWith("5e"))) ? true : false;

        AppEvent event = null;
        if (requireSignature) {
            // The payload tells the receipt screen whether to hide the signature; for example, a
            // required signature gives isHiddenSignature|false.
            event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(false), null);
        } else {
            event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(true), null);
        }
        event.extras = bundle;
        EventBus.getDefault().post(event);
    }

    /**
     * Posts RetryAlertRunnable to the UI thread, so it may be called from reader or network
     * threads.
     */
    public final void showRetryAlert(String title, String message, boolean retry) {
        getActivity().runOnUiThread(new RetryAlertRunnable(this, title, message));
    }

    /**
     * Uses requireActivity, so a call after the fragment is detached throws IllegalStateException.
     */
    public final void setStatusText(final String text) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtMessage.setText(text);
            }
        });
    }

    /**
     * Set by InsertCardDialogRunnable and dismissed in onDestroy.
     */
    public AlertDialog insertCardDialog;

    /**
     * Builds the contact (COT) authorization request from the reader map and the amounts, and
     * returns the session's pending result for the caller to subscribe to; unlike the contactless
     * sender, it handles no reply itself.
     */
    public final ApiResultHolder<JSONObject> sendRequestContactTransaction(final Map<String, String> responseMap) {
      logger.info("[{}] sendRequestContactTransaction is triggered", "FragConnectCreditCard");

      requireActivity().runOnUiThread(new PinRetryTask(this, 11));

      // Requires a MerchantSession under SESSION_OBJECT; its getDeviceKey supplies MRN.
      MerchantSession session = (MerchantSession)SessionStore.INSTANCE.get("SESSION_OBJECT");

      BigDecimal amount = new BigDecimal(requestParams.get("JSON_KEY_TOTAL_AMOUNT").trim());
      BigDecimal cashBack = new BigDecimal(requestParams.get("JSON_KEY_CASHBACK").trim());
      BigDecimal tips = new BigDecimal(requestParams.get("JSON_KEY_TIPS").trim());

      HashMap<String, String> requestDic = new HashMap<>();
      requestDic.put("PymtTyp", paymentType);
      requestDic.put("TxnTyp", "COT");

      if (responseMap.containsKey("tlv")) {
        requestDic.put("ICCDat", responseMap.get("tlv"));
      }
      if (responseMap.containsKey("POSEM")) {
        requestDic.put("POSEM", responseMap.get("POSEM"));
      }
      final String dateStr = timestampFormat.format(new Date());     // transaction date
      requestDic.put("TxnDT", dateStr);

      final String pinBlock = responseMap.get("pinBlock");
      // PIN fields are sent only with a non-empty pinBlock; pinKsn goes with it even when it is
      // missing.
      if (pinBlock != null && !pinBlock.isEmpty()) {
        requestDic.put("PINBlk", pinBlock);
        requestDic.put("PINKsn", responseMap.get("pinKsn"));
      }
      requestDic.put("MRN", session.getDeviceKey());

      // Amounts are sent as 12-digit zero-padded minor units; for example, 1234 minor units
      // becomes 000000001234.
      requestDic.put("AmtTxn", String.format(Locale.US, "%012d", Long.valueOf(CurrencyUtil.toMinorUnits(amount, currencyCode))));
      // Cashback and tips are sent only when non-zero; compareTo ignores scale, so 0.00 counts as
      // zero.
      if (cashBack.compareTo(BigDecimal.ZERO) != 0) {
        requestDic.put("AmtCbk", String.format(Locale.US, "%012d", Long.valueOf(CurrencyUtil.toMinorUnits(cashBack, currencyCode))));
      }
      if (tips.compareTo(BigDecimal.ZERO) != 0) {
        requestDic.put("AmtAdd", String.format(Locale.US, "%012d", Long.valueOf(CurrencyUtil.toMinorUnits(tips, currencyCode))));
      }
      requestDic.put("OdrDesc", requestParams.get("JSON_KEY_DESCRIPTION"));
      requestDic.put("POSID", FragPaymentConnectCreditCard.this.posId);
      requestDic.put("ServCde", "PS");
      requestDic.put("GPSCoord", (String)SessionStore.INSTANCE.get("GPSLOCATION"));
      requestDic.put("CrcyTxn", currencyCode);
      requestDic.put("ICCDat", responseMap.get("tlv"));

      // VIS
      if (isVisPayment && !isPayInFull) {
        // A plan payment overrides PymtTyp with VIS and adds the plan fields, so installmentPlan
        // must be non-null here.
        requestDic.put("PymtTyp", "VIS");
        requestDic.put("vPlanID", installmentPlan.getVPlanId());
        requestDic.put("vPlanIDRef", installmentPlan.getVPlanRefId());
        requestDic.put("vPlanType", installmentPlan.getPlanType());
        requestDic.put("numOfInstl", installmentPlan.getNumOfInstl());
        requestDic.put("instlFreq", installmentPlan.getInstlFreq());
        requestDic.put("tncVersion", installmentPlan.getTncVersion());
        requestDic.put("totConsFee", installmentPlan.getTotConsFee());
        requestDic.put("instlAmt", installmentPlan.getInstlAmt());
        requestDic.put("visTrxReferenceNo", visTrxRefNo);
      }

      return session.submitRequest(requestDic);
    }

    /**
     * Builds and sends the contactless (CLT) request, also used for MCR reads and PIN retries, and
     * handles the reply itself: 00 for both codes goes to onTransactionApproved, and anything else
     * goes to handlePaymentResult.
     */
    public final void sendRequestContactlessTransaction(final Hashtable<String, String> responseMap) {
        logger.info("[{}] sendRequestContactlessTransaction", "FragConnectCreditCard");

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(getString(R.string.msg_processing));
            }
        });
        updateCountdownFromSession();

        MerchantSession session = (MerchantSession)SessionStore.INSTANCE.get("SESSION_OBJECT");
        requestParams.toString();

        BigDecimal amount = new BigDecimal(requestParams.get("JSON_KEY_TOTAL_AMOUNT").trim());
        BigDecimal cashBack = new BigDecimal(requestParams.get("JSON_KEY_CASHBACK").trim());
        BigDecimal tips = new BigDecimal(requestParams.get("JSON_KEY_TIPS").trim());

        HashMap<String, String> requestDic = new HashMap<>();
        requestDic.put("PymtTyp", paymentType);
        requestDic.put("TxnTyp", "CLT");

        if (responseMap.containsKey("tlv")) {
            requestDic.put("ICCDat", responseMap.get("tlv"));
        }

        // With posemConversion on, a value starting with 02 or 12 has that digit pair replaced by
        // 80 or 90; for example, 0210 becomes 8010.
        if (responseMap.containsKey("POSEM")) {
            String POSEM = responseMap.get("POSEM");
            if (posemConversion) {
                if (POSEM.startsWith("02")) {
                    POSEM = POSEM.replace("02", "80");
                } else if (POSEM.startsWith("12")) {
                    POSEM = POSEM.replace("12", "90");
                }
            }

            requestDic.put("POSEM", POSEM);
        }
        final String dateStr = timestampFormat.format(new Date());
        requestDic.put("TxnDT", dateStr);

        // Track lengths and encrypted track data are copied even when absent, since HashMap
        // accepts null values.
        String track1Length = responseMap.get("track1Length");
        requestDic.put("Trck1Len", track1Length);
        String track2Length = responseMap.get("track2Length");
        requestDic.put("Trck2Len", track2Length);
        String track3Length = responseMap.get("track3Length");
        requestDic.put("Trck3Len", track3Length);

        String stringTrack1 = responseMap.get("encTrack1");
        String trackData = stringTrack1;
        requestDic.put("Trck1Dat", trackData);
        requestDic.put("Trck2Dat", responseMap.get("encTrack2"));
        requestDic.put("Trck3Dat", responseMap.get("encTrack3"));
        requestDic.put("TrckKsn", responseMap.get("trackksn"));

        final String pinBlock = responseMap.get("pinBlock");
        if (pinBlock != null && !pinBlock.isEmpty()) {
            requestDic.put("PINBlk", pinBlock);
            requestDic.put("PINKsn", responseMap.get("pinKsn"));
        }

        requestDic.put("MRN", session.getDeviceKey());

        requestDic.put("AmtTxn", String.format(Locale.US, "%012d", Long.valueOf(CurrencyUtil.toMinorUnits(amount, currencyCode))));
        if (cashBack.compareTo(BigDecimal.ZERO) != 0) {
            requestDic.put("AmtCbk", String.format(Locale.US, "%012d", Long.valueOf(CurrencyUtil.toMinorUnits(cashBack, currencyCode))));
        }
        if (tips.compareTo(BigDecimal.ZERO) != 0) {
            requestDic.put("AmtAdd", String.format(Locale.US, "%012d", Long.valueOf(CurrencyUtil.toMinorUnits(tips, currencyCode))));
        }

        requestDic.put("OdrDesc", requestParams.get("JSON_KEY_DESCRIPTION"));
        requestDic.put("POSID", posId);
        requestDic.put("ServCde", "PS");
        requestDic.put("GPSCoord", (String)SessionStore.INSTANCE.get("GPSLOCATION"));
        requestDic.put("CrcyTxn", currencyCode);

        // VIS
        if (isVisPayment && !isPayInFull) {
            requestDic.put("PymtTyp", "VIS");
            requestDic.put("vPlanID", installmentPlan.getVPlanId());
            requestDic.put("vPlanIDRef", installmentPlan.getVPlanRefId());
            requestDic.put("vPlanType", installmentPlan.getPlanType());
            requestDic.put("numOfInstl", installmentPlan.getNumOfInstl());
            requestDic.put("instlFreq", installmentPlan.getInstlFreq());
            requestDic.put("tncVersion", installmentPlan.getTncVersion());
            requestDic.put("totConsFee", installmentPlan.getTotConsFee());
            requestDic.put("instlAmt", installmentPlan.getInstlAmt());
            requestDic.put("visTrxReferenceNo", visTrxRefNo);
        }

        // Unlike the contact builder, this one subscribes here and handles the reply on its own.
        ApiResultHolder<JSONObject> responseObservable = session.submitRequest(requestDic);
        responseObservable.subscribe(new SingleCallback() {
            @Override
            public void onSuccess(final Object result) {
                JSONObject json = (JSONObject) result;
                json.toString();
                dismissProgress();

                logger.info("[{}] handleContaclessResponse", "FragConnectCreditCard");
                // Stored before any branch, so handlePaymentResult and the error alert read this
                // reply.
                responseJson = json;

                String respCode = json.optString("RespCd");
                String orgCode = json.optString("OrgRespCd");
                // If the host sends a preferred card brand that differs from the session's, it is
                // saved and the change is flagged. The next startCardTransaction on a P5 then
                // reloads the AID configs. A reply without one keeps the saved brand.
                // selectedCardBrand must not be null.
                String cardBrandPref = json.optString("CardBrandPref");
                logger.info("{} cardBrandPref {}", "FragConnectCreditCard", cardBrandPref);
                String selectedCardBrand = SessionStore.INSTANCE.getCardBrand();

                if(!cardBrandPref.isEmpty() && !selectedCardBrand.equalsIgnoreCase(cardBrandPref)) {
                    EncryptedPreferences.setCardBrand(cardBrandPref);
                    SessionStore.INSTANCE.setCardBrand(EncryptedPreferences.getCardBrand());
                    MobeyUtils.setCardBrandChanged(true);
                } else
                    MobeyUtils.setCardBrandChanged(false);
                // Both RespCd and OrgRespCd must be 00; a missing one reads as an empty string and
                // fails.
                if ("00".equalsIgnoreCase(respCode)
                        && "00".equalsIgnoreCase(orgCode)) {

                    // The 9f26 value is kept uppercased for the receipt's ARQC field.
                    if (responseMap.get("9f26") != null) {
                        String arqcValue = responseMap.get("9f26");
                        Objects.requireNonNull(arqcValue);
                        FragPaymentConnectCreditCard.this.arqc = arqcValue.toUpperCase();
                    }
                    FragPaymentConnectCreditCard.this.onTransactionApproved(responseMap);
                } else {
                    // A failed reply is passed on as DECLINED, or as NFC_ONLINE_FAIL for NFC
                    // reads, while MCR stays DECLINED. Since responseJson is already set,
                    // handlePaymentResult first decides by its RespCd.
                    TransactionResult paymentResult = TransactionResult.DECLINED;
                    if (readerMode == ReaderType.NFC_ONLINE
                            || readerMode == ReaderType.NFC_OFFLINE) {
                        paymentResult = TransactionResult.NFC_ONLINE_FAIL;
                    }
                    FragPaymentConnectCreditCard.this.handlePaymentResult(paymentResult, responseMap);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.getMessage();
                dismissProgress();

                // Progress is closed before the error is shown through showExceptionError.
                showExceptionError(throwable);
            }
        });
    }
}
