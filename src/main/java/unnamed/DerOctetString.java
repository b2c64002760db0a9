/*
 * ASN.1 primitive holding raw octets, with DER encoding, length calculation, equality and hashing
 * all based on the byte array.
 */
package unnamed;

import java.io.IOException;

public final class DerOctetString extends Asn1Primitive {

	/**
	 * Stores the caller's array by reference, so later changes to it alter encoding, equality and
	 * hash.
	 */
	public final byte[]	octets;

	public DerOctetString(byte args[])
	{
		super();
		octets = args;
	}

    @Override
    public final boolean asn1Equals(Asn1Primitive obj)
    {
	if(obj instanceof DerOctetString)
	{
	        DerOctetString derString = (DerOctetString) obj;
		return ArrayUtils.equalBytes(octets, derString.octets);
	}
	else {
		return false;
    	}
    }

    @Override
    public final void encode(DerOutputStream out)
	    throws IOException
    {
	// Writes the tag byte, then the length, then each content byte.
	out.write(23);
	int length = octets.length;
	out.writeLength(length);
	for(int j = 0; j != length; j++)
	{
		out.write(octets[j]);
	}

    }

    /**
     * Must match what encode writes: one tag byte, the length field's size, then the content
     * bytes.
     */
    @Override
    public final int encodedLength()
    {
	    int len = octets.length;
	    return 1 + DerLength.encodedLengthSize(len) + len;
    }

    @Override
    public final int hashCode()
    {
	    // Hashes the same bytes that asn1Equals compares, which keeps hashing consistent with
	    // equality.
	    return ArrayUtils.hashBytes(octets);
    }

    @Override
    public final boolean isConstructed()
    {
	return false;
    }

    @Override
    public final String toString()
    {
	    return DerStrings.fromBytes(octets);
    }
}
