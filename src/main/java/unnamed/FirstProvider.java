package unnamed;

/** First of the two shared Providers. */
public final class FirstProvider {
}
