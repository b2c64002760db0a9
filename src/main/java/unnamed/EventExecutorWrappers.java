/*
 * Binds a Netty EventExecutor to whichever thread runs a task, so code inside that task can read
 * it back through currentExecutor. The Runnable overload does the binding, and the Executor and
 * ThreadFactory overloads route every submitted task or new thread body through it. All three
 * reject null arguments before building a wrapper, and the binding lives in one static
 * FastThreadLocal shared by every wrapper.
 */
package unnamed;

import io.netty.util.concurrent.EventExecutor;
import io.netty.util.concurrent.FastThreadLocal;
import io.netty.util.internal.ObjectUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

public final class EventExecutorWrappers {
    /**
     * Per-thread slot, which reads null on a thread that is not inside a wrapped task.
     */
    private static final FastThreadLocal<EventExecutor> mappings = new FastThreadLocal<EventExecutor>();

    public static Executor apply(final Executor executor, final EventExecutor eventExecutor) {
        ObjectUtil.checkNotNull(executor, "executor");
        ObjectUtil.checkNotNull(eventExecutor, "eventExecutor");
        return new Executor() {
            public void execute(Runnable r) {
                executor.execute(EventExecutorWrappers.apply(r, eventExecutor));
            }
        };
    }

    public static Runnable apply(final Runnable command, final EventExecutor eventExecutor) {
        ObjectUtil.checkNotNull(command, "command");
        ObjectUtil.checkNotNull(eventExecutor, "eventExecutor");
        return new Runnable() {
            public void run() {
                setCurrentEventExecutor(eventExecutor);
                try {
                    command.run();
                } finally {
                    // Clearing in finally unbinds the thread even when the task throws; it sets
                    // null rather than restoring an earlier value, so a wrapped task run inside
                    // another leaves the outer one unbound afterwards.
                    setCurrentEventExecutor(null);
                }
            }
        };
    }

    public static ThreadFactory apply(final ThreadFactory threadFactory, final EventExecutor eventExecutor) {
        ObjectUtil.checkNotNull(threadFactory, "threadFactory");
        ObjectUtil.checkNotNull(eventExecutor, "eventExecutor");
        return new ThreadFactory() {
            public Thread newThread(Runnable r) {
                return threadFactory.newThread(EventExecutorWrappers.apply(r, eventExecutor));
            }
        };
    }

    public static EventExecutor currentExecutor() {
        return mappings.get();
    }

    private static void setCurrentEventExecutor(EventExecutor eventExecutor) {
        mappings.set(eventExecutor);
    }

}
