package unnamed;

/**
 * A ContentSource that reports whether it is sensitive and whose retain returns a SensitiveValue.
 */
public interface SensitiveValue extends ContentSource {
    SensitiveValue retain();
    boolean isSensitive();
}
