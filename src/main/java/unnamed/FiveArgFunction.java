package unnamed;

/**
 * Generic type with five parameter types and a result type.
 */
public interface FiveArgFunction<P1, P2, P3, P4, P5, R> {
}
