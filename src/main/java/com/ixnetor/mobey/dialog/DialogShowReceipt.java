/*
 * Shows the receipt image from the caller or, failing that, asks the merchant session for it while
 * a progress dialog is up. Print builds a Receipt from the transaction and session data and prints
 * the merchant copy; when it succeeds, a customer copy is offered, and a failed print offers
 * Retry. In kiosk mode a 10-second countdown closes the receipt. Printing pauses that countdown,
 * and it restarts with the time left once the customer copy has printed. Dismissing cancels the
 * countdown and passes the event on to dismissListener.
 */
package com.ixnetor.mobey.dialog;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.ClickHandler;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.Receipt;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.finexuscards.yippiepos.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.BaseOctets;
import unnamed.DelayedTask;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PinRetryTask;
import unnamed.PrinterController;
import unnamed.SessionStore;
import unnamed.StringUtils;
import unnamed.ValueChangeListener;

/**
 * The receipt of a payment shown over the screen that took it (mini menu, kiosk and app-to-app
 * sales): the host's receipt image, with Print and Send receipt as the "optInPrintReceipt" and
 * "optInSendEReceipt" arguments allow, and Next to close. In kiosk mode it closes itself when its
 * countdown runs out. The listener hears when the receipt is done with, when a copy printed and
 * when sending the e-receipt failed.
 */
public class DialogShowReceipt extends DialogFragment {
    public static final int REQUEST_CODE = 0;

    public final Logger logger = LoggerFactory.getLogger(DialogShowReceipt.class);

    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.btn_send_receipt)
    Button btnSendReceipt;
    @BindView(R.id.btn_print_receipt)
    Button btnPrintReceipt;
    @BindView(R.id.btnClearSignature)
    Button btnClearSignature;
    @BindView(R.id.signature_pad)
    SignaturePad viewSignaturePad;
    @BindView(R.id.layoutSignaturePad)
    LinearLayout layoutSignaturePad;
    @BindView(R.id.imgReceipt)
    ImageView imgReceipt;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    public interface ShowReceiptListener {
        /** The receipt is done with: closed, its countdown ran out, or printing ended. */
        void onReceiptDone();

        /** The e-receipt could not be sent. */
        void onSendError();

        /** A copy of the receipt printed. */
        void onPrinted();
    }

    public ShowReceiptListener listener;
    public DialogInterface.OnDismissListener dismissListener;
    /** The transaction the receipt is of; callers fill it directly or through setPaymentResult. */
    public final QRTransaction transaction = new QRTransaction();
    /** The receipt image (Base64) when the caller has it; otherwise it is fetched from the host. */
    public String receiptImage;
    public boolean autoPrint = false;
    /** Set by the kiosk: the caller asked for a printed receipt. */
    public boolean printReceipt = false;
    /**
     * Which copy the current print job is for; cleared once the customer copy has printed.
     */
    public boolean customerCopyRequested = false;
    public String invoiceNo;
    public String cashierName;
    public String cardholderName;
    public String customerId;
    public SweetAlertDialog progressDialog;
    public CountDownTimer timer;
    /**
     * The time the countdown restarts with after a customer copy has printed.
     */
    public long remainingMillis;
    /** How long the receipt stays up in kiosk mode. */
    public final long timeoutMillis = 10 * 1000;

    /** Next: the receipt is done with; the dialog closes. */
    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onReceiptDone();
            }
            dismiss();
        }
    };

    /** Starts (or restarts) the kiosk countdown with the given time left. */
    public static void handleDelayedTask(DialogShowReceipt dialog, long millis) {
        dialog.restartCountdown(millis);
    }

    /**
     * The old timer is cancelled first so that only one countdown can close the dialog.
     */
    public final void restartCountdown(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new ShowReceiptCountDown(this, millis).start();
    }

    /** Takes the receipt's transaction from a payment result; servCde is the service it was paid with. */
    public final void setPaymentResult(ModelPaymentResult result, String servCde) {
        // A null result leaves the transaction and the image as they were.
        if (result == null) {
            return;
        }
        transaction.setAmtTxn(result.amtTxn);
        transaction.setCrcyTxn(result.crcyTxn);
        transaction.setTxnDT(result.txnDT);
        transaction.setPan(result.pan);
        transaction.setFullPan(result.fullPAN);
        transaction.setAuthIDResp(result.authIdResp);
        transaction.setRRN(result.rrn);
        transaction.setSTAN(result.stan);
        transaction.setMRN(result.mrn);
        transaction.setMid(result.mid);
        transaction.setTid(result.tid);
        transaction.setBatchNo(result.batchNo);
        transaction.setHtr(result.htr);
        transaction.setAid(result.aid);
        transaction.setAppLabel(result.appLabel);
        transaction.setTag9f34(result.tag9f34);
        transaction.setARQC(result.arqc);
        transaction.setTrxnType(result.txnType);
        transaction.setServCde(servCde);
        // The receipt is always marked as a sale, whatever the result's payment type.
        transaction.setPaymentType("STX");
        // An empty or missing image in the result keeps any image the caller already set.
        if (result.rcptImg != null && !result.rcptImg.isEmpty()) {
            receiptImage = result.rcptImg;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Back and outside touches do not close the receipt; it closes through Next, the countdown
        // or dismiss.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_show_receipt, container, false);
        ButterKnife.bind(this, view);
        // Missing arguments act as an empty bundle: the print button then stays visible on a
        // printer model (null is not "N"), while the send button is hidden (null is not "Y").
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        // A receipt over an unattended screen takes no signature.
        layoutSignaturePad.setVisibility(View.GONE);
        btnClearSignature.setOnClickListener(v -> viewSignaturePad.clear());

        // Only devices whose model name contains "WPOS" or "P5" are treated as having a printer.
        boolean hasPrinter = Build.MODEL.contains("WPOS") || Build.MODEL.contains("P5");
        if (!hasPrinter || "N".equalsIgnoreCase(args.getString("optInPrintReceipt"))) {
            btnPrintReceipt.setVisibility(View.GONE);
        }
        if (!"Y".equalsIgnoreCase(args.getString("optInSendEReceipt"))) {
            btnSendReceipt.setVisibility(View.GONE);
        }
        // The button prints the merchant copy; the customer copy follows only through the prompt
        // after it.
        btnPrintReceipt.setOnClickListener(v -> printReceipt(false, transaction));
        btnSendReceipt.setOnClickListener(v -> showSendReceiptDialog());
        btnNext.setOnClickListener(new ClickHandler(this, 2));

        if (receiptImage != null && !receiptImage.isEmpty()) {
            // The Base64 text is decoded to bytes and then to a bitmap for the image view.
            byte[] image = Base64.decode(receiptImage, Base64.DEFAULT);
            imgReceipt.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            imgReceipt.post(new PinRetryTask(this, 10));
        } else {
            // With no merchant session stored, the receipt stays blank and no progress dialog
            // appears.
            MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
            if (session != null) {
                progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setTitleText(getString(R.string.lbl_loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The image is requested by MRN, transaction time and STAN, so these must be set
                // before the dialog is shown.
                session.sendReceipt(transaction.getMRN(), transaction.getTxnDT(), transaction.getSTAN(), null, null, true, null)
                        .subscribe(new ReceiptImageCallback(this));
            }
        }

        if (MobeyUtils.isKioskModeOn()) {
            // The countdown starts after the view is laid out, and only in kiosk mode.
            view.post(new DelayedTask(this, timeoutMillis, 1));
        }
        return view;
    }

    public final void showSendReceiptDialog() {
        DialogSendReceipt sendDialog = new DialogSendReceipt(transaction.getMRN(), transaction.getTxnDT(), transaction.getSTAN(), null);
        sendDialog.listener = new DialogSendReceipt.ReceiptListener() {
            @Override
            public void onSent() {
                if (listener != null) {
                    listener.onSendError();
                }
            }

            @Override
            public void onDone() {
                sendDialog.dismiss();
            }
        };
        // The child fragment manager ties the send dialog to this one.
        sendDialog.show(getChildFragmentManager(), "DialogSendReceipt");
    }

    /**
     * Prints the merchant copy (customerCopy false) or the customer copy. After the merchant copy
     * the customer copy is offered; a failed print offers Retry.
     */
    public final void printReceipt(final boolean customerCopy, final QRTransaction transaction) {
        PrinterController printer = BaseOctets.getPrinterController();
        if (printer == null) {
            // With no printer, a retry prompt appears and the countdown keeps running.
            getActivity().runOnUiThread(new RetryWarningPrompt(this, getString(R.string.error_PRINTER_connection)));
            return;
        }
        // The countdown stops while printing so the dialog does not close mid-print.
        if (timer != null) {
            timer.cancel();
        }
        customerCopyRequested = customerCopy;
        Receipt receipt = new Receipt();
        receipt.merchantName = SessionStore.INSTANCE.merchantId;
        receipt.address = SessionStore.INSTANCE.getMerchantAddress();
        receipt.title = "SALE";
        receipt.txnAmount = transaction.getAmtTxn();
        receipt.dateTime = transaction.getTxnDT();
        receipt.htr = transaction.getHtr();
        receipt.mrn = transaction.getMRN();
        // Only the PAN the transaction holds is printed, after a fixed masked prefix.
        receipt.cardNo = StringUtils.concat("**** **** **** ", transaction.getPan());
        receipt.fullCardNo = transaction.getFullPan();
        receipt.batchNo = transaction.getBatchNo();
        receipt.authIdResp = transaction.getAuthIDResp();
        receipt.rrn = transaction.getRRN();
        receipt.stan = transaction.getSTAN();
        receipt.aid = transaction.getAid();
        receipt.appLabel = transaction.getAppLabel();
        receipt.tag9f34 = transaction.getTag9f34();
        receipt.arqc = transaction.getARQC();
        receipt.txnType = transaction.getTrxnType();
        receipt.servCde = transaction.getServCde();
        // Missing names and ids print as empty text rather than "null".
        receipt.customerId = customerId != null ? customerId : "";
        receipt.cashierName = cashierName != null ? cashierName : "";
        receipt.custName = cardholderName != null ? cardholderName : "";
        receipt.customerCopy = customerCopy;
        // The footer and its indicator come from the session store as any object and are printed
        // as their string form.
        Object footerInd = SessionStore.INSTANCE.get("MerRcptFooterInd");
        Object footer = SessionStore.INSTANCE.get("MerRcptFooter");
        receipt.footerInd = footerInd != null ? footerInd.toString() : "";
        receipt.footer = footer != null ? footer.toString() : "";
        printer.printReceipt(receipt, new ValueChangeListener() {
            @Override
            public void onValueChanged(String message, boolean success) {
                // The printer reports back after the dialog may have left its activity; the result
                // is then dropped.
                if (getActivity() == null) {
                    return;
                }
                if (!success) {
                    // A blank printer message is replaced by the generic printer error.
                    String text = message == null || message.trim().isEmpty() ? getString(R.string.error_PRINTER) : message;
                    getActivity().runOnUiThread(new RetryWarningPrompt(DialogShowReceipt.this, text));
                    return;
                }
                if (listener != null) {
                    listener.onPrinted();
                }
                // After the merchant copy, the user is asked about a customer copy and the
                // countdown stays stopped.
                if (!customerCopy) {
                    getActivity().runOnUiThread(new PrintCustomerCopyPrompt(DialogShowReceipt.this));
                } else {
                    customerCopyRequested = false;
                    if (listener != null) {
                        if (MobeyUtils.isKioskModeOn()) {
                            // The countdown restarts with the time it had left and the listener
                            // hears that the receipt is done; with no listener, neither happens.
                            restartCountdown(remainingMillis);
                        }
                        listener.onReceiptDone();
                    }
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelled so that the countdown cannot fire after the dialog is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void dismiss() {
        // A failing dismiss is logged instead of thrown, so timer and printer callbacks that close
        // the dialog do not crash.
        try {
            super.dismiss();
        } catch (Exception e) {
            logger.error("[{}] dismiss failed: {}", "DialogShowReceipt", e.getMessage());
        }
    }
}
