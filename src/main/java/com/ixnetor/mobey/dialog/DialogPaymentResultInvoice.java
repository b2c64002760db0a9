/*
 * Shows the outcome of a payment in a dialog that can't be cancelled and is shown at full
 * brightness. For a successful payment by an e-invoice subscriber, it also shows the invoice
 * number, seller id, PIN, a formatted signature code and a QR code built from them. The caller
 * must fill the public fields (transaction data, invoiceData, dismissListener, setEReceiptEnabled)
 * before the dialog is shown, because onCreateView reads them once to fill the views bound by
 * DialogPaymentResultInvoice_ViewBinding. The countdown started in onCreateView is cancelled by
 * the Dismiss and Send E-Receipt handlers and by onDestroy; only the Dismiss path calls
 * dismissListener before closing.
 */
package com.ixnetor.mobey.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.EInvoiceHelper;
import unnamed.EncryptedPreferences;
import unnamed.InvoiceRequest;
import unnamed.MobeyUtils;

public class DialogPaymentResultInvoice extends DialogFragment {

    public final Logger logger = LoggerFactory.getLogger(DialogPaymentResultInvoice.class);

    /**
     * Caller-supplied values, each empty by default. In onCreateView, a blank htrValue,
     * responseCode or acqResponseCode shows "-", a blank trxDate shows the current time, and
     * transactionId is shown as given.
     */
    public String transactionId = "";
    public String htrValue = "";
    public String responseCode = "";
    public String acqResponseCode = "";
    public String websiteValue = "";
    public String amountValue = "";
    /**
     * Expected as yyyyMMddHHmmss; the same raw string is also handed to DialogSendReceipt.
     */
    public String trxDate = "";
    public String receiptEmail = "";
    public String plateNo = "";
    /**
     * Set through setEReceiptEnabled; its only use is to decide whether the Send E-Receipt button
     * is made visible on success.
     */
    public boolean eReceiptEnabled = false;
    /**
     * Starts at -1, so a dialog whose caller never sets it takes the failure branch.
     */
    public int resultCode = -1;
    /**
     * Countdown length passed to InvoiceResultTimer: 10000 ms, that is 10 seconds.
     */
    public final int timeoutMillis = 10000;
    /**
     * Holds the started timer so each exit path can cancel it; it is null until onCreateView runs.
     */
    public CountDownTimer countDownTimer = null;
    public PaymentResultInvoiceListener dismissListener;

    /**
     * Read only inside the e-invoice branch; when it is null, that section keeps the visibility it
     * was inflated with.
     */
    public InvoiceRequest invoiceData;
    public View rootView;
    /**
     * These fields are assigned by ButterKnife.bind in onCreateView through
     * DialogPaymentResultInvoice_ViewBinding, which sets them from the same package, so they can't
     * be private.
     */
    @BindView(R.id.trx_time)
    TextView trxTime;
    @BindView(R.id.trx_id)
    TextView trxId;
    @BindView(R.id.htr)
    TextView htr;
    @BindView(R.id.tv_transaction_status)
    TextView tvTransactionStatus;
    @BindView(R.id.btn_dismiss)
    TextView btnDismiss;
    @BindView(R.id.btn_sendReceipt)
    TextView btnSendEREceipt;
    @BindView(R.id.imv_status)
    ImageView imvTransactionStatus;
    @BindView(R.id.amount)
    TextView tvAmt;
    @BindView(R.id.website)
    TextView tvWebsite;
    @BindView(R.id.invNo)
    TextView tvInvNo;
    @BindView(R.id.sellerID)
    TextView tvSellerId;
    @BindView(R.id.pinCode)
    TextView tvPinCode;
    @BindView(R.id.pukCode)
    TextView tvPukCode;
    @BindView(R.id.imgFidu)
    ImageView imgFidu;
    @BindView(R.id.txtFiduDesc)
    TextView tvFiduDesc;
    @BindView(R.id.layCarPlate)
    LinearLayout layoutCarPlate;
    @BindView(R.id.plateNo)
    TextView tvPlateNo;
    @BindView(R.id.layout_success_trx)
    LinearLayout layoutSuccessTrx;
    @BindView(R.id.layoutInvNo)
    LinearLayout layoutInvNo;
    @BindView(R.id.layoutWebsite)
    LinearLayout layoutWebsite;
    @BindView(R.id.layoutSellerId)
    LinearLayout layoutSellerId;
    @BindView(R.id.layoutPinCode)
    LinearLayout layoutPinCode;
    @BindView(R.id.layoutPukCode)
    LinearLayout layoutPukCode;
    @BindView(R.id.layout_error_trx)
    LinearLayout layoutErrorTrx;
    @BindView(R.id.layResultCde)
    LinearLayout layoutResultCde;
    @BindView(R.id.layRc)
    LinearLayout layoutRc;
    @BindView(R.id.layAcqRc)
    LinearLayout layoutAcqRc;
    @BindView(R.id.resultCde)
    TextView tvResultCode;
    @BindView(R.id.rc)
    TextView tvResponseCode;
    @BindView(R.id.acqRc)
    TextView tvAcqResponseCode;

    /**
     * Called when the user taps Dismiss, just before dismiss().
     */
    public interface PaymentResultInvoiceListener {
        void onDismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("DialogPaymentResultInvoice::onCreate");
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeScanCardReader);
        // With cancelable false, back presses and outside taps don't close the dialog; it closes
        // only through dismiss().
        setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_sale_third_app_invoice, container, false);
        // Binding must happen before any view field below is read, or those fields are still null.
        ButterKnife.bind(this, rootView);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Both outcomes of the preference check set screenBrightness to 1, the top of the 0 to 1
        // range, so the window is always at full brightness.
        String themeScreenBrightness = MobeyUtils.getDefaultPreferences().getString("IS_AUTO_SCREEN_BRIGHTNESS", "false");
        if (themeScreenBrightness.equalsIgnoreCase("true")) {
            layoutParams.screenBrightness = 1;
            window.setAttributes(layoutParams);
        } else {
            layoutParams.screenBrightness = 1;
            window.setAttributes(layoutParams);
        }

        // One formatter is reused by switching patterns: yyyyMMddHHmmss is parsed, then written as
        // dd-MM-yyyy HH:mm:ss. On ParseException the error is logged and trxTime keeps its layout
        // text.
        if (trxDate != null && !trxDate.trim().isEmpty()) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat();
                formatter.applyPattern("yyyyMMddHHmmss");
                Date dt = formatter.parse(trxDate);

                formatter.applyPattern("dd-MM-yyyy HH:mm:ss");
                String date2 = formatter.format(dt);

                trxTime.setText(date2);
            } catch (ParseException e) {
                logger.error("[{}] Failed to parse transaction date: {}", "DialogPaymentResultInvoice", e.getMessage());
            }
        } else {
            trxTime.setText(MobeyUtils.getDateTimeDisplay());
        }
        trxId.setText(transactionId);

        if (htrValue != null && !htrValue.trim().isEmpty()) {
            htr.setText(htrValue);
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

        // Pads to at least two digits: 5 gives "05" and 0 gives "00", while -1 stays "-1" and 123
        // stays "123".
        String formattedResultCode = String.format(Locale.getDefault(), "%02d", resultCode);

        tvResultCode.setText(formattedResultCode);

        // Masking keeps only the size bits of screenLayout, so the value can be compared with
        // SCREENLAYOUT_SIZE_NORMAL.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (plateNo != null && !plateNo.trim().isEmpty()) {
            tvPlateNo.setText(plateNo);

            // When there is a plate number on a normal-size screen, the QR image is fixed at 150
            // dp square, rounded to pixels: at density 2.0, 150 × 2.0 + 0.5 = 300.5, which the
            // cast truncates to 300 px.
            if (screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                Context context = imgFidu.getContext();
                float density = context.getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams currentParams = imgFidu.getLayoutParams();
                int widthInDp = 150;
                currentParams.height = currentParams.width = (int) (widthInDp * density + 0.5f);
                imgFidu.setLayoutParams(currentParams);
            }
        } else {
            // Without a plate number, GONE removes the whole plate row from the layout.
            layoutCarPlate.setVisibility(View.GONE);
        }

        // Success needs all three conditions: resultCode 0, and both response codes equal to "00"
        // ignoring case. Any other mix, including a null code, takes the failure branch; for
        // example, resultCode 0 with responseCode "05" fails.
        if (this.resultCode == 0 && this.responseCode != null && this.responseCode.equalsIgnoreCase("00") && this.acqResponseCode != null && this.acqResponseCode.equalsIgnoreCase("00")) {
            layoutErrorTrx.setVisibility(View.GONE);
            layoutResultCde.setVisibility(View.GONE);
            layoutRc.setVisibility(View.GONE);
            layoutAcqRc.setVisibility(View.GONE);

            // The e-invoice rows, the QR bitmap and the description text are filled only when the
            // subscriber check passes and invoiceData is present.
            if (EncryptedPreferences.isEInvSubscriber() && invoiceData != null) {
                String sellerId = EncryptedPreferences.getSellerId();
                String last16 = EInvoiceHelper.lastSixteenChars(invoiceData.eSignature);
                // The QR content is the URL that EInvoiceHelper.buildUrl makes from the
                // lastSixteenChars result of the signature, the stored seller id, the PIN and the
                // invoice number. It is logged before the bitmap is generated.
                String fiduUrl = EInvoiceHelper.buildUrl(last16, sellerId, String.valueOf(invoiceData.pinCode), invoiceData.invoiceNo);
                logger.info("[{}] FiduUrl: {}", "DialogPaymentResultInvoice", fiduUrl);
                Bitmap qrCodeBitmap = EInvoiceHelper.generateQrCode(fiduUrl);

                String invoiceNoValue = invoiceData.invoiceNo;
                String pinValue = invoiceData.pinCode;
                // The PUK row shows the signature after EInvoiceHelper.formatCode, not the raw
                // signature.
                String pukValue = EInvoiceHelper.formatCode(invoiceData.eSignature);

                String pattern = "dd/MM/yyyy (EEE)";
                // invoiceDate must be yyyyMMdd. The date shown is the 3rd of the next month,
                // formatted with the weekday.
                LocalDate fiduDate = LocalDate.parse(invoiceData.invoiceDate, DateTimeFormatter.ofPattern("yyyyMMdd")).plusMonths(1L).withDayOfMonth(3);
                // EEE writes the weekday name in the default locale. plusMonths carries a December
                // date into January of the next year before the day is set to 3.
                String fiduDateStr = DateTimeFormatter.ofPattern(pattern).format(fiduDate);

                // The formatted date fills the placeholder in dialog_payment_result_fidu_desc.
                tvFiduDesc.setText(getString(R.string.dialog_payment_result_fidu_desc, fiduDateStr));
                tvInvNo.setText(invoiceNoValue);
                tvSellerId.setText(sellerId);
                tvPinCode.setText(pinValue);
                tvPukCode.setText(pukValue);
                imgFidu.setImageBitmap(qrCodeBitmap);

                layoutInvNo.setVisibility(View.VISIBLE);
                layoutWebsite.setVisibility(View.VISIBLE);
                layoutSellerId.setVisibility(View.VISIBLE);
                layoutPinCode.setVisibility(View.VISIBLE);
                layoutPukCode.setVisibility(View.VISIBLE);
            }

            // This is the only place the button is made visible; its starting visibility comes
            // from the layout.
            if (eReceiptEnabled) {
                btnSendEREceipt.setVisibility(View.VISIBLE);
            }

            tvAmt.setText(amountValue);
            tvWebsite.setText(websiteValue);

        } else {
            // findViewById returns null when the layout has no left_column view, so the null check
            // keeps the failure path from throwing.
            LinearLayout leftColumn = rootView.findViewById(R.id.left_column);
            if (leftColumn != null) {
                leftColumn.setVisibility(View.GONE);
            }

            // On failure, the success details, the QR image and its description are removed; the
            // error and code rows keep their inflated visibility.
            layoutSuccessTrx.setVisibility(View.GONE);
            imgFidu.setVisibility(View.GONE);
            tvFiduDesc.setVisibility(View.GONE);
        }

        // A new timer starts on every onCreateView, and this reference is the one the handlers and
        // onDestroy cancel.
        countDownTimer = new InvoiceResultTimer(this, timeoutMillis).start();

        // A screen orientation mode of 1 turns the whole content 180 degrees; any other value sets
        // it back to upright.
        if (MobeyUtils.getScreenOrientationMode() == 1) {
            rootView.setRotation(180f);
        } else {
            rootView.setRotation(0f);
        }

        btnSendEREceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.info("[{}] Tap on Send E-Receipt", "DialogPaymentResultInvoice");

                logger.info("[{}] Display Send Receipt Dialog", "DialogPaymentResultInvoice");
                // The receipt dialog gets the transaction id, the raw trxDate and receiptEmail,
                // and InvoiceReceiptCallback ties its result back to this dialog.
                DialogSendReceipt dialogInvoice = new DialogSendReceipt(transactionId, trxDate, receiptEmail, null);
                dialogInvoice.listener = new InvoiceReceiptCallback(DialogPaymentResultInvoice.this, dialogInvoice);
                dialogInvoice.show(getFragmentManager(), "DialogSendReceipt");
                // Cancelling keeps the countdown from finishing while the receipt dialog is open;
                // nothing here restarts it.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.info("[{}] Tap on Dismiss", "DialogPaymentResultInvoice");
                // A GONE view takes no touches, so hiding the button first stops a second tap from
                // running this handler again.
                btnDismiss.setVisibility(View.GONE);
                // The timer is stopped before the listener and dismiss() run, so the countdown
                // can't also finish after the user has closed the dialog.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public final void onDestroy() {
        logger.info("[{}] DialogPaymentResultInvoice::onDestroy", "DialogPaymentResultInvoice");
        // Clearing the listener and cancelling the timer stop later callbacks from reaching the
        // destroyed fragment.
        dismissListener = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only the exact string "Y" enables the button; "y" or "N" disable it, and null leaves the
     * current value.
     */
    public final void setEReceiptEnabled(String str) {
        if (str != null) {
            this.eReceiptEnabled = str.equals("Y");
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
