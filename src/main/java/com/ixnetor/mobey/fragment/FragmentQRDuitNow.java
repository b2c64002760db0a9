/*
 * Shows a dynamic DuitNow QR code for the sale amount and waits for a matching payment to arrive.
 * On first start, onStart parses the payment arguments and asks the merchant session to generate a
 * QR code. The callback renders the code on a background task and schedules a one-shot enquiry
 * task, delayed 3 seconds without a device token or 30 with one. A local broadcast receiver,
 * registered in onCreate, opens the receipt screen once a transaction with this merchantRef, an
 * auth ID and status "0" arrives. Back press and the connection-error dialog return to the payment
 * or product menu.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

import unnamed.ApiResultHolder;
import unnamed.AppEvent;
import unnamed.BackPressListener;
import unnamed.DeviceStatusFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.CurrencyUtil;
import unnamed.PrinterController;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.StringUtils;
import unnamed.EncryptedPreferences;
import unnamed.TransactionEnquiryTask;
import unnamed.VoiceEngine;
import org.greenrobot.eventbus.EventBus;

public class FragmentQRDuitNow extends DeviceStatusFragment implements BackPressListener {

    public static final int INDEX_NONE = 0;

    /**
     * Parsed from EVENT_DATA in onStart before requestQrCode runs, which reads the total, tips and
     * description from it.
     */
    public Map<String, String> paymentArgs = null;
    public Map<String, String> viewData;
    /**
     * Three states drive onStart. Null means no code has been requested yet, so one is requested.
     * Empty means the server sent none, so no enquiry is scheduled. Non-empty restarts the enquiry
     * timer after a stop. onDestroy resets it to null.
     */
    public String qrCode = null;
    /**
     * Set to the session device key in requestQrCode and sent as the MRN, so the receiver can
     * match incoming transactions against it.
     */
    public String merchantRef = null;
    /**
     * scheduleRefresh replaces this Timer each time, because a cancelled java.util.Timer rejects
     * new tasks. onStop and onDestroy both cancel it.
     */
    public Timer refreshTimer = new Timer();
    public androidx.appcompat.app.AlertDialog activeDialog;
    /**
     * Set by the receiver on the first matching broadcast, so later duplicates do not open the
     * receipt twice.
     */
    public boolean paymentCompleted = false;

    /**
     * txnDateTime is set from every generation response; stan and rrn are set only when the
     * response code is "00".
     */
    public String txnDateTime;
    public String rrn;
    public String stan;
    public String pendingReference;

    /**
     * The "PaymentFrom" argument, or "" when absent. Only "PRE" is sent as the payment type;
     * anything else becomes "STX".
     */
    public String paymentFrom;

    @BindView(R.id.imvQRCode)
    ImageView imvQRCode;

    @BindView(R.id.btnRefresh)
    Button btnRefresh;

    @BindView(R.id.tvAmount)
    TextView tvAmount;

    @BindView(R.id.tvCurrency)
    TextView tvCurrency;

    @BindView(R.id.tvExpired)
    TextView tvExpired;

    @BindView(R.id.tvMalaysiaNationalQR)
    TextView tvMalaysiaNationalQR;

    /**
     * Receives the JSON-encoded QRTransaction that is broadcast under LOCAL_BROADCAST_DYNAMIC_QR.
     */
    public final BroadcastReceiver dynamicQrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            final String data = intent.getStringExtra("data");
            GsonBuilder gb = new GsonBuilder();
            Gson localGson = gb.create();
            QRTransaction qrTransaction =
                    localGson.fromJson(data, QRTransaction.class);
            String paymentRef = qrTransaction.getMRN();
            String confirmation = qrTransaction.getAuthIDResp();
            String paymentStatus = qrTransaction.getTxnStat();

            // All four checks must pass: not yet completed, an auth ID present, the same MRN as
            // this QR, and transaction status "0".
            if (!paymentCompleted && confirmation != null && merchantRef.equals(paymentRef) && "0".equals(paymentStatus)) {
                paymentCompleted = true;
                showPaymentReceived(qrTransaction);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so the receiver stays active while
        // the fragment is merely stopped.
        LocalBroadcastManager broadcastHelper =
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        IntentFilter filter = new IntentFilter("LOCAL_BROADCAST_DYNAMIC_QR");
        broadcastHelper.registerReceiver(dynamicQrReceiver, filter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qr_duitnow, container, false);
        ButterKnife.bind(this, root);

        // EVENT_DATA is a JSON object of string values; here only its total amount is read, for
        // display.
        String strData = getArguments().getString("EVENT_DATA");

        Gson gson = MiscUtils.createGson();
        viewData = gson.fromJson(strData, new ViewDataMapToken().getType());
        SessionStore sessionStore = SessionStore.INSTANCE;
        String currencyName = (String) sessionStore.get("MOBEY_CURRENCY_NAME");
        tvCurrency.setText(currencyName);

        String currencyCode = (String) sessionStore.get("MOBEY_CURRENCY_CODE");
        // The total is kept as a decimal string such as "12.50" and formatted with the session
        // currency code.
        BigDecimal valueBigDecimal = new BigDecimal(viewData.get("JSON_KEY_TOTAL_AMOUNT"));
        String txAmount = CurrencyUtil.formatDecimal(valueBigDecimal, currencyCode);
        tvAmount.setText(txAmount);
        // Stays hidden until QrBitmapTask has shown a bitmap.
        tvExpired.setVisibility(View.GONE);

        Typeface myFont = Typeface.createFromAsset(requireContext().getAssets(), "Gotham Rounded Bold.otf");
        tvMalaysiaNationalQR.setTypeface(myFont);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        qrCode = null;

        // Stops any pending enquiry task before the fragment goes away.
        refreshTimer.cancel();

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(dynamicQrReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

        String strData = getArguments().getString("EVENT_DATA");
        paymentFrom = getArguments().getString("PaymentFrom", "");
        Gson gson = MiscUtils.createGson();
        paymentArgs = gson.fromJson(strData, new StartDataMapToken().getType());

        // A fresh fragment requests a code. A restarted one with a code only resumes polling,
        // because onStop cancelled the timer.
        if (null == qrCode) {
            showProgress();
            requestQrCode();
        } else if (!qrCode.isEmpty()) {
            // Uses the same 3 s / 30 s delay rule as the first schedule in requestQrCode.
            scheduleRefresh(this, EncryptedPreferences.getDeviceToken().isEmpty() ? 3L : 30L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any error dialog left open, so it does not outlive the visible screen.
        if (activeDialog != null) {
            if (activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
        }

        // Stops polling while the fragment is not visible; onStart schedules it again if a code
        // exists.
        refreshTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        navigateToMenu();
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
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the generation request through the merchant session. The callback handles success,
     * server rejection and transport errors, and records the response fields used later.
     */
    public final void requestQrCode() {
        showProgress();
        SingleCallback<JSONObject> callback = new SingleCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The countdown and progress are cleared before the isAdded check, so they end
                // even when the fragment has already been detached.
                cancelCountdown();
                dismissProgress();
                if (!isAdded()) {
                    return;
                }

                // optString returns "" for a missing key, so a response without RespCd falls to
                // the failed-transaction dialog.
                String responseCode = result.optString("RespCd");
                txnDateTime = result.optString("TxnDT");

                // "00" is the only code treated as success; the comparison ignores case.
                if (responseCode.equalsIgnoreCase("00")) {
                    stan = result.optString("STAN");
                    rrn = result.optString("RRN");
                    String transactionRef = result.optString("MRN");
                    qrCode = result.optString("QRCode");
                    // An empty code shows an error dialog and schedules no enquiry.
                    if (!qrCode.isEmpty()) {
                        // QR generation task
                        new QrBitmapTask().execute(qrCode);

                        // With no device token the enquiry runs after 3 seconds; with one, after
                        // 30 seconds.
                        if (EncryptedPreferences.getDeviceToken().isEmpty()) {
                            scheduleRefresh(FragmentQRDuitNow.this, 3L);
                        } else {
                            scheduleRefresh(FragmentQRDuitNow.this, 30L);
                        }
                    } else {
                        activeDialog = MobeyUtils.createAlertDialog(getContext(),
                                getString(R.string.error_rooted_title),
                                getString(R.string.qr_is_empty),
                                getString(R.string.btn_ok),
                                new DuitNowCancelClickListener(FragmentQRDuitNow.this),
                                null, null);
                    }

                } else {
                    // For any non-"00" code, the response object itself is handed to the dialog
                    // builder.
                    activeDialog = MobeyUtils.createTransactionFailedDialog(
                            getContext(),
                            result,
                            getString(R.string.btn_ok),
                            new DuitNowDismissClickListener(FragmentQRDuitNow.this));
                }
            }

            @Override
            public void onError(Throwable e) {
                cancelCountdown();
                dismissProgress();
                if (!isAdded()) {
                    return;
                }
                activeDialog = MobeyUtils.createAlertDialog(getContext(),
                        getString(R.string.error_rooted_title),
                        MobeyUtils.getConnectionErrorMessage(e.toString()),
                        getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Navigates only if this fragment is still current, so a late
                                // click cannot pull the user away from another screen.
                                if (MainActivity.instance.currentFragment instanceof FragmentQRDuitNow) {
                                    navigateToMenu();
                                }
                            }
                        },
                        null,
                        null);
            }

        };

        SessionStore sessionStore = SessionStore.INSTANCE;
        MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");
        String latitude, longitude;
        // Without a SESSION_OBJECT in the store, no request is sent.
        if (null != session) {
            latitude = (String) sessionStore.get("GPSLOCATION");
            longitude = (String) sessionStore.get("LOCNAME");
            String description = paymentArgs.get("JSON_KEY_DESCRIPTION");
            merchantRef = session.getDeviceKey();
            String paymentType;
            // For example, paymentFrom "PRE" sends "PRE", while "" or any other value sends "STX".
            if (TextUtils.isEmpty(paymentFrom))
                paymentType = "STX";
            else
                paymentType = paymentFrom.equals("PRE") ? paymentFrom : "STX";

            updateCountdownFromSession();
            // Values are trimmed before parsing, so " 10.00 " becomes 10.00. A blank or
            // non-numeric value makes new BigDecimal throw NumberFormatException.
            String txTotal = paymentArgs.get("JSON_KEY_TOTAL_AMOUNT").trim(); //Total Amount
            BigDecimal totalAmount = new BigDecimal(txTotal);
            String tipsAmount = paymentArgs.get("JSON_KEY_TIPS").trim(); //Tips Amount
            BigDecimal tipAmount = new BigDecimal(tipsAmount);
            // "DQ" is passed both here and to createQrBitmap. The callback runs when the returned
            // source emits.
            session.generateQrCode(totalAmount, tipAmount, description, latitude, longitude, "DQ", merchantRef, paymentType, null, null, 0, null)
                    .subscribe(callback);
        }
    }

    /**
     * Turns the QR payload into a bitmap off the UI thread, then shows it on the UI thread.
     */
    public final class QrBitmapTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... data) {
            String url = data[0];
            Bitmap bitmap = null;
            // A null payload or a failed render yields a null bitmap, and the exception is only
            // printed.
            if (url != null) {
                try {
                    bitmap = MobeyUtils.createQrBitmap(url, "DQ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null bitmap leaves the image view unchanged and the expiry label hidden.
            if (result != null) {
                // QR display task
                imvQRCode.setImageBitmap(result);
                tvExpired.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Schedules one TransactionEnquiryTask on a fresh Timer. The interval is in seconds, so 30
     * becomes a delay of 30000 ms.
     */
    public static void scheduleRefresh(FragmentQRDuitNow fragment, long interval) {
        fragment.refreshTimer = new Timer();
        fragment.refreshTimer.schedule(new TransactionEnquiryTask(fragment), interval * 1000L);
    }

    /**
     * Chooses the return screen from the IS_FROM_PAYMENT session flag.
     */
    public final void navigateToMenu() {
        SessionStore sessionStore = SessionStore.INSTANCE;
        // The stored value is converted with toString and Boolean.parseBoolean, so only "true", in
        // any case, counts as coming from payment.
        String strIsFromPayment = sessionStore.get("IS_FROM_PAYMENT").toString();
        boolean isFromPayment = Boolean.parseBoolean(strIsFromPayment);
        if (isFromPayment) {
            // Clears the stored amounts before the payment menu is shown again.
            SessionStore.AMOUNTS.reset();
            AppEvent reset = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
            EventBus.getDefault().post(reset);
        } else {
            Context context = getActivity();
            SharedPreferences mobeyPreferences = context.getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
            // The product-menu key is stored in MOBEY_PREFERENCE under the user ID; it is null
            // when absent.
            String key = mobeyPreferences.getString(sessionStore.get("MOBEY_USER_ID").toString(), null);
            StringUtils.navigateTo("MENU_PRODUCT_MENU", key, "lbl_product_menu", EventBus.getDefault());
        }
    }

    /**
     * Returns the holder at once; its result is filled in later. A READY printer prints on a new
     * thread. UNKNOWN, or no connection monitor, shows a connection dialog whose OK sets "0". Any
     * other status shows a retry/cancel dialog.
     */
    public final ApiResultHolder<String> printReceipt(final boolean customerCopy, final QRTransaction qrTransaction) {
        final ApiResultHolder<String> holder = new ApiResultHolder<>();
        if (this.connectionMonitor != null) {
            final PrinterController.PrinterStatus printerStatus = this.connectionMonitor.getPrinterStatus();
            if (printerStatus == PrinterController.PrinterStatus.READY) {
                new Thread(new DuitNowReceiptPrintRunnable(this, qrTransaction, customerCopy, holder)).start();
            } else if (printerStatus == PrinterController.PrinterStatus.UNKNOWN) {
                // This dialog matches the one used when there is no connection monitor.
                final Fragment fragment = this;
                MainActivity.instance.runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setTitle(R.string.payment_receipt);
                        builder.setMessage(fragment.getString(R.string.error_PRINTER_connection));
                        builder.setCancelable(true);
                        builder.setPositiveButton(fragment.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                holder.setResult("0");
                            }
                        });

                        AlertDialog dialog = builder.create();
                        // Builder cancelable is overridden here, so only the OK button closes the
                        // dialog and sets the result.
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                });
            } else {
                String errorMessage = getString(R.string.error_PRINTER);
                MainActivity.instance.runOnUiThread(new PrinterErrorDialogRunnable(this, errorMessage, holder, customerCopy, qrTransaction));
            }
        } else {
            final Fragment fragment = this;
            MainActivity.instance.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle(R.string.payment_receipt);
                    builder.setMessage(fragment.getString(R.string.error_PRINTER_connection));
                    builder.setCancelable(true);
                    builder.setPositiveButton(fragment.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            holder.setResult("0");
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);

                    dialog.show();
                }
            });
        }

        return holder;
    }

    /**
     * Removes the QR screen from the back stack, optionally announces the payment by voice, then
     * posts a receipt event. The event carries the transaction fields in a Bundle.
     */
    public final void showPaymentReceived(QRTransaction qrTransaction) {
        FragmentManager fragmentManager = this.getFragmentManager();
        fragmentManager.popBackStack();
        FragmentQRLongpayPaymentReceivedDialog saleConfirmDialog = new FragmentQRLongpayPaymentReceivedDialog();

        // The voice confirmation plays only when both the VOICE_ENABLED and the DYNAMIC checks
        // pass.
        if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED") && MobeyUtils.isVoicePaymentType("DYNAMIC")) {
            String strConfirmation = MobeyUtils.buildVoiceConfirmation(getContext(), qrTransaction);

            VoiceEngine.getInstance().speak(strConfirmation);
        }

        SessionStore sessionStore = SessionStore.INSTANCE;
        String currencyCode;
        currencyCode = (String) sessionStore.get("MOBEY_CURRENCY_CODE");
        Bundle data = new Bundle();

        // The amount string is the currency's alpha code, then a space, then AmtTxn parsed as a
        // long, passed through fromMinorUnits and formatted for the currency.
        String amountStr = CurrencyUtil.getAlphaCode(currencyCode) + " " +
                CurrencyUtil.formatDecimal(
                        CurrencyUtil.fromMinorUnits(Long.valueOf(qrTransaction.getAmtTxn()), currencyCode),
                        currencyCode);
        data.putString("Amount", amountStr);
        data.putString("CrcyTxn", qrTransaction.getCrcyTxn());
        data.putString("MRN", qrTransaction.getMRN());
        data.putString("TxnDT", qrTransaction.getTxnDT());
        data.putString("STAN", qrTransaction.getSTAN());
        data.putString("ServCde", qrTransaction.getServCde());
        data.putString("HTR", qrTransaction.getHtr());
        data.putString("Mid", qrTransaction.getMid());
        data.putString("Tid", qrTransaction.getTid());
        data.putString("TxnType", qrTransaction.getTrxnType());
        data.putString("ThirdPartyPaymentId", qrTransaction.getThirdPartyPaymentId());
        data.putString("RRN", qrTransaction.getRRN());
        // The auth ID is stored under both "authIDResp" and "AuthIDResp", so readers using either
        // key get the same value.
        data.putString("authIDResp", qrTransaction.getAuthIDResp());
        data.putString("BatchNo", qrTransaction.getBatchNo());
        data.putString("txnStat", qrTransaction.getTxnStat());
        data.putString("PymtTyp", qrTransaction.getPaymentType());
        data.putString("AuthIDResp", qrTransaction.getAuthIDResp());

        // The event data string "isHiddenSignature|true" carries a key and its value separated by
        // a pipe.
        final AppEvent appEvent = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + true, null);
        appEvent.extras = data;
        EventBus.getDefault().post(appEvent);
    }
}
