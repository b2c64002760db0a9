package unnamed;

public final class SerialAlgorithmPair
        extends Asn1Object {
    public final Asn1Integer serialNumber;
    public final TaggedPairSequence algorithm;

    public SerialAlgorithmPair(TaggedPairSequence tagSeq) {
        // When built from the tagged sequence alone, the serial number is zero.
        this.serialNumber = new Asn1Integer(0L);
        this.algorithm = tagSeq;
    }

    /**
     * The element order is fixed: the integer at index 0, the tagged sequence at index 1.
     */
    public SerialAlgorithmPair(ASN1Node sequence) {
        this.serialNumber = Asn1Integer.getInstance(sequence.elementAt(0));
        this.algorithm = TaggedPairSequence.getInstance(sequence.elementAt(1));
    }

    /**
     * Returns the same object if it is already this type and null for null input. Anything else is
     * read as a sequence.
     */
    public static final SerialAlgorithmPair getInstance(Asn1Encodable object) {
        if (object instanceof SerialAlgorithmPair) {
            return (SerialAlgorithmPair) object;
        }
        if (object != null) {
            return new SerialAlgorithmPair(ASN1Node.getInstance(object));
        }
        return null;
    }

    @Override
    public final Asn1Object2 toPrimitive() {
        // Encodes in the same order the sequence constructor reads.
        NetworkCache aSN1EncodableVector = new NetworkCache(5);
        aSN1EncodableVector.add(this.serialNumber);
        aSN1EncodableVector.add(this.algorithm);
        return new DerSequence(aSN1EncodableVector);
    }
}
