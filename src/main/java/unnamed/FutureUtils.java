/*
 * Static helpers around CompletableFuture and SocketChannel. They bound a wait, half-close a
 * socket, and complete futures with null, a value or an exception.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class FutureUtils {
    public static Object awaitResult(CompletableFuture<?> future, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The wait is fixed at 15 units of the given unit, so TimeUnit.SECONDS allows 15 seconds
        // before TimeoutException.
        return future.get(15, unit);
    }

    public static void shutdownOutput(SocketChannel channel) throws IOException {
        // Shuts down only the output direction; the channel can still read.
        channel.shutdownOutput();
    }

    public static void completeEmpty(CompletableFuture<?> future) {
        // complete has no effect on a future that is already done, and its boolean result is
        // ignored here, as it is in the other completers.
        future.complete(null);
    }

    public static void completeWith(CompletableFuture<TransportResult> future, TransportResult value) {
        future.complete(value);
    }

    public static void completeWithResult(CompletableFuture<TransportMessage> future, TransportMessage value) {
        future.complete(value);
    }

    public static void completeExceptionally(CompletableFuture<?> future, Throwable ex) {
        future.completeExceptionally(ex);
    }
}
