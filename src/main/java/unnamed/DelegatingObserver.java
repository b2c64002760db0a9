/*
 * Adapts a ResultCallback to a ResultObserver: a success or an error reaches the downstream
 * observer only when complete(), inherited from CancellableTask, returns true.
 */
package unnamed;

public final class DelegatingObserver<T>
        extends CancellableTask
        implements ResultCallback<T>, DisposableResource
{
    public final ResultObserver<? super T> downstream;

    @Override
    public final void onError(Throwable error)
    {
        // When complete() returns false, the error is dropped without any report.
        if (complete())
        {
            downstream.onError(error);
        }
    }

    @Override
    public final void onSuccess(T value)
    {
        if (complete())
        {
            downstream.onSuccess(value);
        }
    }

    public DelegatingObserver(ResultObserver<? super T> downstream, ConnectionHolder conn)
    {
        super(conn);
        this.downstream = downstream;
    }
}
