package unnamed;

/**
 * Connects the COM port cable again (on its own thread) after its link went down.
 */
public final class ReconnectTask implements Runnable {
    public final UsbConnectionManager manager;

    public ReconnectTask(UsbConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.context != null) {
            manager.connectDevice(manager.context, manager.callback);
        }
    }
}
