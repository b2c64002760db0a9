/*
 * Picks Netty EventExecutors in round-robin order, using a bitmask chooser when the executor count
 * is a power of two and a modulo chooser otherwise. Each chooser keeps its own atomic counter, so
 * concurrent next calls advance it without locking.
 */
package unnamed;

import io.netty.util.concurrent.EventExecutor;
import io.netty.util.concurrent.EventExecutorChooserFactory;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Default implementation which uses simple round-robin to choose next {@link EventExecutor}.
 */
public final class ExecutorChooserFactory implements EventExecutorChooserFactory {

    public static final ExecutorChooserFactory INSTANCE = new ExecutorChooserFactory();

    private ExecutorChooserFactory() { }

    @Override
    public EventExecutorChooserFactory.EventExecutorChooser newChooser(EventExecutor[] executors) {
        if (isPowerOfTwo(executors.length)) {
            return new PowerOfTwoExecutorChooser(executors);
        } else {
            return new GenericExecutorChooser(executors);
        }
    }

    /**
     * val & -val isolates the lowest set bit, which equals val only for powers of two: 8 & -8 is
     * 8, while 6 & -6 is 2.
     */
    private static boolean isPowerOfTwo(int val) {
        return (val & -val) == val;
    }

    public static final class PowerOfTwoExecutorChooser implements EventExecutorChooserFactory.EventExecutorChooser {
        private final AtomicInteger idx = new AtomicInteger();
        private final EventExecutor[] executors;

        public PowerOfTwoExecutorChooser(EventExecutor[] executors) {
            this.executors = executors;
        }

        @Override
        public EventExecutor next() {
            // With length 4 the mask is 3, so counter values 0, 1, 2, 3, 4 map to indexes 0, 1, 2,
            // 3, 0; after int overflow, negative counts still mask into range.
            return executors[idx.getAndIncrement() & executors.length - 1];
        }
    }

    public static final class GenericExecutorChooser implements EventExecutorChooserFactory.EventExecutorChooser {
        private final AtomicLong idx = new AtomicLong();
        private final EventExecutor[] executors;

        public GenericExecutorChooser(EventExecutor[] executors) {
            this.executors = executors;
        }

        @Override
        public EventExecutor next() {
            // The long counter and abs keep the index non-negative; with 3 executors, counter 5
            // gives 5 % 3 = 2.
            return executors[(int) Math.abs(idx.getAndIncrement() % executors.length)];
        }
    }
}
