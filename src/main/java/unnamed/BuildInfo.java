/*
 * Reads device system properties once, when the class loads, to fix a debug flag and a version
 * label that the rest of the program reads as constants.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.SystemProperties;

public final class BuildInfo {
    public static final boolean debugEnabled;
    @SuppressLint({"DefaultLocale"})
    public static final String versionName;

    static {
        // The level defaults to 2 when the property is unset, so debugging is on by default.
        int debugLevel = SystemProperties.getInt("persist.sys.pos.debug_level", 2);
        boolean enabled = true;
        // Debug is off only when the level is 0 or below and ro.debuggable is not 1. For example,
        // level 0 with ro.debuggable 1 keeps it on.
        if (debugLevel <= 0 && SystemProperties.getInt("ro.debuggable", 0) != 1) {
            enabled = false;
        }
        debugEnabled = enabled;
        if (debugLevel <= 1) {
            SystemProperties.getInt("ro.debuggable", 0);
        }
        versionName = String.format("%s.%d", "2.3.74", 20250612);
        SystemProperties.getBoolean("ro.pos.spt_multi_listeners", false);
        SystemProperties.getBoolean("ro.pos.spt_dectcard_keyinput", false);
        SystemProperties.getBoolean("ro.pos.spt_print_by_bat_level", false);
        SystemProperties.getBoolean("ro.pos.spt_print_step_by_key", false);
    }
}
