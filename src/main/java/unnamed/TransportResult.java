package unnamed;

/** A result FutureUtils completes a future with. */
public final class TransportResult {
}
