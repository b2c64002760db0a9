package unnamed;

/**
 * ASN.1 sequence of version, iterations, parallelism and PRF, read and written in that order.
 */
public final class KeyDerivationParams extends Asn1Object
{

    public KeyDerivationParams(int i, int j, TaggedPairSequence taggedpairsequence)
    {
        // Instances built from values always carry version 0.
        version = new Asn1Integer(0L);
        iterations = i;
        parallelism = j;
        prf = taggedpairsequence;
    }

    public KeyDerivationParams(ASN1Node asn1node)
    {
        version = Asn1Integer.getInstance(asn1node.getObjectAt(0));
        // intValue() keeps only the low 32 bits of larger encoded integers.
        iterations = Asn1Integer.getInstance(asn1node.getObjectAt(1)).getValue().intValue();
        parallelism = Asn1Integer.getInstance(asn1node.getObjectAt(2)).getValue().intValue();
        prf = TaggedPairSequence.getInstance(asn1node.getObjectAt(3));
    }

    /**
     * Null input gives null, and an existing instance is returned as is.
     */
    public static KeyDerivationParams getInstance(Asn1Encodable obj)
    {
        if (obj instanceof KeyDerivationParams)
        {
            return (KeyDerivationParams)obj;
        }
        if (obj != null)
        {
            return new KeyDerivationParams(ASN1Node.getInstance(obj));
        } else
        {
            return null;
        }
    }

    @Override
    public final Asn1Primitive toPrimitive()
    {
        NetworkCache networkcache = new NetworkCache(5);
        networkcache.add(version);
        networkcache.add(new Asn1Integer(iterations));
        networkcache.add(new Asn1Integer(parallelism));
        networkcache.add(prf);
        return new DerSequence(networkcache);
    }

    public final Asn1Integer version;
    public final int iterations;
    public final int parallelism;
    public final TaggedPairSequence prf;
}
