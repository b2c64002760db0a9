/*
 * Bundles an Activity with mutable state: an enabled flag, a title starting at
 * LocaleConfig.DEFAULT_LANGUAGE, and an untyped item list.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityHolder {
    public boolean enabled = false;
    public String title = LocaleConfig.DEFAULT_LANGUAGE;
    public final ArrayList items = new ArrayList();
    public final Activity activity;
    public ActivityHolder(Activity _activity) {
        activity = _activity;
    }
}
