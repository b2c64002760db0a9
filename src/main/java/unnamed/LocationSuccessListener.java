/*
 * Success listener for a last-location request that records the outcome on its GpsLocator and then
 * notifies the locator's callbacks.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Objects;

public final class LocationSuccessListener implements OnSuccessListener {
    public final GpsLocator locator;

    public LocationSuccessListener(GpsLocator locator) {
        this.locator = locator;
    }

    @Override
    public final void onSuccess(Object loc) {
        Location location = (Location)loc;
        GpsLocator instance = GpsLocator.instance;
        Objects.toString(location);

        GpsLocator locator = this.locator;
        // A null location still arrives as task success; it is stored as an error message and
        // passed to the callbacks, while a real location sets the coordinates and passes a null
        // error.
        if (location == null) {
            String error = "Get last location failed";
            locator.errorMessage = error;
            locator.notifyCallbacks(error);
        } else {
            locator.hasLocation = true;
            locator.latitude = location.getLatitude();
            locator.longitude = location.getLongitude();
            locator.notifyCallbacks((String)null);
        }
    }
}
