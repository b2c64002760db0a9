package unnamed;

import kotlin.jvm.internal.Ref;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.Settings;

public final class OwnerBoundTask extends Task {
    public final FramedConnection.WriterHandle owner;
    public final Ref.ObjectRef resultCallback;

    public OwnerBoundTask(
            String name, FramedConnection.WriterHandle owner, Ref.ObjectRef resultCallback) {
        super(name, true);
        this.owner = owner;
        this.resultCallback = resultCallback;
    }

    /**
     * Hands the Settings held in resultCallback to the owning connection's listener, and
     * returns -1 on every run.
     */
    @Override
    public final long runOnce() {
        FramedConnection connection = owner.framedConnection;
        connection.listener.onSettings(connection, (Settings) resultCallback.element);
        return -1L;
    }
}
