/*
 * Builds an LRU bitmap memory cache sized to one seventh of the heap the system grants this app,
 * using the large-heap class when the app requested one.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapCache implements ImageCache {
    public final LruMemoryCache memoryCache;

    public BitmapCache(Context context) {
        StringBuilder sb = WebpDebugUtils.sharedBuilder;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        int memoryClass;
        // 0x100000: the app requested a large heap
        if ((context.getApplicationInfo().flags & 1048576) != 0) {
            memoryClass = activityManager.getLargeMemoryClass();
        } else {
            memoryClass = activityManager.getMemoryClass();
        }
        // The memory class is in megabytes; the long product keeps large classes from overflowing
        // int before the division, e.g. 256 MB gives 268435456 / 7 = 38347922 bytes.
        this.memoryCache = new LruMemoryCache((int) ((((long) memoryClass) * 1048576) / 7));
    }

    public static final class CacheEntry {
        public final Bitmap bitmap;
        public final int size;

        public CacheEntry(int size, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.size = size;
        }
    }
}
