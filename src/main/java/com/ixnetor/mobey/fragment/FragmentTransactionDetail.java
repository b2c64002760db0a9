/*
 * Shows one payment transaction and lets the user void or refund it, reprint its receipt or share
 * an e-receipt. onCreateView parses the "EVENT_DATA" argument into the public string fields and
 * shows or hides rows and buttons by service code. It then asks the merchant session for full
 * details by MRN, date and STAN and hands the result to a TransactionDetailCallback.
 * loadTransactionDetail overwrites the same fields from a response JSON, keeps that JSON in
 * txnDetail and fills the bound views. The void/refund handler, printReceipt and resendReceipt all
 * read these shared fields at click time, so they see whatever the latest load wrote, and the void
 * and refund paths warn instead of acting while txnDetail is still null.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.dialog.DialogSendReceipt;
import com.ixnetor.mobey.dialog.DialogShareEReceipt;
import com.ixnetor.mobey.model.Receipt;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ActionClickListener;
import unnamed.AppEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.CurrencyUtil;
import unnamed.DetailDialogClickListener;
import unnamed.DeviceStatusFragment;
import unnamed.DismissDialogHandler;
import unnamed.EInvoiceHelper;
import unnamed.EncryptedPreferences;
import unnamed.InvoiceRequest;
import unnamed.MerchantSession;
import unnamed.MiniMenuConfirmListener;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.PaymentCodeNames;
import unnamed.PrintDialogTask;
import unnamed.PrinterController;
import unnamed.PrinterErrorDialogTask;
import unnamed.ReceiptSendListener;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.StringUtils;
import unnamed.ValueChangeListener;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements the share-dialog callbacks: email opens a send-receipt dialog, while share fetches
 * the receipt image and opens the system chooser.
 */
public class FragmentTransactionDetail extends DeviceStatusFragment implements DialogShareEReceipt.ShareListener {

    /**
     * These fields start empty and are first filled from the EVENT_DATA map. A key missing from
     * that map makes Map.get return null, which replaces the empty default.
     */
    public String thirdPartyPmtId = "";
    public String mrn = "";
    public String txnDate = "";
    public String tid = "";
    public String mid = "";
    public String displayTid = "";
    public String displayMid = "";
    public String htr = "";
    public String stan = "";
    public String txnStatus = "";
    public String approveCode = "";
    public String servCde = "";
    public String crdType = "";
    public String currency = "";
    public String displayAmount = "";
    public String cardNo = "";
    public String rrn = "";
    public String appLabel = "";
    public String aid = "";
    public String cvm = "";
    public String txnType = "";
    /**
     * Holds the raw detail response with extra keys added by loadTransactionDetail. Its toString()
     * is the payload of every void and refund event, and while it is null those buttons show a
     * warning instead.
     */
    public JSONObject txnDetail = null;
    /**
     * Passed to MobeyUtils.buildReceiptText to produce the text body of a shared e-receipt.
     */
    public Bundle extras = null;
    public String pymtTyp = "";
    public String isInvoicePmt = "";
    public String custName = "";
    public String customerId = "";
    public String cashierName = "";

    public static final int DEFAULT_CODE = 0;
    /**
     * ButterKnife assigns these views in onCreateView; before that they are null, so
     * loadTransactionDetail must only run once the view exists.
     */
    @BindView(R.id.transBatchNo)
    TextView transBatchNo;
    @BindView(R.id.transStanNo)
    TextView transStanNo;
    @BindView(R.id.transPaymentType)
    TextView transPaymentType;
    @BindView(R.id.transHTR)
    TextView transHTR;
    @BindView(R.id.transTid)
    TextView transTid;
    @BindView(R.id.transMid)
    TextView transMid;
    @BindView(R.id.transType)
    TextView transType;
    @BindView(R.id.transStatus)
    TextView transStatus;
    @BindView(R.id.transRc)
    TextView transRc;
    @BindView(R.id.transAmount)
    TextView transAmount;
    @BindView(R.id.transApprovalCode)
    TextView transApprovalCode;
    @BindView(R.id.transRrn)
    TextView transRrn;
    @BindView(R.id.layoutBottom)
    LinearLayout layoutBottom;
    @BindView(R.id.btnResendReceipt)
    Button btnResendReceipt;
    @BindView(R.id.btnVoidRefund)
    Button btnVoidRefund;
    @BindView(R.id.btnEReceipt)
    Button btnEReceipt;
    @BindView(R.id.layoutDuitNow)
    LinearLayout layoutDuitNow;
    @BindView(R.id.transDuitNowRefNo)
    TextView transDuitNowRefNo;
    @BindView(R.id.transGpsLocation)
    TextView transGpsLocation;
    @BindView(R.id.transOrderDescription)
    TextView transOrderDescription;
    @BindView(R.id.layoutTC)
    LinearLayout layoutTC;
    @BindView(R.id.transTc)
    TextView transTc;
    @BindView(R.id.layoutAID)
    LinearLayout layoutAID;
    @BindView(R.id.transAid)
    TextView transAid;
    @BindView(R.id.layoutPAN)
    LinearLayout layoutPAN;
    @BindView(R.id.transPanNo)
    TextView transPanNo;
    @BindView(R.id.layoutCardHolderName)
    LinearLayout layoutCardHolderName;
    @BindView(R.id.transCardHolderName)
    TextView transCardHolderName;
    @BindView(R.id.layoutBatchNumber)
    LinearLayout layoutBatchNumber;
    @BindView(R.id.layoutExpiryDate)
    LinearLayout layoutExpiryDate;
    @BindView(R.id.transExpDate)
    TextView transExpDate;
    @BindView(R.id.layoutLocation)
    LinearLayout layoutLocation;
    /**
     * Shows the refunded amount (AmtRef), not the transaction amount, despite being bound to
     * transAmountM.
     */
    @BindView(R.id.transAmountM)
    TextView tvRefundAmount;
    @BindView(R.id.layoutRefund)
    LinearLayout layoutRefund;
    @BindView(R.id.transDateTime)
    TextView transDateTime;
    @BindView(R.id.layoutApprCde)
    LinearLayout layoutApprCde;
    @BindView(R.id.layoutMRN)
    LinearLayout layoutMRN;
    @BindView(R.id.layoutRRN)
    LinearLayout layoutRRN;
    @BindView(R.id.layoutResponseCode)
    LinearLayout layoutResponseCode;
    @BindView(R.id.tvMRN)
    TextView tvMRN;
    @BindView(R.id.tvMRNValue)
    TextView tvMRNValue;
    /**
     * Set only when the response marks an invoice payment and the encoded invoice decodes. When it
     * is non-null, printReceipt adds the e-invoice QR code, codes and advisory to the receipt.
     */
    public InvoiceRequest invoice;
    /**
     * Amount in minor units as a digit string, later replaced by AmtTxn. loadTransactionDetail
     * turns it into displayAmount with Long.valueOf.
     */
    public String txnAmount = "000";
    /**
     * Upper-cased TxnCert value, copied onto the printed receipt.
     */
    public String arqc = "";


    /**
     * Always builds a text/plain SEND intent carrying the receipt text. If pdfPath names an
     * existing file, the type becomes application/pdf and the file is attached. When resendReceipt
     * saved no image, the path names no existing file, so only the text is shared.
     */
    public static void shareReceiptFile(FragmentTransactionDetail settlementDetail, String pdfPath) {
        String messageBody = MobeyUtils.buildReceiptText(settlementDetail.extras);

        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Examplepay POS E-Receipt");
        sendIntent.putExtra(Intent.EXTRA_TEXT, messageBody);

        File pdfFile = new File(pdfPath);
        if (pdfFile.exists()) {
            // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
            // this exact "<package>.provider" authority is configured for the app.
            String authority = settlementDetail.getActivity().getPackageName() + ".provider";
            Uri uri = FileProvider.getUriForFile(settlementDetail.getContext(), authority, pdfFile);
            sendIntent.setType("application/pdf");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the app chosen by the user could not open the content Uri of the
            // PDF.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The chooser lets the user pick the target app each time, using the same title as the
        // subject line.
        settlementDetail.startActivity(Intent.createChooser(sendIntent, "Examplepay POS E-Receipt"));
    }

    @Override
    public final void onEmailClicked(DialogShareEReceipt dialog) {
        dialog.dismiss();
        DialogSendReceipt receiptDialog = new DialogSendReceipt(this.mrn, this.txnDate, this.stan, null);
        receiptDialog.listener = new ReceiptSendListener(this, receiptDialog);
        showResendReceiptDialog(receiptDialog);
    }

    @Override
    public final void onShareClicked(DialogShareEReceipt dialog) {
        dialog.dismiss();
        resendReceipt();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("LOCAL_BROADCAST_ALLOWED_WRITE_EXTERNAL_STORAGE"));
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Ignores the intent contents; any matching broadcast simply restarts the receipt share.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            resendReceipt();
        }
    };
    /**
     * Field initializers run in order, so the chained assignment on the next line sets
     * refundEnabled to FALSE before customerCopy copies refundDefault. onCreateView may then raise
     * refundEnabled to TRUE.
     */
    public Boolean refundEnabled;
    public final Boolean refundDefault = refundEnabled = Boolean.FALSE;
    public Boolean customerCopy = refundDefault;

    /**
     * Shared with the static loadTransactionDetail, which reads it through the fragment it is
     * given.
     */
    public final Logger logger = LoggerFactory.getLogger(FragmentTransactionDetail.class);

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all data
     * arrives through arguments instead.
     */
    public FragmentTransactionDetail() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transaction_detail, container, false);
        super.onCreate(savedInstanceState);
        // Binding must come before any bound view is touched below.
        ButterKnife.bind(this, rootView);


        final SessionStore sessionStore = SessionStore.INSTANCE;
        final String gpsLocation = (String) sessionStore.get("GPSLOCATION");
        final String locationName = (String) sessionStore.get("LOCNAME");

        // Refund actions stay off unless MobeyUtils reports functionality 12 as enabled.
        if (MobeyUtils.isFunctionalityEnabled(12)) {
            refundEnabled = Boolean.TRUE;
        }

        // EVENT_DATA is a flat JSON object of strings. Note that the date key is read as "tnxDate"
        // while the STAN, service code, card type, payment type and currency keys use their own
        // spellings.
        String serviceData = getArguments().getString("EVENT_DATA");
        Gson gson = MiscUtils.createGson();
        Map<String, String> result = gson.fromJson(serviceData, new TypeToken<Map<String, String>>() {
        }.getType());
        // Gson returns null for null input, so in that case every field keeps its empty-string
        // default.
        if (result != null) {
            mrn = result.get("mrn");
            tid = result.get("tid");
            mid = result.get("mid");
            txnDate = result.get("tnxDate");
            stan = result.get("STAN");
            txnStatus = result.get("txnStatus");
            approveCode = result.get("approveCode");
            servCde = result.get("ServCde");
            crdType = result.get("CrdType");
            pymtTyp = result.get("PymtTyp");
            currency = result.get("CrcyTxn");
        }

        // Only "PS" keeps the bottom button bar from the layout. Every other code hides it first,
        // and only some branches below show it again; an unlisted code leaves it hidden and
        // transType at its layout text.
        if (servCde.equalsIgnoreCase("PS")) {
            transType.setText(getString(R.string.pos_transaction));
            tvMRNValue.setText(mrn);
        } else {
            layoutBottom.setVisibility(View.GONE);

            // "LQ" hides almost every card and reference row and leaves the bottom bar hidden, so
            // no actions are offered.
            if (servCde.equalsIgnoreCase("LQ")) {
                transType.setText(getString(R.string.long_pay_transaction));
                layoutAID.setVisibility(View.GONE);
                layoutBatchNumber.setVisibility(View.GONE);
                layoutCardHolderName.setVisibility(View.GONE);
                layoutExpiryDate.setVisibility(View.GONE);
                layoutLocation.setVisibility(View.GONE);
                layoutPAN.setVisibility(View.GONE);
                layoutResponseCode.setVisibility(View.GONE);
                layoutRRN.setVisibility(View.GONE);
                layoutTC.setVisibility(View.GONE);
                tvMRN.setText(R.string.transaction_detail_lbl_mrn);
                tvMRNValue.setText(mrn);
            } else if (servCde.equalsIgnoreCase("AQ") || servCde.equalsIgnoreCase("AP")) {
                if (servCde.equalsIgnoreCase("AQ")) {
                    transType.setText(getString(R.string.alipay_transaction));
                    btnResendReceipt.setEnabled(true);
                    btnResendReceipt.setClickable(true);
                } else {
                    transType.setText(getString(R.string.alipay_plus_transaction));
                }
                layoutAID.setVisibility(View.GONE);
                layoutPAN.setVisibility(View.GONE);
                layoutExpiryDate.setVisibility(View.GONE);
                layoutLocation.setVisibility(View.GONE);
                layoutTC.setVisibility(View.GONE);
                tvMRN.setText(R.string.transaction_detail_lbl_mrn);
                tvMRNValue.setText(mrn);
                layoutBottom.setVisibility(View.VISIBLE);
            } else if (servCde.equalsIgnoreCase("AP")) {
                transType.setText(getString(R.string.alipay_plus_transaction));
                layoutAID.setVisibility(View.GONE);
                layoutPAN.setVisibility(View.GONE);
                layoutExpiryDate.setVisibility(View.GONE);
                layoutLocation.setVisibility(View.GONE);
                layoutTC.setVisibility(View.GONE);
                tvMRN.setText(R.string.transaction_detail_lbl_mrn);
                tvMRNValue.setText(mrn);
                layoutBottom.setVisibility(View.VISIBLE);
                btnResendReceipt.setEnabled(true);
                btnResendReceipt.setClickable(true);
            } else if (servCde.equalsIgnoreCase("DQ")) {
                transType.setText(getString(R.string.duitnow_transaction));
                layoutDuitNow.setVisibility(View.VISIBLE);
                transDuitNowRefNo.setText(thirdPartyPmtId);
                layoutAID.setVisibility(View.GONE);
                layoutPAN.setVisibility(View.GONE);
                layoutExpiryDate.setVisibility(View.GONE);
                layoutLocation.setVisibility(View.GONE);
                layoutTC.setVisibility(View.GONE);
                tvMRN.setText(R.string.transaction_detail_lbl_mrn);
                tvMRNValue.setText(mrn);
                layoutBottom.setVisibility(View.VISIBLE);
                btnResendReceipt.setEnabled(true);
                btnResendReceipt.setClickable(true);
            } else if (servCde.equalsIgnoreCase("CA")) {
                transType.setText(getString(R.string.cash_transaction));
                layoutAID.setVisibility(View.GONE);
                layoutPAN.setVisibility(View.GONE);
                layoutExpiryDate.setVisibility(View.GONE);
                layoutLocation.setVisibility(View.GONE);
                layoutTC.setVisibility(View.GONE);
                layoutCardHolderName.setVisibility(View.GONE);
                tvMRN.setText(R.string.transaction_detail_lbl_mrn);
                tvMRNValue.setText(mrn);
                layoutBottom.setVisibility(View.VISIBLE);
                btnResendReceipt.setEnabled(true);
                btnResendReceipt.setClickable(true);
            } else if (servCde.equalsIgnoreCase("QU")) {
                transType.setText(getString(R.string.cheque_transaction));
                layoutAID.setVisibility(View.GONE);
                layoutPAN.setVisibility(View.GONE);
                layoutExpiryDate.setVisibility(View.GONE);
                layoutLocation.setVisibility(View.GONE);
                layoutTC.setVisibility(View.GONE);
                layoutCardHolderName.setVisibility(View.GONE);
                tvMRN.setText(R.string.transaction_detail_lbl_mrn);
                tvMRNValue.setText(mrn);
                layoutBottom.setVisibility(View.VISIBLE);
                btnResendReceipt.setEnabled(true);
                btnResendReceipt.setClickable(true);
            } else if (servCde.equalsIgnoreCase("BT")) {
                transType.setText(getString(R.string.fund_transfer_transaction));
                layoutAID.setVisibility(View.GONE);
                layoutPAN.setVisibility(View.GONE);
                layoutExpiryDate.setVisibility(View.GONE);
                layoutLocation.setVisibility(View.GONE);
                layoutTC.setVisibility(View.GONE);
                layoutCardHolderName.setVisibility(View.GONE);
                tvMRN.setText(R.string.transaction_detail_lbl_mrn);
                tvMRNValue.setText(mrn);
                layoutBottom.setVisibility(View.VISIBLE);
                btnResendReceipt.setEnabled(true);
                btnResendReceipt.setClickable(true);
            }
        }

        // These checks use status, payment type, service code and card type from EVENT_DATA, not
        // the later response. Void/refund is disabled for status VT, RF or IN, for payment type
        // REF, and for status ST when the code is AP or AQ or the card type is "MD".
        if (txnStatus != null && (txnStatus.equalsIgnoreCase("VT")
                || txnStatus.equalsIgnoreCase("RF") || pymtTyp.equalsIgnoreCase("REF")
                || txnStatus.equalsIgnoreCase("IN")
                || (txnStatus.equalsIgnoreCase("ST") && (servCde.equalsIgnoreCase("AP") || servCde.equalsIgnoreCase("AQ") ||
                "MD".equalsIgnoreCase(crdType))))) {
            btnVoidRefund.setEnabled(false);
            btnVoidRefund.setClickable(false);
            // LightingColorFilter multiplies each RGB channel by 0 and adds 0x80, so every pixel
            // becomes 128,128,128. The button background turns flat grey while its alpha is kept.
            btnVoidRefund.getBackground().setColorFilter(new LightingColorFilter(0, 0x80808080));
        }

        // The refunded-amount row starts hidden, even though loadTransactionDetail fills its text.
        layoutRefund.setVisibility(View.GONE);

        btnResendReceipt.setOnClickListener(new MiniMenuConfirmListener(this, 3));

        // Runs at click time, so txnStatus here is whatever loadTransactionDetail last wrote from
        // TxnStat. Statuses UT or TC on PS, AQ or AP post a void event that carries CrdType. ST on
        // PS posts a card refund event, while DQ and CA, QU or BT post their own refund events
        // whatever the status. Each event carries txnDetail as a string with the "confirmation"
        // tag.
        btnVoidRefund.setOnClickListener(v -> {
            if ((txnStatus.equalsIgnoreCase("UT") || txnStatus.equalsIgnoreCase("TC")) && (servCde.equalsIgnoreCase("PS")
                    || servCde.equalsIgnoreCase("AQ") || servCde.equalsIgnoreCase("AP"))) {
                if (txnDetail != null) {
                    AppEvent screenEvent = new AppEvent("SCREEN_VOID_TRANSACTION", txnDetail.toString(), "confirmation");
                    screenEvent.extras.putString("CrdType", crdType);
                    EventBus.getDefault().post(screenEvent);
                } else {
                    MobeyUtils.createAlertDialog(getContext(), getString(R.string.title_warning),
                            getString(R.string.error_failed_to_get_transaction_detail),
                            getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss(), null, null);
                }
            } else if (txnStatus.equalsIgnoreCase("ST") && servCde.equalsIgnoreCase("PS")) {
                // The refund-enabled checks here only gate the post; a missing permission is
                // reported by the separate check after this chain.
                if (refundEnabled) {
                    if (txnDetail != null) {
                        AppEvent screenEvent = new AppEvent("SCREEN_VISA_REFUND", txnDetail.toString(), "confirmation");
                        screenEvent.extras.putString("CrdType", crdType);
                        EventBus.getDefault().post(screenEvent);
                    } else {
                        MobeyUtils.createAlertDialog(getContext(), getString(R.string.title_warning),
                                getString(R.string.error_failed_to_get_transaction_detail),
                                getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss(), null, null);
                    }

                }
            } else if (servCde.equalsIgnoreCase("DQ")) {
                if (refundEnabled) {
                    if (txnDetail != null) {
                        AppEvent screenEvent = new AppEvent("SCREEN_DUITNOW_REFUND", txnDetail.toString(), "confirmation");
                        EventBus.getDefault().post(screenEvent);
                    } else {
                        MobeyUtils.createAlertDialog(getContext(), getString(R.string.title_warning),
                                getString(R.string.error_failed_to_get_transaction_detail),
                                getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss(), null, null);
                    }

                }
            } else if ((servCde.equalsIgnoreCase("CA")) || (servCde.equalsIgnoreCase("QU")) || (servCde.equalsIgnoreCase("BT"))) {
                if (refundEnabled) {
                    if (txnDetail != null) {
                        AppEvent screenEvent = new AppEvent("SCREEN_CASH_CHEQUE_FUND_TRANSFER_REFUND", txnDetail.toString(), "confirmation");
                        EventBus.getDefault().post(screenEvent);
                    } else {
                        MobeyUtils.createAlertDialog(getContext(), getString(R.string.title_warning),
                                getString(R.string.error_failed_to_get_transaction_detail),
                                getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss(), null, null);
                    }

                }
            }

            // Repeats the refund conditions from the chain above so that one refund-disabled
            // warning covers every refund branch. For example, status ST on PS with refundEnabled
            // FALSE posts nothing above and shows only this warning.
            if ((txnStatus.equalsIgnoreCase("ST") && servCde.equalsIgnoreCase("PS")) || (servCde.equalsIgnoreCase("DQ"))
                    || (servCde.equalsIgnoreCase("CA")) || (servCde.equalsIgnoreCase("QU")) || (servCde.equalsIgnoreCase("BT"))) {
                if (!refundEnabled) {
                    MobeyUtils.createAlertDialog(getContext(), getString(R.string.title_warning),
                            getString(R.string.error_refund_disable),
                            getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss(), null, null);
                }
            }
        });

        btnEReceipt.setOnClickListener(new ActionClickListener(this, 4));
        // With no session object, no request is made: the screen keeps the EVENT_DATA values and
        // txnDetail stays null, so void and refund only warn.
        MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");
        if (session != null) {
            // The loading message is shown before subscribing, so it is up even if the callback
            // arrives immediately.
            showSessionMessage(getString(R.string.lbl_loading));
            session.getTransactionDetailsByStan(this.mrn, this.txnDate, this.stan).subscribe(new TransactionDetailCallback(this));
        }

        return rootView;
    }

    /**
     * Asks the session to produce the receipt for this MRN, date and STAN. On response code "00"
     * the Base64 RcptImg is decoded to a bitmap, saved as a PDF named displayMid, underscore,
     * current millis and ".pdf", and shared. Other codes and transport errors open an error dialog
     * with retry.
     */
    public final void resendReceipt() {

        final MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session != null) {
            showMessage(getString(R.string.msg_processing));
            session.sendReceipt(this.mrn, this.txnDate, this.stan, null, null, true, null).subscribe(new SingleCallback() {
                @Override
                public void onSuccess(Object result) {
                    JSONObject response = (JSONObject) result;
                    // Progress is dismissed first on every outcome, so no later branch has to do
                    // it.
                    dismissProgress();
                    final String responseCode = response.optString("RespCd");

                    if ("00".equalsIgnoreCase(responseCode)) {

                        try {
                            String imageFile = "";

                            String merchantId = displayMid;

                            // For example, displayMid "M1" gives "M1_<millis>.pdf", so repeated
                            // shares do not reuse a file name.
                            String filename = merchantId + "_" + System.currentTimeMillis() + ".pdf";

                            String image = response.optString("RcptImg");
                            if (image != null & !"".equalsIgnoreCase(image)) {
                                byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                                // imageFile stays empty when RcptImg is absent or blank, and
                                // shareReceiptFile then sends text only.
                                imageFile = MobeyUtils.saveBitmapAsPdf(getContext(), bitmap, filename);
                            }

                            shareReceiptFile(FragmentTransactionDetail.this, imageFile);

                        } catch (Exception e) {
                            e.toString();
                            MobeyUtils.createAlertDialog(getActivity(), getString(R.string.error_rooted_title),
                                    getString(R.string.failed_to_share_image), getString(R.string.btn_ok), null,
                                    null, null);
                        }
                    } else {

                        // Non-"00" codes are turned into readable text by
                        // MobeyUtils.getResponseCodeMessage before the retry dialog is shown.
                        final String errorMessage = MobeyUtils.getResponseCodeMessage(getContext(), responseCode);
                        FragmentTransactionDetail.showErrorDialog(FragmentTransactionDetail.this, getString(R.string.error_rooted_title), errorMessage);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgress();
                    final String errorMessage = getString(R.string.server_error);
                    FragmentTransactionDetail.showErrorDialog(FragmentTransactionDetail.this, getString(R.string.error_rooted_title), errorMessage);
                }
            });

        }

    }

    /**
     * Cancel dismisses and Retry hands the fragment to DetailDialogClickListener.
     * setCancelable(false) on the created dialog overrides the builder's true, so back and outside
     * taps cannot close it.
     */
    public static void showErrorDialog(FragmentTransactionDetail settlementDetail, String error_rooted_title, String errorMessage) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(settlementDetail.getActivity());
        builder.setTitle(error_rooted_title);
        builder.setMessage(errorMessage);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new DismissDialogHandler());
        builder.setPositiveButton(R.string.btn_retry, new DetailDialogClickListener(settlementDetail));
        Dialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Prints only a confirmed transaction: txnStatus must be non-empty and not "IN", and
     * approveCode non-empty. After a load a missing or blank approval code becomes "-", which
     * passes this check. The flag is stored in the field because the print callback reads it later
     * to decide whether to offer a customer copy.
     */
    public final void printReceipt(boolean customerCopy) {

        this.customerCopy = customerCopy;
        logger.info("===== Transaction Detail : re-PrintReceipt =====");
        logger.info("===== Receipt HTR = {} =====", htr);
        logger.info("===== customerCopy = {} =====", customerCopy);
        logger.info("Transaction status: {}", txnStatus);
        if (!txnStatus.isEmpty() && !"IN".equalsIgnoreCase(txnStatus) && !approveCode.isEmpty()) {
            // READY prints. UNKNOWN or a missing connection monitor posts a PrinterErrorDialogTask
            // to the UI thread, and any other status shows the retry print dialog with the same
            // copy flag.
            if (connectionMonitor != null) {
                PrinterController.PrinterStatus printerStatus = connectionMonitor.getPrinterStatus();

                if (printerStatus == PrinterController.PrinterStatus.READY) {

                    showMessage(getString(R.string.msg_processing));
                    String dateTime = this.txnDate;
                    String title = "";
                    // convert the stored yyyyMMddHHmmss timestamp to the printed format
                    try {
                        SimpleDateFormat format = new SimpleDateFormat();
                        format.applyPattern("yyyyMMddHHmmss");

                        Date date = format.parse(dateTime);
                        format.applyPattern("dd/MM/yy HH:mm:ss");
                        dateTime = format.format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The title is an optional "CANCELLED " prefix plus a type word from pymtTyp.
                    // For example, VT with REF gives "CANCELLED REFUND", while an unlisted payment
                    // type leaves only the prefix or an empty title.
                    if ("VT".equalsIgnoreCase(txnStatus)) {
                        title = "CANCELLED ";
                    }

                    if ("STX".equalsIgnoreCase(pymtTyp)) {
                        title += "SALE";
                    } else if ("PRE".equalsIgnoreCase(pymtTyp)) {
                        title += "PRE-AUTH";
                    } else if ("REF".equalsIgnoreCase(pymtTyp)) {
                        title += "REFUND";
                    } else if ("SLC".equalsIgnoreCase(pymtTyp)) {
                        title += "SALES COMPLETION";
                    }

                    Receipt receipt = new Receipt();
                    SessionStore sessionStore = SessionStore.INSTANCE;
                    receipt.merchantName = sessionStore.merchantId;
                    receipt.address = sessionStore.getMerchantAddress();
                    receipt.title = title;
                    receipt.crdType = crdType;
                    receipt.cardNo = cardNo;
                    receipt.dateTime = dateTime;
                    receipt.htr = htr;
                    receipt.txnStat = txnStatus;
                    receipt.servCde = servCde;
                    receipt.stan = stan;
                    receipt.authIdResp = approveCode;
                    receipt.rrn = rrn;
                    receipt.aid = aid;
                    // One fixed AID value forces a fixed application label; every other AID prints
                    // the AppLabel from the response.
                    if (aid != null && aid.equalsIgnoreCase("A0000006150001")) {
                        receipt.appLabel = "MyDebit";
                    } else {
                        receipt.appLabel = appLabel;
                    }
                    receipt.txnType = txnType;
                    // The amount line is built by PaymentCodeNames.appendEscaped from the currency
                    // with a space separator, followed by displayAmount. displayAmount already
                    // starts with the alpha currency code.
                    StringBuilder amountBuilder = new StringBuilder();
                    PaymentCodeNames.appendEscaped(currency, amountBuilder, " ");
                    receipt.txnAmount = amountBuilder.append(displayAmount).toString();
                    receipt.arqc = arqc.toUpperCase();
                    receipt.customerCopy = customerCopy;
                    if ("AP".equalsIgnoreCase(servCde)) {
                        receipt.isAlipayPlus = true;
                    }
                    receipt.footerInd = sessionStore.get("MerRcptFooterInd").toString();
                    receipt.footer = sessionStore.get("MerRcptFooter").toString();
                    receipt.signatureBitmap = null;
                    receipt.tag9f34 = cvm;
                    receipt.thirdPartyPmtId = thirdPartyPmtId;

                    // Builds the e-invoice part from the decoded invoice. The QR code encodes a
                    // URL built from the last sixteen characters of the e-signature, the seller
                    // id, the PIN code and the invoice number.
                    if (invoice != null) {
                        receipt.invoice = invoice;
                        receipt.sellerId = EncryptedPreferences.getSellerId();
                        receipt.fiduWebsite = "einvoice.example";
                        final String str16Digits = EInvoiceHelper.lastSixteenChars(invoice.eSignature);
                        String fiduUrl = EInvoiceHelper.buildUrl(str16Digits, receipt.sellerId, invoice.pinCode, invoice.invoiceNo);

                        logger.info("[{}] FiduUrl: {}", "TransactionDetail", fiduUrl);
                        receipt.fiduQrCode = EInvoiceHelper.generateQrCode(fiduUrl);

                        try {
                            receipt.pukCode = EInvoiceHelper.formatCode(invoice.eSignature);
                        } catch (Exception e) {
                            // A failure while formatting the signature is rethrown unchecked, so
                            // printReceipt ends with an exception and nothing is printed.
                            throw new RuntimeException(e);
                        }
                        receipt.custName = custName;
                        receipt.customerId = customerId;

                        receipt.cashierName = cashierName;

                        // invoiceDate is read as yyyyMMdd, moved one month on and set to day 3. An
                        // invoice from the 20th of a month therefore gives the 3rd of the next
                        // month; withDayOfMonth(3) is valid in every month, so short months cannot
                        // fail.
                        LocalDate option = LocalDate.parse(invoice.invoiceDate, DateTimeFormatter.ofPattern("yyyyMMdd")
                        ).plusMonths(1).withDayOfMonth(3);
                        String advisory = StringUtils.concat("Thanks for your purchase! Scan the QR code below to get your e-invoice by ",
                                DateTimeFormatter.ofPattern("dd/MM/yyyy (EEE)").format(option));
                        receipt.fiduAdvisory = advisory;
                    }
                    // On failure the print dialog shows the printer's message, or the generic
                    // printer error when that message is blank, and keeps the same copy flag for
                    // retry. After a merchant copy succeeds, the user is asked whether to print
                    // the customer copy, with action true. After a customer copy succeeds nothing
                    // more happens.
                    connectionMonitor.printReceipt(receipt, new ValueChangeListener() {
                        @Override
                        public void onValueChanged(String errmsg, boolean success) {

                            dismissProgress();
                            if (!success) { //failure
                                showPrintDialog(!"".equalsIgnoreCase(errmsg.trim())
                                                ? errmsg : getString(R.string.error_PRINTER),
                                        getString(R.string.btn_cancel), getString(R.string.btn_retry),
                                        FragmentTransactionDetail.this.customerCopy);
                            } else if (!FragmentTransactionDetail.this.customerCopy) {
                                showPrintDialog(getString(R.string.print_customer_copy),
                                        getString(R.string.btn_no), getString(R.string.btn_yes), true);
                            }

                        }
                    });
                } else if (printerStatus == PrinterController.PrinterStatus.UNKNOWN) { //unknown
                    getActivity().runOnUiThread(new PrinterErrorDialogTask(this));
                } else {
                    showPrintDialog(getString(R.string.error_PRINTER),
                            getString(R.string.btn_cancel), getString(R.string.btn_retry), customerCopy);

                }
            } else {
                getActivity().runOnUiThread(new PrinterErrorDialogTask(this));
            }

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.txn_not_confirm_can_not_print);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.btn_ok, null);
            Dialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();

        }
    }

    /**
     * Always dismisses progress first, then posts PrintDialogTask to the UI thread. Callers pass
     * as action the customerCopy value they want carried into that dialog.
     */
    public final void showPrintDialog(String errMsg, String left, String right, boolean action) {
        dismissProgress();
        getActivity().runOnUiThread(new PrintDialogTask(this, errMsg, left, right, action));
    }

    /**
     * Does nothing for a null response. Otherwise it writes fields and views in order, and any
     * JSONException from a getString on a required key stops it at that point. Values assigned
     * before that key stay set, and the error is only logged. Required keys include tid, mid,
     * STAN, txnStatus, ThirdPartyPmtId, IsInvoicePmt, PAN, AppLabel, POSEM and CVM.
     */
    public static void loadTransactionDetail(FragmentTransactionDetail settlementDetail, JSONObject response) {
        Logger logger = settlementDetail.logger;
        if (response != null) {
            settlementDetail.txnDetail = response;
            try {
                settlementDetail.tid = response.getString("tid");
                settlementDetail.mid = response.getString("mid");
                settlementDetail.stan = response.getString("STAN");
                // Overwritten further down by optString("TxnStat"), which gives "" when the key is
                // absent. The view, printReceipt and the void/refund handler all use that later
                // value.
                settlementDetail.txnStatus = response.getString("txnStatus");
                settlementDetail.thirdPartyPmtId = response.getString("ThirdPartyPmtId");
                settlementDetail.transDuitNowRefNo.setText(settlementDetail.thirdPartyPmtId);
                final String cardType;
                // Card type "vi" gets a fixed label; any other type is wrapped in parentheses, so
                // "XY" becomes "(XY)".
                if (settlementDetail.crdType.equalsIgnoreCase("vi")) {
                    cardType = "(VISA)";
                } else {
                    cardType = "(" + settlementDetail.crdType + ")";
                }
                final String approveCode = response.has("approveCode") ? response.getString("approveCode") : "-";
                settlementDetail.approveCode = approveCode;
                // A missing approval code and a blank one both end up as "-", so later checks
                // never see an empty code from a loaded response.
                settlementDetail.approveCode = settlementDetail.approveCode.trim().isEmpty() ? "-" : settlementDetail.approveCode;
                final String txnDate = response.has("TxnDT") ? response.getString("TxnDT") : "-";
                settlementDetail.txnDate = txnDate;
                final String amtTxn = response.has("AmtTxn") ? response.getString("AmtTxn") : "-";
                settlementDetail.txnAmount = amtTxn;
                final String txnStat = response.optString("TxnStat");
                settlementDetail.txnStatus = txnStat;
                final String orgRespCd = response.has("OrgRespCd") ? response.getString("OrgRespCd") : "-";
                final String crcyCd = response.has("CrcyCd") ? response.getString("CrcyCd") : "-";
                settlementDetail.currency = crcyCd;
                final String mrn = response.has("MRN") ? response.getString("MRN") : "-";
                // For example, PAN "1234" with card type "XY" gives "**** **** **** 1234 (XY)".
                final String panResponse = response.has("PAN") ? "**** **** **** " + response.getString("PAN") + " " + cardType : "-";
                final String stan = response.has("STAN") ? response.getString("STAN") : "-";
                final String batchNo = response.has("BchNo") ? response.getString("BchNo") : "-";
                // A batch number of all zeros is shown as "-", the same as a missing one.
                final String txnBatchNo = "000000".equalsIgnoreCase(batchNo) ? "-" : batchNo;
                final String paymentType = response.has("PymtTyp") ? response.getString("PymtTyp") : "-";
                final String refNo = response.has("RRN") ? response.getString("RRN") : "-";
                final String txnRefNo = refNo.trim().isEmpty() ? "-" : refNo;
                final String chName = response.has("ChName") ? response.getString("ChName") : "-";
                final String expDate = response.has("ExpDate") ? response.getString("ExpDate") : "-";
                String transExpDate = expDate;
                // swap the two halves of a four-digit expiry date
                if (!"-".equalsIgnoreCase(transExpDate) && transExpDate.length() == 4) {
                    String sb1 = transExpDate.substring(0, 2);
                    String sb2 = (transExpDate.substring(2, 4));
                    transExpDate = sb2 + "/" + sb1;
                }

                final String gpsCoord = response.has("GPSCoord") ? response
                        .getString("GPSCoord") : "-";
                final String txnGpsLocation = gpsCoord.trim().isEmpty() ? "-" : gpsCoord;
                final String orderDesc = response.has("OdrDesc") ? response.getString("OdrDesc") : "-";
                final String txnOrderDescription = orderDesc.trim().isEmpty() ? "-" : orderDesc;
                final String txnAid = response.has("TxnAID") ? response.getString("TxnAID") : "-";
                final String txnAid1 = txnAid.trim().isEmpty() ? "-" : txnAid;
                final String txnCert = response.has("TxnCert") ? response.getString("TxnCert") : "-";
                final String amtRef = response.has("AmtRef") ? response.getString("AmtRef") : "-";
                final String refAmt = amtRef.trim().isEmpty() ? "-" : amtRef;
                settlementDetail.isInvoicePmt = response.getString("IsInvoicePmt");
                // The Invoice value is URL-decoded, Base64-decoded without line wraps and read as
                // UTF-8 JSON into InvoiceRequest. Blank cashier, customer name and customer id
                // become null. Only UnsupportedEncodingException is caught here, so a missing
                // CashierNm, ChName or CustomerId key goes to the outer JSONException handler.
                if ("Y".equalsIgnoreCase(settlementDetail.isInvoicePmt) && response.has("Invoice")) {

                    try {
                        String invoice = URLDecoder.decode(response.getString("Invoice"), "UTF-8");
                        byte[] decodedBytes = Base64.decode(invoice.getBytes(StandardCharsets.UTF_8),
                                Base64.NO_WRAP);
                        String json = new String(decodedBytes, "UTF-8");
                        Gson gson = new Gson();
                        settlementDetail.invoice = gson.fromJson(json, InvoiceRequest.class);

                        //get cashierName
                        String cashirName = response.getString("CashierNm");
                        settlementDetail.cashierName = cashirName.trim().isEmpty() ? null : cashirName;

                        //get customerName
                        String customerName = response.getString("ChName");
                        settlementDetail.custName = customerName.trim().isEmpty() ? null : customerName;

                        //get customerId
                        String customerId = response.getString("CustomerId");
                        settlementDetail.customerId = customerId.trim().isEmpty() ? null : customerId;

                        // The decoded JSON replaces the encoded Invoice value in txnDetail, so
                        // void and refund screens receive readable invoice data.
                        settlementDetail.txnDetail.put("IseInvoicePmt", settlementDetail.isInvoicePmt);
                        settlementDetail.txnDetail.put("Invoice", json);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // These keys are added so the void and refund screens, which get txnDetail as a
                // string, receive the final status, approval code, MID and TID.
                settlementDetail.txnDetail.put("transactionStatus", settlementDetail.txnStatus);
                settlementDetail.txnDetail.put("approveCode", settlementDetail.approveCode);
                settlementDetail.txnDetail.put("voidMID", settlementDetail.mid);
                settlementDetail.txnDetail.put("voidTID", settlementDetail.tid);
                // txnType is assigned from POSEM further down, so this check sees the value from
                // before this call.
                if ("MCO".equalsIgnoreCase(settlementDetail.txnType) || "SCO".equalsIgnoreCase(settlementDetail.txnType)) {
                    settlementDetail.transType.setText(settlementDetail.getString(R.string.duitnow_cash_out));
                }
                settlementDetail.transStatus.setText(MobeyUtils.getSettlementStatusLabel(settlementDetail.getActivity(), txnStat));
                settlementDetail.transApprovalCode.setText(settlementDetail.approveCode);
                settlementDetail.transDateTime.setText(MobeyUtils.formatDateLong(txnDate));
                settlementDetail.transRc.setText(orgRespCd);
                // AmtTxn is a whole number of minor units that CurrencyUtil converts and formats
                // for crcyCd. Refund payments get a leading "- ".
                if (paymentType.equalsIgnoreCase("REF")) {
                    settlementDetail.transAmount.setText("- " +
                            CurrencyUtil.getAlphaCode(crcyCd)
                            + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(amtTxn), crcyCd), crcyCd));
                } else {
                    settlementDetail.transAmount.setText(CurrencyUtil.getAlphaCode(crcyCd)
                            + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(amtTxn), crcyCd), crcyCd));
                }
                settlementDetail.transBatchNo.setText(txnBatchNo);
                settlementDetail.transStanNo.setText(stan);
                settlementDetail.transPaymentType.setText(MobeyUtils.getTransactionTypeLabel(settlementDetail.getActivity(), paymentType));
                settlementDetail.transCardHolderName.setText(chName);
                settlementDetail.transPanNo.setText(panResponse);
                settlementDetail.transExpDate.setText(transExpDate);
                settlementDetail.transGpsLocation.setText(txnGpsLocation);
                settlementDetail.transOrderDescription.setText(txnOrderDescription);
                // A non-blank display TID or MID is shown instead of the raw one from the
                // response.
                if (settlementDetail.displayTid.trim().isEmpty()) {
                    settlementDetail.transTid.setText(settlementDetail.tid);
                } else {
                    settlementDetail.transTid.setText(settlementDetail.displayTid);
                }

                if (settlementDetail.displayMid.trim().isEmpty()) {
                    settlementDetail.transMid.setText(settlementDetail.mid);
                } else {
                    settlementDetail.transMid.setText(settlementDetail.displayMid);
                }

                settlementDetail.transHTR.setText(settlementDetail.htr);
                settlementDetail.transRrn.setText(txnRefNo);
                settlementDetail.transAid.setText(txnAid1);
                settlementDetail.transTc.setText(txnCert);
                // Refund-type rows and rows without a refunded amount leave it blank. All other
                // rows parse AmtRef the same way as AmtTxn.
                if (paymentType.equalsIgnoreCase("REF") || "-".equals(refAmt)) {
                    settlementDetail.tvRefundAmount.setText("");
                } else {
                    settlementDetail.tvRefundAmount.setText(CurrencyUtil.getAlphaCode(crcyCd)
                            + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(refAmt), crcyCd), crcyCd));
                }
                // printReceipt reuses this formatted string for the receipt amount, so it must
                // stay in step with transAmount.
                settlementDetail.displayAmount = CurrencyUtil.getAlphaCode(crcyCd) + " "
                        + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(settlementDetail.txnAmount), crcyCd), crcyCd);
                settlementDetail.cardNo = "**** **** **** " + response.getString("PAN");
                settlementDetail.appLabel = response.getString("AppLabel");
                settlementDetail.rrn = txnRefNo;
                settlementDetail.aid = txnAid1;
                final String posem = response.getString("POSEM");
                settlementDetail.cvm = response.getString("CVM");
                settlementDetail.arqc = txnCert.toUpperCase();
                // Two groups of POSEM values set txnType to "COT" or "CLT"; any other value keeps
                // the previous txnType.
                if (posem.equalsIgnoreCase("051") || posem.equalsIgnoreCase("151") || posem.equalsIgnoreCase("059") || posem.equalsIgnoreCase("159")) {
                    settlementDetail.txnType = "COT";
                } else if (posem.equalsIgnoreCase("071") || posem.equalsIgnoreCase("171")) {
                    settlementDetail.txnType = "CLT";
                }

                logger.info("===== Transaction Detail =====");
                logger.info("====== txnDateTime : {} ======", settlementDetail.txnDate);
                logger.info("====== stan : {} ======", settlementDetail.stan);
                logger.info("====== mrn : {} ======", mrn);
                logger.info("====== refNo : {} ======", settlementDetail.rrn);
                logger.info("====== mAid : {} ======", settlementDetail.aid);
                logger.info("====== mAppLabel : {} ======", settlementDetail.appLabel);
                logger.info("====== posMode : {} ======", posem);
                logger.info("====== mCVM : {} ======", settlementDetail.cvm);
                logger.info("====== mTxnType : {} ======", settlementDetail.txnType);
                logger.info("====== mAmtTxn : {} ======", settlementDetail.displayAmount);
                logger.info("====== ThirdPartyPmtId : {} ======", settlementDetail.thirdPartyPmtId);

            } catch (JSONException e) {
                // Failures are only logged; no dialog is shown and the screen keeps whatever was
                // filled before the failing key.
                logger.error("[{}} Error: {}", "TransactionDetail", e.getMessage());
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
