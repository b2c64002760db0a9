package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentPreAuthorization;

/**
 * Wraps handlePendingAction so it can be posted or scheduled instead of called inline.
 */
public final class PreAuthorizationRunnable implements Runnable {

    public final FragmentPaymentPreAuthorization authorization;

    public PreAuthorizationRunnable(FragmentPaymentPreAuthorization authorization) {
        this.authorization = authorization;
    }

    @Override
    public final void run() {
        FragmentPaymentPreAuthorization preAuthorization = authorization;
        preAuthorization.dismissProgress();
    }
}
