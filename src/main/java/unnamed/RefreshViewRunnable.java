/*
 * Builds a void of the fragment's requestVoid and sends it through the stored session's
 * processPayment as a "VOD" request. It pads the amount, attaches the invoice when flagged, logs
 * the identifiers and shows a processing message on the way. The task returns once paymentCallback
 * is subscribed and waits for no reply itself.
 */
package unnamed;

import android.util.Base64;

import com.ixnetor.mobey.fragment.FragmentPaymentVoidThirdApp;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;

/**
 * Sends the void of the transaction the fragment's request names (by MRN, STAN, RRN and approval
 * code). The response goes to the fragment's payment callback.
 */
public final class RefreshViewRunnable implements Runnable {
    public final FragmentPaymentVoidThirdApp voidFragment;

    public RefreshViewRunnable(FragmentPaymentVoidThirdApp fragmentPaymentVoidThirdApp) {
        this.voidFragment = fragmentPaymentVoidThirdApp;
    }

    @Override
    public final void run() {
        // Time of this attempt in the device's default zone, as 14 digits running from a
        // four-digit year through seconds.
        String transactionDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        FragmentPaymentVoidThirdApp voidFragment = this.voidFragment;
        // amtTxn must be non-null, because length() is called on it directly.
        String amount = voidFragment.requestVoid.amtTxn;
        // The amount is padded to 12 digits, as the host keeps it.
        if (amount.length() < 12) {
            // Only shorter amounts are padded; an amount of 12 or more characters is sent
            // unchanged.
            amount = MqttUtils.padWithZeros(amount, 12);
        }
        SessionStore sessionStore = SessionStore.INSTANCE;
        // Null when no location was stored, and passed on as null.
        String gpsLocation = (String) sessionStore.get("GPSLOCATION");
        Logger logger = FragmentPaymentVoidThirdApp.logger;
        String isInvoicePmt = voidFragment.requestVoid.isInvoicePmt;
        String invoiceObj;
        // The invoice goes along only for invoice payments flagged "Y", as single-line Base64 of
        // its UTF-8 JSON.
        if (isInvoicePmt == null || !isInvoicePmt.equalsIgnoreCase("Y") || voidFragment.requestVoid.requestIS2 == null) {
            invoiceObj = null;
        } else {
            invoiceObj = Base64.encodeToString(new Gson().toJson(voidFragment.requestVoid.requestIS2).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        // Logged before the message is shown and the request is sent, so the log names the
        // transaction even when sending throws.
        logger.info("[{}] Send void request with MRN: {}, STAN: {}, RRN: {}, TxnId: {}", "FragmentPaymentVoidThirdApp", voidFragment.requestVoid.mrn, voidFragment.requestVoid.stan, voidFragment.requestVoid.rrn, voidFragment.requestVoid.txnID);
        // Shown before the request goes out, so the user sees progress while processPayment runs.
        voidFragment.showMessage(voidFragment.getString(R.string.msg_processing));

        ((MerchantSession) sessionStore.get("SESSION_OBJECT"))
                .processPayment(
                        transactionDate,
                        voidFragment.requestVoid.mrn,
                        voidFragment.requestVoid.stan,
                        amount,
                        voidFragment.requestVoid.rrn,
                        null,
                        "",
                        gpsLocation,
                        "",
                        "VOD",
                        voidFragment.requestVoid.authIdResp,
                        null,
                        isInvoicePmt,
                        invoiceObj,
                        voidFragment.requestVoid.txnID
                ).subscribe(voidFragment.paymentCallback);
    }
}
