package unnamed;

/** A type that names itself as T. */
public interface SelfBoundBase<T> {
}
