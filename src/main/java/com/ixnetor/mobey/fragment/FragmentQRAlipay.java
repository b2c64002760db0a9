/*
 * Displays a payment amount and a QR code, either a saved static image read from app storage or a
 * dynamic code requested from the merchant session, and schedules a QrExpiryTask 3000 ms after a
 * dynamic code arrives. The fragment's arguments supply the EVENT_DATA JSON map, the IsStatic flag
 * and an optional PaymentFrom. onCreateView fills in the currency and amount, onStart decides
 * whether to request a code, and onStop and onDestroy cancel the shared timer. The qrCode field
 * carries state across restarts: null means no code has been received yet, and a non-empty value
 * means only the timeout needs to be scheduled again. printReceipt starts printing through
 * ReceiptPrintRunnable and the dialog runnables and reports back through an ApiResultHolder;
 * showReceiptScreen posts the finished transaction to the receipt screen.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

import unnamed.SingleCallback;
import unnamed.ApiResultHolder;
import unnamed.AppEvent;
import unnamed.BackPressListener;
import unnamed.StringUtils;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.PrinterController;
import unnamed.QrExpiryTask;
import unnamed.SessionStore;
import unnamed.VoiceEngine;
import org.greenrobot.eventbus.EventBus;

public class FragmentQRAlipay extends DeviceStatusFragment implements BackPressListener {

    @BindView(R.id.tvCurrency)
    TextView tvCurrency;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.imvQRCode)
    ImageView imvQRCode;
    @BindView(R.id.tvExpired)
    TextView tvExpired;
    @BindView(R.id.btnRefresh)
    Button btnRefresh;

    /**
     * Parsed again from EVENT_DATA on every onStart. loadQrCode reads the description, total and
     * tips from it, so it must be set before loadQrCode runs.
     */
    public Map<String, String> eventParams = null;
    /**
     * Parsed from EVENT_DATA in onCreateView and used only to show the total amount.
     */
    public Map<String, String> eventData;
    /**
     * Last QR payload from the server. It is null until a response arrives, empty if the response
     * held no code, and reset to null in onDestroy; onStart uses it to choose between requesting a
     * code and only restarting the expiry timer.
     */
    public String qrCode = null;
    /**
     * Most recent alert created by the QR request callbacks, kept so onStop can dismiss it.
     */
    public androidx.appcompat.app.AlertDialog dialog;
    /**
     * A cancelled java.util.Timer rejects new tasks, so scheduleTimeout replaces this instance
     * each time instead of reusing it after onStop or onDestroy.
     */
    public Timer timer = new Timer();
    /**
     * Local time of the last dynamic QR request, as a 14-digit yyyyMMddHHmmss string.
     */
    public String transactionDateTime;
    public String stan;
    /**
     * Read from arguments in onStart; only the exact value PRE changes the payment type sent with
     * the QR request.
     */
    public String paymentFrom;
    /**
     * Static, so ReceiptPrintRunnable can read it without an instance; it is set from the session
     * device key on each dynamic request and shared by every instance.
     */
    public static String sessionRef;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qralipay, container, false);
        ButterKnife.bind(this, view);

        // getArguments() must be non-null here, and EVENT_DATA must be a JSON object whose keys
        // and values are strings.
        String jsonEventData = getArguments().getString("EVENT_DATA");
        eventData = MiscUtils.createGson().fromJson(jsonEventData, new PaymentMapTypeToken().getType());

        SessionStore sessionStore = SessionStore.INSTANCE;
        // The currency name and code come from SessionStore and are cast to String, so they must
        // be stored as strings.
        String currencyName = (String) sessionStore.get("MOBEY_CURRENCY_NAME");
        tvCurrency.setText(currencyName);

        final String currencyCode = (String) sessionStore.get("MOBEY_CURRENCY_CODE");
        // new BigDecimal throws if JSON_KEY_TOTAL_AMOUNT is missing or not a plain decimal string,
        // so the event data must carry it.
        BigDecimal totalAmount = new BigDecimal(eventData.get("JSON_KEY_TOTAL_AMOUNT"));
        tvAmount.setText(CurrencyUtil.formatDecimal(totalAmount, currencyCode));

        final int QR_EXPIRY = 3;
        // The expiry notice is filled with QR_EXPIRY but stays hidden until QRCodeBitmapTask shows
        // a decoded code.
        tvExpired.setVisibility(View.INVISIBLE);
        String format = getString(R.string.qr_is_expired_after_time);
        format = String.format(format, QR_EXPIRY);
        tvExpired.setText(format);

        btnRefresh.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Resetting qrCode makes a recreated fragment request a new code. Cancelling the timer
        // stops a pending QrExpiryTask from running after destruction.
        qrCode = null;
        this.timer.cancel();
        this.timer.purge();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Bundle args = getArguments();
        String jsonEventData = args.getString("EVENT_DATA");
        paymentFrom = args.getString("PaymentFrom", "");
        // eventParams is refreshed before loadQrCode is called because loadQrCode reads it.
        eventParams = MiscUtils.createGson().fromJson(jsonEventData, new PaymentDataTypeToken().getType());
        // Three cases: null requests a code; non-empty only restarts the expiry timer that onStop
        // cancelled; an empty string, left by a response without a code, does neither.
        if (qrCode == null) {
            showProgress();
            loadQrCode();
        } else if (!qrCode.isEmpty()) {
            scheduleTimeout(this);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The alert and timer are stopped whenever the fragment stops being visible; onStart
        // schedules a fresh timer if a code is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        this.timer.cancel();
        this.timer.purge();
    }

    /**
     * Static mode decodes a stored image and never contacts the server; dynamic mode calls
     * generateQrCode and handles the reply in responseHandler. Both branches do nothing beyond
     * progress handling when SessionStore has no SESSION_OBJECT.
     */
    public final void loadQrCode() {
        Bundle args = getArguments();
        // getBoolean returns false when IsStatic is absent, so missing arguments select the
        // dynamic path.
        Boolean isStatic = args.getBoolean("IsStatic");
        if (isStatic) {
            MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
            if (session != null) {
                SharedPreferences pref = getActivity().getSharedPreferences("MOBEY_PREFERENCE",
                        Context.MODE_PRIVATE);
                String mid = session.getSessionValue("MID");
                // The preference key is the MID, two underscores, then the payment method. The
                // stored value is appended after two more underscores to form the file name, e.g.
                // MID M1, method X and value V give M1__X__V.
                String preferenceKey = StringUtils.newBuilder(mid, "__")
                        .append(MobeyUtils.getPaymentMethod()).toString();
                String value = pref.getString(preferenceKey, null);
                String fileName = MiscUtils.concatStrings(preferenceKey, "__", value);
                ContextWrapper cw = new ContextWrapper(getActivity());
                File directory = cw.getFilesDir();
                try {
                    File file = new File(directory, fileName);
                    // A missing file is only logged and leaves the image view empty; the stream is
                    // closed in finally whether or not decoding succeeds.
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                        this.imvQRCode.setImageBitmap(bitmap);
                    } finally {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Progress is dismissed on the static path whether or not an image was found.
            dismissProgress();
        } else {
            showProgress();
            SessionStore store = SessionStore.INSTANCE;
            MerchantSession session = (MerchantSession) store.get("SESSION_OBJECT");
            if (session != null) {
                SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                transactionDateTime = dtFormat.format(new Date(System.currentTimeMillis()));
                String cfLocation = (String) store.get("GPSLOCATION");
                String locName = (String) store.get("LOCNAME");
                String desc = eventParams.get("JSON_KEY_DESCRIPTION");
                this.sessionRef = session.getDeviceKey();
                final String paymentType;
                // Only a non-empty PaymentFrom equal to PRE is passed through; empty, null or any
                // other value sends STX.
                if(!TextUtils.isEmpty(paymentFrom) && paymentFrom.equals("PRE"))
                    paymentType = paymentFrom;
                else
                    paymentType = "STX";
                updateCountdownFromSession();
                SingleCallback<JSONObject> responseHandler = new SingleCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject param) {
                        // Countdown and progress are cleared before the isAdded check so they stop
                        // even if the fragment was detached while waiting. The UI work after the
                        // check needs an attached fragment.
                        cancelCountdown();
                        dismissProgress();
                        if (!isAdded()) {
                            return;
                        }
                        // A RespCd of 00, compared ignoring case, takes the success branch. Any
                        // other code shows the failure dialog built from the response, whose
                        // confirm listener receives this fragment.
                        if (param.optString("RespCd").equalsIgnoreCase("00")) {
                            final String orderNo = param.optString("MRN");
                            final String transactionDT = param.optString("TxnDT");
                            stan = param.optString("STAN");
                            qrCode = param.optString("QRCode");
                            // optString gives an empty string for a missing QRCode key. A
                            // non-empty code is rendered off the UI thread and the expiry timer is
                            // started; an empty one shows an error dialog whose OK listener
                            // receives this fragment.
                            if (qrCode != null && !qrCode.isEmpty()) {
                                new QRCodeBitmapTask().execute(qrCode);
                                scheduleTimeout(FragmentQRAlipay.this);

                            } else { //QR empty?
                                dialog = MobeyUtils.createAlertDialog(getContext(),
                                        getString(R.string.error_rooted_title), getString(R.string.qr_is_empty), getString(R.string.btn_ok), new RefreshAlipayClickListener(FragmentQRAlipay.this), null, null);
                            }
                        } else {
                            dialog = MobeyUtils.createTransactionFailedDialog(getContext(), param, getString(R.string.btn_ok), new AlipayConfirmClickListener(FragmentQRAlipay.this));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // As in onSuccess, cleanup runs before the isAdded check so it happens
                        // even for a detached fragment.
                        cancelCountdown();
                        dismissProgress();
                        t.printStackTrace();
                        if (!isAdded()) {
                            return;
                        }
                        dialog = MobeyUtils.createAlertDialog(getContext(), getString(R.string.error_rooted_title),
                                MobeyUtils.getConnectionErrorMessage(t.toString()), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK only navigates back if the activity's current
                                        // fragment is still a FragmentQRAlipay, so a press after
                                        // the user has moved to another screen does nothing.
                                        if (MainActivity.instance.currentFragment instanceof FragmentQRAlipay) {
                                            navigateBack();
                                        }
                                    }
                                }, null, null);
                    }
                };
                // Total and tips are trimmed and must both be present numeric strings, or
                // BigDecimal throws before any request is made. The reply reaches responseHandler
                // through subscribe.
                session.generateQrCode(new BigDecimal(eventParams.get("JSON_KEY_TOTAL_AMOUNT").trim()), new BigDecimal(
                        eventParams.get("JSON_KEY_TIPS").trim()), desc, cfLocation, locName, "AQ", sessionRef, paymentType, null, null, 0, null).subscribe(responseHandler);
            }
        }
    }

    /**
     * Static so onStart and the response callback can pass the fragment explicitly. A new Timer is
     * created because the old one may already be cancelled, and QrExpiryTask runs once, 3000 ms
     * later, with the fragment and the current session.
     */
    public static void scheduleTimeout(FragmentQRAlipay fragment) {
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        fragment.timer = new Timer();
        fragment.timer.schedule(new QrExpiryTask(fragment, session), 3000);
    }

    public final void navigateBack() {
        SessionStore store = SessionStore.INSTANCE;
        // IS_FROM_PAYMENT must be present in SessionStore because toString is called on it. Only a
        // value whose string form is true, in any case, selects the payment menu; anything else
        // goes to the product menu.
        if (Boolean.parseBoolean(store.get("IS_FROM_PAYMENT").toString())) {
            SessionStore.AMOUNTS.reset();
            EventBus.getDefault().post(new AppEvent("MENU_PAYMENT", null, "lbl_payment"));
        } else {
            Context context = getActivity();
            SharedPreferences pref = context.getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
            Object userId = store.get("MOBEY_USER_ID");
            // The product menu JSON is stored in preferences under the user id. It is null when
            // absent and is passed on as is.
            String json = pref.getString(userId.toString(), null);
            StringUtils.navigateTo("MENU_PRODUCT_MENU", json, "lbl_product_menu", EventBus.getDefault());
        }
    }

    /**
     * Returns the holder at once; it is completed with 0 later, by a dialog button or by the print
     * callbacks. A READY printer prints on a new background thread. UNKNOWN status, or no
     * connectionMonitor, shows a connection message whose OK completes the holder. Any other
     * status shows PrinterErrorRunnable's retry and cancel dialog.
     */
    public final ApiResultHolder<String> printReceipt(final boolean customerCopy, final QRTransaction transaction) {
        final ApiResultHolder<String> result = new ApiResultHolder<String>();
        if (connectionMonitor != null) {
            PrinterController.PrinterStatus pStatus = connectionMonitor.getPrinterStatus();
            if (pStatus == PrinterController.PrinterStatus.READY) {
                new Thread(new ReceiptPrintRunnable(this, transaction, customerCopy, result)).start();
            } else if (pStatus == PrinterController.PrinterStatus.UNKNOWN) {
                MainActivity mainActivity = MainActivity.instance;
                mainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FragmentQRAlipay.this.getActivity());
                        builder.setTitle(R.string.payment_receipt);
                        builder.setMessage(FragmentQRAlipay.this.getString(R.string.error_PRINTER_connection));
                        builder.setCancelable(true);
                        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.complete("0");
                            }
                        };
                        builder.setPositiveButton(FragmentQRAlipay.this.getString(R.string.btn_ok), onClick);
                        Dialog dialog = builder.create();
                        // setCancelable(false) on the dialog overrides the builder's true, so the
                        // dialog closes only through OK, and OK always completes the holder.
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                });
            } else {
                final String message = getString(R.string.error_PRINTER);
                MainActivity.instance.runOnUiThread(new PrinterErrorRunnable(this, message, result, customerCopy, transaction));
            }
        } else {
            MainActivity mainActivity = MainActivity.instance;
            // Same dialog as the UNKNOWN branch, shown on the UI thread when there is no
            // connection monitor at all.
            mainActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FragmentQRAlipay.this.getActivity());
                    builder.setTitle(R.string.payment_receipt);
                    builder.setMessage(FragmentQRAlipay.this.getString(R.string.error_PRINTER_connection));
                    builder.setCancelable(true);
                    DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.complete("0");
                        }
                    };
                    builder.setPositiveButton(FragmentQRAlipay.this.getString(R.string.btn_ok), onClick);
                    Dialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }

            });
        }
        return result;
    }

    /**
     * Pops this screen off the back stack, speaks a confirmation only when both the VOICE_ENABLED
     * and DYNAMIC checks pass, then posts SCREEN_PAYMENT_SHOW_RECEIPT with the transaction fields
     * carried in the event's extras.
     */
    public final void showReceiptScreen(QRTransaction transaction) {
        getFragmentManager().popBackStack();
        if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED") &&
                MobeyUtils.isVoicePaymentType("DYNAMIC")) {
            String voiceMessage = MobeyUtils.buildVoiceConfirmation(getContext(), transaction);
            VoiceEngine.getInstance().speak(voiceMessage);
        }
        final String KEY_AMOUNT = "Amount";
        final String KEY_CURRENCY_TXN = "CrcyTxn";
        final String KEY_MRN = "MRN";
        final String KEY_TXN_DT = "TxnDT";
        final String KEY_STAN = "STAN";
        final String KEY_SERV_CDE = "ServCde";
        final String KEY_HTR = "HTR";
        final String KEY_MID = "Mid";
        final String KEY_TID = "Tid";
        final String KEY_RRN = "RRN";
        final String KEY_AUTH_ID_RESP = "authIDResp";
        final String KEY_BATCH_NO = "BatchNo";
        final String KEY_TXN_STAT = "txnStat";
        final String KEY_PYMT_TYP = "PymtTyp";
        final String authIdResp = "AuthIDResp";

        final String PAYMENT_RECEIPT_EVENT = "SCREEN_PAYMENT_SHOW_RECEIPT";
        QRTransaction tx;
        tx = transaction;
        new FragmentQRLongpayPaymentReceivedDialog();
        SessionStore store = SessionStore.INSTANCE;
        String currencyCode = (String) store.get("MOBEY_CURRENCY_CODE");
        String amountStr = CurrencyUtil.getAlphaCode(currencyCode);
        // The amount text is the currency's alpha code, a space, and the transaction amount
        // converted from minor units and formatted for the session's currency code.
        final String amount = amountStr + " " +
                CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(transaction.getAmtTxn(), currencyCode), currencyCode);

        Bundle args = new Bundle();
        args.putString(KEY_AMOUNT, amount);
        args.putString(KEY_CURRENCY_TXN, tx.getCrcyTxn());
        args.putString(KEY_MRN, tx.getMRN());
        args.putString(KEY_TXN_DT, tx.getTxnDT());
        args.putString(KEY_STAN, tx.getSTAN());
        args.putString(KEY_SERV_CDE, tx.getServCde());
        args.putString(KEY_HTR, tx.getHtr());
        args.putString(KEY_MID, tx.getMid());
        args.putString(KEY_TID, tx.getTid());
        args.putString(KEY_RRN, tx.getRRN());
        args.putString(KEY_AUTH_ID_RESP, tx.getAuthIDResp());
        args.putString(KEY_BATCH_NO, tx.getBatchNo());
        args.putString(KEY_TXN_STAT, tx.getTxnStat());
        args.putString(KEY_PYMT_TYP, tx.getPaymentType());
        // The auth ID is put into the Bundle under both the authIDResp and AuthIDResp keys.
        args.putString(authIdResp, tx.getAuthIDResp());
        final boolean isHiddenSignature = true;
        // The signature flag travels as the pipe-separated string isHiddenSignature|true, and the
        // Bundle goes in the extras field.
        AppEvent appEvent = new AppEvent(PAYMENT_RECEIPT_EVENT,
                "isHiddenSignature" + "|" + isHiddenSignature, null);
        appEvent.extras = args;

        EventBus.getDefault().post(appEvent);
    }

    /**
     * Renders the payload off the UI thread. doInBackground returns null for a null payload or
     * when rendering throws; onPostExecute then leaves the view unchanged, and only a real bitmap
     * reveals the expiry notice.
     */
    public final class QRCodeBitmapTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public final Bitmap doInBackground(String... params) {
            String qrCode = params[0];
            Bitmap bitmap = null;
            try {
                if (qrCode != null) {
                    bitmap = MobeyUtils.createQrBitmap(qrCode, "AQ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                imvQRCode.setImageBitmap(bitmap);
                tvExpired.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        navigateBack();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


}
