/*
 * Handles the reply to setting up or resetting the transaction PIN. A non-"00" code shows the
 * host's message and sets the switch back to the stored requirement. Success records that a PIN
 * exists and may then send the enable request.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentTransactionPIN;

/**
 * Outcome of setting up or resetting the PIN in settings. A PIN set up to turn the requirement on
 * is then enabled.
 */
public final class SetupPinCallback implements SingleCallback {
    public final FragmentTransactionPIN fragment;

    public SetupPinCallback(FragmentTransactionPIN fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // result must be a JsonResponse, or this cast throws.
        JsonResponse response = (JsonResponse) result;
        fragment.dismissProgress();
        if (!"00".equals(response.respCd)) {
            fragment.showErrorMessage(MobeyUtils.getResponseCodeMessage(fragment.getContext(), response.respCd));
            fragment.suppressCheckChange = true;
            fragment.updateSwitch(SessionStore.INSTANCE.isRequiredTransactionPin());
            return;
        }
        SessionStore.INSTANCE.setHasSetupTransactionPin("Y");
        // Enabling is sent only when it was asked for, this is not a reset, and the PIN is not
        // already required.
        if (fragment.enablePinRequested && !fragment.resetPinRequested && !SessionStore.INSTANCE.isRequiredTransactionPin()) {
            FragmentTransactionPIN.enableTransactionPin(fragment, "Y");
        }
    }

    @Override
    public final void onError(Throwable error) {
        fragment.dismissProgress();
        fragment.showErrorMessage(MobeyUtils.getConnectionErrorMessage(error.getLocalizedMessage()));
        // After a failed reset the switch is left as it is.
        if (!fragment.resetPinRequested) {
            fragment.suppressCheckChange = true;
            fragment.updateSwitch(SessionStore.INSTANCE.isRequiredTransactionPin());
        }
    }
}
