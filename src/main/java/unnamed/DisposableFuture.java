/*
 * A CompletableFuture fed by an Rx subscription: errors complete it exceptionally, and cancelling
 * disposes the subscription. The volatile cancelled flag and disposable field cover either order
 * of cancel and subscribe, because a disposable that arrives after cancel is disposed at once.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.CompletableFuture;

public abstract class DisposableFuture<T> extends CompletableFuture<T> {

    public volatile boolean cancelled;
    public volatile Disposable disposable;

    /**
     * Completes the future exceptionally unless it has been cancelled.
     */
    public final void onError(Throwable error) {
        if (!cancelled) {
            completeExceptionally(error);
        }
    }

    /**
     * Rx hands over the subscription's disposable here.
     */
    public final void onSubscribe(Disposable disposable) {
        setDisposable(disposable);
    }

    /**
     * Checking cancelled after storing the disposable covers a cancel that came in before this
     * call.
     */
    public final void setDisposable(Disposable disposable) {
        this.disposable = disposable;
        if (cancelled) {
            disposable.dispose();
        }
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before disposable is read, so a concurrent setDisposable either sees the
        // flag or has already stored a value that is disposed here.
        cancelled = true;
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
