/*
 * Runs when the device reports the outcome of installing the AID configuration, and decides what
 * happens to both configuration streams it was given. It owns both streams. Each path closes the
 * streams it will not pass on, and only the success path hands capkStream to the next device call.
 * The AID stream is closed before the result is checked, so it is released whatever the outcome.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;

import java.io.IOException;
import java.io.InputStream;

/**
 * The terminal's AID configuration was loaded before a card-or-DuitNow sale. The AID stream is
 * closed; only result "0" goes on to load the CAPK configuration (CapkInstallCallback), which then
 * marks the terminal configured and starts the payment.
 */
public final class AidInitCallback implements SingleCallback {
    public final FragmentPaymentSaleThirdAppCardDuitnowPayment fragment;
    public final InputStream aidStream;
    public final InputStream capkStream;

    public AidInitCallback(FragmentPaymentSaleThirdAppCardDuitnowPayment fragment, InputStream aidStream, InputStream capkStream) {
        this.fragment = fragment;
        this.aidStream = aidStream;
        this.capkStream = capkStream;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            aidStream.close();
        } catch (IOException e) {
            fragment.logger6.error("[{}] failed to close aid file", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        }
        // Any result other than "0", including null, takes the failure branch; the result must be
        // a String for the cast.
        if ("0".equalsIgnoreCase((String) result)) {
            fragment.logger6.info("[{}] Success to add wpos_aid", fragment.saleRequest.txnID);
            // capkStream is not closed here because it is passed on to the CAPK load and to
            // CapkInstallCallback.
            fragment.lifecycleListener.loadFirmware(capkStream).subscribe(new CapkInstallCallback(this, capkStream));
        } else {
            fragment.logger6.error("[{}] FAILED to add wpos_aid", fragment.saleRequest.txnID);
            try {
                capkStream.close();
            } catch (IOException e) {
                fragment.logger6.error("[{}] failed to close capk file", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
            }
        }
    }

    @Override
    public final void onError(Throwable t) {
        try {
            aidStream.close();
        } catch (IOException e) {
            fragment.logger6.error("[{}] failed to close aid file", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        }
        fragment.logger6.error("FAILED to add wpos_aid");
        // No CAPK load follows an error, so its stream is closed here as well.
        try {
            capkStream.close();
        } catch (IOException e) {
            fragment.logger6.error("[{}] failed to close capk file", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        }
    }
}
