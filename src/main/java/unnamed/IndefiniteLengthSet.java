/*
 * Encodes a SET with BER indefinite length. encode writes the tag and the indefinite-length
 * marker, then each element in enumeration order, then two zero bytes as end-of-contents.
 * encodedLength adds those four framing bytes to the elements' sizes. The constructors pass
 * straight through to KeyEncoding.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class IndefiniteLengthSet extends KeyEncoding
{
    public IndefiniteLengthSet()
    {
    }

    public IndefiniteLengthSet(ElementVector v)
    {
        super(v);
    }

    public IndefiniteLengthSet(Asn1Primitive obj)
    {
        super(obj);
    }

    public IndefiniteLengthSet(DerElement[] v)
    {
        super(v);
    }

    @Override
    public void encode(DerOutputStream out)
            throws IOException
    {
        // constructed SET tag followed by the indefinite-length marker
        out.write(49);
        out.write(0x80);

        Enumeration e = getObjects();

        while (e.hasMoreElements())
        {
            out.writeObject((DerElement)e.nextElement());
        }

        // These two zero bytes are the end-of-contents marker that closes an indefinite-length
        // value.
        out.write(0x00);
        out.write(0x00);
    }

    @Override
    public int encodedLength()
            throws IOException
    {
        int length = 0;

        Enumeration e = getObjects();

        while (e.hasMoreElements())
        {
            length += ((DerElement)e.nextElement()).toPrimitive().encodedLength();
        }

        // The first 2 covers the tag and 0x80, the last 2 the end marker. For example, two
        // elements of 3 bytes each give 2 + 6 + 2 = 10.
        return 2 + length + 2;
    }

}
