/*
 * Runs one of two actions chosen by the kind given at construction, using a stored target and
 * argument plus the accepted object. Kind 0 sends a request over a channel. Any other kind adds a
 * new key-value item to a queue.
 */
package unnamed;

import java.util.Queue;
import java.util.function.Consumer;

public final class TaggedConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaggedConsumer(int i, Object obj, Object x) {
        this.kind = i;
        this.target = obj;
        this.argument = x;
    }

    public void accept(Object obj) {
        // Only 0 selects the send branch; every other kind falls into the queue branch, so target
        // and argument must have that branch's types.
        switch (this.kind) {
            case 0: {
                OutboundSender sender = (OutboundSender) this.target;
                RequestTemplate request = (RequestTemplate) this.argument;
                Authentication channel = (Authentication) obj;
                // The sender's state is set to 2 before the write starts, and the sender is then
                // registered as a listener on the write's result.
                sender.state = 2;
                channel.writeAndFlush(new OutboundMessage(request.body, request.header, null, null, request.trailer))
                        .addListener(sender);
                return;
            }
            default: {
                Queue queue = (Queue) this.target;
                EntryValue value = (EntryValue) this.argument;
                PendingEntries.Key key = (PendingEntries.Key) obj;
                queue.add(new PendingEntries.Item(key, value));
                return;
            }
        }
    }

    /**
     * Static form of accept that just forwards the value.
     */
    public static void acceptValue(TaggedConsumer consumer, Object value) {
        consumer.accept(value);
    }
}
