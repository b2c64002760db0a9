/*
 * Provides one shared Netty RejectedExecutionHandler that answers every rejected task by throwing
 * RejectedExecutionException.
 */
package unnamed;

import io.netty.util.concurrent.RejectedExecutionHandler;
import io.netty.util.concurrent.SingleThreadEventExecutor;

import java.util.concurrent.RejectedExecutionException;

public final class ExecutorPolicies {

    public static RejectedExecutionHandler reject() {
        return REJECT;
    }

    /**
     * Holds no state, so this one instance is returned by every call to reject().
     */
    private static final RejectedExecutionHandler REJECT = new RejectedExecutionHandler() {
        @Override
        public void rejected(Runnable runnable, SingleThreadEventExecutor executor) {
            throw new RejectedExecutionException();
        }
    };
}
