package unnamed;

/**
 * Netty ProgressivePromise that adds tryProgress(progress, total), which returns a boolean.
 */
public interface ProgressFuture<V> extends io.netty.util.concurrent.ProgressivePromise<V> {
    boolean tryProgress(long progress, long total);
}
