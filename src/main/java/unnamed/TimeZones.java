/*
 * Returns the ICU time zone named UTC, looked up on every call.
 */
package unnamed;

import android.icu.util.TimeZone;

public final class TimeZones {
    public static TimeZone utcZone() {
        return TimeZone.getTimeZone("UTC");
    }
}
