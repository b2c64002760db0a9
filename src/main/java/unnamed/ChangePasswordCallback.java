package unnamed;

import com.ixnetor.mobey.fragment.FragmentChangePasswordFirstLogin;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Outcome of a password change, on the first-login screen or in settings. Once the host takes the
 * new password, a first login clears its requirement and goes on to the success screen, while
 * settings goes on to its own success screen; a refusal shows the host's message.
 */
public final class ChangePasswordCallback implements SingleCallback {
    public final DeviceStatusFragment fragment;

    public ChangePasswordCallback(DeviceStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject reply = (JSONObject) result;
        fragment.dismissProgress();
        String respCd = reply.optString("RespCd");
        if ("00".equals(respCd) && fragment instanceof FragmentChangePasswordFirstLogin) {
            MobeyUtils.getDefaultPreferences().edit().putBoolean("IS_CHANGE_PASSWORD_FIRST_TIME", false).apply();
            StringUtils.navigateTo("SCREEN_CHANGE_PASSWORD_FIRST_LOGIN_SUCCESS", null, "lbl_password", EventBus.getDefault());
            return;
        }
        if ("00".equals(respCd)) {
            StringUtils.navigateTo("SCREEN_SETTING_CHANGE_USER_PASSWORD_SUCCESS", null, "lbl_change_password", EventBus.getDefault());
            return;
        }
        String message = reply.optString("AdvMsg").trim();
        fragment.showErrorMessage(message.isEmpty() ? MobeyUtils.getResponseCodeMessage(fragment.getContext(), respCd) : message);
    }

    @Override
    public final void onError(Throwable error) {
        fragment.dismissProgress();
        fragment.showErrorMessage(MobeyUtils.getConnectionErrorMessage(error.getLocalizedMessage()));
    }
}
