package unnamed;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.Arrays;

/**
 * Growable listener array that also counts how many entries are OperationProgressListener, so
 * callers can check for them without scanning.
 */
public final class ListenerList {
    private GenericFutureListener<? extends Future<?>>[] listeners;
    private int progressiveSize;
    private int size;

    public ListenerList(GenericFutureListener<? extends Future<?>> futureListener, GenericFutureListener<? extends Future<?>> futureListener2) {
        GenericFutureListener[] futureListenerArr = new GenericFutureListener[2];
        this.listeners = futureListenerArr;
        futureListenerArr[0] = futureListener;
        futureListenerArr[1] = futureListener2;
        this.size = 2;
        if (futureListener instanceof OperationProgressListener) {
            this.progressiveSize = 0 + 1;
        }
        if (futureListener2 instanceof OperationProgressListener) {
            this.progressiveSize++;
        }
    }

    public final void add(GenericFutureListener<? extends Future<?>> futureListener) {
        GenericFutureListener[] futureListenerArr = this.listeners;
        int i = this.size;
        if (i == futureListenerArr.length) {
            // Doubles capacity when full, e.g. 2 slots become 4, then 8.
            futureListenerArr = Arrays.copyOf(futureListenerArr, i << 1);
            this.listeners = futureListenerArr;
        }
        futureListenerArr[i] = futureListener;
        this.size = i + 1;
        if (futureListener instanceof OperationProgressListener) {
            this.progressiveSize++;
        }
    }

    public final void remove(GenericFutureListener<? extends Future<?>> futureListener) {
        GenericFutureListener<? extends Future<?>>[] futureListenerArr = this.listeners;
        int i = this.size;
        for (int i2 = 0; i2 < i; i2++) {
            // Matches by identity and removes only the first occurrence; a listener not in the
            // list leaves everything unchanged.
            if (futureListenerArr[i2] == futureListener) {
                int i3 = (i - i2) - 1;
                if (i3 > 0) {
                    System.arraycopy(futureListenerArr, i2 + 1, futureListenerArr, i2, i3);
                }
                int i4 = i - 1;
                this.size = i4;
                // Clears the vacated last slot so slots from size onward are always null.
                futureListenerArr[i4] = null;
                if (futureListener instanceof OperationProgressListener) {
                    this.progressiveSize--;
                    return;
                }
                return;
            }
        }
    }

    /**
     * Returns the backing array itself, which can be longer than size(); only the first size()
     * entries are listeners.
     */
    public final GenericFutureListener<? extends Future<?>>[] listeners() {
        return this.listeners;
    }

    public final int progressiveSize() {
        return this.progressiveSize;
    }

    public final int size() {
        return this.size;
    }
}
