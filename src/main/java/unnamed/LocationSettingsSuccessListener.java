/*
 * Runs after a location settings check succeeds and takes one of two paths by request code. Any
 * code other than 3 shows an alert with OK and Cancel buttons asking the user to turn on location.
 * Code 3 checks the coarse location permission. If it is missing, the code either requests it at
 * once or first shows a rationale dialog whose OK button leads on to the request.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.finexuscards.yippiepos.R;
import com.google.android.gms.tasks.OnSuccessListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Handles a successful location settings check: prompts to turn on location, or asks for the
 * coarse location permission when the request code is 3 and it is not yet granted.
 */
public final class LocationSettingsSuccessListener
    implements OnSuccessListener {
  public final GpsLocator owner;
  public final int requestCode;
  public final Activity activity;

  @Override
  public final void onSuccess(Object response) {
    if (this.requestCode != 3) {
      Activity activity = this.activity;
      MobeyUtils.createAlertDialog(activity, activity.getString(R.string.error_rooted_title),
          activity.getString(R.string.pls_turn_on_location), activity.getString(R.string.btn_ok),
          new LocationSettingsListener(activity), activity.getString(R.string.btn_cancel), new DialogDismissListener());
    } else {
      // Zero is the Android value for a granted permission. When the permission is already
      // granted, this branch does nothing at all.
      boolean granted = ContextCompat.checkSelfPermission(this.owner.context,
          "android.permission.ACCESS_COARSE_LOCATION") == 0;

      if (!granted) {
        Activity activity = this.activity;
        // With no rationale to show, the system permission prompt opens straight away, and its
        // result returns to the activity under request code 2.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_COARSE_LOCATION")) {
          ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 2);
        } else {
          (new AlertDialog.Builder(activity)).setTitle(R.string.request_permission).setMessage(R.string.request_permission_des).setCancelable(false).setNegativeButton(R.string.btn_cancel, null).setPositiveButton(R.string.btn_ok, new RequestPermissionListener(this)).show();
        }
      }
    }

  }

  public LocationSettingsSuccessListener(GpsLocator owner, int requestCode, Activity activity) {
    this.owner = owner;
    this.requestCode = requestCode;
    this.activity = activity;
  }
}
