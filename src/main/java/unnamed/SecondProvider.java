package unnamed;

/** Second of the two shared Providers. */
public final class SecondProvider {
}
