/*
 * Combines several future interfaces for a Void result and narrows addListener, so chained calls
 * keep returning this type.
 */
package unnamed;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import io.netty.util.concurrent.ProgressiveFuture;

public interface VoidTaskCallback extends ProgressFuture<Void>, VoidChannelFuture, ProgressiveFuture<Void>, Cancellable {
    @Override
    VoidTaskCallback addListener(GenericFutureListener<? extends Future<? super Void>> listener);
}
