/*
 * Handles the result of the asynchronous wpos_capk install started by AidInitCallback, and reaches
 * the payment fragment through that owner's fragment field. Either outcome first closes the
 * supplied stream and then logs. Only a success result with an attached activity goes on to post a
 * DelayedRefreshRunnable to the UI thread.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;

import java.io.IOException;
import java.io.InputStream;

public final class CapkInstallCallback implements SingleCallback {
    public final AidInitCallback owner;
    public final InputStream capkStream;

    public CapkInstallCallback(AidInitCallback capkInstaller, InputStream inputStream) {
        this.owner = capkInstaller;
        this.capkStream = inputStream;
    }

    @Override
    public final void onSuccess(Object value) {
        String result = (String) value;
        AidInitCallback capkInstaller = this.owner;
        try {
            // The stream is closed before the result is examined, so it is released on success and
            // failure alike; a failure to close is only logged.
            this.capkStream.close();
        } catch (IOException e) {
            capkInstaller.fragment.logger6.error("[{}] failed to close capk file", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        }
        // Only the string "0", in any letter case, counts as success; any other value, including
        // an empty string, is logged as a failure and nothing further happens.
        if ("0".equalsIgnoreCase(result)) {
            FragmentPaymentSaleThirdAppCardDuitnowPayment current = capkInstaller.fragment;
            current.logger6.info("[{}] Success to add wpos_capk", current.saleRequest.txnID);
            FragmentPaymentSaleThirdAppCardDuitnowPayment fragment = capkInstaller.fragment;
            // With no attached activity there is no UI thread to post to, so the refresh is
            // skipped and only an error is logged.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new DelayedRefreshRunnable(this));
            } else {
                fragment.logger6.error("[{}] Failed to add wpos_capk. Activity is null", fragment.saleRequest.txnID);
            }
        } else {
            FragmentPaymentSaleThirdAppCardDuitnowPayment current = capkInstaller.fragment;
            current.logger6.error("[{}] FAILED to add wpos_capk", current.saleRequest.txnID);
        }
    }

    @Override
    public final void onError(Throwable error) {
        AidInitCallback capkInstaller = this.owner;
        try {
            this.capkStream.close();
        } catch (IOException e) {
            capkInstaller.fragment.logger6.error("[{}] failed to close capk file", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        }
        capkInstaller.fragment.logger6.error("FAILED to add wpos_capk");
    }
}
