/*
 * Callback that only logs, at info level, whether deleting the fragment's default parameter
 * succeeded or failed; neither path changes the fragment's state.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragPaymentConnectCreditCard;

public final class ConnectCardDeleteCallback implements SingleCallback {
    public final FragPaymentConnectCreditCard fragment;

    @Override
    public final void onError(Throwable error) {
        fragment.logger.info(" {} failed to delete defaultParameter", "FragConnectCreditCard");
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a String; any other type makes this cast throw before the success
        // line is logged.
        final String resultCode = (String) result;
        fragment.logger.info("{} Success to delete defaultParameter", "FragConnectCreditCard");
    }

    public ConnectCardDeleteCallback(FragPaymentConnectCreditCard fragment) {
        this.fragment = fragment;
    }
}
