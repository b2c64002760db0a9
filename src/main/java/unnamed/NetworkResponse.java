package unnamed;

/** A raw response a ResponseMapper2 converts. */
public interface NetworkResponse {
}
