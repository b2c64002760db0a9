package unnamed;

/**
 * Forwards run() to the fragment's runTask so it can be passed as a Runnable.
 */
public final class CallbackRunnable implements Runnable {
    public final com.ixnetor.mobey.fragment.TaskFragment fragment;

    public CallbackRunnable(com.ixnetor.mobey.fragment.TaskFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.runTask();
    }
}
