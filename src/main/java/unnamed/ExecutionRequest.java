package unnamed;

/**
 * A request handed to ReactiveSource.execute2.
 */
public final class ExecutionRequest {
}
