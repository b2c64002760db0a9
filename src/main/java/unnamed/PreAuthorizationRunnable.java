package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentPreAuthorization;

/**
 * Dismisses the pre-authorisation screen's progress on the main thread. PreAuthLocationCallback
 * posts it and takes the next step itself.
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
