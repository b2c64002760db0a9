package unnamed;

/**
 * Specific {@link FutureListener} for {@link Completable}.
 */
public interface OperationProgressListener<F extends Completable<?>> extends FutureListener<F> {

    /**
     *  Called to report that the operation has progressed.
     */
    void operationProgressed(F future, long progress, long total);

}
