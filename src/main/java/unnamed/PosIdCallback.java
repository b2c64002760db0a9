/*
 * Receives the single result of the fragment's lifecycleListener.getStatus(). A failure is logged
 * with the sale's txnID, and a fresh callback for the same fragment subscribes again right away.
 * The retries have no count limit and no delay. A success is logged, cast to String and stored in
 * the static posId field of the fragment's concrete class. That class's card payment start is then
 * posted to the UI thread.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;
import com.ixnetor.mobey.fragment.PaymentSaleBaseFragment;
import com.ixnetor.mobey.fragment.StartCardPaymentRunnable;

/**
 * The reader's POS id for a third-party card sale (all-payment, card, or card-or-DuitNow screen):
 * kept in the screen's static posId, then the card payment starts on the UI thread.
 */
public final class PosIdCallback implements SingleCallback {
    public final PaymentSaleBaseFragment fragment;

    public PosIdCallback(PaymentSaleBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable throwable) {
        PaymentSaleBaseFragment fragment = this.fragment;
        fragment.logger.error("[{}] failed to get posID. try to get posID again", fragment.saleRequest.txnID);
        // Each failure schedules one more attempt with a new instance, so retries continue until a
        // call succeeds.
        fragment.lifecycleListener.getStatus().subscribe(new PosIdCallback(fragment));
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a String, or the cast throws.
        String posId = (String) result;
        final PaymentSaleBaseFragment fragment = this.fragment;
        fragment.logger.info("[{}] Get posID successfully. POS ID: {}", fragment.saleRequest.txnID, posId);
        if (fragment instanceof FragmentPaymentSaleThirdAppByCard) {
            // posId is static, so it is shared by every instance of that screen; it is written
            // before the payment start is posted, so the posted task sees the new value.
            FragmentPaymentSaleThirdAppByCard.posId = posId;
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the result arrives.
            fragment.requireActivity().runOnUiThread(new StartCardPaymentRunnable((FragmentPaymentSaleThirdAppByCard) fragment));
        } else if (fragment instanceof FragmentPaymentSaleThirdAppCardDuitnowPayment) {
            FragmentPaymentSaleThirdAppCardDuitnowPayment.posId = posId;
            fragment.requireActivity().runOnUiThread(() -> ((FragmentPaymentSaleThirdAppCardDuitnowPayment) fragment).startCardPayment());
        } else {
            // Any fragment that is neither of the two checked types is treated as
            // FragmentPaymentSaleThirdAppAllPayment; the cast inside the lambda throws on the UI
            // thread for any other subclass.
            FragmentPaymentSaleThirdAppAllPayment.posId = posId;
            fragment.requireActivity().runOnUiThread(() -> FragmentPaymentSaleThirdAppAllPayment.startCardPayment((FragmentPaymentSaleThirdAppAllPayment) fragment));
        }
    }
}
