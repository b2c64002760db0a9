package unnamed;

import java.util.List;

/**
 * One parsed BER-TLV entry: tag and value as lower-case hex digits, and the entries inside a
 * constructed value. Nodes sort by tag.
 */
public final class TlvNode implements Comparable<TlvNode> {
    public String tag;
    public String value;
    public List<TlvNode> children;

    @Override
    public int compareTo(TlvNode other) {
        return tag.compareTo(other.tag);
    }
}
