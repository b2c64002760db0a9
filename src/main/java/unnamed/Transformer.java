package unnamed;

/**
 * Transforms one {@link ResponseChain} into another.
 */
public interface Transformer {
    /**
     * @param next
     *         the chain to transform
     * @return the resulting chain
     */
    ResponseChain transform(ResponseChain next);
}
