/*
 * Shows the details of one earlier transaction and submits a full refund of it, together with a
 * signed refund e-invoice. onCreateView parses the EVENT_DATA argument into a string map, fills
 * the detail views and copies the original amount into refundAmount; the refund button checks that
 * this amount is above zero and opens a confirmation dialog. After a TRANSACTION_PIN arrives in
 * onActivityResult with request code 1, submitRefund rebuilds the stored invoice as a refund,
 * signs it, wraps it in an envelope and sends the authorization request. A success response posts
 * a receipt event; other failures show a status dialog whose OK posts the transaction detail
 * event.
 */
package com.ixnetor.mobey.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.ActivityMiniMenuModeNormal;
import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CancelButtonDismissListener;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.EInvoiceHelper;
import unnamed.EncryptedPreferences;
import unnamed.AppEvent;
import unnamed.InvoiceEnvelope;
import unnamed.InvoiceRequest;
import unnamed.LocationClickListener;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.PaymentCodeNames;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import org.greenrobot.eventbus.EventBus;

public class FragmentCashChequeFundTransferRefund extends DeviceStatusFragment {

    public static final Logger LOG = LoggerFactory.getLogger(ActivityMiniMenuModeNormal.class);

    @BindView(R.id.transTime)
    TextView tvTime;
    @BindView(R.id.transType)
    TextView tvType;
    @BindView(R.id.transMrn)
    TextView tvMrn;
    @BindView(R.id.transStanNo)
    TextView tvStanNo;
    @BindView(R.id.transApprovalCode)
    TextView tvAppvCode;
    @BindView(R.id.transAmount)
    TextView tvAmount;
    @BindView(R.id.btn_refund_transaction)
    Button btnRefundTransaction;

    /**
     * Built by MiscUtils.createGson and used only to parse EVENT_DATA; submitRefund creates its
     * own Gson instances.
     */
    public Gson gson = null;
    /**
     * Device key of the current merchant session, set in submitRefund, sent in two request slots
     * and saved to the session store on success.
     */
    public String mrn = "";

    /**
     * Holds the original transaction time for display at first, then is overwritten with the
     * refund request time in submitRefund.
     */
    public String txnDateTime = "";
    /**
     * MRN of the original transaction, shown on screen and passed to requestPaymentAuthorization
     * alongside the "Y" refund flag.
     */
    public String transactionMrn = "";
    public String invoiceJson = "";
    public String paymentType = "";

    public String approveCode = "";
    public String eventData = "";
    public String currencyCode = "";
    /**
     * Defaults to "0" so Long.valueOf still parses when EVENT_DATA yields no map.
     */
    public String amountTxn = "0";
    /**
     * Integer amount string, set to amountTxn in onCreateView so each refund covers the whole
     * original amount; the button check, the request and the receipt each parse it again.
     */
    public String refundAmount = "";
    public String serviceCode = "";
    public String rrn = "";
    public String stan = "";
    /**
     * Set only by onActivityResult just before it calls submitRefund, which passes it as the TrPin
     * argument.
     */
    public String transactionPin;
    /**
     * Kept so onDestroy can dismiss a result dialog that is still open.
     */
    public AlertDialog alertDialog;
    /**
     * Always the empty string: it is final and the only constructor assigns "".
     */
    public final String thirdPartyPmtId;
    public String gpsLocation;

    public FragmentCashChequeFundTransferRefund() {
        thirdPartyPmtId = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_cash_cheque_fund_transfer_refund, container, false);
        ButterKnife.bind(this, view);

        Bundle arguments = getArguments();
        // EVENT_DATA is a JSON object whose values are read as strings; getArguments() must be
        // non-null.
        eventData = arguments.getString("EVENT_DATA");

        SessionStore sessionStore = SessionStore.INSTANCE;
        gpsLocation = (String) sessionStore.get("GPSLOCATION");
        String locationName = (String) sessionStore.get("LOCNAME");

        gson = MiscUtils.createGson();
        Type mapType = new MapTypeToken().getType();
        // Gson returns null for null or empty input, which leaves every field at its default.
        Map<String, String> map = gson.fromJson(eventData, mapType);

        if (map != null) {
            txnDateTime = map.get("tnxDate");
            paymentType = map.get("PymtTyp");
            String HTR = map.get("HTR");
            String thirdPartyId = map.get("ThirdPartyPmtId");
            approveCode = map.get("approveCode");
            // AmtTxn must be present and hold a whole number, because it is parsed with
            // Long.valueOf below, which throws on null or on text such as "10.50".
            amountTxn = map.get("AmtTxn");
            currencyCode =  map.get("CrcyCd");
            serviceCode =  map.get("ServCde");
            rrn =  map.get("RRN");
            stan =  map.get("STAN");
            transactionMrn =  map.get("MRN");
            // Invoice holds the original invoice JSON, which submitRefund parses and rewrites into
            // the refund invoice.
            invoiceJson =  map.get("Invoice");
        }

        tvTime.setText(MobeyUtils.formatDateLong(txnDateTime));
        tvType.setText(MobeyUtils.getTransactionTypeLabel(getActivity(), paymentType));
        tvMrn.setText(transactionMrn);
        tvStanNo.setText(stan);
        tvAppvCode.setText(approveCode);

        // Example: AmtTxn "1050" becomes Long 1050, which CurrencyUtil converts using currencyCode
        // before formatting.
        BigDecimal transactionAmount = CurrencyUtil.fromMinorUnits(Long.valueOf(amountTxn), currencyCode);
        tvAmount.setText(CurrencyUtil.formatDecimal(transactionAmount, currencyCode));
        refundAmount = amountTxn;

        btnRefundTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.info("[{}] Refund Clicked", "FragmentCashChequeFundTransferRefund");

                // A refundAmount of "0" gives zero here and takes the warning branch; any positive
                // value opens the confirmation dialog with the currency's alphabetic code and the
                // formatted amount.
                BigDecimal transactionAmount = CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currencyCode);
                if (Double.valueOf(transactionAmount.doubleValue()) > 0) {
                    String alphaCode = CurrencyUtil.getAlphaCode(currencyCode);
                    String amount = CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currencyCode), currencyCode);
                    showRefundConfirmationDialogue(getActivity(), alphaCode, amount);
                } else {
                    new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.title_warning))
                            .setContentText(getString(R.string.err_total_refund_amount_as_least_greater_than_zero))
                            .show();
                }
            }
        });

        return view;
    }

    /**
     * Builds the confirmation dialog with MainActivity.instance's inflater, so that activity
     * instance must exist. Touching outside does not cancel it; Cancel only dismisses it, while OK
     * is handled by LocationClickListener, which receives this fragment and the dialog.
     */
    private void showRefundConfirmationDialogue(Activity activity, String alphaCode, String amount){

        LOG.info("[{}] Dialog Refund Confirmation", "FragmentCashChequeFundTransferRefund");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_void_refund_confirmation, null);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        TextView tvDesc = (TextView) dialogView.findViewById(R.id.tvDesc);

        tvTitle.setText(com.finexuscards.yippiepos.R.string.refund_confirmation_title);
        tvDesc.setText(com.finexuscards.yippiepos.R.string.duitnow_refund_confirmation_description);

        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new CancelButtonDismissListener(dialog));

        Button btnOK = (Button) dialogView.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new LocationClickListener(this,dialog));
    }

    /**
     * Builds and sends the refund; transactionPin, refundAmount, invoiceJson and the fields parsed
     * in onCreateView must already be set. The session must hold a MerchantSession under
     * SESSION_OBJECT, since its device key is read without a null check.
     */
    public final void submitRefund() {
        SessionStore ss = SessionStore.INSTANCE;
        MerchantSession ms = (MerchantSession) ss.get("SESSION_OBJECT");

        mrn = ms.getDeviceKey();
        String location = (String) ss.get("GPSLOCATION");
        LOG.info("[{}] mMRN: {} ", "FragmentCashChequeFundTransferRefund", mrn);

        showSessionMessage(getString(R.string.lbl_loading));

        // Refund request time as 14 digits in yyyyMMddHHmmss form; Locale.US keeps the digits
        // ASCII whatever the device locale.
        txnDateTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());

        String sellerId = EncryptedPreferences.getSellerId();

        // Add Invoice and item
        Gson invJson = new Gson();
        // Parsed from the original transaction's Invoice value; invoice.items must be non-null for
        // the loop below.
        InvoiceRequest invoice = invJson.fromJson(invoiceJson, InvoiceRequest.class);
        // The old number is saved before it is replaced, since originalInvoiceNo and every item
        // refer back to it.
        invoice.originalInvoiceNo = invoice.invoiceNo;

        // Refund invoice no is "R" followed by a time stamp
        invoice.invoiceNo  = "R" + MobeyUtils.getDateTimeStamp();

        // Point every item at the original invoice
        for (int i = 0; i < invoice.items.size(); i++) {
            invoice.items.get(i).invoiceNo = invoice.originalInvoiceNo;
        }

        byte[] imageByte;
        // Signing runs after renumbering because the hash input is the seller id plus the new
        // refund invoice number. Any exception closes the progress, shows a server error and
        // returns before any request is sent.
        try {
            // Generate Digital sign

            String macCode = EInvoiceHelper.sha256Hex(sellerId, invoice.invoiceNo);
            LOG.info("[{}] macCode: {}", "FragmentCashChequeFundTransferRefund", macCode);

            imageByte = EInvoiceHelper.sign(getContext(), macCode);
        } catch (Exception e) {
            LOG.error("[{}] Signing failed", "FragmentCashChequeFundTransferRefund", e);
            dismissProgress();
            showResultDialog(getString(R.string.server_error));
            return;
        }
        try {
            // The signature bytes are Base64 encoded without line breaks and then URL-encoded, so
            // '+', '/' and '=' become percent escapes; "utf-8" is always supported, so the catch
            // exists only for the checked exception.
            invoice.eSignature = URLEncoder.encode(Base64.encodeToString(imageByte, Base64.NO_WRAP), "utf-8");
            LOG.info("[{}] Invoice.eSignature: {}", "FragmentCashChequeFundTransferRefund", invoice.eSignature);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        InvoiceEnvelope invContainer = new InvoiceEnvelope();
        // Envelope header values are fixed; only timestamp, sellerId and the invoice change per
        // refund.
        invContainer.type = "KP";
        invContainer.subType = "01";
        invContainer.timestamp = MobeyUtils.getDateTimeStamp();
        invContainer.sellerId = sellerId;
        invContainer.version = "1.0";
        invContainer.invoice = invoice;

        // HTML escaping is off, so characters such as '=', '&' and '<' are written literally
        // rather than as Unicode escapes.
        Gson gsonObj = new GsonBuilder().disableHtmlEscaping().create();
        String jsonObject = gsonObj.toJson(invContainer);
        // The envelope is serialized a second time for sending, as UTF-8 bytes in Base64 without
        // line wrapping; the first string is only logged.
        String encodedInvoice = Base64.encodeToString(gsonObj.toJson(invContainer).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        LOG.info("[{}] Invoice Object: {} ", "FragmentCashChequeFundTransferRefund", jsonObject);

        // End of Invoice and item

        ms.requestPaymentAuthorization(
                txnDateTime,
                CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currencyCode),
                currencyCode,
                mrn,
                stan,
                rrn,
                location,
                null,
                thirdPartyPmtId,
                serviceCode,
                transactionPin, //TrPin
                transactionMrn,
                "Y", //RefYN
                encodedInvoice,
                mrn
        ).subscribe(new SingleCallback() {
            // The request carries the refund amount, the original MRN, the PIN and the "Y" refund
            // flag. A transport failure arrives here: it closes the progress and shows a
            // connection error built from the throwable's text.
            @Override
            public final void onError(Throwable th) {
                dismissProgress();
                showResultDialog(MobeyUtils.getConnectionErrorMessage(th.toString()));
            }

            @Override
            public final void onSuccess(Object obj) {
                String respCode;
                // optString returns "" for absent keys, so missing response fields become empty
                // strings rather than null.
                JSONObject jsonObject = (JSONObject) obj;
                dismissProgress();
                respCode = jsonObject.optString("RespCd");
                // RespCd "00" is the only success code; it builds the receipt extras and posts
                // SCREEN_PAYMENT_SHOW_RECEIPT.
                if (respCode.equalsIgnoreCase("00")) {
                    Bundle bundle = new Bundle();
                    StringBuilder amountBuilder = new StringBuilder();
                    PaymentCodeNames.appendEscaped(currencyCode, amountBuilder, " ");
                    // Amount is the currency code passed through PaymentCodeNames.appendEscaped
                    // with " ", followed by the converted refund amount.
                    bundle.putString("Amount", amountBuilder.append(CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount).longValue(), currencyCode)).toString());
                    bundle.putString("TxnDT", jsonObject.optString("TxnDT"));
                    bundle.putString("AuthIDResp", jsonObject.optString("AuthIDResp"));
                    bundle.putString("RRN", jsonObject.optString("RRN"));
                    bundle.putString("STAN", jsonObject.optString("STAN"));
                    bundle.putString("MRN", jsonObject.optString("MRN"));
                    bundle.putString("AID", jsonObject.optString("AID"));
                    bundle.putString("TxnType", jsonObject.optString("TxnType"));
                    bundle.putString("batchNo", jsonObject.optString("BatchNo"));
                    bundle.putString("ServCde", serviceCode);
                    // PymtTyp is fixed to REF for the receipt, while ServCde keeps the original
                    // transaction's value.
                    bundle.putString("PymtTyp", "REF");
                    bundle.putString("HTR", jsonObject.optString("HTR"));
                    bundle.putString("AcqMID", jsonObject.optString("AcqMID"));
                    bundle.putString("AcqTID", jsonObject.optString("AcqTID"));

                    String base64Image = jsonObject.optString("RcptImg");
                    // The receipt image is added only when RcptImg is non-empty.
                    if (!base64Image.isEmpty()) {
                        bundle.putString("BASE64_RECEIPT_IMAGE", base64Image);
                    }
                    bundle.putString("ROOT_VIEW_ID", "MENU_TRANSACTION_HISTORY");
                    bundle.putString("ROOT_VIEW_TITLE", "transaction_history");
                    // The MRN, the refund request time and the response STAN are saved in the
                    // session store.
                    SessionStore ss = SessionStore.INSTANCE;
                    ss.put(mrn, "MRN");
                    ss.put(txnDateTime, "TNX_DATE_TIME");
                    ss.put(jsonObject.optString("STAN"), "STAN");

                    bundle.putString("IsInvoicePmt", "Y");
                    // The receipt gets the refund invoice, not the envelope, serialized with the
                    // same non-escaping Gson.
                    bundle.putString("Invoice", gsonObj.toJson(invContainer.invoice));

                    // The event data string joins isHiddenSignature and true with a pipe, and the
                    // title is null.
                    AppEvent eBusEvent = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(true), null);
                    eBusEvent.extras = bundle;

                    EventBus.getDefault().post(eBusEvent);
                } else {
                    // Code 38 gets its own failed-PIN alert, whose OK is handled by
                    // DismissClickListener.
                    if (respCode.equalsIgnoreCase("38")) {
                        MobeyUtils.createAlertDialog(getContext(), getString(R.string.transaction_failed), getString(R.string.transaction_pin_wrong), getString(R.string.btn_ok), new DismissClickListener(), null, null);
                    } else {
                        // Message priority: a non-blank AdvMsg first; otherwise a lookup of
                        // OrgRespCd in the response code map, falling back to the RespCd message;
                        // otherwise the RespCd message. Example: RespCd "51" with empty AdvMsg and
                        // OrgRespCd shows getResponseCodeMessage for "51".
                        String msg = getString(R.string.server_error);

                        String orgRespCode = jsonObject.optString("OrgRespCd");
                        if (!jsonObject.optString("AdvMsg").trim().isEmpty()) {
                            msg = jsonObject.optString("AdvMsg");
                        } else if (!orgRespCode.trim().isEmpty()) {
                            getActivity();
                            msg = (String) MobeyUtils.getResponseCodeMap().get(orgRespCode);
                            if (msg == null) {
                                msg = MobeyUtils.getResponseCodeMessage(getContext(), respCode);
                            }
                        } else {
                            msg = MobeyUtils.getResponseCodeMessage(getContext(), respCode);
                        }
                        showResultDialog(msg);
                    }
                }
            }
        });
    }

    /**
     * Shows the outcome dialog and stores it in alertDialog. Its OK dismisses the dialog and posts
     * SCREEN_TRANSACTION_DETAIL with the original eventData, so the detail event carries the same
     * transaction.
     */
    public final void showResultDialog(String transactionDetail) {

        alertDialog = MobeyUtils.createAlertDialog(
                getContext(),
                getString(R.string.lbl_transaction_status),
                transactionDetail,
                getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int i) {

                       dialog.dismiss();
                       AppEvent appEvent = new AppEvent("SCREEN_TRANSACTION_DETAIL", eventData, "lbl_transaction_detail");
                       EventBus.getDefault().post(appEvent);
                    }
                },
                null,
                null);
    }

    @Override
    public void onActivityResult(int requestCode, int i, Intent intent) {
        super.onActivityResult(requestCode, i, intent);
        // Only request code 1 is handled, and the PIN is read before submitRefund, which sends it.
        // A null intent only logs a message, so no refund is sent.
        if (requestCode == 1) {
            if (intent != null) {
                Bundle extras = intent.getExtras();

                transactionPin = extras.getString("TRANSACTION_PIN");
                LOG.info("[{}] transactionPin received", "FragmentCashChequeFundTransferRefund");

                submitRefund();
            } else {
                LOG.info("[{}] No intent data", "FragmentCashChequeFundTransferRefund");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a result dialog from outliving the fragment.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }


    }
}
