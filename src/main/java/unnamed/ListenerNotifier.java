/*
 * Runnable that passes false to the owner's connection callback, if one is set.
 */
package unnamed;

public final class ListenerNotifier implements Runnable {
    public final ActivityHost owner;

    public ListenerNotifier(ActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The callback is read when run executes, so one set after construction is still used.
        ActivityHost.ConnectionCallback linkageErrorCoordinator = this.owner.connectionCallback;
        if (linkageErrorCoordinator != null) {
            linkageErrorCoordinator.onConnectionStateChanged(false);
        }
    }
}
