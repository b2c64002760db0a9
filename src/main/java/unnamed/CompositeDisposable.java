/*
 * Holds a group of Disposable resources that are disposed together, stored in an open-addressing
 * ObjectHashSet that is created on the first add. The volatile disposed flag gives a lock-free
 * fast path, and each change re-checks it under synchronized(this), so once dispose has run the
 * set is dropped and any later add disposes its argument at once. delete detaches a member without
 * disposing it, remove detaches and disposes it, and dispose disposes every stored member outside
 * the lock and reports their failures afterwards.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Null until the first successful add and null again after dispose, so code that reads it must
     * handle null.
     */
    public ObjectHashSet<Disposable> disposables;

    public volatile boolean disposed;

    @Override
    public boolean add(Disposable d) {
        if (!disposed) {
            synchronized (this) {
                // re-check if the state changed while getting the lock
                if (!disposed) {
                    ObjectHashSet<Disposable> set = disposables;
                    if (set == null) {
                        disposables = set = new ObjectHashSet<>();
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when disposed is already true, so a resource added too late is disposed
        // rather than kept, and the caller learns it was not stored.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable value) {
        if (delete(value)) {
            value.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(Disposable value) {
        if (value == null) {
            throw new NullPointerException("disposables is null");
        }
        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            ObjectHashSet<Disposable> set = disposables;
            if (set != null) {
                Object[] keys = set.table;
                int mask = set.mask;
                // open addressing lookup with a mixed hash, probing linearly
                int h = value.hashCode() * -1640531527;
                // The probe only finds entries if ObjectHashSet places them with this same mixing;
                // & mask wraps the index, so with mask 15 a probe at position 15 moves on to 0.
                int pos = (h ^ h >>> 16) & mask;
                Object current = keys[pos];
                if (current != null) {
                    if (current.equals(value)) {
                        set.removeAt(pos, mask, keys);
                        return true;
                    }
                    // The loop ends only on a match or an empty slot, so it relies on the table
                    // always keeping at least one free slot.
                    while (true) {
                        pos = pos + 1 & mask;
                        current = keys[pos];
                        if (current == null) {
                            return false;
                        }
                        if (current.equals(value)) {
                            set.removeAt(pos, mask, keys);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        ObjectHashSet<Disposable> set;
        List<Throwable> errors;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            errors = null;
            disposables = null;
        }

        if (set != null) {
            // Scans the raw table slots, where empty slots fail the instanceof test; every child
            // is tried even if an earlier one throws, except for fatal errors, which throwIfFatal
            // rethrows at once.
            for (Object o : set.table) {
                if (o instanceof Disposable) {
                    try {
                        ((Disposable)o).dispose();
                    } catch (Throwable ex) {
                        io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                        if (errors == null) {
                            errors = new ArrayList<>();
                        }
                        errors.add(ex);
                    }
                }
            }
            // A single failure is rethrown on its own, and several are gathered into one
            // CompositeException.
            if (errors != null) {
                if (errors.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
