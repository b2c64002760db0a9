package unnamed;

/** A message FutureUtils completes a future with. */
public final class TransportMessage {
}
