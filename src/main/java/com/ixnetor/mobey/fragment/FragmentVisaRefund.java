/*
 * Shows the details of an earlier card payment, lets the merchant key in a refund amount (or keeps
 * the full amount for e-invoice payments) and sends the refund for authorization. onCreateView
 * parses the EVENT_DATA JSON into the amount, currency and reference fields that every later step
 * reads. The keypad's onClick edits refundAmount in minor units, and the refund button opens a
 * confirmation dialog. onActivityResult with request code 1 picks up the transaction PIN and calls
 * submitRefund, which for invoice payments also builds a signed refund invoice. submitRefund then
 * sends the reply either to a receipt event or to showResultDialog, and alertDialog holds the
 * dialog opened last so onDestroy can dismiss it.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppEvent;
import unnamed.ConfirmRefundListener;
import unnamed.DeviceStatusFragment;
import unnamed.EInvoiceHelper;
import unnamed.EncryptedPreferences;
import org.greenrobot.eventbus.EventBus;
import unnamed.CurrencyUtil;
import unnamed.InvoiceEnvelope;
import unnamed.InvoiceRequest;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.PaymentCodeNames;
import unnamed.SessionStore;
import unnamed.SingleCallback;

/**
 * onClick below expects each clicked view to be a TextView whose text is a digit or C; the keypad
 * is handed this fragment through setupKeys in onCreateView.
 */
public class FragmentVisaRefund extends DeviceStatusFragment implements View.OnClickListener {

    public final Logger logger = LoggerFactory.getLogger(FragmentVisaRefund.class);

    @BindView(R.id.transTime)
    TextView tvTime;

    @BindView(R.id.transType)
    TextView tvType;

    @BindView(R.id.transServCde)
    ImageView imgServCde;

    @BindView(R.id.transPanNo)
    TextView tvPANNo;

    @BindView(R.id.transHTR)
    TextView tvHTR;

    @BindView(R.id.transApprovalCode)
    TextView tvAppvCode;

    @BindView(R.id.transAmount)
    TextView tvAmount;

    @BindView(R.id.line)
    LinearLayout line;

    @BindView(R.id.keyboard_num)
    KeyboardView keyboardView;


    @BindView(R.id.btn_refund_transaction)
    Button btnRefundTransaction;

    @BindView(R.id.tv_refund_amount_title)
    TextView tvRefundAmountTitle;

    @BindView(R.id.tv_refund_amount)
    TextView tvRefundAmount;

    /**
     * Filled from the result extras in onActivityResult just before submitRefund sends it with the
     * request.
     */
    public String transactionPin;

    /**
     * Threshold for the refund button: an amount of zero or less is refused with a warning instead
     * of opening the confirmation.
     */
    public static final int DEFAULT_VALUE = 0;

    public Gson gson = null;

    public String sessionToken = "";

    public String txnDateTime = "";

    public String mrn = "";

    public String gpsLocation;

    /**
     * Raw JSON string map taken from the arguments and parsed once in onCreateView.
     */
    public String eventData = "";

    public androidx.appcompat.app.AlertDialog alertDialog;

    public Bundle arguments = null;

    public String currencyCode = "";
    /**
     * Original and refund amounts are digit strings in minor units, read with Long.valueOf; for a
     * currency with two minor digits, "1500" is shown as 15.00. originalAmount stays "0" if
     * EVENT_DATA parses to null.
     */
    public String originalAmount = "0";
    /**
     * Set equal to originalAmount in onCreateView, so a full refund is the default until the
     * keypad changes it.
     */
    public String refundAmount = "";
    public String serviceCode = "";
    public String paymentType = "";
    public String htr = "";
    public String approveCode = "";
    public String rrn = "";
    public String stan = "";
    public String pan = "";
    public String cardType = "";
    /**
     * Y in any case marks an e-invoice payment: the keypad is hidden and submitRefund builds and
     * signs a refund invoice from invoiceJson.
     */
    public String isInvoicePayment = "";
    public String invoiceJson = "";

    /**
     * Set in submitRefund on the invoice path so a successful reply can put its invoice into the
     * receipt bundle; not set for card-only refunds.
     */
    public InvoiceEnvelope refundRequest;

    /**
     * Set from ROOT_VIEW_ID; read only by showResultDialog to choose the screen to return to.
     */
    public String rootViewId = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visa_refund, container, false);
        // Binding must come before any view field is touched below.
        ButterKnife.bind(this, view);

        //init view
        arguments = getArguments();
        // getArguments must be non-null here; EVENT_DATA, CrdType and ROOT_VIEW_ID are read
        // without defaults.
        eventData = arguments.getString("EVENT_DATA");
        cardType = arguments.getString("CrdType");
        rootViewId = arguments.getString("ROOT_VIEW_ID");

        SessionStore sessionStore = SessionStore.INSTANCE;
        // submitRefund reads the GPS and location values from the session again at send time, so
        // the copies taken here are not what the request carries.
        gpsLocation = (String) sessionStore.get("GPSLOCATION");
        String locationName = (String) sessionStore.get("LOCNAME");

        gson = MiscUtils.createGson();
        // The TypeToken subclass keeps the Map<String, String> type at runtime so Gson builds a
        // map of string values.
        final Type mapType = new StringMapType().getType();
        Map<String, String> map = gson.fromJson(eventData, mapType);
        String pin = "";
        // A null map, as Gson returns for null or empty JSON, leaves every field at its default,
        // so the screen shows an empty PAN and amount 0.
        if (map != null) {
            pin = map.get("PAN");
            pan = pin;
            txnDateTime = map.get("tnxDate");
            // Only the display text gets the mask prefix; pan keeps the raw value for the
            // authorization request.
            pin = " **** **** **** " + pin;
            originalAmount = map.get("AmtTxn");
            currencyCode = map.get("CrcyCd");
            serviceCode = map.get("ServCde");
            paymentType = map.get("PymtTyp");
            htr = map.get("HTR");
            approveCode = map.get("approveCode");
            // RRN, STAN and MRN come from the original payment and are sent back unchanged with
            // the refund.
            rrn = map.get("RRN");
            stan = map.get("STAN");
            mrn = map.get("MRN");

            isInvoicePayment = map.get("IseInvoicePmt");
            invoiceJson = map.get("Invoice");
        }
        String strDate = MobeyUtils.formatDateLong(txnDateTime);
        tvTime.setText(strDate);
        tvType.setText(MobeyUtils.getTransactionTypeLabel(getActivity(), paymentType));
        tvPANNo.setText(pin);
        tvHTR.setText(htr);
        tvAppvCode.setText(approveCode);
        // originalAmount must be a whole number in minor units; a decimal or empty string makes
        // Long.valueOf throw.
        tvAmount.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(originalAmount), currencyCode), currencyCode));
        // Defaults to a full refund; the first keypad digit replaces this value instead of
        // appending to it.
        refundAmount = originalAmount;

        // E-invoice payments cannot be partly refunded here: the amount row and keypad are hidden
        // and no listener is set up, so refundAmount stays equal to originalAmount.
        if (isInvoicePayment != null && isInvoicePayment.equalsIgnoreCase("Y")) {
            //hide refund input keyboard
            line.setVisibility(View.GONE);
            tvRefundAmountTitle.setVisibility(View.GONE);
            tvRefundAmount.setVisibility(View.GONE);
            keyboardView.setVisibility(View.GONE);
        } else {
            tvRefundAmount.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currencyCode), currencyCode));
            // Hooks the keypad up to onClick below.
            keyboardView.setupKeys(this, 2);
            // Display result with 2 decimal places
            tvRefundAmount.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currencyCode), currencyCode));
            // The title carries the currency's alpha code in brackets after the label.
            tvRefundAmountTitle.setText(getString(R.string.refund_amount) + " (" + CurrencyUtil.getAlphaCode(currencyCode) + "):");

        }

        // The card-scheme logo is set only for service code PS; for other codes the image keeps
        // what the layout gives it. serviceCode and, for PS, cardType must be non-null.
        if (serviceCode.equalsIgnoreCase("PS")) {
            if (cardType.equalsIgnoreCase("VI")) {
                imgServCde.setImageResource(R.drawable.ic_logo_visa);
            } else if (cardType.equalsIgnoreCase("MC")) {
                imgServCde.setImageResource(R.drawable.ic_logo_mastercard);
            } else if (cardType.equalsIgnoreCase("UP")) {
                imgServCde.setImageResource(R.drawable.up);
            } else if (cardType.equalsIgnoreCase("MD")) {
                imgServCde.setImageResource(R.mipmap.ic_logo_mydebit);
            } else {
                imgServCde.setImageResource(R.drawable.ic_logo_unknowncard);
            }

        }

        btnRefundTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Converts the keyed minor-unit string to major units before the check, e.g. "0"
                // gives 0.0 and shows the warning, while "25" gives 0.25 and opens the
                // confirmation.
                double dbTxnAmount = CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currencyCode).doubleValue();
                if (dbTxnAmount > DEFAULT_VALUE) {

                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_void_refund_confirmation, null);
                    builder.setView(dialogLayout);
                    // Kept in the alertDialog field so onDestroy can dismiss it.
                    alertDialog = builder.create();
                    // Touching outside cannot close it, so the user must pick Cancel or OK.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();

                    Button btnCancel = (Button) dialogLayout.findViewById(R.id.btn_cancel);
                    TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTitle);
                    TextView tvDesc = (TextView) dialogLayout.findViewById(R.id.tvDesc);
                    Button btnOk = (Button) dialogLayout.findViewById(R.id.btn_ok);


                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });


                    tvTitle.setText(R.string.refund_confirmation_title);
                    tvDesc.setText(R.string.card_refund_confirmation_description);

                    // OK is handled by ConfirmRefundListener, which receives this fragment and the
                    // dialog.
                    btnOk.setOnClickListener(new ConfirmRefundListener(FragmentVisaRefund.this, alertDialog));
                } else {

                    // Zero refund amount: warn and send nothing.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.title_warning))
                            .setContentText(getString(R.string.err_total_refund_amount_as_least_greater_than_zero))
                            .show();

                }
            }
        });

        return view;
    }


    /**
     * Dismisses the last dialog stored in the field (the confirmation, over-limit or result
     * dialog), so it does not outlive the fragment's window.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (alertDialog != null) {
            alertDialog.dismiss();
        }

    }

    /**
     * Keypad handler that builds refundAmount as a digit string in minor units and redisplays it
     * after every key. C sets it to "0". Any other key replaces the default full amount on the
     * first press and appends after that: with originalAmount "1500", keys 2 then 5 give "2" then
     * "25" (0.25), while 2, 5, 0, 0 give "2500", which exceeds 1500, opens an error dialog and
     * resets the amount to "000" (0.00).
     */
    @Override
    public void onClick(View v) {
        TextView buttonText = (TextView) v;

        String value = buttonText.getText().toString();

        if (value.equalsIgnoreCase("C")) {
            refundAmount = "0";

        } else {
            // The limit is checked on the formatted display text against the inherited
            // RETRY_LIMIT; once it is reached the key is dropped, but the amount is still
            // re-checked and redisplayed.
            if (tvRefundAmount.getText().toString().length() <= RETRY_LIMIT) {
                // If the typed digits ever spell exactly originalAmount again, the next key
                // replaces the amount instead of appending to it.
                if (refundAmount.equals(originalAmount)) {
                    refundAmount = value;
                } else {
                    refundAmount += value;
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.msg_ammount_length_exceeded), Toast.LENGTH_SHORT).show();
            }
            // Both strings are in the same minor units, so comparing them as numbers needs no
            // currency conversion.
            double refundAmountD = Double.parseDouble(refundAmount);

            double origAmountD = Double.parseDouble(originalAmount);
            if (refundAmountD > origAmountD) {
                String message = getString(R.string.refund_input_error);
                // The new dialog replaces the field's reference, so onDestroy dismisses this one
                // instead of the confirmation.
                alertDialog = MobeyUtils.createAlertDialog(getContext(), getString(R.string.error_rooted_title), message,
                        getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
                //reset to zero
                refundAmount = "000";
            }
        }
        //Display result with 2 decimal places
        tvRefundAmount.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currencyCode), currencyCode));

    }


    /**
     * Only request code 1 with a non-null Intent triggers the refund; a cancelled or empty result
     * sends nothing. The extras must be present, since getString is called on them directly.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                Bundle extra = data.getExtras();
                transactionPin = extra.getString("TRANSACTION_PIN");
                //Invoke auth request to process refund
                submitRefund();
            }
        }
    }


    /**
     * Shows the outcome in a dialog kept in alertDialog; leaving this screen happens only when the
     * user presses OK.
     */
    public final void showResultDialog(String message) {
        String title = getString(R.string.lbl_transaction_status);
        alertDialog = MobeyUtils.createAlertDialog(getContext(), title, message,
                getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppEvent event;
                        // SCREEN_SALE_COMPLETION_DETAIL returns to sale completion and any other
                        // value, null included, to transaction history; either way
                        // KEY_TRANSACTION_RELOAD is set to true on the event.
                        if (rootViewId != null && rootViewId.equals("SCREEN_SALE_COMPLETION_DETAIL"))
                            event = new AppEvent("MENU_SALE_COMPLETION", null, "sale_completion");
                        else event = new AppEvent("MENU_TRANSACTION_HISTORY", null, "transaction_history");
                        event.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
                        EventBus.getDefault().post(event);
                    }
                }, null, null);
    }

    /**
     * Sends the refund for authorization using the fields filled in onCreateView and the PIN from
     * onActivityResult. It needs a MerchantSession stored under SESSION_OBJECT. It shows a loading
     * message and stamps txnDateTime with the current local time. For invoice payments it also
     * adds a signed, Base64-encoded refund invoice, and the asynchronous reply is handled in the
     * SingleCallback below.
     */
    public final void submitRefund() {
// Get Session Object
        SessionStore sessionStore = SessionStore.INSTANCE;
        MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");
        sessionToken = session.getDeviceKey();
        String gpsLocation = (String) sessionStore.get("GPSLOCATION");
        String locationName = (String) sessionStore.get("LOCNAME");
        //Progress loading show
        showMessage(getString(R.string.lbl_loading));
        //Set TxnDate
        txnDateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

        // Stays null for card-only refunds, so no invoice payload is sent.
        String jsonStringBase64 = null;
        if (isInvoicePayment != null && isInvoicePayment.equalsIgnoreCase("Y")) {
            String sellerId = EncryptedPreferences.getSellerId();
            InvoiceRequest refundJson = new Gson().fromJson(invoiceJson, InvoiceRequest.class);
            // The refund invoice gets a new number and its items point to the original invoice
            refundJson.originalInvoiceNo = refundJson.invoiceNo;
            refundJson.invoiceNo = "R" + MobeyUtils.getDateTimeStamp();
            for (int i = 0; i < refundJson.items.size(); i++) {
                refundJson.items.get(i).invoiceNo = refundJson.originalInvoiceNo;
            }
            String macCode = null;
            byte[] signature;
            try {
                // The MAC is a SHA-256 hex built from the seller id and the new refund invoice
                // number, so it must be computed after invoiceNo is replaced.
                macCode = EInvoiceHelper.sha256Hex(sellerId, refundJson.invoiceNo);
                logger.info("[{}] macCode: {}", "FragmentRefund", macCode);

                // The signature covers the MAC string, not the whole invoice JSON.
                signature = EInvoiceHelper.sign(getContext(), macCode);
            } catch (Exception e) {
                // A hashing or signing failure is shown as a server error before any
                // authorization request is made.
                dismissProgress();
                showResultDialog(getString(R.string.server_error));
                return;
            }
            try {
                // The signature bytes are Base64-encoded without line breaks and then URL-encoded,
                // so characters such as +, / and = become percent escapes.
                refundJson.eSignature = URLEncoder.encode(Base64.encodeToString(signature, Base64.NO_WRAP), "utf-8");
                logger.info("[{}] Invoice.eSignature: {}", "FragmentRefund", refundJson.eSignature);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new RuntimeException(e);
            }


            // Wraps the invoice in an envelope with fixed type, subtype and version values; it
            // stays in refundRequest for the receipt bundle.
            refundRequest = new InvoiceEnvelope();
            refundRequest.type = "KP";
            refundRequest.subType = "01";
            refundRequest.timestamp = MobeyUtils.getDateTimeStamp();
            refundRequest.sellerId = sellerId;
            refundRequest.version = "1.0";
            refundRequest.invoice = refundJson;

            // The whole envelope is serialized to JSON, and its UTF-8 bytes are Base64-encoded
            // without line breaks; only that final value matches the variable name.
            jsonStringBase64 = gson.toJson(refundRequest);
            jsonStringBase64 = Base64.encodeToString(jsonStringBase64
                    .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        }

        // The amount goes out in major units converted from refundAmount, e.g. "2500" as 25.00 for
        // a two-decimal currency; sessionToken is passed twice, as the fourth and the last
        // argument.
        session.requestPaymentAuthorization(
                txnDateTime,
                CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currencyCode),
                currencyCode,
                sessionToken,
                stan,
                rrn,
                gpsLocation,
                locationName,
                pan,
                serviceCode,
                transactionPin, mrn, isInvoicePayment, jsonStringBase64, sessionToken
        ).subscribe(new SingleCallback() {

            @Override
            public void onError(Throwable t) {
                // Progress must be dismissed in both callbacks, or the loading message would stay
                // on screen.
                dismissProgress();

                //show result

                showResultDialog(MobeyUtils.getConnectionErrorMessage(t.toString()));
                return;
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObj = (JSONObject) result;
                dismissProgress();

                // optString yields an empty string for a missing RespCd, which falls through to
                // the generic error branch.
                String responseCode = jsonObj.optString("RespCd");
                String responseMessage = "";
                // Approved: the receipt details are copied into a Bundle and posted as
                // SCREEN_PAYMENT_SHOW_RECEIPT; no result dialog is shown in this branch.
                if (responseCode.equalsIgnoreCase("00")) {
                    Bundle mapObj = new Bundle();

                    StringBuilder amountBuilder = new StringBuilder();
                    PaymentCodeNames.appendEscaped(currencyCode, amountBuilder, " ");
                    // The amount text is the currency code as written by
                    // PaymentCodeNames.appendEscaped, a space, then the converted major-unit
                    // amount.
                    amountBuilder.append(CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currencyCode));
                    mapObj.putString("Amount", amountBuilder.toString());
                    mapObj.putString("TxnDT", jsonObj.optString("TxnDT"));
                    mapObj.putString("PAN", jsonObj.optString("PAN"));
                    mapObj.putString("AuthIDResp", jsonObj.optString("AuthIDResp"));
                    mapObj.putString("RRN", jsonObj.optString("RRN"));
                    mapObj.putString("STAN", jsonObj.optString("STAN"));
                    mapObj.putString("MRN", jsonObj.optString("MRN"));
                    mapObj.putString("AID", jsonObj.optString("AID"));
                    mapObj.putString("AppLabel", jsonObj.optString("AppLabel"));
                    mapObj.putString("pinCheck", jsonObj.optString("pinCheck"));
                    mapObj.putString("TxnType", jsonObj.optString("TxnType"));
                    mapObj.putString("batchNo", jsonObj.optString("BatchNo"));
                    // Service code and payment type are fixed to PS and REF for the receipt, not
                    // taken from the reply.
                    mapObj.putString("ServCde", "PS");
                    mapObj.putString("fullPAN", jsonObj.optString("fullPAN"));
                    mapObj.putString("CrdType", cardType);
                    mapObj.putString("PymtTyp", "REF");
                    mapObj.putString("HTR", jsonObj.optString("HTR"));
                    mapObj.putString("AcqMID", jsonObj.optString("AcqMID"));
                    mapObj.putString("AcqTID", jsonObj.optString("AcqTID"));
                    // *** RECEIPT IMAGE - START **
                    String receiptImageBase64String = jsonObj.optString("RcptImg");
                    // The receipt image is passed on only when the reply contains a non-empty one.
                    if (!receiptImageBase64String.isEmpty()) {
                        mapObj.putString("BASE64_RECEIPT_IMAGE", receiptImageBase64String);
                    }
                    // *** RECEIPT IMAGE - END **

                    mapObj.putString("ROOT_VIEW_ID", "MENU_TRANSACTION_HISTORY");
                    mapObj.putString("ROOT_VIEW_TITLE", "transaction_history");
                    //Set MRN value in  Session Store
                    sessionStore.put(sessionToken, "MRN");
                    // Stores the send-time timestamp and the STAN from the reply in the shared
                    // session store.
                    sessionStore.put(txnDateTime, "TNX_DATE_TIME");
                    sessionStore.put(jsonObj.optString("STAN"), "STAN");

                    // For invoice refunds the receipt also gets the flag and the refund invoice as
                    // JSON; refundRequest was set earlier on this same path in submitRefund.
                    if (isInvoicePayment != null && isInvoicePayment.equalsIgnoreCase("Y")) {
                        mapObj.putString("IsInvoicePmt", isInvoicePayment);
                        mapObj.putString("Invoice", gson.toJson(refundRequest.invoice));
                    }

                    // Show transaction result receipt
                    AppEvent event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT",
                            "isHiddenSignature" + "|" + String.valueOf(true), null);
                    // The bundle becomes the event's extras, so the receipt screen gets every key
                    // set above.
                    event.extras = mapObj;
                    EventBus.getDefault().post(event);
                } else if (responseCode.equalsIgnoreCase("38")) {
                    // Code 38 shows a wrong-PIN dialog in place of showResultDialog.
                    MobeyUtils.createAlertDialog(getContext(), getString(R.string.transaction_failed)
                            , getString(R.string.transaction_pin_wrong),
                            getString(R.string.btn_ok), new DismissDialogListener(), null, null);
                } else {
                    // Other codes start from the generic server error. A non-blank OrgRespCd is
                    // looked up in the response-code map and keeps the generic text if unmapped;
                    // without one, the message for RespCd itself is used.
                    responseMessage = getString(R.string.server_error);
                    String orgRespCd = jsonObj.optString("OrgRespCd");
                    if (null != orgRespCd && !orgRespCd.trim().isEmpty()) {
                        getActivity();
                        Map<String, String> responseCodeMap = MobeyUtils.getResponseCodeMap();
                        String mappedMessage = responseCodeMap.get(orgRespCd);
                        if (mappedMessage != null) {
                            responseMessage = mappedMessage;
                        }
                    } else {
                        responseMessage = MobeyUtils.getResponseCodeMessage(getContext(), responseCode);
                    }
                    showResultDialog(responseMessage);
                }

            }

        });
    }

}
