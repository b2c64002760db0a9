package unnamed;

/**
 * A worker of a USB serial link that calls poll() over and over on its own thread until it is
 * stopped.
 */
public abstract class PollTask implements Runnable {
    public volatile boolean keep = true;
    /** One poll may be told to skip its work; the poll clears it. */
    public volatile boolean stopRequested;
    private Thread thread;

    public abstract void poll();

    @Override
    public final void run() {
        while (keep) {
            poll();
        }
    }

    public final synchronized void start() {
        thread = new Thread(this, getClass().getSimpleName());
        thread.start();
    }

    public final synchronized boolean isAlive() {
        return thread != null && thread.isAlive();
    }

    /** The loop ends after its current poll; a wait in poll is interrupted. */
    public final synchronized void stopTask() {
        keep = false;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public final void stop() {
        stopTask();
    }
}
