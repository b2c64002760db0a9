/*
 * Keeps key/value pairs in a doubly linked chain of Node objects between head and tail and finds
 * keys by a linear equals scan. Every iterator handed out by iterator() is registered in a weak
 * map, and remove() tells each registered iterator about the node being unlinked before the links
 * change, so an iterator parked on that node can step to a neighbour. Equality walks both chains
 * in order, while hashCode sums entry hashes independently of order. Entries are immutable: their
 * setValue throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Used as a weak set of live iterators, each stored with false: keys are held weakly, so an
     * iterator no longer referenced elsewhere can be collected and stops receiving removal
     * notices.
     */
    public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Count of linked nodes; remove() decrements it only when a node was found.
     */
    public int size = 0;

    /**
     * Returns the first node from head whose key equals the argument, or null for an absent key or
     * an empty chain; cost grows with the node's position.
     */
    public Node<K, V> findEntry(K key) {
        Node<K,V> entry = head;

        while  (entry != null && !entry.key.equals(key)) {
            entry = entry.next;
        }

        return entry;
    }

    /**
     * Removes the mapping for the specified key from this map if present.
     *
     * @param key key whose mapping is to be removed from the map
     * @return the previous value associated with <tt>key</tt>, or <tt>null</tt>
     * if there was no mapping for <tt>key</tt>. (A <tt>null</tt> return can
     * also indicate that the map previously associated <tt>null</tt>
     * with <tt>key</tt>.)
     */
    public V remove(K key) {
        Node<K, V> entry = (Node<K, V>) this.findEntry(key);

        if (entry == null) {
            return null;
        }
        --size;

        // Listeners run before unlinking because an iterator moving off the removed node reads its
        // still-intact next or prev link; e.g. in A, B, C with a cursor on B, removing B moves the
        // cursor to C.
        if (!this.iterators.isEmpty()) {
            for (IterableLinkedMap.RemovalListener<K, V> listener : iterators.keySet()) {
                listener.onNodeRemoved(entry);
            }
        }

        // Each side patches its neighbour, or head or tail when the node sat at that end; removing
        // the sole node leaves both null.
        if (entry.prev != null) {
            entry.prev.next = entry.next;
        } else {
            head = entry.next;
        };

        if (entry.next != null) {
            entry.next.prev = entry.prev;
        } else {
            tail = entry.prev;
        };

        // Clearing the removed node's links stops it from reaching back into the chain.
        entry.next = null;
        entry.prev = null;

        return entry.value;
    }

    /**
     * Order matters: two maps with the same entries in a different order compare unequal. Sizes
     * are compared first, then entries pairwise with Node.equals.
     */
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof IterableLinkedMap)) {
            return false;
        } else {
            IterableLinkedMap<K, V> other = (IterableLinkedMap)o;
            if (this.size != other.size) {
                return false;
            } else {
                Iterator<Map.Entry<K, V>> thisIterable = this.iterator();

                Iterator<Map.Entry<K, V>> otherIterable = other.iterator();

                Map.Entry thisEntity;
                Object otherEntity;

                do {
                    // Running out on either side ends the walk; the maps are equal only if both
                    // ran out together.
                    if (!thisIterable.hasNext() || !otherIterable.hasNext()) {
                        return !thisIterable.hasNext() && !otherIterable.hasNext();
                    }

                    thisEntity = thisIterable.next();
                    otherEntity = otherIterable.next();
                }
                while (thisEntity == null ? otherEntity == null : thisEntity.equals(otherEntity))
                    ;

                // Reached only when a pair of entries differs.
                return false;
            }
        }
    }

    /**
     * Each node contributes key hash XOR value hash; the sum ignores order, and an empty map gives
     * 0.
     */
    public final int hashCode() {
        int h = 0;
        Iterator i = this.iterator();

        while (i.hasNext()) {
            h += ((Map.Entry) i.next()).hashCode();
        }

        return h;
    }

    public final Iterator<Map.Entry<K, V>> iterator() {
        // Each call registers a new ascending iterator from head to tail inclusive; for an empty
        // map both are null and hasNext is false at once.
        IterableLinkedMap.AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);

        iterators.put(iterator, false);

        return iterator;
    }

    /**
     * Produces e.g. "[a=1, b=2]", or "[]" when empty; like any traversal here it also registers an
     * iterator.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        Iterator<Map.Entry<K,V>> iterator = this.iterator();

        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }

        builder.append(']');

        return builder.toString();
    }

    /**
     * cursor is the next node to return and end the last one, inclusive; subclasses set the
     * direction through getForward and getBackward.
     */
    public abstract static class BoundedIterator<K, V> extends IterableLinkedMap.RemovalListener<K, V> implements Iterator {
        public Node<K, V> end;
        public Node<K, V> cursor;

        public BoundedIterator(Node<K, V> cursor, Node<K, V> end) {
            this.end = end;
            this.cursor = cursor;
        }

        // Keeps the cursor and the end valid when the node they point at is removed
        public final void onNodeRemoved(Node<K, V> node) {
            // When the one node left to visit is removed, iteration ends.
            if (this.end == node && node == this.cursor) {
                cursor = null;
                end = null;
            }

            // A removed end moves one step back so the iterator still stops on a live node.
            if (end == node) {
                end = getBackward(end);
            }

            if (cursor == node) {
                // A removed cursor advances unless it was the end. Trace: in A, B, C with cursor B
                // and end C, removing C moves end to B; next() then returns B and stops.
                cursor = cursor == this.end || this.end == null ? null : getForward(cursor);
            }
        }

        public abstract IterableLinkedMap.Node<K, V> getForward(IterableLinkedMap.Node<K, V> node);

        public abstract IterableLinkedMap.Node<K, V> getBackward(IterableLinkedMap.Node<K, V> node);

        public final boolean hasNext() {
            return cursor != null;
        }

        /**
         * Returns the cursor node and advances; stepping past end, or having no end, clears the
         * cursor, and once exhausted it returns null rather than throwing.
         */
        public final Object next() {
            IterableLinkedMap.Node<K, V> curr = this.cursor;
            cursor = curr == this.end || this.end == null ? null : this.getForward(this.cursor);
            return curr;
        }
    }

    /**
     * Walks by prev links: the first argument is where it starts and the second the last node it
     * returns.
     */
    public static final class DescendingIterator<K, V> extends BoundedIterator<K, V> {
        public DescendingIterator(Node<K, V> entry, Node<K, V> tail) {
            super(entry, tail);
        }

        public final Node<K, V> getForward(Node<K, V> entry) {
            return entry.prev;
        }

        public final IterableLinkedMap.Node<K, V> getBackward(IterableLinkedMap.Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Callback base through which remove() notifies each registered iterator.
     */
    public abstract static class RemovalListener<K, V> {
        public RemovalListener() {
        }

        public abstract void onNodeRemoved(IterableLinkedMap.Node<K, V> node);
    }

    /**
     * Entries are fixed once built; equals and hashCode use key and value together, matching the
     * Map.Entry contract.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> next;
        public Node<K, V> prev;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof Node)) {
                return false;
            } else {
                Node<K, V> other = (Node)o;
                return this.key.equals(other.key) && this.value.equals(other.value);
            }
        }

        public final K getKey() {
            return this.key;
        }

        public final V getValue() {
            return this.value;
        }

        public final int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        public final V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        public final String toString() {
            return this.key + "=" + this.value;
        }
    }

    public static final class AscendingIterator<K, V> extends BoundedIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        public final Node<K, V> getForward(Node<K, V> entry) {
            return entry.next;
        }

        public final Node<K, V> getBackward(Node<K, V> entry) {
            return entry.prev;
        }
    }

    /**
     * Inner iterator that reads the owning map's head directly instead of a fixed start and end;
     * it learns of removals only if it is registered in iterators.
     */
    public final class ForwardIterator extends RemovalListener<K, V> implements Iterator {
        public Node<K, V> current;
        public boolean first = true;

        public ForwardIterator() {
        }

        /**
         * Stepping back to prev means the next call follows prev's relinked next pointer to the
         * node after the removed one; removing the head sets first, so next() restarts at the new
         * head.
         */
        public final void onNodeRemoved(Node<K, V> node) {
            if (node == current) {
                current = current.prev;
                first = current == null;
            }
        }

        public final boolean hasNext() {
            // Before the first call there is something to return only if the map is non-empty;
            // afterwards only if the current node has a successor.
            return first ? (head != null) : ((current != null) && (current.next != null));
        }

        public final Object next() {
            if (this.first) {
                first = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }

            return this.current;
        }
    }
}
