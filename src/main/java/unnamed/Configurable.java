package unnamed;

/**
 * Shutdown-capable output that also exposes its client configuration.
 */
public interface Configurable extends OutputShutdownable {
    ClientConfig config();
}
