/*
 * Supplies the device's position to listeners through a lazily created singleton that wraps the
 * fused location client. requestLocation queues a listener and checks provider, mode and
 * permission with isLocationReady. It then either answers from the cached coordinates or starts
 * fresh updates guarded by a ten-second timeout that falls back to the last known location. A
 * fresh fix, a cached answer or a readiness failure ends in notifyCallbacks. That method stops
 * updates, records the coordinates in SessionStore and drains every queued listener with null on
 * success or an error text. A two-thread executor runs both the timeout and the thirty-minute
 * periodic task.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import androidx.core.content.ContextCompat;

public final class GpsLocator {

    /**
     * Thirty minutes is 1000 * 60 * 30 = 1,800,000 ms, used as the fixed delay between the end of
     * one periodic run and the start of the next.
     */
    private static final long UPDATE_INTERVAL_MS = 1000L * 60 * 30; // 30 min
    public ScheduledFuture periodicFuture;
    public static GpsLocator instance;
    public Context context;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationManager locationManager;
    public ScheduledExecutorService executor;

    public final ArrayList<LocationResultListener> callbacks = new ArrayList<>();
    /**
     * Both start outside the valid ranges of ±90 and ±180, so requestLocation's range check
     * rejects them as a cached fix until a real location overwrites them.
     */
    public double latitude = 91.0;
    public double longitude = 181.0;
    public boolean hasLocation = false;
    public boolean locationAvailable = false;
    public String errorMessage = "";
    public final Logger logger = LoggerFactory.getLogger(GpsLocator.class);

    /**
     * Runs on the main looper; it keeps only the first non-null location in the batch and reports
     * success, and notifyCallbacks then removes this callback so updates stop.
     */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            logger.info("onLocationResult()");
            // A null result is handled like a missed fix and goes to the last-known-location
            // fallback.
            if (locationResult == null) {
                fallbackToLastLocation(GpsLocator.this);
                return;
            }

            for (Location location : locationResult.getLocations()) {
                if (location == null) {
                    continue;
                }
                hasLocation = true;
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                notifyCallbacks(null);
                break;
            }
        }
    };

    /**
     * Readiness is checked again here, so a provider switched off during the wait is reported with
     * the text isLocationReady just stored; otherwise the last known location is fetched
     * asynchronously.
     */
    public static void fallbackToLastLocation(GpsLocator locationService) {
        if (!locationService.isLocationReady()) {
            locationService.notifyCallbacks(locationService.errorMessage);
        } else {
            // Binding the success listener to MainActivity.instance ties it to that activity's
            // lifecycle, so it is dropped when the activity stops.
            locationService.fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(MainActivity.instance, new LocationSuccessListener(locationService))
                    .addOnFailureListener(new LocationFailureListener(locationService));
        }
    }

    /**
     * Runs on the executor thread, not the main looper. notifyCallbacks cancels it once a fix is
     * delivered, so it falls back only when no fresh fix arrived in time.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            // Check if we still don't have location after timeout
            if (!Thread.currentThread().isInterrupted()) {
                fallbackToLastLocation(GpsLocator.this);
            }
        }
    };

    /**
     * Only the first call's context is used and later arguments are ignored; if that first context
     * is null, context, executor and both location clients stay null.
     */
    public static GpsLocator getInstance(Context context) {
        if (instance == null) {
            instance = new GpsLocator();
            if (context != null) {
                instance.context = context;
                // Two threads let a timeout fire while a periodic run is still in progress.
                instance.executor = Executors.newScheduledThreadPool(2);
                instance.locationManager = (LocationManager) instance.context.getSystemService(Context.LOCATION_SERVICE);
                instance.fusedLocationClient = LocationServices.getFusedLocationProviderClient(instance.context);
            }
        }
        return instance;
    }

    public void askLocationPermission(Activity activity) {
        logger.info("[{}] Ask location permission", "mu1");
        int locationMode;
        // A missing LOCATION_MODE setting is treated as LOCATION_MODE_OFF, so it never passes as
        // high accuracy.
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            locationMode = Settings.Secure.LOCATION_MODE_OFF;
        }

        // From API 27 the settings client checks a 5000 ms balanced-power request and its
        // listeners handle the outcome; setAlwaysShow asks that the enable-location dialog always
        // be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            LocationRequest.Builder locationRequestBuilder = new LocationRequest.Builder(5000);
                    locationRequestBuilder.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            builder.addLocationRequest(locationRequestBuilder.build());
            builder.setAlwaysShow(true); //this is the key ingredient

            settingsClient.checkLocationSettings(builder.build())
                    .addOnSuccessListener(new LocationSettingsSuccessListener(this, locationMode, activity))
                    .addOnFailureListener(new SettingsFailureListener(activity));
        } else if (locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            MobeyUtils.createAlertDialog(activity, activity.getString(R.string.error_rooted_title), activity.getString(R.string.pls_turn_on_location),
                    activity.getString(R.string.btn_ok), new LocationSettingsListener(activity),
                    activity.getString(R.string.btn_cancel), new DialogDismissListener());
        }
    }

    /**
     * Checks, in order, that the GPS provider is enabled, the mode is high accuracy and coarse
     * location permission is granted; the first failing check stores its text in errorMessage and
     * returns false.
     */
    public boolean isLocationReady() {
        int locMode;
        // Reset first, so a previous success never survives a failing check.
        locationAvailable = false;

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            MobeyUtils.logCrashlyticsContext("mu1", "LOCATION ERROR", "CANNOT GET THE LOCATION");
            errorMessage = "Can not get location - error GPS disabled.";
            return locationAvailable;
        }

        try {
            locMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            locMode = Settings.Secure.LOCATION_MODE_OFF;
        }

        boolean bMode = (locMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        if (!bMode) {
            errorMessage = "Can not get location - error Location Mode NOT in LOCATION_MODE_HIGH_ACCURACY.";
            return locationAvailable;
        }

        int checkLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean bPermission = (checkLocationPermission == PackageManager.PERMISSION_GRANTED);
        if (!bPermission ) {
            MobeyUtils.logCrashlyticsContext("mu1", "LOCATION ERROR", "CANNOT GET THE LOCATION");
            errorMessage = "Can not get location - error NOT Permissions.";
        } else {
            // All is ready and we can get current location.
            locationAvailable = true;
        }

        return locationAvailable;
    }

    public interface LocationResultListener {
        void onResult(String errorMessage);
    }

    /**
     * The listener is registered before any check, so both early exits reach it through
     * notifyCallbacks; a null listener only triggers the request. byPassCache forces a fresh fix
     * even when valid coordinates are cached.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation(LocationResultListener serviceLocationInterface, boolean byPassCache) {
        logger.info("[{}] request location. serviceLocationInterface: {}, byPassCache: {}",
                "mu1",
                serviceLocationInterface == null ? "N" : "Y",
                byPassCache ? "Y" : "N");

        if (serviceLocationInterface != null) {
            synchronized (callbacks) {
                callbacks.add(serviceLocationInterface);
            }
        }

        if (!isLocationReady()) {
            logger.error("[{}] Location permission is NOT granted!!! Send response to caller", "mu1");
            notifyCallbacks(errorMessage);
            return;
        }

        // Location permission is granted
        if (!byPassCache && hasLocation && latitude <= 90.0 && latitude >= -90 && longitude <= 180.0 && longitude >= -180) {
            // Cached coordinates count only when a fix was stored and both values lie in range;
            // for example, the initial 91.0, 181.0 fails the latitude test, so a fresh request
            // follows.
            logger.error("[{}] Location is available. latitude: {}, longitude: {}. Send response to caller",
                    "mu1", latitude, longitude);
            notifyCallbacks(null);
            return;
        }

        // Try get fresh location
        logger.info("Start getting location...");
        LocationRequest.Builder locationRequestBuilder = new LocationRequest.Builder(5000);
        locationRequestBuilder.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // Updates are asked for every 5000 ms at balanced power and arrive through
        // locationCallback; if none arrives within ten seconds, the scheduled timeoutRunnable
        // falls back to the last known location.
        fusedLocationClient.requestLocationUpdates(locationRequestBuilder.build(), locationCallback, Looper.getMainLooper());

        // Fallback to timeout after 10 seconds if still no fresh location
        timeoutFuture = executor.schedule(timeoutRunnable, 10, TimeUnit.SECONDS);
    }

    /**
     * A null errorMessage tells listeners the fix succeeded; any other value is the failure text.
     */
    public void notifyCallbacks(String errorMessage) {
        TextUtils.isEmpty(errorMessage);

        if (fusedLocationClient != null) {
            // Removing updates first makes a single fix end the request.
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }

        // For example, latitude 3.1 and longitude 101.6 give "3.1,101.6"; with no fix yet the
        // unchanged starting values give "91.0,181.0", which is stored the same way.
        String gpsLocationStr = latitude + "," + longitude;
        String message = StringUtils.concat("Current location: GPSLocation = ", gpsLocationStr);
        logger.info(message);
        SessionStore.INSTANCE.put(gpsLocationStr, "GPSLOCATION");

        // Passing true also interrupts a timeout run that has already started, so its
        // isInterrupted check can skip the fallback.
        if (timeoutFuture != null) {
            timeoutFuture.cancel(true);
        }

        // Takes all listeners out first, then walks from the end, so the most recently
        // added listener is notified first.
        ArrayList<LocationResultListener> pending;
        // Copying and clearing under the lock lets listeners run outside it, so a listener that
        // calls requestLocation again is queued for the next pass rather than this one.
        synchronized (callbacks) {
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (int i = pending.size() - 1; i >= 0; i--) {
            LocationResultListener listener = pending.get(i);
            listener.onResult(errorMessage);
        }
    }
    /**
     * Set by requestLocation and cancelled by notifyCallbacks; it stays null until the first fresh
     * request.
     */
    public ScheduledFuture timeoutFuture;

    /**
     * Negative delays are clamped to zero and any earlier periodic task is cancelled. A new
     * PeriodicLocationTask then starts after d ms and repeats with a 30-minute gap after each run
     * ends; for example, delay -5 starts it at once.
     */
    public void startPeriodicUpdate(long delay) {
        long d = delay;
        if (d < 0)
            d = 0;

        // Request location after every 30 min in the background
        if (periodicFuture != null) {
            periodicFuture.cancel(true);
        }
        periodicFuture = null;

        periodicFuture = executor.scheduleWithFixedDelay(new PeriodicLocationTask(this), d, UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }
}
