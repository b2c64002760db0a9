/*
 * Shows the outcome of a payment from public fields the caller sets before the view is created.
 * onCreateView formats the date and codes, picks a success or failure status and icon, hides the
 * code rows on success, and starts a PaymentResultTimer with timeoutMillis. Send E-Receipt opens
 * DialogSendReceipt and stops the timer. Dismiss stops the timer, notifies the DismissCallback and
 * closes, and onDestroy clears the callback and stops the timer.
 */
package com.ixnetor.mobey.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.MobeyUtils;

public class DialogPaymentResult extends DialogFragment {

    /**
     * These fields are read only in onCreateView, so they must be set before the dialog is shown;
     * null or blank codes display as a dash.
     */
    public String transactionId = "";
    public String htrCode = "";
    public String responseCode = "";
    public String acqResponseCode = "";
    /**
     * Defaults to -1, which matches neither success nor any special failure case.
     */
    public int resultCode = -1;
    public boolean isPaymentTimeout = false;
    /** The kiosk caller's result texts of a failed payment, and whether the dialog offers its actions. */
    public String respMessage = "";
    public String statusMessage = "";
    public String errorDetail = "";
    public boolean showActions = true;
    public String transactionDate = "";
    public String transactionTime = "";
    public View rootView;

    @BindView(R.id.text_transaction_id)
    TextView trxId;
    @BindView(R.id.text_trx_datetime)
    TextView trxTime;
    @BindView(R.id.text_htr)
    TextView htr;
    @BindView(R.id.tvResponseCode)
    TextView tvResponseCode;
    @BindView(R.id.tvAcqResponseCode)
    TextView tvAcqResponseCode;
    @BindView(R.id.tvResultCode)
    TextView tvResultCode;
    @BindView(R.id.tvTransactionStatus)
    TextView tvTransactionStatus;
    @BindView(R.id.imvTransactionStatus)
    ImageView imvTransactionStatus;
    @BindView(R.id.btn_dismiss)
    TextView btnDismiss;
    @BindView(R.id.layoutResultCode)
    LinearLayout layoutResultCode;
    @BindView(R.id.layoutAcqRc)
    LinearLayout layoutAcqRc;
    @BindView(R.id.layoutRc)
    LinearLayout layoutRc;
    @BindView(R.id.btnSendEREceipt)
    TextView btnSendEREceipt;

    public DismissCallback listener;
    /**
     * Ten seconds, passed to the PaymentResultTimer started in onCreateView.
     */
    public final int timeoutMillis = 10 * 1000;
    public CountDownTimer countDownTimer = null;
    public boolean eReceiptEnabled = false;

    public final Logger log = LoggerFactory.getLogger(DialogPaymentResult.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.info("DialogPaymentResult::onCreate");

        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeScanCardReader);
        setCancelable(false);
    }

    /**
     * A null option keeps the current setting, and any value other than Y disables it. Call it
     * before onCreateView, or the Send E-Receipt button is not affected.
     */
    public void setEReceiptOption(String eReceiptOption) {
        if (eReceiptOption != null) {
            this.eReceiptEnabled = eReceiptOption.equals("Y");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_sale_third_app_error, container, false);
        ButterKnife.bind(this, rootView);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();

        // The window is set to full brightness whatever the IS_AUTO_SCREEN_BRIGHTNESS preference
        // holds; a missing preference reads as false.
        String isAutoScreenBrightness = MobeyUtils.getDefaultPreferences().getString("IS_AUTO_SCREEN_BRIGHTNESS", "false");

        if(isAutoScreenBrightness.equalsIgnoreCase("true")){
            layout.screenBrightness = 1.0F;
            window.setAttributes(layout);
        }else{
            layout.screenBrightness = 1.0F;
            window.setAttributes(layout);
        }

        // A date in yyyyMMddHHmmss form is shown as dd-MM-yyyy HH:mm:ss. If parsing fails, the
        // error is logged and the view keeps its layout text. With no date, the current date-time
        // display is used.
        if (transactionDate != null && !transactionDate.trim().isEmpty()) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat();

                formatter.applyPattern("yyyyMMddHHmmss");
                Date d = formatter.parse(transactionDate);
                formatter.applyPattern("dd-MM-yyyy HH:mm:ss");
                String displayDate = formatter.format(d);

                trxTime.setText(displayDate);
            } catch (ParseException e) {
                String message = e.getMessage();
                log.error("[{}] Failed to parse transaction date: {}", "DialogPaymentResult", message);
            }
        } else {
            trxTime.setText(MobeyUtils.getDateTimeDisplay());
        }

        trxId.setText(transactionId);

        if (htrCode != null && !htrCode.trim().isEmpty()) {
            htr.setText(htrCode);
        } else {
            htr.setText("-");
        }

        if (responseCode != null && !responseCode.trim().isEmpty()) {
            tvResponseCode.setText(responseCode);
        } else {
            tvResponseCode.setText("-");
        }

        if (acqResponseCode != null && !acqResponseCode.trim().isEmpty()) {
            tvAcqResponseCode.setText(acqResponseCode);
        } else {
            tvAcqResponseCode.setText("-");
        }

        // Zero-padded to two digits: 5 shows as 05, and the default -1 shows as -1.
        String resultCodeStr = String.format(Locale.getDefault(), "%02d", resultCode);
        tvResultCode.setText(resultCodeStr);

        // Success needs all three conditions: result code 0 and both response codes equal to 00 in
        // any case. The code rows are then hidden, and the e-receipt button appears only if
        // enabled.
        if (resultCode == 0 && responseCode != null && responseCode.equalsIgnoreCase("00") && acqResponseCode != null && acqResponseCode.equalsIgnoreCase("00")) {
            tvTransactionStatus.setText(getString(R.string.txn_successful));
            imvTransactionStatus.setImageResource(R.drawable.checked);
            layoutResultCode.setVisibility(View.GONE);
            layoutRc.setVisibility(View.GONE);
            layoutAcqRc.setVisibility(View.GONE);
            if(eReceiptEnabled){
                btnSendEREceipt.setVisibility(View.VISIBLE);
            }
        } else {
            // Result codes 20 and 25, and code 5 with isPaymentTimeout, each get their own status
            // text. Anything else gets the generic failure text, and every failure uses the cancel
            // icon.
            if (resultCode == 20) {
                tvTransactionStatus.setText(getString(R.string.card_detection_timeout));
                imvTransactionStatus.setImageResource(R.drawable.cancel);
            } else if (resultCode == 25) {
                tvTransactionStatus.setText(getString(R.string.server_timeout_or_error));
                imvTransactionStatus.setImageResource(R.drawable.cancel);
            } else if(resultCode == 5 && isPaymentTimeout){
                tvTransactionStatus.setText(getString(R.string.payment_timeout));
                imvTransactionStatus.setImageResource(R.drawable.cancel);
            }else{
                tvTransactionStatus.setText(getString(R.string.txn_failed));
                imvTransactionStatus.setImageResource(R.drawable.cancel);
            }
        }

        // Runs after the success branch, so hiding the actions also overrides an e-receipt button
        // that was just made visible.
        if (!showActions) {
            btnDismiss.setVisibility(View.GONE);
            btnSendEREceipt.setVisibility(View.GONE);
        }

        // The timer receives this dialog and the timeout; it is cancelled by either button and in
        // onDestroy.
        countDownTimer = new PaymentResultTimer(this, timeoutMillis).start();

        int direction = MobeyUtils.getScreenOrientationMode();
        // Orientation mode 1 turns the whole view upside down; any other mode leaves it upright.
        if (direction==1) {
            rootView.setRotation(180);
        } else {
            rootView.setRotation(0);
        }

        btnSendEREceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.info("[{}] Tap on Send E-Receipt", "DialogPaymentResult");
                log.info("[{}] Display Send Receipt Dialog", "DialogPaymentResult");

                // The send-receipt dialog gets the ID, date and time, with null as the last
                // argument. Its result comes back through a PaymentReceiptCallback that holds both
                // dialogs.
                DialogSendReceipt dialog = new DialogSendReceipt(transactionId, transactionDate, transactionTime, null);

                dialog.listener = new PaymentReceiptCallback(DialogPaymentResult.this, dialog);
                dialog.show(getFragmentManager(),"DialogSendReceipt");

                /*Disable the timer*/
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.info("[{}] Tap on Dismiss", "DialogPaymentResult");

               // Disable button
                btnDismiss.setVisibility(View.GONE);

               // Disable the timer
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // The listener is told before dismiss runs, while the fragment is still attached;
                // a null listener is skipped.
                if (listener != null) {
                    listener.onDismissed();
                }

                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        log.info("[{}] DialogPaymentResult::onDestroy", "DialogPaymentResult");

        // Dropping the listener and cancelling the timer keeps a late tick or callback from
        // reaching a destroyed dialog.
        listener = null;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Implemented by the caller to learn that the user closed the result; in this dialog it is
     * called only from the Dismiss button.
     */
    public interface DismissCallback {
        void onDismissed();
    }

}
