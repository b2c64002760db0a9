/*
 * A Codec whose lists are SetCodec instances and whose maps are LinkedHashMaps, so map entries
 * keep insertion order. Elements and entries are added by casting the container back to those
 * types. For every key, the key codec and the value codec are the parent's next codec, so nested
 * values are decoded one level down.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ObjectCollectionAdapter extends Codec<MapCodec> {
    public ObjectCollectionAdapter(SoundEntry soundEntry) {
        super(soundEntry);
    }

    /**
     * collection must come from createList, otherwise the cast fails.
     */
    @Override
    public final void addElement(Object collection, Object newObj) {
        ((SetCodec) collection).add(newObj);
    }

    @Override
    public final Object createList() {
        return new SetCodec();
    }

    @Override
    public final Object createMap() {
        return new LinkedHashMap();
    }

    @Override
    public final void putEntry(Object mapCodec, String key, Object value) {
        ((Map) mapCodec).put(key, value);
    }

    @Override
    public final Codec<MapCodec> keyCodec(String key) {
        return (Codec) parent.next;
    }

    @Override
    public final Codec<MapCodec> valueCodec(String key) {
        return (Codec) parent.next;
    }
}
