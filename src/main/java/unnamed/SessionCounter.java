/*
 * Serializable counter with a fixed limit and start/stop flags; getRemaining reports count only
 * while started and not stopped, and Integer.MAX_VALUE otherwise.
 */
package unnamed;

import java.io.Serializable;

public final class SessionCounter implements Serializable {
    public SessionListener2 listener;

    public final int limit;
    public boolean started;
    public boolean stopped;
    public int count;
    public int start;

    public SessionCounter(final int limit) {
        this.limit = limit;
        this.started = false;
        this.stopped = false;
    }

    public final int getRemaining() {
        return (started && !stopped ? count : Integer.MAX_VALUE);
    }
}
