/*
 * Thread factory that creates named threads which raise or lower their own Android process
 * priority to a fixed value as soon as they start running.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {
    public final String threadName = "fonts-androidx";
    public final int priority = 10;

    @Override
    public final Thread newThread(Runnable r) {
        return new PriorityThread(r, threadName, priority);
    }

    public static final class PriorityThread extends Thread {
        public final int priority;
        public PriorityThread(Runnable target, String name, int priority) {
            super(target, name);
            this.priority = priority;
        }

        @Override
        public final void run() {
            // Android's setThreadPriority applies to the calling thread, so it has to run here
            // inside the new thread and not in newThread, which runs on the creator's thread.
            android.os.Process.setThreadPriority(priority);
            super.run();
        }
    }
}
