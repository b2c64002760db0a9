/*
 * Shows a finished transaction's receipt image, can collect a customer signature, and lets the
 * user print, email or share the receipt. Fragment arguments read in onCreate drive the whole
 * screen. onCreateView shows the receipt image from those arguments or fetches it through the
 * session. It also decides whether the signature pad and print button appear, and may print at
 * once when auto receipt is on. printReceipt builds a Receipt model for the connection monitor,
 * and when the printer is not ready ReceiptDialogTask shows retry dialogs instead. The MRN,
 * date-time and STAN values cached in SessionStore are shared by the fetch, email, signature
 * upload and download paths, and navigateBackToMenu routes onward by posting events.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.dialog.DialogSendReceipt;
import com.ixnetor.mobey.dialog.DialogShareEReceipt;
import com.ixnetor.mobey.model.Receipt;
import com.finexuscards.yippiepos.R;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.LoggerFactory;

import unnamed.ApiResultHolder;
import unnamed.AppEvent;
import unnamed.DeviceStatusFragment;
import unnamed.EInvoiceHelper;
import unnamed.EncryptedPreferences;
import unnamed.FieldSpecs;
import unnamed.InvoiceRequest;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.RequestHelpers;
import unnamed.MobeyUtils;
import unnamed.PaymentException;
import unnamed.PrintResultCallback;
import unnamed.PrinterController;
import unnamed.ReceiptPrinterErrorDialogTask;
import unnamed.RequestType;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.UploadSignatureCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;

/**
 * Implements DialogShareEReceipt.ShareListener so the share dialog can call onEmailClicked and
 * onShareClicked on this fragment; connectionMonitor, showMessage and dismissProgress are
 * inherited from DeviceStatusFragment.
 */
public class FragPaymentShowReceipt extends DeviceStatusFragment implements DialogShareEReceipt.ShareListener {

    public static final int DEFAULT_CODE = 0;
    @BindView(R.id.btn_copy_receipt)
    Button btnCopyReceipt;
    @BindView(R.id.btn_print_receipt)
    Button btnPrintReceipt;
    @BindView(R.id.btn_clear_signature_payment)
    Button btnClearSignature;
    @BindView(R.id.btn_send_receipt_payment)
    Button btnSendReceipt;
    @BindView(R.id.receipt_result_scrollview)
    ScrollView scrollView;
    @BindView(R.id.img_receipt_img)
    ImageView imgReceipt;
    @BindView(R.id.layout_signature_pad_pymt)
    LinearLayout layoutSignaturePad;
    @BindView(R.id.signature_pad_pymt)
    SignaturePad viewSignaturePad;
    /**
     * Set only when the IsInvoicePmt argument is Y. When it is non-null, printReceipt adds the
     * e-invoice QR code, code and advisory text to the printed receipt.
     */
    public InvoiceRequest invoice;
    /**
     * A null or blank value makes navigateBackToMenu choose between removing the fragment in kiosk
     * mode, the payment menu and the product menu.
     */
    public String rootViewId;
    public String rootViewTitle;
    public String paymentType;
    /**
     * Assigned only when a connection monitor exists and the printer status is not NO_CONNECT;
     * otherwise it stays null.
     */
    public Boolean autoReceiptEnabled;
    /**
     * Starts as TRUE, but onCreateView replaces it with the second field of EVENT_DATA; false
     * makes the send and print buttons require a drawn signature.
     */
    public Boolean signatureSkipped = Boolean.TRUE;
    /**
     * When true while a signature is required, the send button skips the signature upload and
     * opens the share options directly.
     */
    public boolean shareOnly = false;
    /**
     * ReceiptDialogTask overwrites this each time it shows a dialog, so onDestroy can only dismiss
     * the most recent one.
     */
    public AlertDialog dialog;
    /**
     * Filled in onCreate from getArguments(); almost every method reads it, so nothing may use it
     * before onCreate runs.
     */
    public Bundle args = null;
    public View rootView;
    /**
     * customerCopy, hasSignerName and signerName record the latest printReceipt call; printReceipt
     * only ever sets hasSignerName to true and never clears it.
     */
    public boolean customerCopy = false;
    public boolean hasSignerName = false;
    public String signerName = "";
    /**
     * A value of VT makes printReceipt put CANCELLED in front of the receipt title.
     */
    public String txnStatus = "";
    public boolean isInvoicePayment = false;

    public final org.slf4j.Logger logger = LoggerFactory.getLogger(FragPaymentShowReceipt.class);

    public final boolean isPosTerminal;

    /**
     * Build.MODEL is matched by substring, so any model name containing one of these markers
     * counts as a POS terminal, and showShareOptions then skips the share/email chooser.
     */
    public FragPaymentShowReceipt() {
        String model = Build.MODEL;
        this.isPosTerminal = model.contains("WPOS")
                || model.contains("P5L")
                || model.contains("P5");
    }

    /**
     * Scrolls down by 1.7/3 of the display height; for example, a 1800 px tall display gives 1800
     * * 1.7 / 3 = 1020 px. It needs an attached activity to read the display metrics.
     */
    public static void scrollToSignaturePad(FragPaymentShowReceipt receipt) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        receipt.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = (int) (displayMetrics.heightPixels * 1.7F / 3);
        receipt.scrollView.smoothScrollTo(0, height);
    }

    public static void shareReceiptFile(FragPaymentShowReceipt receipt, String path) {

        // The text body is built from the transaction arguments and is sent whether or not a PDF
        // is attached.
        String body = MobeyUtils.buildReceiptText(receipt.args);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Kayaaku POS E-Receipt");
        intent.putExtra(Intent.EXTRA_TEXT, body);

        File file = new File(path);

        // An empty or missing path fails exists(), so the chooser shares only the subject and
        // text. Otherwise the PDF type replaces text/plain, and the file is exposed through the
        // FileProvider authority formed from the package name plus .provider, with read access
        // granted to the receiving app.
        if (file.exists()) {
            Uri pdfUri = FileProvider.getUriForFile(
                    receipt.getContext(),
                    receipt.getActivity().getPackageName() + ".provider",
                    file);

            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        receipt.startActivity(Intent.createChooser(intent, "Kayaaku POS E-Receipt"));
    }

    /**
     * Leaves the receipt screen. With no root view it picks a destination from the activity type
     * and session flags; with a root view it posts an AppEvent for that view.
     */
    public final void navigateBackToMenu() {
        // Drops the cached receipt image before leaving, on every path below.
        SessionStore.INSTANCE.remove("BASE64_RECEIPT_IMAGE");
        if (this.rootViewId == null || "".equals(rootViewId.trim())) {

            // In kiosk mode the fragment simply removes itself instead of posting a menu event.
            if (getActivity() instanceof ActivityKioskModeIS2Http) {
                androidx.fragment.app.FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();
            } else {
                // IS_FROM_PAYMENT is read as text, and only a value that parses as true resets the
                // amounts and returns to the payment menu.
                if (Boolean.parseBoolean(SessionStore.INSTANCE.get("IS_FROM_PAYMENT").toString())) {
                    SessionStore.AMOUNTS.reset();
                    AppEvent event2 = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
                    EventBus.getDefault().post(event2);
                } else {
                    // The product menu event carries the preference stored under the current user
                    // id as its key, or null when there is none.
                    SharedPreferences pref = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
                    StringUtils.navigateTo(
                            "MENU_PRODUCT_MENU",
                            pref.getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null),
                            "lbl_product_menu",
                            EventBus.getDefault()
                    );
                }
            }

        } else {

            AppEvent event2 = new AppEvent(this.rootViewId, null, rootViewTitle);
            // Returning to the sale completion or transaction history screen asks it to reload
            // transactions, so the new transaction shows up.
            if (event2.name.equalsIgnoreCase("MENU_SALE_COMPLETION") || event2.name.equalsIgnoreCase("MENU_TRANSACTION_HISTORY")) {
                event2.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
            } else if (event2.name.equalsIgnoreCase("MENU_MORE_FEATURES")) {
                SessionStore.AMOUNTS.reset();
                SessionStore.LabelPair labels = SessionStore.LABELS;
                labels.first = "";
                labels.second = "";
            }
            EventBus.getDefault().post(event2);

        }

    }

    /**
     * Opens the email receipt dialog using the MRN, date-time and STAN cached in SessionStore,
     * which onCreateView writes when it fetches the receipt image; TxnSeq comes from the
     * arguments.
     */
    public final void showSendReceiptDialog() {
        String mid = (String) SessionStore.INSTANCE.get("MRN");
        String tnxDate = (String) SessionStore.INSTANCE.get("TNX_DATE_TIME");
        String stan = (String) SessionStore.INSTANCE.get("STAN");
        String txnSeq = args.getString("TxnSeq");

        logger.info("TxnSeq: {}", txnSeq);

        DialogSendReceipt dl = new DialogSendReceipt(mid, tnxDate, stan, txnSeq);
        dl.listener = new DialogSendReceipt.ReceiptListener() {
            @Override
            public void onSent() {
                MobeyUtils.createAlertDialog(
                        getContext(),
                        getString(R.string.error),
                        getString(R.string.btn_ok),
                        getString(R.string.error_UNKNOWN),
                        new ErrorDismissListener(),
                        null, null);
            }

            @Override
            public void onDone() {
                // When the dialog finishes, the screen closes and navigation continues as in
                // navigateBackToMenu.
                navigateBackToMenu();
            }
        };
        showResendReceiptDialog(dl);
    }

    /**
     * Stores the copy type and signer name on the fragment, then branches on printer status. READY
     * builds a Receipt model and prints it. UNKNOWN, or a missing connection monitor, shows the
     * printer error task on the UI thread. Any other status shows a cancel/retry dialog.
     */
    public final void printReceipt(Bitmap signatureBm, String signerName, boolean isCustomerCopy) {
        this.customerCopy = isCustomerCopy;
        this.signerName = signerName;
        if (signerName != null && !"".equalsIgnoreCase(signerName)) {
            hasSignerName = true;
        }
        if (connectionMonitor != null) {
            PrinterController.PrinterStatus status = connectionMonitor.getPrinterStatus();
            if (status == PrinterController.PrinterStatus.READY) {
                // The progress message is shown only on the READY path; PrintResultCallback and
                // the dialog paths handle what follows.
                showMessage(getString(R.string.msg_processing));
                String dtTime = args.getString("TxnDT");
                String type = "";
                // TxnDT arrives as yyyyMMddHHmmss and is reformatted to dd/MM/yy HH:mm:ss. If
                // parsing fails, including when the argument is null, the exception is caught and
                // the raw value is printed unchanged.
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat();
                    formatter.applyPattern("yyyyMMddHHmmss");
                    Date date = formatter.parse(dtTime);
                    formatter.applyPattern("dd/MM/yy HH:mm:ss");
                    dtTime = formatter.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The title is built in two steps: VT adds CANCELLED, and the sale-type codes
                // append to it. VT with STX gives "CANCELLED SALE". BAL, REL, CWL, FTF, CVF and
                // PCH replace the whole title with a localized string, which drops the CANCELLED
                // prefix. An unknown code leaves the title empty or just "CANCELLED ".
                if ("VT".equalsIgnoreCase(txnStatus)) {
                    type += "CANCELLED ";
                }
                if ("STX".equalsIgnoreCase(paymentType)) {
                    type += "SALE";
                } else if ("PRE".equalsIgnoreCase(paymentType)) {
                    type += "PRE-AUTH";
                } else if ("REF".equalsIgnoreCase(paymentType)) {
                    type += "REFUND";
                } else if ("SLC".equalsIgnoreCase(paymentType)) {
                    type += "SALES COMPLETION";
                } else if ("BAL".equalsIgnoreCase(paymentType)) {
                    type = getString(R.string.balance_enquiry);
                } else if ("REL".equalsIgnoreCase(paymentType)) {
                    type = getString(R.string.topup);
                } else if ("CWL".equalsIgnoreCase(paymentType)) {
                    type = getString(R.string.cash_withdrawal);
                } else if ("FTF".equalsIgnoreCase(paymentType)) {
                    type = getString(R.string.fund_transfer);
                } else if ("CVF".equalsIgnoreCase(paymentType)) {
                    type = getString(R.string.card_verify);
                } else if ("PCH".equalsIgnoreCase(paymentType)) {
                    type = getString(R.string.pin_change);
                }

                Receipt receiptModel = new Receipt();
                receiptModel.merchantName = SessionStore.INSTANCE.merchantId;
                receiptModel.address = SessionStore.INSTANCE.getMerchantAddress();
                receiptModel.title = type;
                receiptModel.crdType = args.getString("CrdType");
                receiptModel.fullCardNo = args.getString("fullPAN");
                // Only the last digits from PAN are shown after the mask; for example, PAN "1234"
                // gives "**** **** **** 1234".
                receiptModel.cardNo = "**** **** **** " + args.getString("PAN");
                receiptModel.dateTime = dtTime;
                receiptModel.htr = args.getString("HTR");
                receiptModel.mrn = args.getString("MRN");
                receiptModel.servCde = args.getString("ServCde");
                receiptModel.stan = args.getString("STAN");
                receiptModel.authIdResp = args.getString("AuthIDResp");
                receiptModel.rrn = args.getString("RRN");
                receiptModel.aid = args.getString("AID");
                receiptModel.arqc = args.getString("ARQC");
                // MyDebit AID

                if (receiptModel.aid != null && receiptModel.aid.equalsIgnoreCase("A0000006150001")) {
                    receiptModel.appLabel = "MyDebit";
                } else {
                    receiptModel.appLabel = args.getString("AppLabel");
                }

                receiptModel.txnType = args.getString("TxnType");
                receiptModel.avaiBal = args.getString("avaiBal");
                receiptModel.txnAmount = args.getString("Amount");
                receiptModel.customerId = args.getString("CustomerId");
                receiptModel.custName = args.getString("CustomerName");
                receiptModel.cashierName = args.getString("CashierName");
                receiptModel.customerCopy = isCustomerCopy;
                receiptModel.priceMonth = args.getString("monthPay");
                receiptModel.numOfInstl = args.getString("numInstl");
                receiptModel.totalFee = args.getString("totConsFee");
                receiptModel.instlFreq = args.getString("instlFreq");
                receiptModel.misVisPayment = args.getBoolean("misVisPayment");
                // Footer values are copied only when the session holds them; otherwise the Receipt
                // model keeps its own defaults.
                if (SessionStore.INSTANCE.get("MerRcptFooterInd") != null) {
                    receiptModel.footerInd = SessionStore.INSTANCE.get("MerRcptFooterInd").toString();
                }
                if (SessionStore.INSTANCE.get("MerRcptFooter") != null) {
                    receiptModel.footer = SessionStore.INSTANCE.get("MerRcptFooter").toString();
                }
                receiptModel.signatureBitmap = signatureBm;
                receiptModel.tag9f34 = args.getString("CVM");
                // For invoice payments, the e-invoice URL is built from the last sixteen
                // characters of the e-signature, the seller id, the PIN code and the invoice
                // number, and is then turned into a QR bitmap for the receipt.
                if (invoice != null) {
                    receiptModel.invoice = invoice;
                    receiptModel.sellerId = EncryptedPreferences.getSellerId();
                    receiptModel.fiduWebsite = "fidu.my";
                    String last16 = EInvoiceHelper.lastSixteenChars(invoice.eSignature);
                    String fiduUrl = EInvoiceHelper.buildUrl(
                            last16,
                            receiptModel.sellerId,
                            invoice.pinCode,
                            invoice.invoiceNo
                    );
                    logger.info("[{}] FiduUrl: {}", "FragPaymentShowReceipt", fiduUrl);
                    receiptModel.fiduQrCode = EInvoiceHelper.generateQrCode(fiduUrl);
                    // A formatting failure is rethrown unchecked, so it escapes printReceipt and
                    // nothing is printed.
                    try {
                        receiptModel.pukCode = EInvoiceHelper.formatCode(invoice.eSignature);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                    // The advisory date is the 3rd of the month after the invoice date:
                    // invoiceDate is parsed as yyyyMMdd, moved forward one month, then set to day
                    // 3, and printed as dd/MM/yyyy with the weekday.
                    DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd");
                    LocalDate invoiceDate =
                            LocalDate
                                    .parse(invoice.invoiceDate, f)
                                    .plusMonths(1L)
                                    .withDayOfMonth(3);
                    receiptModel.fiduAdvisory = StringUtils.concat(
                            "Thanks for your purchase! Scan the QR code below to get your e-invoice by ",
                            DateTimeFormatter.ofPattern("dd/MM/yyyy (EEE)").format(invoiceDate)
                    );
                }

                // The signature bitmap is also passed to the callback, so the result handler can
                // offer a retry or the next step with the same signature.
                connectionMonitor.printReceipt(receiptModel, new PrintResultCallback(this, signatureBm));
            } else if (status == PrinterController.PrinterStatus.UNKNOWN) {
                getActivity().runOnUiThread(new ReceiptPrinterErrorDialogTask(this));
            } else {
                // The positive Retry button calls printReceipt again through ConfirmClickListener
                // with signerFlow false. That retry prints the customer copy only when a signature
                // bitmap exists. Cancel goes to share options when there is a bitmap and to the
                // menu when there is not.
                showReceiptDialog(isCustomerCopy, false, signatureBm, getString(R.string.error_PRINTER), getString(R.string.btn_cancel), getString(R.string.btn_retry));
            }
        } else {
            getActivity().runOnUiThread(new ReceiptPrinterErrorDialogTask(this));
        }
    }

    /**
     * POS terminals go straight to the email dialog; other devices get a chooser whose email and
     * share choices come back through onEmailClicked and onShareClicked.
     */
    public final void showShareOptions() {
        if (isPosTerminal) {
            showSendReceiptDialog();
        } else {
            DialogShareEReceipt d = new DialogShareEReceipt();
            d.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            d.listener = this;
            showResendReceiptDialog(d);
        }
    }

    /**
     * Fetches the receipt image again from the server, saves it as a PDF and opens the share
     * chooser. Without a session object it does nothing and shows no progress.
     */
    public final void downloadAndShareReceipt() {
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session != null) {
            String acqMid = args.getString("AcqMID");
            showMessage(getString(R.string.msg_processing));
            final String mid = (String) SessionStore.INSTANCE.get("MRN");
            final String tnxDate = (String) SessionStore.INSTANCE.get("TNX_DATE_TIME");
            final String stan = (String) SessionStore.INSTANCE.get("STAN");
            // Uses the cached MRN, date-time and STAN, but passes null where onCreateView passes
            // TxnSeq.
            session.sendReceipt(mid, tnxDate, stan, null, null, true, null)
                    .subscribe(new SingleCallback() {
                        @Override
                        public void onError(Throwable e) {
                            dismissProgress();
                            MobeyUtils.createAlertDialog(getContext(),
                                    getString(R.string.error_rooted_title), MobeyUtils.getConnectionErrorMessage(e.getLocalizedMessage()),
                                    getString(R.string.btn_ok),
                                    new ShareErrorDismissListener(), null, null);
                        }

                        @Override
                        public void onSuccess(Object value) {
                            JSONObject obj = (JSONObject) value;
                            String pdfPath = "";
                            dismissProgress();
                            {
                                String respCd = obj.optString("RespCd");
                                // Only response code "00" means success; any other code is turned
                                // into a localized error message below.
                                if ("00".equalsIgnoreCase(respCd)) {
                                    try {
                                        // The file name joins AcqMID and the current time in
                                        // milliseconds, for example "M1_<millis>.pdf", so repeated
                                        // shares do not overwrite each other.
                                        String fileName = acqMid + "_" + System.currentTimeMillis() + ".pdf";
                                        String rcptImg = obj.optString("RcptImg");
                                        // When RcptImg is empty, pdfPath stays "" and
                                        // shareReceiptFile falls back to sharing text only.
                                        if (rcptImg != null && !"".equalsIgnoreCase(rcptImg)) {

                                            byte[] imageBytes = Base64.decode(rcptImg, Base64.DEFAULT);
                                            Bitmap decodedByte = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                            ByteArrayOutputStream scaledBaos = new ByteArrayOutputStream();
                                            decodedByte.compress(Bitmap.CompressFormat.JPEG, 100, scaledBaos);
                                            pdfPath = MobeyUtils.saveBitmapAsPdf(getContext(), decodedByte, fileName);
                                        }

                                        shareReceiptFile(FragPaymentShowReceipt.this, pdfPath);

                                    } catch (Exception ex) {
                                        ex.toString();
                                        MobeyUtils.createAlertDialog(getActivity(),
                                                getString(R.string.error_rooted_title), getString(R.string.failed_to_share_image), getString(R.string.btn_ok),
                                                null, null, null);
                                    }
                                } else {
                                    String msg = MobeyUtils.getResponseCodeMessage(getContext(), respCd);
                                    MobeyUtils.createAlertDialog(getContext(),
                                            getString(R.string.error_rooted_title), msg, getString(R.string.btn_ok),
                                            new DismissDialogListener(), null, null);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Hides the progress indicator first, then builds and shows the retry dialog on the UI thread,
     * since the print callbacks may run off it.
     */
    public final void showReceiptDialog(boolean customerCopy, boolean signerFlow, Bitmap bitmap, String message, String titleNegative, String titlePositive) {
        dismissProgress();
        getActivity().runOnUiThread(new ReceiptDialogTask(this, message, titleNegative, bitmap, titlePositive, signerFlow, customerCopy));
    }

    @Override
    public final void onEmailClicked(DialogShareEReceipt dialog) {
        // The chooser is dismissed before the next dialog or download starts, so the two never
        // overlap.
        dialog.dismiss();
        showSendReceiptDialog();
    }

    @Override
    public final void onShareClicked(DialogShareEReceipt dialog) {
        dialog.dismiss();
        downloadAndShareReceipt();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be captured before onCreateView reads them. The storage-permission
        // receiver registered here is unregistered in onDestroy, and when the broadcast arrives it
        // retries the download and share.
        args = getArguments();
        // Listen for the storage permission broadcast
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(localReceiver, new IntentFilter("LOCAL_BROADCAST_ALLOWED_WRITE_EXTERNAL_STORAGE"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_show_receipt, container, false);
        ButterKnife.bind(this, rootView);
        // Hidden by default; the printer checks below decide whether it appears.
        btnPrintReceipt.setVisibility(View.GONE);
        // Reset on every view creation so that invoice values from an earlier view are not carried
        // over.
        isInvoicePayment = false;
        invoice = null;

        // EVENT_DATA is split on "|" and its second field is parsed as a boolean; "x|true" hides
        // the pad, while "x|false" or any other text keeps it. A string without "|" throws here.
        if (signatureSkipped = Boolean.valueOf(args.getString("EVENT_DATA").split("\\|")[1])) {
            layoutSignaturePad.setVisibility(View.GONE);
            btnClearSignature.setVisibility(View.GONE);
        }

        rootViewId = args.getString("ROOT_VIEW_ID");
        rootViewTitle = args.getString("ROOT_VIEW_TITLE");
        paymentType = args.getString("PymtTyp");
        txnStatus = args.getString("TxnStatus");

        if (args.getString("IsInvoicePmt") != null && args.getString("IsInvoicePmt").equalsIgnoreCase("Y")) {
            isInvoicePayment = true;
        }

        if (isInvoicePayment) {
            String invoiceData = args.getString("Invoice");
            invoice = new Gson().fromJson(
                    invoiceData, InvoiceRequest.class
            );
        }

        // All printer UI is skipped when there is no monitor or the printer reports NO_CONNECT, so
        // the print button then stays hidden.
        if (connectionMonitor != null && connectionMonitor.getPrinterStatus() != PrinterController.PrinterStatus.NO_CONNECT) {
            // The preference is stored as text, and only "true" in any letter case turns auto
            // receipt on.
            autoReceiptEnabled = Boolean.valueOf(MobeyUtils.getDefaultPreferences().getString("IS_AUTO_RECEIPT_ENABLED", "false"));
            if (signatureSkipped) {
                if (autoReceiptEnabled) {
                    btnPrintReceipt.setVisibility(View.GONE);
                    btnPrintReceipt.setClickable(false);
                    btnCopyReceipt.setVisibility(View.VISIBLE);
                    btnCopyReceipt.setClickable(true);
                    Bitmap signature = null;
                    if (!signatureSkipped) {
                        if (viewSignaturePad.isEmpty()) {
                            Toast.makeText(getActivity(), getString(R.string.msg_request_sign_on), Toast.LENGTH_SHORT).show();
                        } else {
                            signature = viewSignaturePad.getSignatureBitmap();
                        }
                    }
                    // With auto receipt on and no signature required, the merchant copy prints at
                    // once without a signature, and the copy button is offered for the customer
                    // copy.
                    printReceipt(signature, "", false);
                } else {
                    btnPrintReceipt.setVisibility(View.VISIBLE);
                }
            } else {
                btnPrintReceipt.setVisibility(View.VISIBLE);
            }
        }

        String image = args.getString("BASE64_RECEIPT_IMAGE");

        if (image != null && image.trim().length() > 0) {
            byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            imgReceipt.setImageBitmap(decodedByte);
            if (isInvoicePayment) {
                // Posting defers the scroll until the image view has been laid out, so the scroll
                // height refers to the measured content.
                imgReceipt.post(() -> scrollToSignaturePad(this));
            }
        } else {
            // With no image in the arguments, the receipt is fetched from the server and
            // ReceiptImageCallback handles the response. With no session object, the image stays
            // empty.
            MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
            if (session != null) {
                showMessage(getString(R.string.msg_processing));
                final String mid = args.getString("MRN");
                final String tnxDate = args.getString("TxnDT");
                final String stan = args.getString("STAN");
                final String txnSeq = args.getString("TxnSeq");

                logger.info("txnSeq: {}", txnSeq);

                // SessionStore.put takes the value first and the key second; these entries feed
                // the email, upload and download paths later.
                SessionStore.INSTANCE.put(mid, "MRN");
                SessionStore.INSTANCE.put(tnxDate, "TNX_DATE_TIME");
                SessionStore.INSTANCE.put(stan, "STAN");
                session.sendReceipt(mid, tnxDate, stan, null, null, true, txnSeq)
                        .subscribe(new ReceiptImageCallback(this));
            }
        }

        btnSendReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap signatureImage = null;

                // When a signature is required, the pad must hold one before the upload can start;
                // share-only mode and skipped signatures go straight to the share options.
                if (!signatureSkipped) {
                    if (!shareOnly) {
                        if (viewSignaturePad.isEmpty()) {
                            Toast.makeText(getActivity(), getString(R.string.msg_request_sign_on), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            signatureImage = viewSignaturePad.getSignatureBitmap();
                        }

                        final MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                        if (session != null) {

                            showMessage(getString(R.string.lbl_loading));
                            final String mid = (String) SessionStore.INSTANCE.get("MRN");
                            final String tnxDate = (String) SessionStore.INSTANCE.get("TNX_DATE_TIME");
                            final String stan = (String) SessionStore.INSTANCE.get("STAN");

                            // The bitmap is cached under BITMAP_SIGNATURE_IMAGE before the upload,
                            // so code reading that key later finds the signature.
                            SessionStore.INSTANCE.put(signatureImage, "BITMAP_SIGNATURE_IMAGE");

                            ByteArrayOutputStream signatureStream = new ByteArrayOutputStream();
                            // PNG ignores the quality value, so the byte count depends only on the
                            // drawing; that byte count is what the size limit checks.
                            signatureImage.compress(Bitmap.CompressFormat.PNG, 100, signatureStream);
                            byte[] byteArray = signatureStream.toByteArray();

                            ApiResultHolder result = null;
                            // An expired session or an oversized image produces an error result
                            // without any network call, and both go to the same callback as a real
                            // upload.
                            if (session.isSessionExpired()) {
                                result = RequestHelpers.expiredResult(session);
                            } else {
                                // Signature upload limit of 200 KB
                                if (byteArray.length > 204800) {
                                    result = new ApiResultHolder<>();
                                    result.setError(new PaymentException("45", "Image's size is too big"));
                                }

                                if (result == null) {
                                    // Copying session.params keeps the shared session map free of
                                    // the per-upload fields.
                                    Map<String, Object> params = new HashMap<>(session.params);
                                    params.put("MRN", mid);
                                    params.put("TxnDT", tnxDate);
                                    params.put("STAN", stan);
                                    // URL-safe, no-wrap Base64 keeps the image as one line without
                                    // + or / characters inside the form parameter.
                                    params.put("SignImg", Base64.encodeToString(byteArray, Base64.URL_SAFE | Base64.NO_WRAP));

                                    result = session.client.postRequestDefault(
                                            RequestType.UPLOAD_SIGN_REQUEST,
                                            MiscUtils.appendTwoStrings(new StringBuilder(), session.client.baseUrl, "eReceipt"),
                                            params,
                                            FieldSpecs.responseOnlySpec);
                                }
                            }
                            // UploadSignatureCallback handles success and errors alike, including
                            // the locally built error results.
                            result
                                    .subscribe(new UploadSignatureCallback(FragPaymentShowReceipt.this));
                        }
                    } else {
                        showShareOptions();
                    }
                } else {
                    showShareOptions();
                }
            }
        });


        // Prints the merchant copy, with a signature only when one is required; an empty pad
        // cancels the print with a toast.
        btnPrintReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap signatureImage = null;
                if (!signatureSkipped) {
                    if (viewSignaturePad.isEmpty()) {
                        Toast.makeText(getActivity(), getString(R.string.msg_request_sign_on), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        signatureImage = viewSignaturePad.getSignatureBitmap();
                    }
                }
                printReceipt(signatureImage, "", false);
            }
        });

        btnClearSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewSignaturePad.clear();
            }
        });

        // The clear button is disabled in onClear() and enabled in onSigned().
        viewSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {

            @Override
            public void onStartSigning() {
            }

            @Override
            public void onClear() {
                btnClearSignature.setEnabled(false);
            }

            @Override
            public void onSigned() {
                btnClearSignature.setEnabled(true);
            }
        });

        logger.info("================== Show E-receipt Screen ==================");
        logger.info("================== Receipt HTR = {} ==================", args.getString("HTR"));

        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Dismissing the stored dialog here stops it from outliving the fragment's activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    /**
     * Created when the field is initialized, so it already exists when onCreate registers it; it
     * reacts to the storage-permission broadcast by retrying the download and share.
     */
    public final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            downloadAndShareReceipt();
        }
    };
}
