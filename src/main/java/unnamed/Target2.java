package unnamed;

/** What a Resolver resolves. */
public interface Target2 {
}
