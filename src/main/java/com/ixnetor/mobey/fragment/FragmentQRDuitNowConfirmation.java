/*
 * Shows a confirmation screen for a scanned consumer QR payment, then builds the payment request
 * and submits it. It also carries the static helpers and the printing entry point that later steps
 * of the flow call on the same fragment. onCreate fixes one timestamp. That timestamp is displayed
 * and is also sent as TxnDT, so the screen and the request always agree. Tapping confirm reads the
 * scanned code and the amounts from the fragment arguments, fills a name-value map and subscribes
 * a QrSubmitCallback to the session's submit call. printReceipt returns an ApiResultHolder and
 * passes it to whichever dialog or print task handles the current printer status.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.util.ThreadPoolSchedulerUtil;
import com.finexuscards.yippiepos.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import unnamed.AppEvent;
import unnamed.BackPressListener;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PrinterController;
import unnamed.QrSubmitCallback;
import unnamed.DuitNowStatusTask;
import unnamed.SessionStore;
import unnamed.VoiceEngine;
import unnamed.ApiResultHolder;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;

public class FragmentQRDuitNowConfirmation extends DeviceStatusFragment implements BackPressListener {
    public static final int defaultIndex = 0;
    @BindView(R.id.tv_qr_duitnow_consumer_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_qr_duitnow_consumer_amount)
    TextView tvTotalAmount;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_transaction_date)
    TextView tvTransactionDate;
    @BindView(R.id.tv_transaction_time)
    TextView tvTransactionTime;
    /**
     * Set only when confirm is tapped: stan is reset to six zeros and mrn takes the session's
     * device key.
     */
    public String stan;
    public String mrn;
    public String gpsLocation;
    public String locationName;
    public String paymentType;
    /**
     * Captured in onCreate rather than onCreateView, so a recreated view shows and sends the same
     * time.
     */
    public String transactionTimestamp;
    /**
     * Dismissed in onStop if still showing, so it does not stay up after the screen is no longer
     * visible.
     */
    public androidx.appcompat.app.AlertDialog dialog;
    private Timer timerProgress = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transactionTimestamp = MobeyUtils.getDateTimeStamp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_duitnowconsumer_confirmation, container, false);
        ButterKnife.bind(this, v);

        // Plain casts of store values; either may be null, and then LocNam or GPSCoord is left out
        // of the request.
        gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
        locationName = (String) SessionStore.INSTANCE.get("LOCNAME");

        Objects.toString(SessionStore.INSTANCE.get("GPSLOCATION"));
        Objects.toString(SessionStore.INSTANCE.get("LOCNAME"));

        Bundle bundle = getArguments();

        String currencyName = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_NAME");
        tvCurrency.setText(currencyName);

        // Only the exact value PRE is kept; a missing, empty or other value becomes STX, which
        // PrinterReceiptTask titles as a sale.
        String paymentFrom = bundle.getString("PaymentFrom", "");
        if(!TextUtils.isEmpty(paymentFrom) && paymentFrom.equals("PRE")){
            paymentType = paymentFrom;
        } else {
            paymentType = "STX";
        }

        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // Used for display only; the amount actually submitted comes from JSON_KEY_TOTAL_AMOUNT. A
        // missing or non-numeric argument makes the BigDecimal constructor throw here, before the
        // view is returned.
        BigDecimal amount = new BigDecimal(bundle.getString("JSON_KEY_AMOUNT"));
        tvTotalAmount.setText(CurrencyUtil.formatDecimal(amount, currencyCode));

        // Date and time lines both come from the single transactionTimestamp, so they cannot drift
        // apart.
        tvTransactionDate.setText(getString(R.string.transaction_date) + ": " + MobeyUtils.formatDateSlash(transactionTimestamp));
        tvTransactionTime.setText(getString(R.string.transaction_time) + ": " + MobeyUtils.formatTimeOnly(transactionTimestamp));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SessionStore store = SessionStore.INSTANCE;
                MerchantSession session = (MerchantSession) store.get("SESSION_OBJECT");
                // Without a session object the tap does nothing: it shows no message and sends no
                // request.
                if (session != null) {
                    showMessage(getString(R.string.msg_processing));

                    // Arguments are read again at tap time; the scanned code stored under Value
                    // becomes PymtCde.
                    Bundle bundle = getArguments();

                    bundle.getString("Format");
                    String barcode = bundle.getString("Value");

                    HashMap<String, String> nvp = new HashMap<>();
                    nvp.put("PymtTyp", paymentType);
                    nvp.put("TxnTyp", "CQR");
                    nvp.put("PymtCde", barcode);

                    String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

                    BigDecimal totalAmount = new BigDecimal(bundle.getString("JSON_KEY_TOTAL_AMOUNT"));
                    // Amounts are sent as minor units, zero-padded to 12 digits; if toMinorUnits
                    // gives 1250 for 12.50, the field is 000000001250. Locale.US keeps the digits
                    // ASCII.
                    nvp.put("AmtTxn", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(totalAmount, currencyCode)));

                    BigDecimal tips = new BigDecimal(bundle.getString("JSON_KEY_TIPS"));
                    // compareTo ignores scale, so both 0 and 0.00 count as no tip and AmtAdd is
                    // left out entirely.
                    if (tips.compareTo(BigDecimal.ZERO) != 0)
                        nvp.put("AmtAdd", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(tips, currencyCode)));

                    nvp.put("TxnDT", transactionTimestamp);
                    // The request currency comes from the session's CrcyCd, while
                    // MOBEY_CURRENCY_CODE is used only to scale the amounts to minor units.
                    nvp.put("CrcyTxn", session.getSessionValue("CrcyCd"));

                    mrn = session.getDeviceKey();
                    nvp.put("MRN", mrn);

                    String orderDescription = bundle.getString("JSON_KEY_DESCRIPTION");
                    if (orderDescription != null)
                        nvp.put("OdrDesc", orderDescription);

                    if (locationName != null) {
                        nvp.put("LocNam", locationName);
                    }
                    if (gpsLocation != null) {
                        nvp.put("GPSCoord", gpsLocation);
                    }
                    // ServCde is set to DQ just before the check, so the check passes and POSEM is
                    // 010 on every request.
                    nvp.put("ServCde", "DQ");
                    if (nvp.get("ServCde") != null & "DQ".equalsIgnoreCase(nvp.get("ServCde"))) {
                        nvp.put("POSEM", "010");
                    }

                    stan = "000000";

                    updateCountdownFromSession();

                    // The result of the submission goes to QrSubmitCallback, which is given this
                    // fragment so it can act on it.
                    session.submitQrRequest(nvp)
                            .subscribe(new QrSubmitCallback(FragmentQRDuitNowConfirmation.this));
                }

            }
        });

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();

            }
        }
    }

    /**
     * DuitNowStatusTask runs once, 3000 ms later, on the shared scheduler's thread rather than the
     * UI thread.
     */
    public static void scheduleSessionCheck(FragmentQRDuitNowConfirmation confirmation) {
        // The session is read when scheduling, so the task gets the session held at that moment,
        // even if the store changes before the task runs.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        ThreadPoolSchedulerUtil.getInstance().executor.schedule(new DuitNowStatusTask(confirmation, session), 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Pops the current back-stack entry, optionally speaks a confirmation, then posts
     * SCREEN_PAYMENT_SHOW_RECEIPT with the transaction fields in the event's extras Bundle.
     */
    public static void showReceipt(FragmentQRDuitNowConfirmation confirmation, QRTransaction transaction) {
        confirmation.getActivity().getSupportFragmentManager().popBackStack();
        new FragmentQRLongpayPaymentReceivedDialog();
        // Speech happens only when both the VOICE_ENABLED check and the DYNAMIC check pass.
        if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED") && MobeyUtils.isVoicePaymentType("DYNAMIC")) {
            VoiceEngine.getInstance().speak(MobeyUtils.buildVoiceConfirmation(confirmation.getContext(), transaction));
        }
        Bundle bundle = new Bundle();
        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // Converts the amount back from minor units using the store's currency code, and prefixes
        // it with that currency's alpha code and a space.
        bundle.putString("Amount", CurrencyUtil.getAlphaCode(currencyCode) + " "
                + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(transaction.getAmtTxn(), currencyCode), currencyCode));
        bundle.putString("CrcyTxn", transaction.getCrcyTxn());
        bundle.putString("MRN", transaction.getMRN());
        bundle.putString("TxnDT", transaction.getTxnDT());
        bundle.putString("STAN", transaction.getSTAN());
        bundle.putString("ServCde", transaction.getServCde());
        bundle.putString("HTR", transaction.getHtr());
        bundle.putString("Mid", transaction.getMid());
        bundle.putString("Tid", transaction.getTid());
        bundle.putString("RRN", transaction.getRRN());
        bundle.putString("BatchNo", transaction.getBatchNo());
        bundle.putString("txnStat", transaction.getTxnStat());
        bundle.putString("PymtTyp", transaction.getPaymentType());
        bundle.putString("AuthIDResp", transaction.getAuthIDResp());
        AppEvent event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(true), null);
        event.extras = bundle;
        EventBus.getDefault().post(event);
    }

    /**
     * IS_FROM_PAYMENT must be in the store, because toString is called on it. When it is true, the
     * payment amounts are reset and the payment menu is posted. Otherwise the product menu opens
     * with the preference value stored under the current user ID, or null if there is none;
     * MOBEY_USER_ID must also be present.
     */
    public final void navigateBack() {
        if (Boolean.parseBoolean(SessionStore.INSTANCE.get("IS_FROM_PAYMENT").toString())) {
            SessionStore.AMOUNTS.reset();
            AppEvent event = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
            EventBus.getDefault().post(event);
        } else {
            SharedPreferences sharedPref = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
            String merchantName = sharedPref.getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null);
            StringUtils.navigateTo("MENU_PRODUCT_MENU", merchantName, "lbl_product_menu", EventBus.getDefault());
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through navigateBack, so the payment or product menu is chosen by the
        // same rule as everywhere else.
        navigateBack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Chooses by printer status. READY starts PrinterReceiptTask on a new thread. UNKNOWN, or no
     * connection monitor at all, shows a connection-error dialog whose OK button completes the
     * holder with 0. Any other status shows PrinterErrorDialogTask with Retry and Cancel. The
     * holder is returned at once and is settled later, from a dialog tap or another thread.
     */
    public final ApiResultHolder<String> printReceipt(final boolean customerCopy, final QRTransaction transaction) {
        final ApiResultHolder<String> resultHolder = new ApiResultHolder<>();

        if (connectionMonitor != null) {
            PrinterController.PrinterStatus status = connectionMonitor.getPrinterStatus();

            if (status == PrinterController.PrinterStatus.READY) {
                // Printing runs off the calling thread; the task posts its own UI updates back
                // through MainActivity.
                new Thread(new PrinterReceiptTask(this, transaction, customerCopy, resultHolder)).start();
            } else if (status == PrinterController.PrinterStatus.UNKNOWN) {
                // Dialogs must be built on the UI thread, because this method may be called from
                // elsewhere.
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( getActivity());

                        dialogBuilder.setTitle(R.string.payment_receipt);
                        dialogBuilder.setMessage(getString(R.string.error_PRINTER_connection));
                        dialogBuilder.setCancelable(true);

                        dialogBuilder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resultHolder.complete("0");
                            }
                        });

                        android.app.AlertDialog alertDialog = dialogBuilder.create();
                        // Turning off cancelling on the built dialog overrides the builder's true,
                        // so back or outside taps cannot close it without OK.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                });
            } else {
                String errorMsg = getString(R.string.error_PRINTER);
                MainActivity.instance.runOnUiThread(new PrinterErrorDialogTask(this, errorMsg, resultHolder, customerCopy, transaction));
            }

        } else {

            // With no connection monitor, the same connection-error dialog is shown as for an
            // UNKNOWN status.
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( getActivity());

                    dialogBuilder.setTitle(R.string.payment_receipt);
                    dialogBuilder.setMessage(getString(R.string.error_PRINTER_connection));
                    dialogBuilder.setCancelable(true);

                    dialogBuilder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resultHolder.complete("0");
                        }
                    });
                    android.app.AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            });

        }

        return resultHolder;
    }
}
