/*
 * RxJava scheduler whose workers each run on a new NewThreadWorker built from one shared
 * RxThreadFactory.
 */
package unnamed;

import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {
    public static final RxThreadFactory THREAD_FACTORY;

    public final ThreadFactory threadFactory = THREAD_FACTORY;

    static {
        // Reads the rx2.newthread-priority system property, default 5, and clamps it to 1..10 as
        // the thread priority; 15 becomes 10 and 0 becomes 1.
        int maxSize = Math.max(1, Math.min(10, Integer.getInteger("rx2.newthread-priority",
                5).intValue()));

        THREAD_FACTORY = new RxThreadFactory("RxNewThreadScheduler", maxSize,
                false);
    }

    @Override
    public final Worker createWorker() {
        return new NewThreadWorker(threadFactory);
    }

}
