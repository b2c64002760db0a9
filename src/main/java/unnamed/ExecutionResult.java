package unnamed;

/**
 * The result ReactiveSource.execute2 gives back.
 */
public final class ExecutionResult {
}
