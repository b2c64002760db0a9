/*
 * Executor that runs each task on a Handler's thread by posting it to that handler.
 */
package unnamed;

import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        Objects.requireNonNull(runnable);
        Handler handler = this.handler;
        // post returns false when the handler's Looper is quitting, which is reported as a
        // rejected task.
        if (!handler.post(runnable)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
