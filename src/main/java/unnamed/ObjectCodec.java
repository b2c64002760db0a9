/*
 * Codec for untyped values. Both the key and value codecs are the parent's d50Sound field cast to
 * Codec, so nested objects and arrays are decoded by that same codec. Decoded objects are filled
 * through putEntry and arrays through addElement.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The registry's default codec: objects become JsonSmartObject and arrays SetCodec, nested values use
 * the same codec.
 */
public final class ObjectCodec<T> extends Codec<T> {
    public ObjectCodec(SoundEntry parent) {
        super(parent);
    }

    @Override
    public final Codec<?> keyCodec(String key) {
        // The cast requires parent.d50Sound to hold a Codec; anything else throws
        // ClassCastException on lookup.
        return (Codec<?>) parent.d50Sound;
    }

    @Override
    public final Codec<?> valueCodec(String key) {
        return (Codec<?>) parent.d50Sound;
    }

    @Override
    public final Object createMap() {
        return new JsonSmartObject();
    }

    @Override
    public final Object createList() {
        return new SetCodec();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void putEntry(Object current, String key, Object value) {
        ((Map<String, Object>) current).put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void addElement(Object current, Object value) {
        ((List<Object>) current).add(value);
    }
}
