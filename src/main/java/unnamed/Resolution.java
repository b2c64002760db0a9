package unnamed;

/** The outcome of a Resolver. */
public final class Resolution {
    /** The method a target resolved to. */
    public interface ResolvedMethod {
    }
}
