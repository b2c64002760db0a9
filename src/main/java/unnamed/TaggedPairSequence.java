/*
 * ASN.1 SEQUENCE of an object identifier followed by at most one value of any type. getInstance
 * and the sequence constructor read it from parsed ASN.1, and toASN1Primitive writes it back as
 * DER, leaving the value out when it is null.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/** Sequence of an object identifier and an optional value. */
public final class TaggedPairSequence extends ASN1Object {
    public final ASN1ObjectIdentifier identifier;
   /**
    * Null when the sequence had one element; not final, so it can be set after construction.
    */
   public ASN1Encodable value;

    /**
     * Returns the argument itself when already this type, null for null, and otherwise parses it
     * as a sequence.
     */
    public static TaggedPairSequence getInstance(Object obj) {
        if (obj instanceof TaggedPairSequence) {
            return (TaggedPairSequence) obj;
        }
        if (obj != null) {
            return new TaggedPairSequence(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    public TaggedPairSequence(ASN1ObjectIdentifier objectIdentifier) {
        this.identifier = objectIdentifier;
    }

    public TaggedPairSequence(ASN1ObjectIdentifier objectIdentifier, ASN1Encodable asn1Encodable) {
        this.identifier = objectIdentifier;
        this.value = asn1Encodable;
    }

   public TaggedPairSequence(ASN1Sequence sequence) {
        // Only one or two elements are accepted.
        if (sequence.size() < 1 || sequence.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }
        // The first element must be an object identifier; the second is kept as is.
        this.identifier = ASN1ObjectIdentifier.getInstance(sequence.getObjectAt(0));
        if (sequence.size() == 2) {
            this.value =  sequence.getObjectAt(1);
        } else {
            this.value = null;
        }
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(this.identifier);
        ASN1Encodable value = this.value;
        if (value != null) {
            vector.add(value);
        }
        return new DERSequence(vector);
    }
}
