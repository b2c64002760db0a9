package unnamed;

/**
 * Builds the values a JSON parser reads: createMap/createList make the containers, putEntry and
 * addElement fill them, keyCodec and valueCodec give the codec for an object or array nested under
 * a key, and convert turns the filled container into the result. A codec that does not take a
 * kind of value throws.
 */
public abstract class Codec<T> {
    // The registry this codec belongs to (null for the shared array and date codecs).
    public final SoundEntry parent;

    public Codec(SoundEntry parent) {
        this.parent = parent;
    }

    public Codec<?> keyCodec(String key) {
        throw new RuntimeException("Invalid or non Implemented status startObject(" + key + ") in " + getClass());
    }

    public Codec<?> valueCodec(String key) {
        throw new RuntimeException("Invalid or non Implemented status startArray(" + key + ") in " + getClass());
    }

    public void putEntry(Object current, String key, Object value) {
        throw new RuntimeException("Invalid or non Implemented status setValue in " + getClass() + " key=" + key);
    }

    public void addElement(Object current, Object value) {
        throw new RuntimeException("Invalid or non Implemented status addValue in " + getClass());
    }

    public Object createMap() {
        throw new RuntimeException("Invalid or non Implemented status createObject in " + getClass());
    }

    public Object createList() {
        throw new RuntimeException("Invalid or non Implemented status createArray in " + getClass());
    }

    @SuppressWarnings("unchecked")
    public T convert(Object current) {
        return (T) current;
    }
}
