package com.ixritec.emvprocess.tlv;

import java.util.Arrays;

/**
 * A BER tag, kept as its encoded bytes. An int tag such as 0x9F02 or 0x5A is split into its
 * non-zero bytes, high byte first.
 */
public class BerTag
{
    public final byte[] bytes;

    public BerTag(int tag)
    {
        int n = tag > 0xFFFFFF || tag < 0 ? 4 : tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1;
        bytes = new byte[n];
        for( int i = 0; i < n; i++ )
        {
            bytes[i] = (byte) (tag >> (8 * (n - 1 - i)));
        }
    }

    public BerTag(byte[] bytes)
    {
        this.bytes = bytes.clone();
    }

    /** Bit 6 of the first byte marks a constructed tag, whose value is a list of TLVs. */
    public boolean isConstructed()
    {
        return (bytes[0] & 0x20) != 0;
    }

    @Override
    public boolean equals(Object o)
    {
        return this == o || (o instanceof BerTag && Arrays.equals(bytes, ((BerTag) o).bytes));
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString()
    {
        return (isConstructed() ? "+ " : "- ") + TLVItem.toHexString(bytes);
    }
}
