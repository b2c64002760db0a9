package unnamed;

/**
 * TLV Node Model
 */
public final class TlvElement {
    public String tag;       // Tag
    public String length;    // Length
    /**
     * Only value defaults to an empty string; tag and length start as null.
     */
    public String value = "";// Value
    public boolean nested;   // Whether the value holds nested TLVs

    @Override
    public String toString() {
        return "TLV{" +
                "tag='" + tag + '\'' +
                ", length='" + length + '\'' +
                ", value='" + value + '\'' +
                ", isNested=" + nested +
                '}';
    }
}
