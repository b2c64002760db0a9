/*
 * Shows a QR payment confirmation screen built from fragment arguments and session values, and on
 * confirm sends the payment request through the merchant session. The timestamp taken in onCreate
 * is both displayed and sent as TxnDT, so the screen and the request agree. Static helpers take
 * the fragment as a parameter to schedule a delayed status check or to move to the receipt screen
 * through an EventBus event. printReceipt hands back an ApiResultHolder at once and completes it
 * later. That happens either from a worker-thread PrintReceiptTask when the printer is READY or
 * from one of the error dialogs, whose retry path calls printReceipt again.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.util.ThreadPoolSchedulerUtil;
import com.finexuscards.yippiepos.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import unnamed.AlipayConfirmationCallback;
import unnamed.ApiResultHolder;
import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.BackPressListener;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PrinterController;
import unnamed.PrinterDriver;
import unnamed.SessionStore;
import unnamed.TransactionStatusTask;
import unnamed.VoiceEngine;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;

public class FragmentQRAlipayConfirmation extends DeviceStatusFragment implements BackPressListener {

    @BindView(R.id.tv_qr_alipay_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_qr_alipay_amount)
    TextView tvTotalAmount;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_mid)
    TextView tvMID;
    @BindView(R.id.tv_transaction_date)
    TextView tvTransactionDate;
    @BindView(R.id.tv_transaction_time)
    TextView tvTransactionTime;

    /**
     * gpsLocation and locationName are read once in onCreateView and are added to the request only
     * when non-null.
     */
    public String gpsLocation;
    public String locationName;
    /**
     * Either STX or PRE, decided in onCreateView and read by the confirm handler.
     */
    public String paymentType;
    /**
     * Set once in onCreate from MobeyUtils.getDateTimeStamp; it feeds the shown date and time and
     * is sent as TxnDT.
     */
    public String transactionDateTime;
    /**
     * mrn holds the session's device key and stan is fixed to "000000"; both are set only when
     * confirm is pressed.
     */
    public String mrn;
    public String stan;

    public AppCompatDialog dialog;
    public static final int DEFAULT_INT = 0;

    public FragmentQRAlipayConfirmation() {
        new Timer();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here rather than in onCreateView, so a recreated view keeps the same timestamp for
        // this fragment instance.
        transactionDateTime = MobeyUtils.getDateTimeStamp();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qralipay_confirmation, container, false);
        ButterKnife.bind(this, view);
        // Location values are captured at view creation, so later session changes do not reach the
        // request.
        gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
        locationName = (String) SessionStore.INSTANCE.get("LOCNAME");

        Objects.toString(SessionStore.INSTANCE.get("GPSLOCATION"));
        Objects.toString(SessionStore.INSTANCE.get("LOCNAME"));


        // The arguments must hold JSON_KEY_TOTAL_AMOUNT, JSON_KEY_TIPS, Format and Value. The
        // amount strings go straight into new BigDecimal, which throws NumberFormatException on
        // anything that is not a plain decimal.
        Bundle b = getArguments();

        String currencyName = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_NAME");
        tvCurrency.setText(currencyName);

        // Payment type defaults to STX unless the payment comes from PRE
        String paymentFrom = b.getString("PaymentFrom", "");
        // Any other PaymentFrom value, such as "REF" or an empty string, leaves STX.
        paymentType = "STX";
        if (!TextUtils.isEmpty(paymentFrom) && paymentFrom.equals("PRE")) {
            paymentType = paymentFrom;
        }

        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        String totalAmountStringNoFormat = b.getString("JSON_KEY_TOTAL_AMOUNT");
        BigDecimal totalAmountBigDecimal = new BigDecimal(totalAmountStringNoFormat);
        // The raw argument is parsed here only for display; the click handler parses it again for
        // the request.
        tvTotalAmount.setText(CurrencyUtil.formatDecimal(totalAmountBigDecimal, currencyCode));

        // SESSION_OBJECT must be present when the view is created; the click handler looks it up
        // and null-checks it again before sending.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        String mID = "MID: " + session.getSessionValue("MID");
        tvMID.setText(mID);

        tvTransactionDate.setText(getString(R.string.transaction_date) + ": " + MobeyUtils.formatDateSlash(transactionDateTime));
        tvTransactionTime.setText(getString(R.string.transaction_time) + ": " + MobeyUtils.formatTimeOnly(transactionDateTime));

        // Each press rebuilds postParams from the arguments and the session and submits a new
        // request.
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                // Without a session the press does nothing, not even the processing message.
                if (session != null) {
                    showMessage(getString(R.string.msg_processing));
                    Bundle b = getArguments();

                    String dataQuery = b.getString("Format");
                    String dataValue = b.getString("Value");

                    // Format decides the transaction type: any value containing QRCODE gives CQR,
                    // and everything else gives CBA.
                    String txnTyp = dataQuery.contains("QRCODE") ? "CQR" : "CBA";

                    HashMap<String, String> postParams = new HashMap<>();


                    postParams.put("PymtTyp", paymentType);
                    postParams.put("TxnTyp", txnTyp);

                    String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
                    String totalAmountStringNoFormat = b.getString("JSON_KEY_TOTAL_AMOUNT");
                    BigDecimal totalAmountBigDecimal = new BigDecimal(totalAmountStringNoFormat);
                    // Amounts go out as twelve zero-padded digits of minor units, so a minor-unit
                    // value of 1250 becomes "000000001250".
                    postParams.put("AmtTxn", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(totalAmountBigDecimal, currencyCode)));

                    // The tips should always have the same currency as the total amount
                    String tipsStringNoFormat = b.getString("JSON_KEY_TIPS");
                    BigDecimal tipsAmountBigDecimal = new BigDecimal(tipsStringNoFormat);
                    // Only send the tips if it is not zero
                    if (tipsAmountBigDecimal.compareTo(BigDecimal.ZERO) != 0) {
                        postParams.put("AmtAdd", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(tipsAmountBigDecimal, currencyCode)));
                    }

                    postParams.put("TxnDT", transactionDateTime);
                    postParams.put("CustomerId", dataValue);
                    // The currency sent is the session's CrcyCd, while the minor-unit conversion
                    // above used MOBEY_CURRENCY_CODE from the session store.
                    postParams.put("CrcyTxn", session.getSessionValue("CrcyCd"));
                    mrn = session.getDeviceKey();
                    postParams.put("MRN", mrn);

                    String description = b.getString("JSON_KEY_DESCRIPTION");
                    // OdrDesc, LocNam and GPSCoord are left out of the map entirely when null
                    // rather than sent empty.
                    if (description != null) {
                        postParams.put("OdrDesc", description);
                    }

                    if (locationName != null) {
                        postParams.put("LocNam", locationName);
                    }

                    if (gpsLocation != null) {
                        postParams.put("GPSCoord", gpsLocation);
                    }

                    postParams.put("ServCde", "AQ");

                    stan = "000000";

                    updateCountdownFromSession();

                    // AlipayConfirmationCallback receives this fragment and handles the outcome;
                    // the click handler returns before the response arrives.
                    session.submitQrRequest(postParams).observe(new AlipayConfirmationCallback(FragmentQRAlipayConfirmation.this));

                }
            }
        });


        return view;
    }

    /**
     * Runs TransactionStatusTask once after 3000 ms, on the shared scheduler's thread rather than
     * the UI thread.
     */
    public static void scheduleDelayedRefresh(FragmentQRAlipayConfirmation fragment) {
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        // The session is looked up when the task is scheduled, not when it runs, so the task works
        // with this session object.
        ThreadPoolSchedulerUtil.getInstance().executor.schedule(new TransactionStatusTask(fragment, session), 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Pops the current screen, optionally speaks a voice confirmation, and posts
     * SCREEN_PAYMENT_SHOW_RECEIPT with the transaction fields in the event's extras bundle.
     */
    public static void showReceiptScreen(FragmentQRAlipayConfirmation fragment, QRTransaction qrTransaction) {
        fragment.getActivity().getSupportFragmentManager().popBackStack();
        FragmentQRLongpayPaymentReceivedDialog paymentReceivedDialog = new FragmentQRLongpayPaymentReceivedDialog();

        // Voice output needs both checks to pass, VOICE_ENABLED and DYNAMIC.
        if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED") &&
                MobeyUtils.isVoicePaymentType("DYNAMIC")) {
            VoiceEngine.getInstance().speak(MobeyUtils.buildVoiceConfirmation(fragment.getContext(), qrTransaction));
        }

        Bundle b = new Bundle();
        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // AmtTxn is in minor units; it is converted back with MOBEY_CURRENCY_CODE and shown as the
        // alpha code, a space, then the decimal amount.
        b.putString("Amount", CurrencyUtil.getAlphaCode(currencyCode) + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(qrTransaction.getAmtTxn(), currencyCode), currencyCode));
        b.putString("CrcyTxn", qrTransaction.getCrcyTxn());
        b.putString("MRN", qrTransaction.getMRN());
        b.putString("TxnDT", qrTransaction.getTxnDT());
        b.putString("STAN", qrTransaction.getSTAN());
        b.putString("ServCde", qrTransaction.getServCde());
        b.putString("HTR", qrTransaction.getHtr());
        b.putString("Mid", qrTransaction.getMid());
        b.putString("Tid", qrTransaction.getTid());
        b.putString("RRN", qrTransaction.getRRN());
        b.putString("BatchNo", qrTransaction.getBatchNo());
        b.putString("txnStat", qrTransaction.getTxnStat());
        b.putString("PymtTyp", qrTransaction.getPaymentType());
        b.putString("AuthIDResp", qrTransaction.getAuthIDResp());
        // The second argument is a key|value string, here carrying isHiddenSignature set to true.
        AppEvent appEvent = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(true), null);
        appEvent.extras = b;
        EventBus.getDefault().post(appEvent);
    }


    @Override
    public final void onBackPressed() {
        returnToMenu();
    }

    /**
     * Where back leads depends on IS_FROM_PAYMENT. True resets the stored amounts and opens the
     * payment menu; any other value opens the product menu with the user's saved preference
     * string.
     */
    public final void returnToMenu() {
        Object isFromPayment = SessionStore.INSTANCE.get("IS_FROM_PAYMENT");
        // Boolean.parseBoolean accepts only "true", ignoring case; the key must be present because
        // toString is called on its value.
        if (Boolean.parseBoolean(isFromPayment.toString())) {
            SessionStore.AMOUNTS.reset();
            AppEvent appEvent = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
            EventBus.getDefault().post(appEvent);
        } else {
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
            final String prefRef = SessionStore.INSTANCE.get("MOBEY_USER_ID").toString();
            // getString returns null when nothing is saved under this user ID, and that null is
            // passed on to navigateTo.
            String productPrefString = sharedpreferences.getString(prefRef, null);
            StringUtils.navigateTo("MENU_PRODUCT_MENU", productPrefString, "lbl_product_menu", EventBus.getDefault());
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        // Dismissing here stops the dialog from staying on screen once the fragment is no longer
        // visible.
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the holder at once; it is completed later from a worker thread or a dialog button,
     * so callers must observe it rather than read it immediately.
     */
    public final ApiResultHolder<String> printReceipt(final boolean customerCopy,
                                                      final QRTransaction qrTransaction) {

        final ApiResultHolder<String> resultHolder = new ApiResultHolder<>();
        // connectionMonitor comes from DeviceStatusFragment; a null value gets the same
        // connection-error dialog as an UNKNOWN status.
        PrinterDriver printerController = connectionMonitor;
        if (printerController != null) {
            PrinterController.PrinterStatus printerStatus = printerController.getPrinterStatus();

            if (printerStatus == PrinterController.PrinterStatus.READY) {
                // printing logic

                Thread printReceiptThread = new Thread(new PrintReceiptTask(this, qrTransaction, customerCopy, resultHolder));
                // Printing runs off the UI thread; PrintReceiptTask posts its own UI updates back
                // through MainActivity.
                printReceiptThread.start();

            } else { // printer status is not READY

                // UNKNOWN gets an OK-only dialog with no retry, as a missing driver does; every
                // other non-READY status gets the retry or cancel dialog.
                if (printerStatus == PrinterController.PrinterStatus.UNKNOWN) {

                    // runOnUiThread lets printReceipt be called from any thread while the dialog
                    // is still built on the main thread.
                    MainActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.payment_receipt);
                            builder.setMessage(getString(R.string.error_PRINTER_connection));
                            builder.setCancelable(true);
                            builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    resultHolder.complete("0");
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            // The dialog is non-cancelable, so the only way out is OK, which
                            // completes the holder; a back press or outside tap cannot leave it
                            // pending.
                            alert11.setCancelable(false);
                            alert11.show();
                        }
                    });

                } else {

                    final String errorMessage = getString(R.string.error_PRINTER);
                    // PrintErrorDialogTask keeps customerCopy and the transaction, so its retry
                    // button can repeat this exact print.
                    MainActivity.instance.runOnUiThread(new PrintErrorDialogTask(this, errorMessage, resultHolder, customerCopy, qrTransaction));
                }
            }

        } else {
            // With no driver, the same OK-only connection-error dialog completes the holder with
            // "0".
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.payment_receipt);
                    builder.setMessage(getString(R.string.error_PRINTER_connection));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resultHolder.complete("0");
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.setCancelable(false);
                    alert11.show();
                }
            });
        }
        return resultHolder;
    }
}
