package unnamed;

/**
 * Takes one value: the TLV list of an AID for the kernel loaders, a reply for the waiting callbacks.
 */
public interface TlvHandler<T> {
    void accept(T value);
}
