/*
 * Builds a request for a dynamic merchant QR code from the fragment's sale request and sends it
 * through the stored merchant session, off the UI thread. Without a session it reports a failed
 * download on the UI thread and stops. Otherwise it computes the amount, location, invoice id,
 * timeout and optional Base64 invoice details, may post a progress runnable to the UI thread, and
 * calls generateQrCode. The answer reaches fragment.downloadCallback asynchronously, so run()
 * returns before the QR code is known.
 */
package unnamed;

import android.util.Base64;

import com.ixnetor.mobey.fragment.BaseThirdPartyQRFragment;
import com.ixnetor.mobey.model.thirdapp.request.RequestThirdParty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;

public final class QrCodeDownloadTask implements Runnable {
    public final BaseThirdPartyQRFragment fragment;
    public final boolean showProgress;

    public QrCodeDownloadTask(BaseThirdPartyQRFragment fragment, boolean showProgress) {
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    public void run() {
        Logger log = fragment.logger2;
        log.info("[{}] downloadQRCodeDynamic method is triggered", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session == null) {
            log.error("[{}] session is null", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            // Reported as a failed download, as downloadQRCode does without a selected service.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(() -> fragment.handleDownloadResult(null));
            }
            return;
        }

        // amtTxn is a whole number in the currency's minor units and parseLong throws on anything
        // else.
        BigDecimal amountToPay = CurrencyUtil.fromMinorUnits(Long.parseLong(fragment.saleRequest.amtTxn), fragment.saleRequest.crcyTxn);
        BigDecimal discountAmount = new BigDecimal("0");

        // Sent as "latitude,longitude" from the shared locator.
        String gps = GpsLocator.getInstance(fragment.getContext()).latitude + "," + GpsLocator.getInstance(fragment.getContext()).longitude;
        String merchantCode = fragment.getServiceCode2();

        String secondaryMerchantId = "";

        RequestThirdParty request = fragment.saleRequest;
        String txnId = request.txnID;
        String invoicePmt = request.isInvoicePmt;
        String invoiceId = "";
        // A blank isInvoicePmt leaves the invoice id as an empty string.
        if (invoicePmt != null && !invoicePmt.trim().isEmpty()) {
            invoiceId = fragment.saleRequest.isInvoicePmt;
        }

        int paymentTimeout = fragment.saleRequest.paymentTimeout;

        // Use the requested timeout only when it lies within 5..900 seconds
        if (paymentTimeout >= 5 && paymentTimeout <= 900) {
            fragment.qrTimeoutSeconds = paymentTimeout;
        } else {
            // For example 3 or 1200 seconds falls back to getQRSize(), while 30 is used as given.
            fragment.qrTimeoutSeconds = fragment.getQRSize();
        }

        if (showProgress) {
            CallbackRunnable callbackRunnable = new CallbackRunnable(fragment);
            fragment.getActivity().runOnUiThread(callbackRunnable);
        }

        String encodedInvoiceDetails = null;
        IS2Request invoiceRequest = fragment.saleRequest.requestIS2;
        if (invoiceRequest != null) {
            invoiceRequest.timestamp = MobeyUtils.getDateTimeStamp();
            // HTML escaping is off so characters such as < and = stay literal in the JSON.
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            String invoiceRequestJson = gson.toJson(fragment.saleRequest.requestIS2);
            log.info("[{}] Invoice Object: {}", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", invoiceRequestJson);
            byte[] requestBytes = invoiceRequestJson.getBytes(StandardCharsets.UTF_8);
            // NO_WRAP keeps the Base64 text on one line with no line breaks.
            encodedInvoiceDetails = Base64.encodeToString(requestBytes, Base64.NO_WRAP);
        }

        log.info("[{}] Request QR code ...", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
        // The sale's txnID is passed twice, once from the local copy and once read again from
        // saleRequest.
        session.generateQrCode(amountToPay, discountAmount, "", gps, secondaryMerchantId, merchantCode, txnId, "STX", fragment.saleRequest.txnID, invoiceId, fragment.qrTimeoutSeconds, encodedInvoiceDetails).addCallback(fragment.downloadCallback);
    }
}
