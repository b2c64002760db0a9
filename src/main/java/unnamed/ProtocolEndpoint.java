package unnamed;

/**
 * Combines Transport and Lifecycle and declares no members of its own.
 */
public interface ProtocolEndpoint extends Transport, Lifecycle {
}
