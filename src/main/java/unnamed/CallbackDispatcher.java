/*
 * Delivers one reply to every callback queued under a single key in the shared
 * PendingReplies.pending map. Removing the list while holding PendingReplies.lock means a second
 * reply for the same key finds nothing and returns at once. The callbacks themselves run after the
 * lock is released.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackDispatcher implements TlvHandler {

    public final String key;

    @Override
    public final void accept(final Object o_message) {

        final PendingReplies.Reply reply_message = (PendingReplies.Reply) o_message;
        final ArrayList<TlvHandler<PendingReplies.Reply>> list;

        // the callbacks waiting on this key are taken out and each gets the reply once
        synchronized (PendingReplies.lock) {

            final ArrayList<TlvHandler<PendingReplies.Reply>> l = PendingReplies.pending.getOrDefault(key, null);
            if (l == null) return;
            PendingReplies.pending.remove(key);
            list = l;

        }

        for (int i = 0; i < list.size(); i++) {
            final TlvHandler<PendingReplies.Reply> callback = list.get(i);
            callback.accept(reply_message);
        }

    }

    public CallbackDispatcher(final String key) {
        this.key = key;
    }

}
