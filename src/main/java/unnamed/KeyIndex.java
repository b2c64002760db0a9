package unnamed;

import java.util.HashMap;

/**
 * Elements found by a key that is taken from the element itself.
 */
public final class KeyIndex<E, K> {
    /**
     * Takes the key out of an element.
     */
    public interface Extractor<E, K> {
        K keyOf(E element);
    }

    public final Extractor<E, K> extractor;
    public final HashMap<K, E> map = new HashMap<>();
    public int size;

    public KeyIndex(Extractor<E, K> extractor) {
        this.extractor = extractor;
    }

    public E get(K key) {
        return map.get(key);
    }

    /**
     * Adds the element, replacing and returning one of the same key.
     */
    public E put(E element) {
        E previous = map.put(extractor.keyOf(element), element);
        size = map.size();
        return previous;
    }

    public E remove(K key) {
        E removed = map.remove(key);
        size = map.size();
        return removed;
    }
}
