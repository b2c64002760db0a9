/*
 * Shows a confirmation screen for an Alipay+ QR or barcode payment. On Confirm it builds a request
 * map from the fragment arguments and session values and submits it through the merchant session,
 * with AlipayPlusConfirmationCallback attached. The timestamp taken in onCreate is both displayed
 * and sent as TxnDT, and the request values mrn and stan are kept on the fragment. After a
 * payment, showPaymentReceipt pops this screen and posts an event carrying the receipt fields.
 * printReceipt checks the printer status and returns an ApiResultHolder that a dialog, a print
 * task or a retry chain resolves later; back presses go through returnToMenu to the payment or
 * product menu.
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

import unnamed.AlipayPlusConfirmationCallback;
import unnamed.ApiResultHolder;
import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.BackPressListener;
import unnamed.PrinterController;
import unnamed.AlipayPlusStatusTask;
import unnamed.SessionStore;
import unnamed.StringUtils;
import unnamed.VoiceEngine;
import org.greenrobot.eventbus.EventBus;

/**
 * The connectionMonitor used by printReceipt is inherited from DeviceStatusFragment, and
 * BackPressListener routes the back key to returnToMenu.
 */
public class FragmentQRAlipayPlusConfirmation extends DeviceStatusFragment implements BackPressListener {
    @BindView(R.id.tv_mid)
    TextView tvMID;
    @BindView(R.id.tv_transaction_date)
    TextView tvTransactionDate;
    @BindView(R.id.tv_transaction_time)
    TextView tvTransactionTime;
    @BindView(R.id.tv_qr_alipay_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_qr_alipay_currency)
    TextView tvCurrency;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Set once in onCreate and reused by the date and time labels and by the TxnDT request field,
     * so the time shown matches the time sent.
     */
    public String transactionDate;

    /**
     * Read from the session when the view is created; the click handler sends GPSCoord and LocNam
     * only when these are non-null.
     */
    public String gpsLocation;
    public String locationName;
    /**
     * Filled from the session's device key at submit time and kept on the fragment, where the
     * confirmation callback can reach it.
     */
    public String mrn;
    public String stan;
    /**
     * Either STX or PRE, decided in onCreateView and sent as PymtTyp.
     */
    public String paymentFrom;

    public static final int DEFAULT_COUNT = 0;

    /**
     * Dismissed in onStop if it is still showing.
     */
    public androidx.appcompat.app.AlertDialog dialog;

    public FragmentQRAlipayPlusConfirmation() {
        new Timer();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.transactionDate = MobeyUtils.getDateTimeStamp();
    }

    /**
     * Static and given the fragment explicitly. The back stack is popped first, so this
     * confirmation screen is gone before the receipt event is handled.
     */
    public static void showPaymentReceipt(FragmentQRAlipayPlusConfirmation confirmation, QRTransaction dto) {
        // show receipt
        confirmation.getActivity().getSupportFragmentManager().popBackStack();
        FragmentQRLongpayPaymentReceivedDialog fragmentReceivedDialog = new FragmentQRLongpayPaymentReceivedDialog();

        // If voice payment confirmation is enabled
        if( MobeyUtils.isVoicePaymentType("VOICE_ENABLED") ){

            //If in Dynamic QR
            if( MobeyUtils.isVoicePaymentType("DYNAMIC") ){
                VoiceEngine voice = VoiceEngine.getInstance();
                voice.speak(MobeyUtils.buildVoiceConfirmation(confirmation.getContext(), dto));
            }
        }

        Bundle bundle = new Bundle();
        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // AmtTxn arrives in minor units and is converted back to a decimal for display, prefixed
        // by the alphabetic currency code and a space.
        bundle.putString("Amount", CurrencyUtil.getAlphaCode(currencyCode) + " " +
                CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(dto.getAmtTxn(), currencyCode), currencyCode));
        bundle.putString("CrcyTxn", dto.getCrcyTxn());
        bundle.putString("MRN", dto.getMRN());
        bundle.putString("TxnDT", dto.getTxnDT());
        bundle.putString("STAN", dto.getSTAN());
        bundle.putString("ServCde", dto.getServCde());
        bundle.putString("HTR", dto.getHtr());
        bundle.putString("Mid", dto.getMid());
        bundle.putString("Tid", dto.getTid());
        bundle.putString("RRN", dto.getRRN());
        bundle.putString("AuthIDResp", dto.getAuthIDResp());
        bundle.putString("BatchNo", dto.getBatchNo());
        bundle.putString("txnStat", dto.getTxnStat());
        bundle.putString("PymtTyp", dto.getPaymentType());

        // The second argument marks the signature as hidden; the receipt fields travel in extras,
        // and the EventBus subscriber for SCREEN_PAYMENT_SHOW_RECEIPT opens the receipt.
        AppEvent event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" +
                String.valueOf(true), null);
        event.extras = bundle;
        EventBus.getDefault().post(event);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qralipayplus_confirmation, container, false);
        ButterKnife.bind(this, view);
        // Cached on the fragment, so the click handler uses the location values as they were when
        // the view was created.
        gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
        locationName = (String) SessionStore.INSTANCE.get("LOCNAME");

        Objects.toString(SessionStore.INSTANCE.get("GPSLOCATION"));
        Objects.toString(SessionStore.INSTANCE.get("LOCNAME"));

        Bundle bundle = getArguments();
        // Currency name
        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_NAME");
        tvCurrency.setText(currencyCode);

        // Payment from
        String payBy = bundle.getString("PaymentFrom", "");
        paymentFrom = "STX";
        if (!TextUtils.isEmpty(payBy) && payBy.equals("PRE")) {
            paymentFrom = payBy;
        }

        String terminalCrcyCde = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // Amount:
        String amount = CurrencyUtil.formatDecimal(
                new BigDecimal(bundle.getString("JSON_KEY_TOTAL_AMOUNT")),
                terminalCrcyCde);
        tvTotalAmount.setText(amount);

        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

        // MID:
        String mid = "MID: " + merchantSession.getSessionValue("MID");
        tvMID.setText(mid);

        // txn Date
        tvTransactionDate.setText(getString(R.string.transaction_date) + ": " + MobeyUtils.formatDateSlash(transactionDate));
        tvTransactionTime.setText(getString(R.string.transaction_time) + ": " + MobeyUtils.formatTimeOnly(transactionDate));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read again at click time; with no session the tap does nothing and no message is
                // shown.
                MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                if (merchantSession == null) {
                    return;
                }
                showMessage(getString(R.string.msg_processing));
                Bundle bundle = getArguments();
                String format = bundle.getString("Format");
                String value = bundle.getString("Value");
                // Format must be present. A value containing QRCODE is sent as CQR and anything
                // else as CBA; Value, the scanned code, is sent as both PymtCde and CustomerId.
                String pymtTyp = format.contains("QRCODE") ? "CQR" : "CBA";


                HashMap<String, String> lines = new HashMap<>();
                lines.put("PymtTyp", paymentFrom);
                lines.put("TxnTyp", pymtTyp);
                lines.put("PymtCde", value);
                // Amounts go out as zero-padded 12-digit minor units: if the conversion returns
                // 1250, the field is 000000001250.
                lines.put("AmtTxn", String.format(Locale.US, "%012d",
                        CurrencyUtil.toMinorUnits(
                                new BigDecimal(bundle.getString("JSON_KEY_TOTAL_AMOUNT")),
                                (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE"))));

                // JSON_KEY_TIPS must be present. compareTo ignores scale, so 0 and 0.00 both count
                // as zero, and AmtAdd is left out of the request.
                BigDecimal amtAdd = new BigDecimal(bundle.getString("JSON_KEY_TIPS"));
                if (amtAdd.compareTo(BigDecimal.ZERO) != 0) {
                    lines.put("AmtAdd", String.format(Locale.US, "%012d",
                            CurrencyUtil.toMinorUnits(amtAdd, (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE"))));
                }

                lines.put("TxnDT", transactionDate);
                lines.put("CustomerId", value);
                lines.put("CrcyTxn", merchantSession.getSessionValue("CrcyCd"));
                // The device key serves as MRN and is also stored on the fragment.
                mrn = merchantSession.getDeviceKey();
                lines.put("MRN", mrn);

                String orderDesp = bundle.getString("JSON_KEY_DESCRIPTION");
                if (orderDesp != null) {
                    lines.put("OdrDesc", orderDesp);
                }

                if (locationName != null) {
                    lines.put("LocNam", locationName);
                }
                if (gpsLocation != null) {
                    lines.put("GPSCoord", gpsLocation);
                }

                // ServCde is fixed to AP for every request from this screen. stan is reset to
                // 000000 on the fragment but is not put into the map.
                lines.put("ServCde", "AP");
                stan = "000000";

                // The delayed status check is scheduled before the request is submitted.
                updateCountdownFromSession();
                // The callback receives this fragment, so response handling can reach its public
                // fields and methods.
                merchantSession.submitQrRequest(lines)
                        .addCallback(new AlipayPlusConfirmationCallback(FragmentQRAlipayPlusConfirmation.this));
            }
        });

        return view;
    }

    // Schedules a session check three seconds from now
    public static void updateCountdownFromSession(FragmentQRAlipayPlusConfirmation confirmation) {
        // The session is read when the check is scheduled. The task receives that session object
        // and the fragment, and runs on the shared scheduler's executor rather than on the UI
        // thread.
        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        ThreadPoolSchedulerUtil.getInstance().executor.schedule(new AlipayPlusStatusTask(confirmation, merchantSession), 3000, TimeUnit.MILLISECONDS);
    }

    public final void returnToMenu() {
        // IS_FROM_PAYMENT must be set. Its string form is parsed, so only "true" in any letter
        // case counts as true.
        if (Boolean.parseBoolean(SessionStore.INSTANCE.get("IS_FROM_PAYMENT").toString())) {
            // Clears the stored amounts before returning to the payment menu.
            SessionStore.AMOUNTS.reset();
            EventBus.getDefault().post(new AppEvent("MENU_PAYMENT", null, "lbl_payment"));
        } else {
            // Otherwise the product menu opens with the value saved in MOBEY_PREFERENCE under the
            // current user id, or with null if none was saved.
            SharedPreferences prefs = getActivity().getSharedPreferences("MOBEY_PREFERENCE",
                    getActivity().MODE_PRIVATE);
            String value = prefs.getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null);
            StringUtils.navigateTo("MENU_PRODUCT_MENU", value, "lbl_product_menu", EventBus.getDefault());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the holder immediately, before any printing is done; its result is set later by a
     * dialog button, the print task or a retry chain.
     */
    public final ApiResultHolder<String> printReceipt(boolean isCustomerCopy, QRTransaction transaction) {
        final ApiResultHolder<String> output = new ApiResultHolder<>();
        // With no connection monitor, the printer connection error is shown, and OK resolves the
        // holder with 0.
        if (connectionMonitor == null) {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.payment_receipt);
                    builder.setMessage(getString(R.string.error_PRINTER_connection));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            output.setResult("0");
                        }
                    });
                    Dialog dialog = builder.create();
                    // Overrides the builder's setting so a back press or an outside tap cannot
                    // close the dialog without the OK handler running and resolving the holder.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
            return output;
        }

        PrinterController.PrinterStatus printerStatus = connectionMonitor.getPrinterStatus();
        if (printerStatus == PrinterController.PrinterStatus.READY) {

            // A ready printer prints on a new thread; the task is given output to resolve.
            new Thread(new AlipayPlusPrintReceiptTask(this, transaction, isCustomerCopy, output)).start();
        } else if (printerStatus == PrinterController.PrinterStatus.UNKNOWN) {

            // An UNKNOWN status gets the same connection error dialog as a missing monitor.
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.payment_receipt);
                    builder.setMessage(getString(R.string.error_PRINTER_connection));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            output.setResult("0");
                        }
                    });
                    Dialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        } else {
            String error = getString(R.string.error_PRINTER);
            // Any other status offers Retry or Cancel. The dialog task carries the same output, so
            // a later retry still resolves the caller's holder.
            MainActivity.instance.runOnUiThread(new PrintRetryDialogTask(this, error, output, isCustomerCopy, transaction));
        }

        return output;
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
    public final void onBackPressed() {
        returnToMenu();
    }
}
