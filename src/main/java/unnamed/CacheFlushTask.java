/*
 * Runs one maintenance pass over a JournalCache while holding the cache's monitor. It first trims
 * the cache to its size limit, then rebuilds the journal if the cache asks for it. A failure in
 * either step is recorded as a flag on the cache rather than thrown. Each run returns -1, so the
 * task is not scheduled again by itself.
 */
package unnamed;

import okhttp3.internal.concurrent.Task;
import okio.Okio;

import java.io.IOException;

/** This task trims the cache and rebuilds its journal when needed. */
public final class CacheFlushTask extends Task {

    /** 缓存对象 */
    public final JournalCache cache;

    public CacheFlushTask(JournalCache cache, String name) {
        super(name, true);
        this.cache = cache;
    }

    /** 清理缓存，必要时重建日志 */
    @Override
    public final long runOnce() {
        synchronized (cache) {
            if (!cache.initialized || cache.closed) {
                return -1;
            } else {
                try {
                    cache.trimToSize();
                } catch (IOException e) {
                    cache.trimFailed = true;
                }

                try {
                    if (cache.journalRebuildRequired()) {
                        cache.rebuildJournal();
                        // opCount is reset only after a rebuild succeeds; a failed rebuild leaves
                        // the count as it was.
                        cache.opCount = 0;
                    }
                } catch (IOException e) {
                    cache.rebuildFailed = true;
                    cache.journalWriter = Okio.buffer(new SkippingSink());
                }

                return -1;
            }
        }
    }
}
