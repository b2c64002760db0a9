/*
 * Lock-free pool of okio Segments, split into buckets chosen by the calling thread's id. Each
 * bucket is a stack whose head sits in an AtomicReference; take swaps in EMPTY_SEGMENT while it
 * pops, and recycle drops its segment when it finds that sentinel or the bucket is full.
 */
package unnamed;

import okio.Segment;

import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool {

    public static final Segment EMPTY_SEGMENT = new Segment(new byte[0], 0,0,false, false);
    public static final AtomicReference<Segment>[] hashBuckets;

    /**
     * highestOneBit makes the count a power of two, so id & (count - 1) picks a bucket; 4
     * processors give 7, hence 4 buckets, and thread id 10 maps to bucket 2.
     */
    public static final int HASH_BUCKET_COUNT = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2 - 1));

    public static final void recycle(Segment segment) {
        // Only detached segments may be pooled; shared segments are skipped.
        if (!((segment.next == null) && (segment.prev == null))) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if (!segment.shared) {

            // Pick the bucket for the calling thread
            Thread thread = Thread.currentThread();
            int bucketId = (int) (thread.getId() & ((long)SegmentPool.HASH_BUCKET_COUNT - 1L));
            AtomicReference arr = SegmentPool.hashBuckets[bucketId];
            Segment bucketValue = (Segment) arr.get();
            if (bucketValue == SegmentPool.EMPTY_SEGMENT) {
                return;
            } else {
                int bucketSize = bucketValue != null ? bucketValue.limit : 0;
                // At 8192 per segment the 65536 cap allows 8 segments: the eighth push sets the
                // head's limit to 65536 and the ninth is refused.
                if (bucketSize >= 64 * 1024) {
                    return;
                } else {
                    segment.next = bucketValue;
                    segment.pos = 0;
                    // limit holds the bucket's total, counting 8192 per segment: one pooled segment
                    // makes the next push 16384.
                    segment.limit = bucketSize + 8192;
                    boolean didPush = false;
                    // Retries only while the head is unchanged; if another thread changed it, the
                    // segment is dropped and its next link cleared.
                    do {
                        if (arr.compareAndSet(bucketValue, segment)) {
                            didPush = true;
                            break;
                        }
                    } while (arr.get() == bucketValue);

                    if (!didPush) {
                        segment.next = null;
                    }
                
                }

            }
        }
    }

    public static final Segment take() {
        Thread thread = Thread.currentThread();
        int bucketId = (int) (thread.getId() & ((long)HASH_BUCKET_COUNT - 1L));
        AtomicReference arr = hashBuckets[bucketId];
        // The sentinel marks the bucket as in use while a segment is taken from it
        Segment first = (Segment) arr.getAndSet(EMPTY_SEGMENT);
        
        // The sentinel means another take is using this bucket, so a fresh segment is allocated
        // rather than waiting.
        if (first == EMPTY_SEGMENT) {
            return new Segment();
        } else if (first == null) {
            arr.set(null);
            return new Segment();
        } else {
            // Restoring the rest of the stack releases the bucket; limit returns to 0 because it
            // held the pooled byte total.
            arr.set(first.next);
            first.next = null;
            first.limit = 0;
            return first;
        }
    }

    static {
        hashBuckets = new AtomicReference[HASH_BUCKET_COUNT];
        for (int i = 0; i < HASH_BUCKET_COUNT; i++) {
            hashBuckets[i] = new AtomicReference<Segment>();
        }
    }

}
