/*
 * Receives status text from the payment client, which DeviceStatusFragment.onCreate hooks up, and
 * posts it to the UI thread as an UpdateStatusTextTask. Text is dropped while the fragment has no
 * activity.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class StatusTextListener implements StatusCallback {
  public final DeviceStatusFragment statusFragment;

  public StatusTextListener(DeviceStatusFragment statusFragment) {
    this.statusFragment = statusFragment;
  }

  @Override
  public final void onStatusText(String text) {
    Fragment fragment = statusFragment;
    if (fragment.getActivity() == null) {
      return;
    }
    fragment.getActivity().runOnUiThread(new UpdateStatusTextTask(this, text));
  }
}
