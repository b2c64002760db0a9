/*
 * Plain mutable holder of parser state: arrays of children, entries, values and scratch buffers,
 * plus counters and positions. It has no methods or checks, so callers keep all fields consistent.
 */
package unnamed;

public final class ParserState {

    public ByteWriter parent;
    public ParserStateChild[] children;
    public SoundEntry[] entries;
    public Object[] values;
    public int valueCount;
    public int depth;
    public int start;
    public int end;
    public String text;
    public String name;
    public int size;
    public int index;
    public int count;
    public int mark;
    public ParserStateChild[] leftChildren;
    public ParserStateChild[] rightChildren;
    public char[] chars;
    public int[] ints;
    public Object[] objects;
    public int[] indexes;
}
