package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The card reader SDK's shared worker pool: reader commands, receive loops and LED tasks run on it,
 * off the caller's thread.
 */
public final class TaskExecutor implements Executor {
    private static TaskExecutor instance;

    private final ExecutorService pool = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
