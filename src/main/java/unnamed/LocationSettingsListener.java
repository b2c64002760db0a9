package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The OK button of the turn-on-location prompt: opens the system location settings.
 */
public final class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public LocationSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
