package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;

/**
 * Runs a moment after the card-or-DuitNow screen has shown the outcome of the void it sent for a
 * sale the user cancelled: the dialog closes and the screen leaves as cancelled.
 */
public final class PostVoidRunnable implements Runnable {
    public final FragmentPaymentSaleThirdAppCardDuitnowPayment fragment;

    public PostVoidRunnable(FragmentPaymentSaleThirdAppCardDuitnowPayment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.dismissProgress();
        fragment.requestRefresh();
    }
}
