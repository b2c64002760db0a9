/*
 * Receives the ARM profile response as a JSONObject, copies each of eight known settings that is
 * present into local preferences for the fragment's activity, and then runs the login fragment's
 * CVM configuration step with its pending items and the stored session. The configuration step
 * runs after saving even if reading the JSON failed part way. A failed request only logs its
 * message, so nothing is saved or applied on that path.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentLogin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the result of the ARM profile request.
 * <p>
 * Saves the returned settings to local preferences and then applies the
 * configuration in the login fragment. Failures are logged.
 * </p>
 */
public final class ArmProfileCallback implements SingleCallback {
  public final FragmentLogin fragment;
  public final MerchantSession loginCallback;

  @Override
  public final void onSuccess(final Object result) {
    final JSONObject resp = (JSONObject) result;
    try {
      //save each returned setting to local preferences
      if (resp.opt("IntegrationMethod") != null) {
        MobeyUtils.saveLocalPref(this.fragment.getActivity(), "IntegrationMethod", (String) resp.get("IntegrationMethod"));
      }
      if (resp.opt("MPOSConnectionMode") != null) {
        MobeyUtils.saveLocalPref(this.fragment.getActivity(), "MPOSConnectionMode", (String) resp.get("MPOSConnectionMode"));
      }
      if (resp.opt("MiniMenu") != null) {
        MobeyUtils.saveLocalPref(this.fragment.getActivity(), "MiniMenu", (String) resp.get("MiniMenu"));
      }
      if (resp.opt("AutoVoid") != null) {
        MobeyUtils.saveLocalPref(this.fragment.getActivity(), "AutoVoid", (String) resp.get("AutoVoid"));
      }
      if (resp.opt("PositionX") != null) {
        MobeyUtils.saveLocalPref(this.fragment.getActivity(), "PositionX", (String) resp.get("PositionX"));
      }
      if (resp.opt("PositionY") != null) {
        MobeyUtils.saveLocalPref(this.fragment.getActivity(), "PositionY", (String) resp.get("PositionY"));

      }
      if (resp.opt("MDBState") != null) {
        MobeyUtils.saveLocalPref(this.fragment.getActivity(), "MDBState", (String) resp.get("MDBState"));

      }
      if (resp.opt("ScreenOrientation") != null) {
        MobeyUtils.saveLocalPref(this.fragment.getActivity(), "ScreenOrientatiopn", (String) resp.get("ScreenOrientation"));
      }

    } catch (JSONException ex) {
      // A JSONException stops saving the settings that follow it, but the configuration step below
      // still runs.
      this.fragment.logger.error("ARM profile null", ex.getMessage());
      ex.printStackTrace();
    }

    //  apply configurations
    FragmentLogin.applyCvmConfig(this.fragment, this.fragment.pendingItems, this.loginCallback);
  }

  @Override
  public final void onError(final Throwable throwable) {
    this.fragment.logger.error("Get ARM profile failed. {}", throwable.getMessage());
  }

  public ArmProfileCallback(final FragmentLogin frag, final MerchantSession loginCallback) {
    this.fragment = frag;
    this.loginCallback = loginCallback;
  }
}
