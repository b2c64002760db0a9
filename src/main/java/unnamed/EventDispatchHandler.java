/*
 * Queues events with their subscriptions and delivers each one to EventBus.dispatch on this
 * handler's looper thread. enqueue adds a QueuedEvent under the handler's monitor and posts a
 * message only when no drain is already scheduled. handleMessage then drains the queue for up to
 * maxDispatchMillis before posting itself again, so a long backlog is split across several
 * messages. The scheduled flag, guarded by the same monitor, lets enqueue skip posting while a
 * drain is pending or running.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class EventDispatchHandler extends Handler {
    public final EventBus callback;
    public final int maxDispatchMillis;
    public final HexDigits queue;
    /**
     * True from the moment a drain message is posted until handleMessage finds the queue empty
     * under the lock, or throws.
     */
    public boolean scheduled;

    public EventDispatchHandler(EventBus eventBus, Looper looper) {
        super(looper);
        this.callback = eventBus;
        this.maxDispatchMillis = 10;
        this.queue = new HexDigits(0);
    }

    public final void enqueue(Object event, Subscription subscription) {
        QueuedEvent pendingPost = QueuedEvent.obtain(event, subscription);
        synchronized (this) {
            this.queue.enqueue(pendingPost);
            if (!this.scheduled) {
                this.scheduled = true;
                // Only the first enqueue after the queue emptied posts a message; later ones just
                // add events that the pending drain will reach.
                if (this.sendMessage(this.obtainMessage())) {
                } else {
                    throw new UnhandledException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            long started = SystemClock.uptimeMillis();

            do {
                QueuedEvent pendingPost = this.queue.poll();
                if (pendingPost == null) {
                    // The second poll runs under the lock enqueue uses, because an event may have
                    // arrived after the unlocked poll; clearing scheduled only after this check
                    // keeps such an event from being left with no message to drain it.
                    synchronized (this) {
                        pendingPost = this.queue.poll();
                        if (pendingPost == null) {
                            this.scheduled = false;
                            return;
                        }
                    }
                }

                this.callback.dispatch(pendingPost);
            } while (SystemClock.uptimeMillis() - started < (long) this.maxDispatchMillis);

            // Time slice used up: continue with the remaining events in a new message
            if (this.sendMessage(this.obtainMessage())) {
                this.scheduled = true;
            } else {
                throw new UnhandledException("Could not send handler message");
            }

        } catch (Throwable e) {
            // Clearing the flag on failure lets the next enqueue post a fresh message instead of
            // waiting on a drain that has stopped.
            this.scheduled = false;
            throw e;
        }
    }
}
