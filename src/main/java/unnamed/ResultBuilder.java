package unnamed;

/**
 * A builder that makes its result from the values set on it.
 */
public interface ResultBuilder<P> {
    P build();
}
