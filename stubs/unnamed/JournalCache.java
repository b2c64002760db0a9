// Stand-in for okhttp's journaled disk cache (DiskLruCache keeps these members private): the state and
// the steps of the cache's cleanup task (CacheFlushTask), over an in-memory index of entry sizes whose
// changes are written to the journal.
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSink;

public final class JournalCache {
    public boolean initialized;
    public boolean closed;
    public boolean trimFailed;
    public boolean rebuildFailed;
    /** Journal lines written since the last rebuild. */
    public int opCount;
    public BufferedSink journalWriter;
    public final long maxSize;
    /** Entry sizes by key, least recently used first. */
    public final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);

    public JournalCache(long maxSize, BufferedSink journalWriter) {
        this.maxSize = maxSize;
        this.journalWriter = journalWriter;
        this.initialized = true;
    }

    /** Removes least recently used entries until the total size fits maxSize. */
    public void trimToSize() throws IOException {
        long size = 0;
        for (long entrySize : entries.values()) {
            size += entrySize;
        }
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            size -= entry.getValue();
            it.remove();
            journalWriter.writeUtf8("REMOVE ").writeUtf8(entry.getKey()).writeByte('\n');
            opCount++;
        }
        journalWriter.flush();
        trimFailed = false;
    }

    /** The journal is rebuilt once it holds at least 2000 lines and more lines than entries. */
    public boolean journalRebuildRequired() {
        return opCount >= 2000 && opCount >= entries.size();
    }

    /** Writes one line per live entry as the new journal. */
    public void rebuildJournal() throws IOException {
        for (Map.Entry<String, Long> entry : entries.entrySet()) {
            journalWriter.writeUtf8("CLEAN ").writeUtf8(entry.getKey()).writeByte(' ')
                    .writeDecimalLong(entry.getValue()).writeByte('\n');
        }
        journalWriter.flush();
        rebuildFailed = false;
    }
}
