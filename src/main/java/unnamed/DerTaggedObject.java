/*
 * DER encoding of a tagged element. When constructed is set, it writes a 160 tag header, its own
 * length and the wrapped object's full encoding. Otherwise it writes a 160 or 128 tag, chosen by
 * whether the wrapped object is constructed, and then passes the wrapped object to
 * writeEncodedObject.
 */
package unnamed;

import java.io.IOException;

public final class DerTaggedObject extends DerTagged {

    @Override
    public void encode(DerOutputStream out) throws IOException {
        // The wrapped element is converted to DER afresh in each of encode, encodedLength and
        // isConstructed.
        Asn1Primitive object = this.obj.toPrimitive().toDer();
        if (this.constructed) {
            out.writeTag(160, this.tagNumber);
            out.writeLength(object.encodedLength());
            out.writeObject(object);
        } else {
            int tag = object.isConstructed() ? 160 : 128;
            out.writeTag(tag, this.tagNumber);
            out.writeEncodedObject(object);
        }

    }

    @Override
    public int encodedLength() throws IOException {
        Asn1Primitive object = this.obj.toPrimitive().toDer();
        int length = object.encodedLength();
        // The non-constructed form counts the new tag plus the wrapped encoding less one byte, so
        // a 5-byte inner encoding totals tagLength(tagNumber) + 4.
        return this.constructed ? DerLength.tagLength(this.tagNumber) + DerLength.encodedLengthSize(length) + length : DerLength.tagLength(this.tagNumber) + length - 1;
    }

    @Override
    public boolean isConstructed() {
        if (this.constructed) {
            return true;
        } else {
            return this.obj.toPrimitive().toDer().isConstructed();
        }
    }

    public DerTaggedObject(boolean constructed, int tagNumber, DerElement obj) {
        super(constructed, tagNumber, obj);
    }
}
