/*
 * Appends TLVs, in call order, to one byte buffer that grows as it is written. addHex decodes hex
 * text and hands it to addBytes, which writes the tag, the length and the value. buildArray
 * returns a copy of everything written so far.
 */
package com.ixritec.emvprocess.tlv;

import java.io.ByteArrayOutputStream;

/**
 * Writes TLVs one after another: tag bytes, BER length (short form below 128, else 0x81/0x82
 * followed by the length) and value.
 */
public class BerTlvBuilder
{
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public BerTlvBuilder addHex(BerTag tag, String hex)
    {
        return addBytes(tag, hexToBytes(hex));
    }

    public BerTlvBuilder addBytes(BerTag tag, byte[] value)
    {
        out.write(tag.bytes, 0, tag.bytes.length);
        int len = value.length;
        if( len < 0x80 )
        {
            out.write(len);
        } else if( len < 0x100 )
        {
            out.write(0x81);
            out.write(len);
        } else
        {
            // Lengths of 256 and up take 0x82 and two length bytes, high byte first; a 300-byte
            // value gives 82 01 2C.
            out.write(0x82);
            out.write(len >> 8);
            out.write(len);
        }
        out.write(value, 0, len);
        return this;
    }

    public byte[] buildArray()
    {
        return out.toByteArray();
    }

    private static byte[] hexToBytes(String hex)
    {
        // Two hex digits make one byte, and an odd trailing digit is dropped; a non-hex pair makes
        // Integer.parseInt throw NumberFormatException.
        byte[] b = new byte[hex.length() / 2];
        for( int i = 0; i < b.length; i++ )
        {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
