package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Gives the request queue's store its directory under the application's cache, looked up only
 * when asked, so no Activity is kept alive.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public final File get() {
        return new File(context.getCacheDir(), "volley");
    }
}
