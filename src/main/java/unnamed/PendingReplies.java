package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/** Callbacks waiting for a reply, by request key; CallbackDispatcher hands each its reply once. */
public final class PendingReplies {
    public static final Object lock = new Object();
    public static final HashMap<String, ArrayList<TlvHandler<Reply>>> pending = new HashMap<>();

    /** A reply handed to the waiting callbacks. */
    public static final class Reply {
    }
}
