package unnamed;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * ActivityThread's performStopActivity, found by reflection for recreating an activity: the
 * three-argument form (token, saveState, reason) where the platform has it, else the
 * two-argument form. A form that is not found is null.
 */
public final class RecreationHelper {
    public static final Method stopWithReasonMethod = findStopMethod(IBinder.class, boolean.class, String.class);
    public static final Method stopMethod = findStopMethod(IBinder.class, boolean.class);

    private RecreationHelper() {
    }

    private static Method findStopMethod(Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
