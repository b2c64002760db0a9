package unnamed;

/**
 * A functional interface that provides one result when requested.
 *
 * @param <P> the result type
 */
public interface InstanceProvider<P> {

    /**
     * Gets the result.
     */
    P get();
}
