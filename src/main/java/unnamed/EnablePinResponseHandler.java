package unnamed;

import com.ixnetor.mobey.fragment.FragmentTransactionPIN;

/**
 * Outcome of turning the PIN requirement on ("Y") or off ("N") in settings: the session follows
 * the host's answer, and the switch shows what the host keeps.
 */
public final class EnablePinResponseHandler implements SingleCallback {
    public final FragmentTransactionPIN fragment;
    public final String enable;

    public EnablePinResponseHandler(FragmentTransactionPIN fragment, String enable) {
        this.fragment = fragment;
        this.enable = enable;
    }

    @Override
    public final void onSuccess(Object result) {
        JsonResponse response = (JsonResponse) result;
        fragment.dismissProgress();
        if ("00".equals(response.respCd)) {
            SessionStore.INSTANCE.setRequiredTransactionPin(enable);
        } else {
            fragment.showErrorMessage(MobeyUtils.getResponseCodeMessage(fragment.getContext(), response.respCd));
        }
        fragment.suppressCheckChange = true;
        fragment.updateSwitch(SessionStore.INSTANCE.isRequiredTransactionPin());
    }

    @Override
    public final void onError(Throwable error) {
        fragment.dismissProgress();
        fragment.showErrorMessage(MobeyUtils.getConnectionErrorMessage(error.getLocalizedMessage()));
        fragment.suppressCheckChange = true;
        fragment.updateSwitch(SessionStore.INSTANCE.isRequiredTransactionPin());
    }
}
