/*
 * Callback that only logs, through the fragment's logger, whether deleting a default parameter
 * succeeded or failed; neither the reply content nor the error itself is logged, and the
 * fragment's state is left untouched.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;

public final class DuitnowPaymentCallback implements SingleCallback
{

    @Override
    public final void onSuccess(Object result)
    {
        String reply = (String) result;
        fragment.logger.info("{} Success to delete defaultParameter", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
    }

    @Override
    public final void onError(Throwable error)
    {
        fragment.logger.info("{} failed to delete defaultParameter", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
    }

    public DuitnowPaymentCallback(FragmentPaymentSaleThirdAppCardDuitnowPayment fragment)
    {
        this.fragment = fragment;
    }

    public final FragmentPaymentSaleThirdAppCardDuitnowPayment fragment;
}
