package unnamed;

import android.os.Message;

/**
 * Callback for android.os.Message objects, with one method and no default behavior.
 */
public interface MessageCallback {

    /**
     * Subclasses must implement this to receive messages.
     */
    void handleMessage(Message msg);
}
