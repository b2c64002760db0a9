package unnamed;

public interface ResultTransformer<R> {
    /**
     * Produces a result of type R from the given chain.
     */
    R apply(final ChainBase chain);
}
