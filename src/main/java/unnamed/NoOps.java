/*
 * Shared do-nothing Runnable for callers that need a task but have no work; its toString returns a
 * fixed label.
 */
package unnamed;

public final class NoOps {
    public static final EmptyRunnable EMPTY = new EmptyRunnable();

    public static final class EmptyRunnable implements Runnable {
        @Override
        public final void run() {
        }

        @Override
        public final String toString() {
            return "EmptyRunnable";
        }
    }
}
