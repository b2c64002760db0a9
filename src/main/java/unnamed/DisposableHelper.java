/*
 * Helpers for keeping a Disposable in an AtomicReference, with DISPOSED as a terminal marker: once
 * the reference holds it, incoming disposables are disposed instead of stored. replace swaps in a
 * new value without disposing the old one, setOnce allows a single assignment, and
 * disposeAndReplace moves the reference to DISPOSED and disposes what it held.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public enum DisposableHelper implements Disposable {

    /**
     * Sentinel stored in a reference to mark it disposed; its dispose does nothing and isDisposed
     * is always true.
     */
    DISPOSED;

    @Override
    public final void dispose() {
    }

    /**
     * If the reference is already DISPOSED, disposes the incoming value and returns false.
     * Otherwise retries compare-and-set while the value is unchanged, and re-reads it from the top
     * after another thread changes it.
     */
    public static boolean replace(AtomicReference<Disposable> atomicReference, Disposable disposable) {
        while (true) {
            Disposable current = atomicReference.get();
            if (current == DISPOSED) {
                if (disposable != null) {
                    disposable.dispose();
                }
                return false;
            }
            int i = 0;
            while (true) {
                if (atomicReference.compareAndSet(current, disposable)) {
                    i = 1;
                } else if (atomicReference.get() == current) {
                    continue;
                }
                if (i != 0) {
                    return true;
                }
                break;
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return true;
    }

    /**
     * A null disposable throws. If the reference already holds a value, the incoming disposable is
     * disposed and false returned; a previous value other than DISPOSED is also reported to
     * RxJavaPlugins as a protocol violation.
     */
    public static boolean setOnce(AtomicReference<Disposable> atomicReference, Disposable disposable) {
        Objects.requireNonNull(disposable, "d is null");
        while (!atomicReference.compareAndSet(null, disposable)) {
            if (atomicReference.get() != null) {
                disposable.dispose();
                if (atomicReference.get() == DISPOSED) {
                    return false;
                }
                RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
                return false;
            }
        }
        return true;
    }

    public static void disposeAndReplace(AtomicReference atomicReference) {
        Disposable current = (Disposable) atomicReference.get();
        DisposableHelper disposableHelper = DISPOSED;
        if (current == disposableHelper) {
            return;
        }
        // getAndSet makes the swap atomic, so when two callers race, only the one that receives
        // the old value disposes it.
        Disposable andSet = (Disposable) atomicReference.getAndSet(disposableHelper);
        if (andSet != DISPOSED && andSet != null) {
            andSet.dispose();
        }
    }
}
