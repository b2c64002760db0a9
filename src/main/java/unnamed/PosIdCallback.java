package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;

public final class PosIdCallback implements SingleCallback {
    public final FragmentPaymentSaleThirdAppAllPayment fragment;

    public PosIdCallback(FragmentPaymentSaleThirdAppAllPayment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable throwable) {
        FragmentPaymentSaleThirdAppAllPayment fragment = this.fragment;
        fragment.logger4.error("[{}] failed to get posID. try to get posID again", fragment.transaction.txnID);
        // Each failure starts another fetch at once with a fresh callback, with no attempt limit.
        fragment.paymentService.fetchPosId().subscribe(new PosIdCallback(fragment));
    }

    @Override
    public final void onSuccess(Object result) {
        String posId = (String) result;
        FragmentPaymentSaleThirdAppAllPayment fragment = this.fragment;
        fragment.logger4.info("[{}] Get posID successfully. POS ID: {}", fragment.transaction.txnID, posId);
        // Stored in a static field, so all instances share it.
        FragmentPaymentSaleThirdAppAllPayment.posId = posId;
        // The follow-up work is posted to the UI thread.
        fragment.requireActivity().runOnUiThread(() -> FragmentPaymentSaleThirdAppAllPayment.startCardPayment(fragment));
    }
}
