package unnamed;

import android.content.Intent;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.ActivityTransactionPIN;
import com.ixnetor.mobey.dialog.DialogConfirmPassword;
import com.ixnetor.mobey.fragment.FragmentTransactionPIN;

/**
 * The password confirmed for a change in the transaction PIN settings: once the host accepts it,
 * a reset or a first enable goes to PIN entry, an enable with a PIN set up or a disable goes to
 * the host. A cancelled or refused confirmation puts the switch back.
 */
public final class PasswordConfirmListener implements DialogConfirmPassword.ConfirmListener {
    public final FragmentTransactionPIN fragment;

    public PasswordConfirmListener(FragmentTransactionPIN fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(String password) {
        fragment.showMessage(fragment.getString(R.string.lbl_loading));
        NetworkCache request = new NetworkCache();
        request.data = password;
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        session.verifyAccount(request).subscribe(new SingleCallback<RespCdInfo>() {
            @Override
            public void onSuccess(RespCdInfo response) {
                fragment.dismissProgress();
                if (response.respCode != 2) {
                    fragment.showErrorMessage(MobeyUtils.getResponseCodeMessage(fragment.getContext(), MeasurementUtils.toCode(response.respCode)));
                    onDismiss();
                } else if (fragment.resetPinRequested || (fragment.enablePinRequested && !SessionStore.INSTANCE.hasSetupTransactionPin())) {
                    Intent intent = new Intent(fragment.getActivity(), ActivityTransactionPIN.class);
                    intent.putExtra(fragment.resetPinRequested ? "IS_RESET_TRANSACTION_PIN" : "IS_SETUP_TRANSACTION_PIN", true);
                    fragment.startActivityForResult(intent, 1);
                } else {
                    FragmentTransactionPIN.enableTransactionPin(fragment, fragment.enablePinRequested ? "Y" : "N");
                }
            }

            @Override
            public void onError(Throwable t) {
                fragment.dismissProgress();
                fragment.showErrorMessage(MobeyUtils.getConnectionErrorMessage(t.getLocalizedMessage()));
                onDismiss();
            }
        });
    }

    @Override
    public final void onDismiss() {
        if (!fragment.resetPinRequested) {
            fragment.suppressCheckChange = true;
            fragment.updateSwitch(SessionStore.INSTANCE.isRequiredTransactionPin());
        }
    }
}
