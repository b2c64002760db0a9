package unnamed;

/**
 * Keeps the reader's contactless-success LED phase: while it runs (about three seconds) the waiting
 * port only resets its receive side instead of polling the reader. An interrupt or the port's quit
 * flag ends it early.
 */
public final class LedThread extends Thread {
    public static final int SHOW_MS = 3000;

    public final BaseSerialPort port;

    public LedThread(BaseSerialPort port) {
        this.port = port;
    }

    @Override
    public void run() {
        for (int shown = 0; shown < SHOW_MS && !port.needQuit && !isInterrupted(); shown += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
