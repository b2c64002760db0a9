/*
 * A node of a BER-TLV tree. A primitive node holds raw value bytes and a constructed node holds
 * child nodes; the constructor that was used decides which of the two fields stays null. findChild
 * searches depth-first and returns the first match in pre-order, and getValueAsString renders a
 * primitive value as hex.
 */
package unnamed;

import com.ixritec.emvprocess.tlv.BerTag;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BerTlv {
    public BerTlv(final BerTag tag, final ArrayList list) {
        this.value = null;
        this.tag = tag;
        this.children = list;
    }

    public BerTlv(final BerTag tag, final byte[] bytes) {
        this.children = null;
        this.tag = tag;
        this.value = bytes;
    }

    public final BerTag tag;

    public final List<BerTlv> children;

    public final byte[] value;

    @Override
    public final String toString() {
        return "BerTlv{" +
                "theTag=" + tag +
                ", theValue=" + Arrays.toString(value) +
                ", theList=" + children +
                '}';
    }

    /**
     * Returns null when no node matches; the search descends only into constructed tags, so it
     * never walks the null child list of a primitive node.
     */
    public final BerTlv findChild(final BerTag tagToSearch) {
        if (tagToSearch.equals(tag)) {
            return this;
        }
        // bit 0x20 of the first tag byte marks a constructed tag
        if ((tag.bytes[0] & 0x20) != 0) {
            for (BerTlv anyTlv : children) {
                final BerTlv foundChild = anyTlv.findChild(tagToSearch);
                if (foundChild!=null) {
                    return foundChild;
                }
            }
        }
        return null;
    }

    public final String getValueAsString() {
        // A constructed node made from a child list holds a null value, so it is refused here with
        // an exception.
        if ((tag.bytes[0] & 0x20) != 0) {
            throw new IllegalStateException(
                    "Tag is CONSTRUCTED " + HexUtils.bytesToHex(tag.bytes));
        }
        return HexUtils.bytesToHex(value);
    }

    public static final Charset ASCII = StandardCharsets.US_ASCII;
}
