package unnamed;

import io.netty.util.concurrent.ProgressiveFuture;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * Specific {@link GenericFutureListener} for {@link ProgressiveFuture}.
 */
public interface OperationProgressListener<F extends ProgressiveFuture<?>> extends GenericFutureListener<F> {

    /**
     *  Called to report that the operation has progressed.
     */
    void operationProgressed(F future, long progress, long total);

}
