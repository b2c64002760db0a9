package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;

import java.io.IOException;
import java.io.InputStream;

/**
 * The terminal's AID configuration was loaded before a third-party card sale. The AID stream is
 * closed; only result "0" goes on to load the CAPK configuration (CapkLoadObserver), and only a CAPK
 * result "0" marks the terminal configured and starts the payment. Failures are logged.
 */
public final class ByCardAidLoadCallback implements SingleCallback {
    public final FragmentPaymentSaleThirdAppByCard fragment;
    public final InputStream aidStream;
    public final InputStream capkStream;

    public ByCardAidLoadCallback(FragmentPaymentSaleThirdAppByCard fragment, InputStream aidStream, InputStream capkStream) {
        this.fragment = fragment;
        this.aidStream = aidStream;
        this.capkStream = capkStream;
    }

    @Override
    public final void onSuccess(Object result) {
        close(aidStream);
        if (!"0".equalsIgnoreCase((String) result)) {
            fragment.logger5.error("[{}] FAILED to add wpos_aid", fragment.saleRequest.txnID);
            close(capkStream);
            return;
        }
        fragment.logger5.info("[{}] Success to add wpos_aid", fragment.saleRequest.txnID);
        // The CAPK step shows its message on the UI thread and loads there (ActionRunnable case 2).
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ActionRunnable(2, this, capkStream));
        } else {
            close(capkStream);
        }
    }

    @Override
    public final void onError(Throwable t) {
        close(aidStream);
        close(capkStream);
        fragment.logger5.error("FAILED to add wpos_aid");
    }

    public final void close(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            fragment.logger5.error("[{}] failed to close config file", "FragmentPaymentSaleThirdAppByCard");
        }
    }
}
