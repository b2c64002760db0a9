/*
 * Holds an observer for ConnAckPacketType results. A root context, made from an observer or from a
 * null parent, gets a new CancelFlag at depth 0. A child context shares its parent's observer and
 * token and is one level deeper, so cancelling through any context in a chain is seen by all of
 * them.
 */
package unnamed;

import io.reactivex.SingleObserver;

/** Holds an observer, a cancel flag shared with its parent and the nesting depth. */

public final class ResourceContext {
    public final SingleObserver<? super ConnAckPacketType> observer;
    public boolean closed;
    public final CancelToken token;
    public final int depth;

    public static final class CancelFlag implements CancelToken {
        /**
         * volatile, so a cancel on one thread is seen by isCancelled on another.
         */
        public volatile boolean cancelled;

        @Override
        public final boolean isCancelled() {
            return cancelled;
        }

        @Override
        public final void cancel() {
            cancelled = true;
        }
    }

    public ResourceContext(SingleObserver<? super ConnAckPacketType> observer) {
        this.observer = observer;
        this.token = new CancelFlag();
        this.depth = 0;
    }

    public ResourceContext(ResourceContext parent) {
        if (parent == null) {
            observer = null;
            token = new CancelFlag();
            depth = 0;
        }
        else {
            observer = parent.observer;
            token = parent.token;
            depth = parent.depth + 1;
        }
    }
}
