/*
 * On any button of the dialog, it hands the merchant session back to the login fragment's
 * handleLoginResult. It then marks the version notice as skipped and saves the session's
 * RecommendedAppVer as a local preference.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentLogin;

public final class VersionUpdateDialogListener implements DialogInterface.OnClickListener {
    public final FragmentLogin login;
    public final MerchantSession versionInfo;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FragmentLogin fragment = login;
        MerchantSession versionInfo = this.versionInfo;
        FragmentLogin.handleLoginResult(fragment, versionInfo);

        String skipVersionNotify = MobeyUtils.getDefaultPreferences().getString("SKIP_VERSION_NOTIFY", "");
        // An absent SKIP_VERSION_NOTIFY reads as the empty default, so both unset and "N" become
        // "Y"; any other stored value is left alone.
        if (skipVersionNotify.equals("") || skipVersionNotify.equals("N")) {
            MobeyUtils.saveLocalPref(fragment.getActivity(), "SKIP_VERSION_NOTIFY", "Y");
        }

        MobeyUtils.saveLocalPref(fragment.getActivity(), "RECOMMENDED_APP_VER", versionInfo.getSessionValue("RecommendedAppVer"));
    }

    public VersionUpdateDialogListener(FragmentLogin login, MerchantSession versionInfo) {
        this.login = login;
        this.versionInfo = versionInfo;
    }
}
