/*
 * Collects a sale-completion amount against an earlier pre-authorised transaction and submits it.
 * onCreateView parses the pre-auth details from the EVENT_DATA JSON argument into fields, the
 * numeric keypad builds the new amount in amountBuffer, and the completion button routes by
 * service code and card type to a QR payment screen, a card-presented choice dialog or a location
 * request. proceedWithSale and onActivityResult end either in navigation to the card sale
 * completion screen or in sendSaleCompletion, with the transaction PIN activity (request code 1)
 * inserted when the session requires one. sendSaleCompletion posts the request and turns the
 * response code into a receipt event or an error dialog.
 */
package com.ixnetor.mobey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentResultListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.ActivityTransactionPIN;
import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.SimpleDismissListener;
import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.GpsLocator;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.SaleCompletionLocationCallback;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.MiscUtils;

/**
 * The fragment is itself the keypad's click listener, so each key press arrives in onClick.
 */
public class FragmentSaleCompletionInput extends DeviceStatusFragment implements View.OnClickListener {

    @BindView(R.id.btnCompletion)
    Button btnCompletion;

    @BindView(R.id.tvApprovalCode)
    TextView tvApprovalCode;

    @BindView(R.id.tvPreAuthAmount)
    TextView tvPreAuthAmount;

    /**
     * Its text is what the button handler parses into newAmount and what the card-presented map
     * sends as SLCAmtTxn.
     */
    @BindView(R.id.txtNewAmount)
    TextView txtNewAmount;

    @BindView(R.id.keyboard_num)
    KeyboardView keyboardView;

    @BindView(R.id.layoutNewAmount)
    LinearLayout layoutNewAmount;

    @BindView(R.id.txtCurrency)
    TextView txtCurrency;


    public final Logger logger = LoggerFactory.getLogger(FragmentSaleCompletionInput.class);
    /**
     * Digits typed on the keypad, held as one whole-number string; cleared by the C key and when
     * the amount exceeds the pre-auth amount.
     */
    public final StringBuilder amountBuffer = new StringBuilder();
    public String gpsLocation;

    /**
     * These pre-auth values are filled from EVENT_DATA in onCreateView and sent back in the
     * completion request or in the card screen's JSON.
     */
    public String currencyCode = "", locationName;
    public String approvalCode = "";
    public String amountTxn = "";
    public String mrn = "";
    public String rrn = "";
    /**
     * Starts as the pre-auth TxnDT, but sendSaleCompletion overwrites it with the current GMT+8
     * time before sending.
     */
    public String txnDateTime = "";
    public String stan = "";
    public String servCde = "";
    public String crdType = "";
    public String pan = "";
    public String htr;
    public String txnSeq;
    /**
     * Last dialog stored by the keypad error or by showError, so onDestroy can dismiss it.
     */
    public AlertDialog dialog;
    /**
     * Value string from the requestKey fragment result, passed on to completeSale.
     */
    public String resultValue;

    /**
     * Converted from AmtTxn in onCreateView; the keypad rejects any new amount above it.
     */
    public BigDecimal preAuthAmount = new BigDecimal("000");
    /**
     * Amount sent by sendSaleCompletion; set from the amount text on button click or from the
     * fragment result bundle.
     */
    public BigDecimal newAmount = new BigDecimal("000");
    public String aid = "";

    //send to server other parameter
    public String pinNum;
    /**
     * Set by the card-presented choice dialog; when true, the sale goes to the card sale
     * completion screen instead of sendSaleCompletion.
     */
    public boolean cardPresented = false;

    static {
        new SimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * Hides the soft keyboard when one of the three text views set up below loses focus.
     */
    public final View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
        if (!hasFocus) {
            MobeyUtils.hideKeyboard(getActivity(), view);
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sale_completion_input, container, false);
        ButterKnife.bind(this, view);
        // AmtTxn in this JSON must be a number string, as Long.valueOf below throws otherwise;
        // CrdType must be present when ServCde is PS, since it is compared with equalsIgnoreCase.
        String json = getArguments().getString("EVENT_DATA");
        SessionStore sessionStore = SessionStore.INSTANCE;
        // Read once here; proceedWithSale reads GPSLOCATION again after a location request.
        gpsLocation = (String) sessionStore.get("GPSLOCATION");
        locationName = (String) sessionStore.get("LOCNAME");

        Objects.toString(sessionStore.get("GPSLOCATION"));
        Objects.toString(sessionStore.get("LOCNAME"));

        Gson gson = new GsonBuilder().create();
        java.lang.reflect.Type mapType = new MapTypeToken().getType();
        Map<String, String> hashMap = gson.fromJson(json, mapType);

        // Passing this fragment makes each key view's clicks reach onClick.
        keyboardView.setupKeys(this, 2);

        /** Parse the Data from Sales|Pre-Auth Transaction */
        currencyCode = hashMap.get("CurrencyCode");
        amountTxn = hashMap.get("AmtTxn");
        mrn = hashMap.get("MRN");
        rrn = hashMap.get("RRN");
        approvalCode = hashMap.get("ApprovalCode");
        txnDateTime = hashMap.get("TxnDT");
        stan = hashMap.get("STAN");
        servCde = hashMap.get("ServCde");
        crdType = hashMap.get("CrdType");
        pan = hashMap.get("PAN");
        htr = hashMap.get("HTR");
        txnSeq = hashMap.get("TxnSeq");
        aid = hashMap.get("AID");


        tvApprovalCode.setText(approvalCode);
        preAuthAmount = CurrencyUtil.fromMinorUnits(Long.valueOf(amountTxn), currencyCode);
        StringBuilder builder = new StringBuilder();
        MiscUtils.appendTwoStrings(builder, currencyCode, " ");
        tvPreAuthAmount.setText(builder.append(CurrencyUtil.formatDecimal(preAuthAmount, currencyCode)).toString());
        layoutNewAmount.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));

        //Focus TextView
        txtNewAmount.setOnFocusChangeListener(this.focusChangeListener);
        tvApprovalCode.setOnFocusChangeListener(this.focusChangeListener);
        tvPreAuthAmount.setOnFocusChangeListener(this.focusChangeListener);

        txtCurrency.setText(CurrencyUtil.getAlphaCode(currencyCode));

        // Handles a bundle with Value and SALES_COMPLETION_AMOUNT: with a PIN required, sending is
        // deferred to onActivityResult via request code 1; otherwise the completion is sent at
        // once.
        getParentFragmentManager().setFragmentResultListener("requestKey", this, new FragmentResultListener() {

            @Override
            public final void onFragmentResult(String requestKey, Bundle bundle) {
                String pin = bundle.getString("Value");
                resultValue = pin;
                newAmount = CurrencyUtil.parseAmount(bundle.getString("SALES_COMPLETION_AMOUNT"), currencyCode);
                SessionStore sessionStore = SessionStore.INSTANCE;
                if (sessionStore.isRequiredTransactionPin()) {
                    Intent intent = new Intent(getContext(), ActivityTransactionPIN.class);
                    startActivityForResult(intent, 1);
                } else {
                    sendSaleCompletion();
                }
            }
        });
        
        btnCompletion.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Parsed from the displayed text, so newAmount matches what the user sees; the QR
                // branch forwards the same text.
                newAmount = CurrencyUtil.parseAmount(txtNewAmount.getText().toString(), currencyCode);
                // Any service code other than PS, case ignored and null included, goes to the QR
                // payment screen; PS continues with card handling.
                if (!"PS".equalsIgnoreCase(servCde)) {
                    cardPresented = false;
                    Bundle eventData = new Bundle();
                    eventData.putString("PaymentFrom", "SLC");
                    eventData.putString("SALES_COMPLETION_AMOUNT", txtNewAmount.getText().toString());
                    AppEvent event = new AppEvent("SCREEN_PAYMENT_CON_PRESENTED_QR_DUITNOW", (String) null, (String) null);
                    event.extras = eventData;
                    EventBus.getDefault().post(event);
                } else {
                    // Only card type MD offers the presented/not-presented choice; both choices
                    // run proceedWithSale with no error and then close the dialog.
                    if (crdType.equalsIgnoreCase("MD")) {
                        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_method_sale_completion, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setView(dialogView);
                        AlertDialog methodDialog = builder.create();
                        methodDialog.show();
                        Button btnCardPresented = (Button) dialogView.findViewById(R.id.btn_card_presented);
                        Button btnCardNotpresented = (Button) dialogView.findViewById(R.id.btn_card_not_presented);
                        Button btnDlgCancel = (Button) dialogView.findViewById(R.id.btn_array_adapter_cancel);
                        btnCardPresented.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View button) {
                                cardPresented = true;
                                // Null means no error, so proceedWithSale goes straight to its
                                // location and PIN checks.
                                proceedWithSale(null);
                                methodDialog.dismiss();
                            }
                        });
                        btnCardNotpresented.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View button) {
                                cardPresented = false;
                                proceedWithSale(null); //No Card Presented
                                methodDialog.dismiss();
                            }
                        });
                        btnDlgCancel.setOnClickListener(new DismissOnClickListener(methodDialog));
                    } else {
                        cardPresented = false;
                        // Without a ready location this only asks for permission and stops; the
                        // user must press the button again to continue.
                        if (!GpsLocator.getInstance(getContext()).isLocationReady()) {
                            GpsLocator.getInstance(getContext()).askLocationPermission(getActivity());
                        } else {
                            // This progress message is dismissed at the start of proceedWithSale.
                            showMessage(getString(R.string.getting_location));

                            // Request the location; the callback continues the sale.
                            GpsLocator.getInstance(getContext()).requestLocation(new SaleCompletionLocationCallback(FragmentSaleCompletionInput.this), false);

                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        // Each view passed here is a key whose text is C or digits, because any other text is
        // parsed with Long.parseLong.
        String keypadInput = ((TextView) view).getText().toString();
        TextView amountView = this.txtNewAmount;
        // Stays zero unless a digit is accepted, so a key rejected by the cap never triggers the
        // pre-auth check below.
        BigDecimal tempAmount = new BigDecimal("000");
        if (amountView != null) {
            if (keypadInput.equalsIgnoreCase("C")) {
                this.amountBuffer.setLength(0);
                amountView.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(0L, this.currencyCode), this.currencyCode).toString());
            } else {
                // The buffer and key are joined before conversion, e.g. buffer 12 plus key 3 is
                // parsed as 123; the digit is kept only if the converted value is strictly below
                // 9999999999.99, otherwise it is ignored and the display stays unchanged.
                if (CurrencyUtil.fromMinorUnits(Long.parseLong(this.amountBuffer + keypadInput), this.currencyCode).compareTo(new BigDecimal("9999999999.99")) == -1) {
                    this.amountBuffer.append(keypadInput);
                    tempAmount = CurrencyUtil.fromMinorUnits(Long.parseLong(this.amountBuffer.toString()), this.currencyCode);
                    amountView.setText(CurrencyUtil.formatDecimal(tempAmount, this.currencyCode).toString());

                }

                // An amount above the pre-auth amount shows an error, clears the buffer and resets
                // the display to zero, so the whole amount must be typed again.
                if (Double.parseDouble(tempAmount.toString()) > Double.parseDouble(this.preAuthAmount.toString())) {
                    String message = this.getString(R.string.input_error);
                    this.dialog = MobeyUtils.createAlertDialog(this.getContext(), this.getString(R.string.error_rooted_title), message, this.getString(R.string.btn_ok), new SimpleDismissListener(), null, null);
                    this.amountBuffer.setLength(0);
                    amountView.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(0L, this.currencyCode), this.currencyCode).toString());
                }
            }

        } else {
            Toast.makeText(this.getActivity(), this.getString(R.string.msg_select_input), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks the location and continues the sale, asking for the transaction PIN when required.
     */

    public final void proceedWithSale(String errorMessage) {
        // Closes the location progress before any outcome is shown.
        this.dismissProgress();
        // A null or empty errorMessage means no error; anything else is shown as a warning in the
        // else branch.
        if (errorMessage == null || "".equalsIgnoreCase(errorMessage)) {
            SessionStore sessionStore = SessionStore.INSTANCE;
            String location = (String) sessionStore.get("GPSLOCATION");
            // Read again so the location obtained by the request is what completeSale sends.
            gpsLocation = location;
            if (location == null || "".equalsIgnoreCase(location)) {
                // The warning goes through MainActivity.instance to the main thread, so this
                // method may be entered off the UI thread.
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MobeyUtils.createAlertDialog(FragmentSaleCompletionInput.this.getContext(), FragmentSaleCompletionInput.this.getString(R.string.title_warning), FragmentSaleCompletionInput.this.getString(R.string.try_again), FragmentSaleCompletionInput.this.getString(R.string.btn_ok), new ErrorDismissListener(), null, null);
                    }
                });
            } else if (sessionStore.isRequiredTransactionPin()) {
                // The PIN check comes before the card-presented check; onActivityResult repeats
                // the cardPresented branch once the PIN returns.
                Intent intent = new Intent(getContext(), ActivityTransactionPIN.class);
                startActivityForResult(intent, 1);
            } else if (cardPresented) {
                // Card-presented sales pass the pre-auth fields, new amount text and PIN as JSON
                // to the card sale completion screen instead of sending here.
                Map params = new HashMap();
                params.put("AmtTxn", amountTxn);
                params.put("MRN", mrn);
                params.put("TxnDT", txnDateTime);
                params.put("RRN", rrn);
                params.put("ApprovalCode", approvalCode);
                params.put("STAN", stan);
                params.put("CurrencyCode", currencyCode);
                params.put("ServCde", servCde);
                params.put("PAN", pan);
                params.put("CrdType", crdType);
                params.put("HTR", htr);
                params.put("TxnSeq", txnSeq);
                params.put("SLCAmtTxn", txtNewAmount.getText().toString());
                params.put("PinNum", pinNum);
                String json = (new GsonBuilder()).create().toJson(params);
                StringUtils.navigateTo("SCREEN_CARD_SALE_COMPLETION", json, "sale_completion", EventBus.getDefault());
            } else {
                sendSaleCompletion();
            }
        } else {
            MobeyUtils.createAlertDialog(this.getContext(), this.getString(R.string.title_warning), errorMessage, this.getString(R.string.btn_ok), new DismissDialogListener(), null, null);
        }
    }

    /**
     * Sends the sale completion request to the server.
     */

    public final void sendSaleCompletion() {
        // Without a MerchantSession under SESSION_OBJECT nothing happens: no progress, request or
        // message.
        final MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session != null) {
            showMessage(getString(R.string.payment_process_lbl_processing));

            // A fresh yyyyMMddHHmmss time in GMT+8 replaces the pre-auth TxnDT before sending.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            SimpleDateFormat txnDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            txnDateFormat.setTimeZone(calendar.getTimeZone());
            txnDateTime = String.valueOf(Long.parseLong(txnDateFormat.format(calendar.getTime())));
            String currentMrn = this.mrn;
            // Sends the stored pre-auth fields with newAmount, location, PIN and resultValue; the
            // outcome arrives in the callback below.
            session.completeSale(this.approvalCode, txnDateTime, currentMrn, this.stan, newAmount, this.rrn, this.gpsLocation, this.locationName, this.pinNum, this.htr, this.resultValue, this.txnSeq, "010", null, null).subscribe(new SingleCallback() {
                @Override
                public void onError(Throwable error) {
                    dismissProgress();
                    String title = getString(R.string.error_rooted_title);
                    String confirmText = getString(R.string.btn_ok);
                    // The dialog text is derived from the error's toString.
                    String message = MobeyUtils.getConnectionErrorMessage(error.toString());
                    (new SweetAlertDialog(getActivity(), 1))
                            .setTitleText(title).setContentText(message).setConfirmText(confirmText)
                            .setConfirmClickListener(new SweetDismissListener()).show();
                }

                @Override
                public void onSuccess(Object result) {
                    JSONObject saleResponse = (JSONObject) result;
                    dismissProgress();

                    try {
                        // optString gives an empty string when RespCd is missing, which ends in
                        // the default branch.
                        String respCode = saleResponse.optString("RespCd");

                        int resultIndex = -1;
                        matchCode:
                        {
                            // Switches on String.hashCode and confirms each match with equals,
                            // mapping 00 to 0, 16 to 1, 38 to 2 and anything else to -1.
                            switch (respCode.hashCode()) {
                                case 1536:
                                    if (respCode.equals("00")) {
                                        resultIndex = 0;
                                        break matchCode;
                                    }
                                    break;
                                case 1573:
                                    if (respCode.equals("16")) {
                                        resultIndex = 1;
                                        break matchCode;
                                    }
                                default:
                                    break;
                                case 1637:
                                    if (respCode.equals("38")) {
                                        resultIndex = 2;
                                    }
                            }
                        }

                        switch (resultIndex) {
                            case 0:
                                dismissProgress();

                                /** Save the value to Session */
                                String receiptImage = "";
                                // MRN, TxnDT and STAN come from the response and are also stored
                                // in SessionStore.
                                String mrn = saleResponse.optString("MRN");
                                String txnDate = saleResponse.optString("TxnDT");
                                String stan = saleResponse.optString("STAN");
                                if (mrn != null) {
                                    SessionStore.INSTANCE.put(mrn, "MRN");
                                }
                                if (txnDate != null) {
                                    SessionStore.INSTANCE.put(txnDate, "TNX_DATE_TIME");
                                }
                                if (stan != null) {
                                    SessionStore.INSTANCE.put(stan, "STAN");
                                }
                                String amount = saleResponse.optString("AmtTxn");
                                String rrf = saleResponse.optString("RRN");
                                String batchNo = saleResponse.optString("BatchNo");

                                String initAppResult = saleResponse.optString("pinCheck");

                                String appLabel = saleResponse.optString("AppLabel");
                                String txnType = saleResponse.optString("TxnType");
                                // AID, PAN, approval code, service code, card type and HTR come
                                // from this fragment's fields, while MRN, STAN, RRN and TxnSeq
                                // come from the response, since these local names shadow the
                                // fields.
                                String dedicatedFileName = aid;
                                String fullPAN = saleResponse.optString("fullPAN");
                                String acqMID = saleResponse.optString("AcqMID");
                                String acqTID = saleResponse.optString("AcqTID");
                                String txnSeq = saleResponse.optString("TxnSeq");

                                Bundle extra = new Bundle();
                                // AmtTxn must be numeric: a missing value gives an empty string,
                                // Long.valueOf throws, and the catch below only prints it, so no
                                // receipt event is posted.
                                amount = CurrencyUtil.getAlphaCode(currencyCode) + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(amount), currencyCode), currencyCode);
                                extra.putString("Amount", amount);
                                extra.putString("TxnDT", txnDate);
                                extra.putString("PAN", pan);
                                extra.putString("AuthIDResp", approvalCode);
                                extra.putString("RRN", rrf);
                                extra.putString("STAN", stan);
                                extra.putString("MRN", mrn);
                                extra.putString("AID", dedicatedFileName);
                                extra.putString("AppLabel", appLabel);
                                extra.putString("pinCheck", initAppResult);
                                extra.putString("TxnType", txnType);
                                extra.putString("batchNo", batchNo);
                                extra.putString("ServCde", servCde);
                                extra.putString("fullPAN", fullPAN);
                                extra.putString("CrdType", crdType);
                                extra.putString("PymtTyp", "SLC");
                                extra.putString("AcqMID", acqMID);
                                extra.putString("AcqTID", acqTID);
                                extra.putString("HTR", htr);
                                extra.putString("TxnSeq", txnSeq);

                                // The receipt image is added only when the response has RcptImg
                                // and it is not empty.
                                if (saleResponse.has("RcptImg")) {
                                    receiptImage = saleResponse.getString("RcptImg");
                                }
                                if (!receiptImage.isEmpty()) {
                                    extra.putString("BASE64_RECEIPT_IMAGE", receiptImage);
                                }

                                // Yields the argument isHiddenSignature|true for the receipt
                                // event.
                                String hiddenSignature = "isHiddenSignature" + '|' + String.valueOf(true);
                                AppEvent event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", hiddenSignature, null);
                                event.extras = extra;
                                // event.extras is the same Bundle as extra, so keys put after the
                                // assignment still reach the receipt screen.
                                extra.putString("ROOT_VIEW_ID", "MENU_SALE_COMPLETION");
                                event.extras.putString("ROOT_VIEW_TITLE", "sale_completion");
                                EventBus.getDefault().post(event);
                                return;

                            case 1:
                                // Response 16 shows a specific error; OK on showError's dialog
                                // posts the sale completion menu event with the reload flag.
                                showError(getString(R.string.cant_sale_completion_outside_my));
                                return;

                            case 2:
                                // Response 38 reports a wrong transaction PIN.
                                MobeyUtils.createAlertDialog(getContext(), getString(R.string.transaction_failed), getString(R.string.transaction_pin_wrong), getString(R.string.btn_ok), new DismissDialogClickListener(), null, null);
                                return;
                            default:
                                // Every other code is shown with the message looked up for it.
                                showError(MobeyUtils.getResponseCodeMessage(getContext(), respCode));
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response is only printed; progress is
                        // already dismissed, so the screen stays as it was.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with non-null data continues; a null data intent leaves the sale
        // unsent.
        if (requestCode == 1 && data != null) {
            Bundle extras = data.getExtras();
            // Used both in the card-screen JSON and in completeSale.
            pinNum = extras.getString("TRANSACTION_PIN");

            // Same branch as in proceedWithSale, now with the PIN filled in.
            if (cardPresented) {
                Map params = new HashMap();
                params.put("AmtTxn", amountTxn);
                params.put("MRN", mrn);
                params.put("TxnDT", txnDateTime);
                params.put("RRN", rrn);
                params.put("ApprovalCode", approvalCode);
                params.put("STAN", stan);
                params.put("CurrencyCode", currencyCode);
                params.put("ServCde", servCde);
                params.put("PAN", pan);
                params.put("CrdType", crdType);
                params.put("HTR", htr);
                params.put("TxnSeq", txnSeq);
                params.put("SLCAmtTxn", txtNewAmount.getText().toString());
                params.put("PinNum", pinNum);

                String json = (new GsonBuilder()).create().toJson(params);
                StringUtils.navigateTo("SCREEN_CARD_SALE_COMPLETION", json, "sale_completion", EventBus.getDefault());
            } else {
                sendSaleCompletion();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses the last stored dialog so it does not stay open after the fragment is
        // destroyed.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public final void showError(String message) {
        // Kept in dialog for onDestroy; its OK button uses ReloadOnDismissListener.
        this.dialog = MobeyUtils.createAlertDialog(this.getContext(), this.getString(R.string.error_rooted_title), message, this.getString(R.string.btn_ok), new ReloadOnDismissListener(), null, null);
    }


}
