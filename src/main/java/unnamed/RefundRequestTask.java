/*
 * Sends a third-party app refund request for FragmentPaymentRefundThirdApp. The refund fields come
 * from the fragment's request, and the amount is normalised before use. GPS location and optional
 * invoice data are added and a processing message is shown. A payment authorization is then
 * submitted through the stored MerchantSession, and the fragment's callback receives the result.
 */
package unnamed;

import android.util.Base64;

import com.ixnetor.mobey.fragment.FragmentPaymentRefundThirdApp;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;

public final class RefundRequestTask implements Runnable {
    public final FragmentPaymentRefundThirdApp refundFragment;

    public RefundRequestTask(FragmentPaymentRefundThirdApp fragmentPaymentRefundThirdApp) {
        this.refundFragment = fragmentPaymentRefundThirdApp;
    }

    @Override
    public final void run() {
        // Local device time as 14 digits, from the year down to the seconds.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        FragmentPaymentRefundThirdApp refundFragment = this.refundFragment;
        String originalTxnId = refundFragment.request.oriTxnID;
        String refundAmount = refundFragment.request.refundAmt;
        String currency = refundFragment.request.crcyTxn;
        String refundTxnId = refundFragment.request.refundTxnID;
        String blank = "";
        // Amounts shorter than 12 characters are padded to width 12 before Long.valueOf parses
        // them. A non-numeric amount throws before any request is sent.
        if (refundAmount.length() < 12) {
            refundAmount = MqttUtils.padWithZeros(refundAmount, 12);
        }
        SessionStore sessionStore = SessionStore.INSTANCE;
        String gpsLocation = (String) sessionStore.get("GPSLOCATION");
        Logger logger = FragmentPaymentRefundThirdApp.logger;
        logger.info("[{}] GPS Coordinate: {}", "FragmentPaymentRefundThirdApp", gpsLocation);
        String isInvoicePayment = refundFragment.request.isInvoicePmt;
        String invoiceData;
        // Invoice data is sent only when isInvoicePmt is "Y" in any letter case and requestIS2
        // exists. It is the object as UTF-8 JSON, Base64-encoded without line breaks.
        if (isInvoicePayment == null || !isInvoicePayment.equalsIgnoreCase("Y") || refundFragment.request.requestIS2 == null) {
            invoiceData = null;
        } else {
            invoiceData = Base64.encodeToString(new Gson().toJson(refundFragment.request.requestIS2).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        logger.info("[{}] Send refund request with orgMRN:{}, STAN: {}, RRN: {}, TxnId: {}", "FragmentPaymentRefundThirdApp", originalTxnId, blank, blank, refundFragment.request.refundTxnID);
        // Shown before the request is subscribed, so the user sees progress while it runs.
        refundFragment.showMessage(refundFragment.getString(R.string.msg_processing));

        ((MerchantSession) sessionStore.get("SESSION_OBJECT"))
                .requestPaymentAuthorization(
                        timestamp,
                        CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount), currency),
                        currency,
                        refundTxnId,
                        "",
                        "",
                        gpsLocation,
                        "",
                        "",
                        "",
                        null,
                        originalTxnId,
                        isInvoicePayment,
                        invoiceData,
                        refundTxnId
                ).subscribe(refundFragment.callback);
    }
}
