/*
 * Makes threads that all share one name and one daemon flag.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

    public final class NamedThreadFactory implements ThreadFactory {
        public final String  name;
        public final boolean daemon;

        public NamedThreadFactory(String name, boolean daemon) {
            this.name   = name;
            this.daemon = daemon;
        }

        @Override
        public Thread newThread(Runnable r) {
            // No counter is added, so every thread from one factory has an identical name.
            Thread t = new Thread(r, name);
            t.setDaemon(daemon);
            return t;
        }
    }
