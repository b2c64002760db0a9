/*
 * Shows one past transaction, taken from a JSON map passed as EVENT_DATA, and lets the merchant
 * void it. onCreateView copies the map into string fields and fills the detail views. The void
 * button opens a confirmation dialog whose OK button is handled by VoidConfirmClickListener. When
 * a result for request code 1 comes back with a transaction PIN, submitVoid sends the void through
 * the current MerchantSession. For invoice payments it first builds and signs a reversal
 * e-invoice. A successful reply posts a receipt event on EventBus; any failure shows an error
 * dialog whose OK button navigates back to the list this screen was opened from.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.CancelButtonDismissListener;
import unnamed.EInvoiceHelper;
import unnamed.EncryptedPreferences;
import unnamed.InvoiceRequest;
import unnamed.InvoiceEnvelope;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.VoidConfirmClickListener;
import org.greenrobot.eventbus.EventBus;

public class FragmentVoidTransaction extends DeviceStatusFragment {
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    public final Logger logger = LoggerFactory.getLogger(FragmentVoidTransaction.class);

    @BindView(R.id.btnVoidTransaction)
    Button btnVoidTransaction;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvType)
    TextView tvType;

    @BindView(R.id.tvPANNo)
    TextView tvPANNo;

    @BindView(R.id.tvPanTitle)
    TextView tvPanTitle;

    @BindView(R.id.tvAppvCode)
    TextView tvAppvCode;

    @BindView(R.id.tvAmount)
    TextView tvAmount;

    @BindView(R.id.imgServCde)
    ImageView imgServCde;

    @BindView(R.id.tvHTR)
    TextView tvHTR;

    /**
     * Created in onCreateView; submitVoid and its success handler both use it, so they depend on
     * the view having been created.
     */
    public Gson gson = null;
    public String mrn = "";
    public String tnxDate = "";
    public String eventData = "";
    public Bundle arguments = null;

    /**
     * Each of these fields is assigned directly from the EVENT_DATA map, so a missing key leaves
     * the field null rather than at its initial value.
     */
    public String txnStatus = "";
    public String currencyCode = "";
    public String amount = "0";
    public String servCde = "";
    public String paymentType = "";
    public String htr = "";
    public String approveCode = "";
    public String rrn = "";
    public String stan = "";
    public String pan = "";
    public String cardType = "";

    /**
     * A value of "Y" in any letter case marks an invoice payment; invoice then holds the original
     * invoice as JSON.
     */
    public String isInvoicePayment = "";
    public String invoice = "";
    /**
     * Set by submitVoid to the signed reversal envelope and read again by the success handler to
     * put the invoice into the receipt extras.
     */
    public InvoiceEnvelope invoiceRequest;

    public String gpsLocation;
    public String locationName;

    /**
     * showError uses this to choose which list to return to.
     */
    public String rootViewId = "";

    /**
     * Filled from the activity result just before submitVoid and sent with the void request.
     */
    public String transactionPin;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Without result data nothing is submitted and the screen stays as it was.
                if (data != null) {
                    transactionPin = data.getExtras().getString("TRANSACTION_PIN");
                    submitVoid();
                }
                break;
        }
    }

    public final void submitVoid() {
        // If there is no session object, the method returns without showing progress or sending
        // anything.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session != null) {
            showMessage(getString(R.string.msg_processing));

            String payMethod = null;
            String txnType;
            // Only service code AQ sends payment method ALD; for every other code it stays null.
            if ("AQ".equalsIgnoreCase(servCde)) {
                payMethod = "ALD";
            }
            // Status AC, in any letter case, produces transaction type VOC; any other status,
            // including null, produces VOD.
            if ("AC".equalsIgnoreCase(txnStatus)) {
                txnType = "VOC";
            } else {
                txnType = "VOD";
            }

            String invoiceBase64 = null;
            if (isInvoicePayment != null && isInvoicePayment.equalsIgnoreCase("Y")) {

                String sellerId = EncryptedPreferences.getSellerId();
                InvoiceRequest invoiceRequest = new Gson().fromJson(invoice, InvoiceRequest.class);
                // The reversal gets its own number, "V" followed by the current timestamp, while
                // it keeps the original number and writes that number onto every line item.
                invoiceRequest.originalInvoiceNo = invoiceRequest.invoiceNo;
                invoiceRequest.invoiceNo = "V" + MobeyUtils.getDateTimeStamp();

                for (int i = 0; i < invoiceRequest.items.size(); i++) {
                    invoiceRequest.items.get(i).invoiceNo = invoiceRequest.originalInvoiceNo;
                }

                try {
                    // The signature covers the seller id and the new invoice number. The signed
                    // bytes are Base64-encoded on one line and then URL-encoded as UTF-8. Both
                    // catch blocks behave the same way.
                    String msg = EInvoiceHelper.sha256Hex(sellerId, invoiceRequest.invoiceNo);
                    logger.info("[{}] macCode: {}", "FragmentVoid", msg);
                    byte[] sig = EInvoiceHelper.sign(getContext(), msg);
                    invoiceRequest.eSignature = URLEncoder.encode(
                            Base64.encodeToString(sig, Base64.NO_WRAP), "utf-8");
                    logger.info("[{}] Invoice.eSignature: {}", "FragmentVoid", invoiceRequest.eSignature);
                } catch (
                        UnsupportedEncodingException e) {
                    // Any signing failure is shown as an error, so no void request is sent.
                    dismissProgress();
                    showError(MobeyUtils.getConnectionErrorMessage(e.getMessage()));
                    return;
                } catch (
                        Exception e) {
                    dismissProgress();
                    showError(MobeyUtils.getConnectionErrorMessage(e.getMessage()));
                    return;
                }

                InvoiceEnvelope invoiceTransaction = new InvoiceEnvelope();
                invoiceTransaction.type = "KP";
                // This concatenation yields the string "01".
                invoiceTransaction.subType = "0" + 1;
                invoiceTransaction.timestamp = MobeyUtils.getDateTimeStamp();
                invoiceTransaction.sellerId = sellerId;
                invoiceTransaction.version = "1.0";
                invoiceTransaction.invoice = invoiceRequest;
                // Kept so the success handler can put the invoice into the receipt.
                this.invoiceRequest = invoiceTransaction;

                // The envelope is serialized with the gson field built in onCreateView, not with
                // the plain Gson used to parse the invoice. The JSON is then Base64-encoded on one
                // line.
                byte[] invoiceBytes = gson.toJson(invoiceTransaction).getBytes(StandardCharsets.UTF_8);

                invoiceBase64 = Base64.encodeToString(invoiceBytes, Base64.NO_WRAP);

            }

            // For a payment that is not an invoice, invoiceBase64 stays null and no invoice is
            // sent.
            session.processPayment(tnxDate, mrn, stan, amount, rrn, payMethod, servCde, gpsLocation, locationName, txnType, approveCode, transactionPin, isInvoicePayment, invoiceBase64, null).subscribe(new SingleCallback() {
                @Override
                public void onSuccess(Object resultObj) {
                    JSONObject result = (JSONObject) resultObj;
                    try {
                        String result_rc = result.optString("RespCd");
                        String result_rc_org = result.optString("OrgRespCd");
                        String errorMsg;
                        // Code "00" goes to the receipt; "16" and "38" have their own messages;
                        // every other code uses the fallback chain in the default branch.
                        switch (result_rc) {
                            case "00":
                                // success
                                Bundle extras = new Bundle();
                                // The amount field holds minor units as a string. It is converted
                                // for the given currency and prefixed with that currency's
                                // alphabetic code.
                                extras.putString("Amount", CurrencyUtil.getAlphaCode(currencyCode) + " " + CurrencyUtil.fromMinorUnits(Long.valueOf(amount), currencyCode));
                                extras.putString("TxnDT", result.optString("TxnDT"));
                                extras.putString("PAN", result.optString("PAN"));
                                extras.putString("AuthIDResp", result.optString("AuthIDResp"));
                                extras.putString("RRN", result.optString("RRN"));
                                extras.putString("STAN", result.optString("STAN"));
                                extras.putString("MRN", result.optString("MRN"));
                                extras.putString("AID", result.optString("AID"));
                                extras.putString("AppLabel", result.optString("AppLabel"));
                                extras.putString("pinCheck", result.optString("pinCheck"));
                                extras.putString("TxnType", result.optString("TxnType"));
                                extras.putString("batchNo", result.optString("BatchNo"));
                                extras.putString("ServCde", servCde);
                                extras.putString("fullPAN", result.optString("fullPAN"));
                                extras.putString("CrdType", cardType);
                                // TxnStatus is fixed to VT. ServCde, CrdType and PymtTyp come from
                                // this screen's fields, not from the reply.
                                extras.putString("TxnStatus", "VT");
                                extras.putString("PymtTyp", paymentType);
                                extras.putString("HTR", result.optString("HTR"));
                                extras.putString("AcqMID", result.optString("AcqMID"));
                                extras.putString("AcqTID", result.optString("AcqTID"));
                                extras.putString("TxnSeq", result.optString("TxnSeq"));
                                String printBmp = result.optString("RcptImg");
                                // Since optString returns an empty string for a missing key, the
                                // receipt image is added only when the reply actually contains
                                // one.
                                if (!printBmp.isEmpty()) {
                                    extras.putString("BASE64_RECEIPT_IMAGE", printBmp);
                                }
                                extras.putString("ROOT_VIEW_ID", "MENU_TRANSACTION_HISTORY");
                                extras.putString("ROOT_VIEW_TITLE", "transaction_history");

                                // Saves the MRN, the original date and time, and the STAN from the
                                // reply in the shared SessionStore.
                                SessionStore.INSTANCE.put(mrn, "MRN");
                                SessionStore.INSTANCE.put(tnxDate, "TNX_DATE_TIME");
                                SessionStore.INSTANCE.put(result.optString("STAN"), "STAN");

                                if (isInvoicePayment != null && isInvoicePayment.equalsIgnoreCase("Y")) {
                                    extras.putString("IsInvoicePmt", isInvoicePayment);
                                    extras.putString("Invoice", gson.toJson(invoiceRequest.invoice));
                                }

                                // The event's data string tells the receipt screen to hide the
                                // signature, and the extras carry all the fields collected above.
                                AppEvent eventTemp = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + true, null);
                                eventTemp.extras = extras;
                                EventBus.getDefault().post(eventTemp);

                                break;
                            case "16":
                                errorMsg = getString(R.string.cant_void_outside_my);
                                showError(errorMsg);
                                break;
                            // Unlike showError, the wrong-PIN dialog only closes and does not
                            // navigate away.
                            case "38":
                                MobeyUtils.createAlertDialog(getContext(), getString(R.string.transaction_failed), getString(R.string.transaction_pin_wrong), getString(R.string.btn_ok), new CloseDialogListener(), null, null);
                                break;
                            default:
                                // The message comes from AppMsg first, then AdvMsg, then a
                                // response-code lookup. For example, RespCd "51" with OrgRespCd
                                // "05" looks up "05" in the response code map, while OrgRespCd
                                // "00" uses the message for RespCd "51" instead.
                                if (result.has("AppMsg")) {
                                    errorMsg = result.getString("AppMsg");
                                    showError(MobeyUtils.getConnectionErrorMessage(errorMsg));
                                } else if (result.has("AdvMsg")) {
                                    showError(result.getString("AdvMsg"));
                                } else {
                                    if (result_rc_org.equals("00")) {
                                        errorMsg = MobeyUtils.getResponseCodeMessage(getContext(), result_rc);
                                    } else {
                                        errorMsg = (String) MobeyUtils.getResponseCodeMap().get(result_rc_org);
                                    }
                                    showError(errorMsg);
                                }
                        }
                    } catch (Exception e) {
                        showError(MobeyUtils.getConnectionErrorMessage(e.getMessage()));
                    } finally {
                        dismissProgress();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    dismissProgress();
                    showError(MobeyUtils.getConnectionErrorMessage(throwable.getMessage()));
                }
            });
        }
    }

    /**
     * Shows an error dialog. Its OK button returns to sale completion when this screen came from
     * the sale completion detail, and to transaction history otherwise, asking the target screen
     * to reload its transactions in both cases.
     */
    public final void showError(String msg) {
        MobeyUtils.createAlertDialog(
                getContext(),
                getString(R.string.error_rooted_title),
                msg,
                getString(R.string.btn_ok),
                (dialog, which) -> {
                    dialog.dismiss();

                    AppEvent event;
                    if (rootViewId != null && rootViewId.equals("SCREEN_SALE_COMPLETION_DETAIL")) {
                        event = new AppEvent("MENU_SALE_COMPLETION", null, "sale_completion");
                    } else {
                        event = new AppEvent("MENU_TRANSACTION_HISTORY", null, "transaction_history");
                    }

                    event.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
                    EventBus.getDefault().post(event);
                },
                null,
                null
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_void_transaction, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, v);

        // The arguments must be present; the next line reads from them without a null check.
        arguments = getArguments();
        eventData = arguments.getString("EVENT_DATA");
        cardType = arguments.getString("CrdType");
        rootViewId = arguments.getString("ROOT_VIEW_ID");

        gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
        locationName = (String) SessionStore.INSTANCE.get("LOCNAME");

        gson = MiscUtils.createGson();

        String maskedPan = "";

        // MapTypeToken supplies the Map<String, String> type so that Gson parses every EVENT_DATA
        // value as a string.
        Type type = new MapTypeToken().getType();
        Map<String, String> result = gson.fromJson(eventData, type);
        if (result != null) {
            pan = result.get("PAN");
            tnxDate = result.get("tnxDate");
            // The stored PAN is appended after three masked groups; for example, "1234" becomes "
            // **** **** **** 1234".
            maskedPan = " **** **** **** " + pan;

            mrn = result.get("mrn");
            amount = result.get("AmtTxn");
            currencyCode = result.get("CrcyCd");
            servCde = result.get("ServCde");
            txnStatus = result.get("txnStatus");

            paymentType = result.get("PymtTyp");
            htr = result.get("HTR");
            approveCode = result.get("approveCode");
            rrn = result.get("RRN");
            stan = result.get("STAN");

            isInvoicePayment = result.get("IseInvoicePmt");
            invoice = result.get("Invoice");

        }
        tvTime.setText(MobeyUtils.formatDateLong(tnxDate));

        tvType.setText(MobeyUtils.getTransactionTypeLabel(getActivity(), paymentType));

        // Service code PS shows the masked PAN; any other code shows the RRN under the reference
        // number label.
        if (servCde.equalsIgnoreCase("PS")) {
            tvPANNo.setText(maskedPan);
        } else {
            tvPanTitle.setText(R.string.transaction_confirmation_lbl_ref_no);
            tvPANNo.setText(rrn);
        }
        tvHTR.setText(htr);
        tvAppvCode.setText(approveCode);
        tvAmount.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(
                Long.valueOf(amount), currencyCode), currencyCode));

        // A card logo is shown only for service code PS, with the unknown-card logo for
        // unrecognised card types. For other service codes the image is removed from the layout.
        int cardDrawable = R.drawable.ic_logo_unknowncard;
        if (servCde.equalsIgnoreCase("PS")) {
            if (cardType.equalsIgnoreCase("VI")) {
                cardDrawable = R.drawable.ic_logo_visa;
            } else if (cardType.equalsIgnoreCase("MC")) {
                cardDrawable = R.drawable.ic_logo_mastercard;
            } else if (cardType.equalsIgnoreCase("UP")) {
                cardDrawable = R.drawable.up;
            } else if (cardType.equalsIgnoreCase("MD")) {
                cardDrawable = R.mipmap.ic_logo_mydebit;
            }
            imgServCde.setImageResource(cardDrawable);
        } else {
            imgServCde.setVisibility(View.GONE);
        }

        btnVoidTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = FragmentVoidTransaction.this.getActivity();
                final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.dialog_void_refund_confirmation, null);
                dialog.setView(dialogLayout);

                final AlertDialog alertDialog = dialog.create();
                // Tapping outside does not close the dialog, so it can only be left through its
                // Cancel or Void buttons.
                alertDialog.setCanceledOnTouchOutside(false);

                alertDialog.show();

                TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
                tvTitle.setText(R.string.void_confirmation_title);
                TextView tvDesc = dialogLayout.findViewById(R.id.tvDesc);
                tvDesc.setText(R.string.void_confirmation_description);

                Button btnCancel = dialogLayout.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new CancelButtonDismissListener(alertDialog));

                Button btnVoid = dialogLayout.findViewById(R.id.btn_ok);
                btnVoid.setOnClickListener(new VoidConfirmClickListener(FragmentVoidTransaction.this, alertDialog));

            }
        });

        return v;
    }
}
