package unnamed;

/** The one MQTT dependency graph the clients' graphs are made from. */
public final class CallbackHosts {
    public static final CallbackHost DEFAULT = new CallbackHost();
}
