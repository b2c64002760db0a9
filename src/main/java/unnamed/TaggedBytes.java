/*
 * Stores an ASN.1 value as its tag number, constructed flag and raw content octets. Its encoded
 * size, equality and hash are all derived from those three fields.
 */
package unnamed;

/**
 * An application-class tagged value kept as its raw content octets.
 */
public abstract class TaggedBytes extends Asn1Primitive {
    public final byte[] content;
    public final int tag;
    public final boolean constructed;

    public TaggedBytes(byte[] content, int tag, boolean constructed) {
        this.content = content;
        this.tag = tag;
        this.constructed = constructed;
    }

    @Override
    public int encodedLength() {
        // Total DER size is the sum of three parts: the tag's own octets, the octets that encode
        // the content length, and the content itself.
        return DerLength.tagLength(this.tag) + DerLength.encodedLengthSize(this.content.length) + this.content.length;
    }

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof TaggedBytes)) {
            return false;
        }
        TaggedBytes that = (TaggedBytes) other;
        return this.constructed == that.constructed && this.tag == that.tag && ArrayUtils.equalBytes(this.content, that.content);
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that asn1Equals compares, so values it finds equal get equal
        // hashes.
        return (this.constructed ? 1 : 0) ^ this.tag ^ ArrayUtils.hashBytes(this.content);
    }

    @Override
    public boolean isConstructed() {
        return this.constructed;
    }
}
