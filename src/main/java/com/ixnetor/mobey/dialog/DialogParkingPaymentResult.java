/*
 * Shows a full-screen result card for a parking payment: amount, plate, times, and a success or
 * failure animation chosen from resultCode. The caller fills the public fields before the view is
 * created, because onCreateView reads them only once. onCreateView also raises brightness, starts
 * a ParkingPaymentResultTimer and wires the e-receipt control to a DialogSendReceipt. That tap and
 * onDestroy both cancel the shared countDownTimer, while onStart and onResume size the window and
 * hide the navigation bar.
 */
package com.ixnetor.mobey.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CurrencyUtil;
import unnamed.EncryptedPreferences;
import unnamed.MobeyUtils;

public class DialogParkingPaymentResult extends DialogFragment {
    /**
     * Amount in minor units as a decimal integer string. It must parse with Long.parseLong by the
     * time onCreateView runs.
     */
    public String amount;
    public String currency;
    public String entryDate;
    public String entryTime;
    public String exitDate;
    public String exitTime;
    public String htr;
    public final Logger log;
    public String plateNo;
    @BindView(R.id.layInvoice)
    LinearLayout layout_invoice;
    @BindView(R.id.btn_sendReceipt)
    TextView btnSendEREceipt;
    @BindView(R.id.mrn)
    TextView tvMrn;
    @BindView(R.id.pukCode)
    TextView tvPukCode;
    public String receiptRef;
    public String receiptEmail;
    public String receiptPhone;
    public CountDownTimer countDownTimer;
    /**
     * Lifetime in milliseconds handed to the result timer; it is 5000 unless changed before
     * onCreateView.
     */
    public int durationMillis;
    @BindView(R.id.tvResultCde)
    TextView tvResultCde;
    @BindView(R.id.layEnterExitTime)
    LinearLayout layEnterExitTime;
    @BindView(R.id.tv_entry_time)
    TextView tvEntryTime;
    @BindView(R.id.tv_entry_date)
    TextView tvEntryDate;
    @BindView(R.id.tv_exit_time)
    TextView tvExitTime;
    @BindView(R.id.tv_exit_date)
    TextView tvExitDate;
    @BindView(R.id.lay_result_cde)
    LinearLayout layResultCde;
    @BindView(R.id.invNo)
    TextView tvInvNo;
    @BindView(R.id.sellerID)
    TextView tvSellerId;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.pinCode)
    TextView tvPinCode;
    @BindView(R.id.tv_dismiss)
    TextView tvTryAgain;
    @BindView(R.id.tv_trans_id)
    TextView tvTransID;
    @BindView(R.id.website)
    TextView tvWebsite;
    public ReceiptListener receiptListener;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_htr)
    TextView tvHTR;
    @BindView(R.id.imgStatus)
    LottieAnimationView imgStatus;
    @BindView(R.id.imgFidu)
    ImageView imgFidu;
    @BindView(R.id.txtFiduDesc)
    TextView txtFiduDesc;
    @BindView(R.id.tv_plateNo)
    TextView tvPlateNo;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    public String resultCode;
    public String time ;
    /**
     * Matters only when resultCode is KA005; there it selects the timeout message instead of the
     * failure one.
     */
    public boolean timedOut;
    public String transactionId ;
    @BindView(R.id.layParkingPayment)
    ConstraintLayout layParkingPayment;

    /**
     * Text fields start as empty strings rather than null. With nothing set, resultCode matches
     * neither success nor timeout and the failure branch is shown.
     */
    public DialogParkingPaymentResult() {
        this.log = LoggerFactory.getLogger(DialogParkingPaymentResult.class);
        this.currency = "";
        this.amount = "";
        this.plateNo = "";
        this.time = "";
        this.transactionId = "";
        this.htr = "";
        this.entryTime = "";
        this.exitTime = "";
        this.entryDate = "";
        this.exitDate = "";
        this.receiptRef = "";
        this.resultCode = "";
        this.receiptEmail = "";
        this.receiptPhone = "";
        this.durationMillis = 5000;
        this.countDownTimer = null;
        this.timedOut = false;
    }

    /**
     * Scrolls so the top of the viewport sits halfway down the content; a 1200 px tall
     * layParkingPayment gives y = 600. getHeight is 0 before layout, which would leave the scroll
     * at the top.
     */
    public static void scrollToMiddle(DialogParkingPaymentResult target) {
        float div = 1.0f/2.0f;
        int y = (int) (target.layParkingPayment.getHeight() * div);
        target.scrollView.smoothScrollTo(0, y);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.log.info("[{}] onCreate", "DialogParkingPaymentResult");
        // Style 0 is STYLE_NORMAL with the app theme applied. Not cancelable means back presses
        // and outside taps do not close the dialog.
        setStyle(0, R.style.AppTheme);
        setCancelable(false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.log.info("[{}] onCreateDialog", "DialogParkingPaymentResult");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before the window's
            // content is set, which is why it happens here and not in onCreateView.
            dialog.getWindow().requestFeature(1);
        }
        return dialog;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater ,
                                   final ViewGroup cnt,
                                   final Bundle bundle) {
        View v = inflater.inflate(R.layout.dialog_parking_payment_result, cnt, false);
        ButterKnife.bind(this, v);

        // Maximize brightness while payment result dialog is shown
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Either branch sets brightness to 1, the top of the 0 to 1 range.
        if (MobeyUtils.getDefaultPreferences().getString("IS_AUTO_SCREEN_BRIGHTNESS", "false").equalsIgnoreCase("true")) {
            params.screenBrightness = 1;
            window.setAttributes(params);
        } else {
            params.screenBrightness = 1;
            window.setAttributes(params);
        }

        this.tvCurrency.setText(CurrencyUtil.getAlphaCode(this.currency));
        this.tvAmount.setText(" " + CurrencyUtil.formatMinorUnits(Long.parseLong(this.amount), this.currency));
        // Inserts a space wherever a non-digit is followed by a digit: "ABC1234" becomes "ABC
        // 1234", and "W12X3" becomes "W 12X 3".
        this.tvPlateNo.setText(this.plateNo.replaceAll("(?<=\\D)(?=\\d)", " "));
        this.tvTime.setText(this.time);
        this.tvTransID.setText(this.transactionId);
        this.tvHTR.setText(this.htr);

        this.tvEntryTime.setText(this.entryTime);
        this.tvEntryDate.setText(this.entryDate);
        this.tvExitTime.setText(this.exitTime);
        this.tvExitDate.setText(this.exitDate);


        // "00000" in any case means success. KA005 with timedOut shows the timeout text, and any
        // other code shows failure. Both failure paths reveal the code row and hide the entry/exit
        // times.
        if ("00000".equalsIgnoreCase(this.resultCode)) {
            this.tvStatus.setText(getString(R.string.parking_payment_successful));
            this.tvStatus.setTextColor(getResources().getColor(R.color.parking_success));
            this.imgStatus.setAnimation(R.raw.parking_success);

            EncryptedPreferences.isEInvSubscriber();
        }
        else if (this.resultCode.equalsIgnoreCase("KA005") && this.timedOut) {
            this.imgStatus.setAnimation(R.raw.parking_fail);
            this.tvStatus.setText(getString(R.string.payment_timeout));
            this.tvStatus.setTextColor(getResources().getColor(R.color.parking_failed));
            this.layResultCde.setVisibility(View.VISIBLE);
            this.tvResultCde.setText(this.resultCode);
            this.layEnterExitTime.setVisibility(View.GONE);
        } else {
            this.imgStatus.setAnimation(R.raw.parking_fail);
            this.tvStatus.setText(getString(R.string.parking_payment_failed));
            this.tvStatus.setTextColor(getResources().getColor(R.color.parking_failed));

            this.layResultCde.setVisibility(View.VISIBLE);
            this.tvResultCde.setText(this.resultCode);
            this.layEnterExitTime.setVisibility(View.GONE);
        }
        // Stored in countDownTimer so that the receipt tap and onDestroy can cancel it; a new one
        // starts each time the view is created.
        ParkingPaymentResultTimer parkingPaymentTimer = new ParkingPaymentResultTimer(this, this.durationMillis);
        this.countDownTimer = parkingPaymentTimer;
        parkingPaymentTimer.start();
        // A screen orientation mode of 1 turns the whole card upside down; any other value resets
        // rotation to 0.
        if (MobeyUtils.getScreenOrientationMode() == 1) {
            v.setRotation(180.0f);
        } else {
            v.setRotation(0.0f);
        }
        this.btnSendEREceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogParkingPaymentResult.this.log.info("[{}] Tap on Send E-Receipt", "DialogParkingPaymentResult");
                DialogParkingPaymentResult.this.log.info("[{}] Display Send Receipt Dialog", "DialogParkingPaymentResult");
                // Passes on the phone, reference and email collected by the caller; the callback
                // receives both this dialog and the new one.
                DialogSendReceipt sendReceiptDialog = new DialogSendReceipt(DialogParkingPaymentResult.this.receiptPhone, DialogParkingPaymentResult.this.receiptRef, DialogParkingPaymentResult.this.receiptEmail, null);
                sendReceiptDialog.listener = new ParkingPaymentReceiptCallback(DialogParkingPaymentResult.this, sendReceiptDialog);
                sendReceiptDialog.show(DialogParkingPaymentResult.this.getFragmentManager(), "DialogSendReceipt");
                // Stops the result timer once the receipt dialog opens, so it does not run out
                // while that dialog is in use.
                if (DialogParkingPaymentResult.this.countDownTimer != null) {
                    DialogParkingPaymentResult.this.countDownTimer.cancel();
                }
            }
        });
        return v;
    }

    @Override
    public final void onDestroy() {
        this.log.info("[{}] DialogPaymentResult::onDestroy", "DialogParkingPaymentResult");
        // Clears the listener and stops the timer before the fragment goes away, so no timer
        // callback reaches a destroyed fragment.
        this.receiptListener = null;
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Applies the same flags as onStart again on every resume.
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Sets the window to match_parent (-1) both ways with a transparent background, so the
        // layout fills the screen. Sticky immersive mode with hidden navigation keeps the system
        // bar out of view.
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            Window window = getDialog().getWindow();
            window.setLayout(-1, -1);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Declares no methods; receiptListener only holds a reference, which onDestroy clears.
     */
    public interface ReceiptListener {
    }

}
