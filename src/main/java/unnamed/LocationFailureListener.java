package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The last known location could not be read: the waiting listeners get the error.
 */
public final class LocationFailureListener implements OnFailureListener {
    public final GpsLocator locator;

    public LocationFailureListener(GpsLocator locator) {
        this.locator = locator;
    }

    @Override
    public final void onFailure(Exception e) {
        String error = "Get last location failed. " + e.getMessage();
        locator.errorMessage = error;
        locator.notifyCallbacks(error);
    }
}
