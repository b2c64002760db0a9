package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeVmcP5L;

import org.slf4j.Logger;

/**
 * Checks network connectivity for the kiosk activity and lets the
 * activity handle the case where the network is not connected.
 */
public final class KioskCheckCallback implements KioskCheck {
  /**
   * Set once in the constructor; every check reports to this activity.
   */
  public final ActivityKioskModeVmcP5L activity;

  @Override
  public final void onCheck() {
    Logger logger = ActivityKioskModeVmcP5L.LOGGER;
    // Only a disconnected result calls onNetworkLost; when connected, the check does nothing.
    if (!MobeyUtils.isNetworkConnected(activity.getApplicationContext())) {
      this.activity.onNetworkLost();
    }
  }

  // Constructor to inject the parent activity
  public KioskCheckCallback(final ActivityKioskModeVmcP5L activity) { this.activity = activity; }

}
