package unnamed;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.fragment.FragmentSettingGeneral;

import org.json.JSONObject;

/**
 * Result of the biometric registration sent from the general settings. "00" keeps the choice (and
 * the access token when turning on); anything else, or no answer, turns biometric login off.
 */
public final class SettingsBiometricRegisterCallback implements SingleCallback<JSONObject> {
    public final FragmentSettingGeneral fragment;

    public SettingsBiometricRegisterCallback(FragmentSettingGeneral fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(JSONObject resp) {
        fragment.dismissProgress();
        String rpCode = resp.optString("RespCd");
        if ("00".equals(rpCode)) {
            if (fragment.biometricPending) {
                MobeyUtils.saveLocalPref(fragment.getActivity(), "AccessToken", resp.optString("AccessToken"));
                MobeyUtils.saveLocalPref(fragment.getActivity(), "IS_BIOMETRIC_ENABLED", "true");
                fragment.showAlert(fragment.getString(R.string.title_success), fragment.getString(R.string.lbl_register_bio_success));
            }
        } else {
            // Saved before the switch goes off, so its listener sends nothing further.
            MobeyUtils.saveLocalPref(fragment.getActivity(), "IS_BIOMETRIC_ENABLED", "false");
            fragment.biometricPending = false;
            fragment.setBiometricSwitchChecked(false);
            fragment.showAlert(fragment.getString(R.string.error_lbl_failed_register_bio), MobeyUtils.getResponseCodeMessage(fragment.getContext(), rpCode));
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        fragment.dismissProgress();
        MobeyUtils.saveLocalPref(fragment.getActivity(), "IS_BIOMETRIC_ENABLED", "false");
        fragment.biometricPending = false;
        fragment.setBiometricSwitchChecked(false);
        fragment.showAlert(fragment.getString(R.string.error_lbl_failed_register_bio), fragment.getString(R.string.lbl_failed_register_bio));
    }
}
