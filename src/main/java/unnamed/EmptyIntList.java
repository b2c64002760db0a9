/*
 * Use the shared INSTANCE; size is always zero and get throws IndexOutOfBoundsException for every
 * index, negative included.
 */
package unnamed;

/**
 * The list of no ints.
 */
public final class EmptyIntList implements IntList {
    public static final EmptyIntList INSTANCE = new EmptyIntList();

    @Override
    public int size() {
        return 0;
    }

    @Override
    public int get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }
}
