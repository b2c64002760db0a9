package unnamed;

/** Sequence of an object identifier and an optional value. */
public final class TaggedPairSequence extends Asn1Object {
    public final ObjectIdentifier identifier;
   public DerElement value;

    public static TaggedPairSequence getInstance(Object obj) {
        if (obj instanceof TaggedPairSequence) {
            return (TaggedPairSequence) obj;
        }
        if (obj != null) {
            return new TaggedPairSequence(ASN1Node.fromObject(obj));
        }
        return null;
    }

    public TaggedPairSequence(ObjectIdentifier objectIdentifier) {
        this.identifier = objectIdentifier;
    }

    public TaggedPairSequence(ObjectIdentifier objectIdentifier, Asn1Object asn1Encodable) {
        this.identifier = objectIdentifier;
        this.value = asn1Encodable;
    }

   public TaggedPairSequence(ASN1Node sequence) {
        if (sequence.size() < 1 || sequence.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }
        this.identifier = ObjectIdentifier.fromObject(sequence.getElement(0));
        if (sequence.size() == 2) {
            this.value =  sequence.getElement(1);
        } else {
            this.value = null;
        }
    }

    @Override
    public Asn1Object2 toPrimitive() {
        NetworkCache vector = new NetworkCache(5);
        vector.add(this.identifier);
        DerElement value = this.value;
        if (value != null) {
            vector.add(value);
        }
        return new EncodedSequence(vector);
    }
}
