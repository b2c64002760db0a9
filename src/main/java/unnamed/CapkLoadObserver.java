/*
 * Second step of the card sale's terminal setup: takes the CAPK load result from the callback that
 * loaded the AID configuration and closes the CAPK stream through it on every outcome. Only result
 * "0" moves to the UI thread to dismiss progress, mark the terminal configured and start the
 * payment.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;

import java.io.InputStream;

/**
 * The CAPK configuration was loaded before a third-party card sale. The stream is closed; only a
 * result "0" marks the terminal configured and starts the payment. Failures are logged.
 */
public final class CapkLoadObserver implements SingleCallback {
    public final ByCardAidLoadCallback holder;
    public final InputStream capkStream;

    public CapkLoadObserver(ByCardAidLoadCallback holder, InputStream capkStream) {
        this.holder = holder;
        this.capkStream = capkStream;
    }

    @Override
    public void onSuccess(Object capkResult) {
        FragmentPaymentSaleThirdAppByCard fragment = holder.fragment;
        holder.close(capkStream);
        // A null result fails the equalsIgnoreCase check and is logged as a failure.
        if (!"0".equalsIgnoreCase((String) capkResult)) {
            fragment.logger5.error("[{}] FAILED to add wpos_capk", fragment.saleRequest.txnID);
            return;
        }
        fragment.logger5.info("[{}] Success to add wpos_capk", fragment.saleRequest.txnID);
        // With the fragment detached there is no activity, so progress stays up and the payment
        // never starts.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.dismissProgress();
                    MobeyUtils.markEdcInitialized();
                    fragment.startPayment();
                }
            });
        }
    }

    @Override
    public void onError(Throwable t) {
        holder.close(capkStream);
        holder.fragment.logger5.error("FAILED to add wpos_capk");
    }
}
