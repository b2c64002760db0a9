package unnamed;

import java.util.concurrent.RejectedExecutionException;

public final class ExecutorPolicies {

    public static RejectPolicy reject() {
        return REJECT;
    }

    /**
     * A single shared policy that rejects every task by throwing RejectedExecutionException.
     */
    private static final RejectPolicy REJECT = new RejectPolicy() {
        @Override
        public void rejected(Runnable runnable, Executor2 executor) {
            throw new RejectedExecutionException();
        }
    };
}
