/*
 * Shows a cash, cheque or fund-transfer sale and submits it through the current merchant session.
 * initPayment fills in the amount, currency, description, payment-type label and an animation
 * chosen by saleRequest.pmtType. startPayment turns saleRequest into a key/value request map and
 * subscribes the fragment's single PaymentResponseCallback to the session's reply. That callback
 * turns the reply or failure into a ResponseSales and passes it to saleListener: onPaymentDone for
 * response code 00, onResult otherwise. saleRequest and saleListener are inherited, and all three
 * paths read them.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CurrencyUtil;
import unnamed.MerchantSession;
import unnamed.SessionStore;
import unnamed.SingleCallback;

public class FragmentPaymentSaleCashChequeFundTransfer extends PaymentSaleBaseFragment {
    public static final Logger LOGGER = LoggerFactory.getLogger(FragmentPaymentSaleCashChequeFundTransfer.class);
    private static final String TAG = "FragmentPaymentSaleCashChequeFundTransfer";

    /**
     * Created once in the constructor and reused by every startPayment call; it holds this
     * fragment so replies can check isAdded and reach saleListener.
     */
    public final PaymentResponseCallback paymentResponseCallback;

    public FragmentPaymentSaleCashChequeFundTransfer() {
        this.paymentResponseCallback = new PaymentResponseCallback(this);
    }

    @BindView(R.id.tvAmount)
    TextView tvTransAmount;
    @BindView(R.id.tvCurrency)
    TextView tvTransCurrency;
    @BindView(R.id.tvDesc)
    TextView tvDescription;
    @BindView(R.id.tv_pymtype)
    TextView tv_pymtType;

    @BindView(R.id.lottieCashQR)
    LottieAnimationView lottieCashQR;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_payment_sale_cash_cheque_fund_transfer;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initPayment() {
        LOGGER.info("[{}] initData", TAG);
        super.initPayment();
        // A null txnType hides the label; any value other than PRE, in any letter case, shows the
        // sale label.
        if (saleRequest.txnType != null) {
            if (saleRequest.txnType.equalsIgnoreCase("PRE")) {
                tv_pymtType.setText(getString(R.string.payment_tab_pre_authorization));
            } else {
                tv_pymtType.setText(getString(R.string.payment_tab_sale));
            }
        } else {
            tv_pymtType.setVisibility(View.GONE);
        }

        // pmtType must be non-null here. Values other than 10, 11 and 12 leave the animation unset
        // by this method.
        if (saleRequest.pmtType.equalsIgnoreCase("10")) {
            lottieCashQR.setAnimation(R.raw.cash_payment);
        } else if (saleRequest.pmtType.equalsIgnoreCase("11")) {
            lottieCashQR.setAnimation(R.raw.cheque);
        } else if (saleRequest.pmtType.equalsIgnoreCase("12")) {
            lottieCashQR.setAnimation(R.raw.fund_transfer);
        }

        // amtTxn is a whole number in minor units and must parse as a long; null or non-numeric
        // text throws NumberFormatException before the amount, description and currency are set.
        tvTransAmount.setText(CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn));
        tvDescription.setText(saleRequest.description);
        tvTransCurrency.setText(CurrencyUtil.getAlphaCode(saleRequest.crcyTxn));
    }

    @Override
    public final void startPayment() {
        LOGGER.info("[{}] Handle payment", TAG);

        // Without a session nothing is sent and saleListener is not called, so the screen gets no
        // result from this call.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

        if (session == null) {
            LOGGER.error("[{}] session is null", TAG);
            return;
        }

        // May be null when no location is stored; the HashMap keeps the null value under GPSCoord.
        String gpsCoor = (String) SessionStore.INSTANCE.get("GPSLOCATION");

        HashMap<String, String> paymentTypeData = new HashMap<>();
        paymentTypeData.put("PymtTyp", "STX");
        // The device's local time as a 14-digit stamp; Locale.US keeps the digits ASCII whatever
        // the device locale.
        paymentTypeData.put("TxnDT", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        // The same txnID is also sent as TxnID further down.
        paymentTypeData.put("MRN", saleRequest.txnID);
        // Zero-pads the minor-unit amount to 12 characters, so 1500 becomes 000000001500.
        String amtTxn = String.format(Locale.US, "%012d", Long.parseLong(saleRequest.amtTxn));
        paymentTypeData.put("AmtTxn", amtTxn);
        paymentTypeData.put("OdrDesc", saleRequest.description);
        // Sets the service code and, when an invoice object exists, its payment mode. This must
        // happen before the invoice is serialized below, so that InvoiceObj carries the mode. For
        // pmtType 11, ServCde is QU and paymentMode is 02; any other pmtType sends no ServCde and
        // leaves paymentMode as it was.
        if (saleRequest.pmtType.equalsIgnoreCase("10")) {
            paymentTypeData.put("ServCde", "CA");
            if (saleRequest.requestIS2 != null) saleRequest.requestIS2.paymentInfo.paymentMode = "01";
        } else if (saleRequest.pmtType.equalsIgnoreCase("11")) {
            paymentTypeData.put("ServCde", "QU");
            if (saleRequest.requestIS2 != null) saleRequest.requestIS2.paymentInfo.paymentMode = "02";
        } else if (saleRequest.pmtType.equalsIgnoreCase("12")) {
            paymentTypeData.put("ServCde", "BT");
            if (saleRequest.requestIS2 != null) saleRequest.requestIS2.paymentInfo.paymentMode = "03";
        }

        paymentTypeData.put("GPSCoord", gpsCoor);
        paymentTypeData.put("CrcyTxn", saleRequest.crcyTxn);
        paymentTypeData.put("TxnID", saleRequest.txnID);

        // This and the later optional fields are added only when non-null and not blank after
        // trimming, so the key is absent rather than empty.
        if (saleRequest.isInvoicePmt != null && !saleRequest.isInvoicePmt.trim().isEmpty()) {
            paymentTypeData.put("IseInvoicePmt", saleRequest.isInvoicePmt);
        }

        if (saleRequest.requestIS2 != null) {
            // With HTML escaping off, characters such as < > & are written as they are instead of
            // as unicode escapes. The JSON is then Base64-encoded from UTF-8 bytes without line
            // breaks, so it fits in one map value.
            String isRequest = new GsonBuilder().disableHtmlEscaping().create().toJson(saleRequest.requestIS2);
            LOGGER.info("[{}] Invoice Object: {}", TAG, isRequest);

            String encodedRequest = Base64.encodeToString(isRequest.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            paymentTypeData.put("InvoiceObj", encodedRequest);
        }

        if (saleRequest.chName != null && !saleRequest.chName.trim().isEmpty()) {
            paymentTypeData.put("ChName", saleRequest.chName);
        }

        if (saleRequest.customerId != null && !saleRequest.customerId.trim().isEmpty()) {
            paymentTypeData.put("CustomerId", saleRequest.customerId);
        }

        if (saleRequest.cashierNm != null && !saleRequest.cashierNm.trim().isEmpty()) {
            paymentTypeData.put("CashierNm", saleRequest.cashierNm);
        }

        // The request is asynchronous: the reply arrives in paymentResponseCallback, which checks
        // whether the fragment is still added before using it.
        session.submitRequest(paymentTypeData).subscribe(paymentResponseCallback);

    }

    /**
     * Turns each session reply or failure into a saleListener call, or into a log line when
     * saleListener is null.
     */
    private static class PaymentResponseCallback implements SingleCallback {
        private final FragmentPaymentSaleCashChequeFundTransfer fragment;

        public PaymentResponseCallback(FragmentPaymentSaleCashChequeFundTransfer fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onError(Throwable e) {
            // The failed request reaches saleListener with result code 25 (server timeout or
            // error), as the card screen reports it.
            LOGGER.error("[{}] Failed to send paymentAuthorization request. {}", TAG, e.getMessage());
            if (fragment.saleListener != null) {
                ResponseSales sales = new ResponseSales();
                sales.resultCode = "25";
                fragment.saleListener.onResult(null, null, sales);
            }
        }

        @Override
        public final void onSuccess(Object t) {
            // The session must deliver a JSONObject; any other type throws ClassCastException
            // here.
            JSONObject response = (JSONObject) t;
            LOGGER.info("[{}] Received response successfully", TAG);
            // A detached fragment drops the reply after logging it; onError has no such check.
            if (!fragment.isAdded()) {
                LOGGER.error("[{}] This fragment is not added to any activity", TAG);
                return;
            }
            // optString returns an empty string for a missing key, so a reply without RespCd takes
            // the failure branch with an empty code.
            String respCd = response.optString("RespCd");
            String orgRespCd = response.optString("OrgRespCd");
            String advMsg = response.optString("AdvMsg");
            if ("00".equalsIgnoreCase(respCd)) {
                // Gson maps the whole reply onto ModelPaymentResult, and ResponseSales is filled
                // from it, so onPaymentDone receives both.
                ModelPaymentResult result = new Gson().fromJson(response.toString(), ModelPaymentResult.class);
                ResponseSales sales = new ResponseSales();
                sales.fillFromPaymentResult(result);
                if (fragment.saleListener != null) {
                    fragment.saleListener.onPaymentDone(sales, result, null);
                } else {
                    LOGGER.error("[{}] mFragmentPaymentSaleThirdAppInterface is NULL", TAG);
                }
            } else if (fragment.saleListener != null) {
                // On failure only the two codes are copied into ResponseSales; AdvMsg goes to
                // onResult as its message argument.
                ResponseSales sales = new ResponseSales();
                sales.respCd = respCd;
                sales.orgRespCd = orgRespCd;
                fragment.saleListener.onResult(respCd, advMsg, sales);
            } else {
                LOGGER.error("[{}] mFragmentPaymentSaleThirdAppInterface is NULL", TAG);
            }
        }
    }

}
