package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Main-thread handler that passes each message to a callback it holds only softly, so the handler
 * does not keep its owner alive; once the callback is gone, messages are dropped.
 */
public final class SoftHandler extends Handler {
    public final SoftReference<MessageCallback> callback;

    public SoftHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new SoftReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
