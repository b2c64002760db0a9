package unnamed;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * The OK button of the permission explanation: asks for the coarse location permission with
 * request code 2.
 */
public final class RequestPermissionListener implements DialogInterface.OnClickListener {
    public final LocationSettingsSuccessListener owner;

    public RequestPermissionListener(LocationSettingsSuccessListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(owner.activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 2);
    }
}
