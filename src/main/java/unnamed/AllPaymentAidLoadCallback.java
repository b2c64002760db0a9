package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;

import java.io.IOException;
import java.io.InputStream;

/**
 * The terminal's AID configuration was loaded before a sale on the all-payment screen. The AID stream is
 * closed; only result "0" goes on to load the CAPK configuration (CapkLoadCallback), which then
 * marks the terminal configured and starts the payment.
 */
public final class AllPaymentAidLoadCallback implements SingleCallback {
    public final FragmentPaymentSaleThirdAppAllPayment fragment;
    public final InputStream aidStream;
    public final InputStream capkStream;

    public AllPaymentAidLoadCallback(FragmentPaymentSaleThirdAppAllPayment fragment, InputStream aidStream, InputStream capkStream) {
        this.fragment = fragment;
        this.aidStream = aidStream;
        this.capkStream = capkStream;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            aidStream.close();
        } catch (IOException e) {
            fragment.logger4.error("[{}] failed to close aid file", "FragmentPaymentSaleThirdAppAllPayment");
        }
        if ("0".equalsIgnoreCase((String) result)) {
            fragment.logger4.info("[{}] Success to add wpos_aid", fragment.saleRequest.txnID);
            // The CAPK step shows its message on the UI thread and loads there (DispatchRunnable case 5).
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new DispatchRunnable(5, this, capkStream));
            } else {
                try {
                    capkStream.close();
                } catch (IOException e) {
                    fragment.logger4.error("[{}] failed to close capk file", "FragmentPaymentSaleThirdAppAllPayment");
                }
            }
        } else {
            fragment.logger4.error("[{}] FAILED to add wpos_aid", fragment.saleRequest.txnID);
            try {
                capkStream.close();
            } catch (IOException e) {
                fragment.logger4.error("[{}] failed to close capk file", "FragmentPaymentSaleThirdAppAllPayment");
            }
        }
    }

    @Override
    public final void onError(Throwable t) {
        try {
            aidStream.close();
        } catch (IOException e) {
            fragment.logger4.error("[{}] failed to close aid file", "FragmentPaymentSaleThirdAppAllPayment");
        }
        fragment.logger4.error("FAILED to add wpos_aid");
        try {
            capkStream.close();
        } catch (IOException e) {
            fragment.logger4.error("[{}] failed to close capk file", "FragmentPaymentSaleThirdAppAllPayment");
        }
    }
}
