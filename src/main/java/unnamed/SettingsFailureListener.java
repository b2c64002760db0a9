package unnamed;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * The location settings do not meet the request: where the user can fix them, the system dialog
 * that turns location on is shown.
 */
public final class SettingsFailureListener implements OnFailureListener {
    public static final int REQUEST_CHECK_SETTINGS = 1;

    public final Activity activity;

    public SettingsFailureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException ignored) {
                // the settings dialog could not be shown; location stays off
            }
        }
    }
}
