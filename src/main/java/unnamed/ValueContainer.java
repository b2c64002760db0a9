package unnamed;

/** The result a ResultSource holds. */
public interface ValueContainer {
}
