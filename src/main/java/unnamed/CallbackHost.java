package unnamed;

/**
 * The MQTT client's dependency graph: Callback is the graph of one client, made for its
 * ConnectionHolder.
 */
public final class CallbackHost {

    public final class Callback {
        public final ConnectionHolder holder;

        public Callback(ConnectionHolder holder) {
            this.holder = holder;
        }
    }
}
