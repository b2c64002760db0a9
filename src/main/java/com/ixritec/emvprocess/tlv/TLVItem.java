/*
 * Encodes and decodes BER-TLV data held as hex strings and byte arrays. Encoding runs back to
 * front: encode writes the value, then the length, then the tag, so TLVItemPack passes it a
 * ReverseOutputBuffer and then copies out the part that was filled. Decoding reads tags through
 * the inner weiPassTag, which rebuilds each tag's raw bytes, and reads lengths in short or long
 * form. decodeToMap collects a flat run of items into a map keyed by hex tag.
 */
package com.ixritec.emvprocess.tlv;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import unnamed.BaseTag;
import unnamed.HexUtil;
import unnamed.LengthPrefixedBytes;
import unnamed.ReverseOutputBuffer;

/**
 * BER-TLV object
 *
 */
public class TLVItem implements Serializable
{

    public BaseTag mTag = new BaseTag();
    /**
     * Value that encode uses when code is null; it must then be set, because encode reads its
     * bytes directly.
     */
    public LengthPrefixedBytes bData = null;
    /**
     * When not null, encode writes these bytes, reversed, as the whole body after the tag and
     * ignores bData.
     */
    public byte[] code = null;
    private String TAG = "TLVItem";

    public TLVItem()
    {
    }

    public static byte[] TLVItemPack(String tag, String data)
    {
        ReverseOutputBuffer vlBufOut = new ReverseOutputBuffer();
        byte[] result = null;
        TLVItem item = new TLVItem(tag, data);
        try
        {
            item.encode(vlBufOut);
            // A start of -1 is taken to mean the buffer is filled from index 0; otherwise the
            // written bytes run from start + 1 to the end.
            if( vlBufOut.start == -1 )
            {
                result = vlBufOut.buffer;
            } else
            {
                result = new byte[vlBufOut.buffer.length - vlBufOut.start - 1];
                System.arraycopy(vlBufOut.buffer, vlBufOut.start + 1, result, 0, result.length);
            }

        } catch( IOException e )
        {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }

        return result;
    }

    public static void appendHexString(byte buf, StringBuilder strBuf)
    {
        char[] digits = new char[2];
        // Masking to 0..255 keeps the sign out of the shift: byte 0x9F is -97 as an int, and -97
        // >>> 4 would index far past the digit table.
        int bin = buf & 0xFF;
        digits[0] = HexUtil.HEX_DIGITS[bin >>> 4];
        digits[1] = HexUtil.HEX_DIGITS[bin & 0xF];
        strBuf.append(new String(digits));
    }

    public static String toHexString(byte[] buf)
    {
        return toHexString(buf, 0, buf.length);
    }

    public static String toHexString(byte[] buf, int offset, int length)
    {
        StringBuilder strBuf = new StringBuilder();
        for( int i = offset; i < offset + length; i++ )
        {
            appendHexString(buf[i], strBuf);
        }
        return strBuf.toString();
    }

    public int decode(InputStream is) throws IOException
    {
        return decode(is, true);
    }

    /**
     * Decodes a sequence of TLVs into a map of hex tag to hex value.
     */
    public Map<String, String> decodeToMap(byte[] b) throws IOException
    {
        // TreeMap keeps the keys in sorted hex order, and a tag seen twice keeps its last value.
        Map<String, String> map = new TreeMap<>();

        int len = b.length;
        weiPassTag subTag = new weiPassTag();
        LengthPrefixedBytes subValue = new LengthPrefixedBytes();
        ByteArrayInputStream is = new ByteArrayInputStream(b);

        // totalLen adds each item's tag byte count and the count readFrom returns; the loop also
        // stops when a tag reads as zero bytes, a value count is zero or less, or the stream ends
        // early.
        int totalLen = 0;
        while( totalLen < len )
        {
            int tagLen = 0;
            int length = 0;

            try
            {
                tagLen = subTag.decode(is);
                if( tagLen == 0 )
                {
                    break;
                }
                length = subValue.readFrom(is);
                if( length <= 0 )
                {
                    break;
                }
                totalLen += tagLen + length;
                // The key is built from tagBytes as rebuilt by weiPassTag.code, not from the raw
                // input bytes.
                map.put(toHexString(subTag.tagBytes), TLVItem.toHexString(subValue.bytes));
            } catch( EOFException e )
            {
                e.printStackTrace();
                break;
            }

        }

        return map;
    }

    /**
     * Tag that, after BaseTag has read it, regenerates tagBytes from its class, primitive flag and
     * number.
     */
    public class weiPassTag extends BaseTag
    {
        private void code(BaseTag tag, int lr)
        {
            int nBytes;
            // The short form is used only when one byte was read, so a number under 31 read from
            // several bytes stays long. Example: class 0x80, primitive 0 and number 2, read as two
            // bytes, give nBytes 1 and the bytes 9F 02, not 82.
            if( (tag.tagNumber < 31) && (lr == 1) )
            {
                tag.tagBytes = new byte[1];
                tag.tagBytes[0] = (byte) (tag.tagClass | tag.primitive | tag.tagNumber);
            } else
            {
                // Finds the fewest 7-bit groups that hold tagNumber: 127 needs one group, 128
                // needs two.
                for( nBytes = 1; tag.tagNumber > Math.pow(2, 7 * nBytes) - 1.0; ++nBytes )
                {
                }

                tag.tagBytes = new byte[nBytes + 1];
                tag.tagBytes[0] = (byte) (tag.tagClass | tag.primitive | 31);

                for( int i = 1; i <= nBytes - 1; ++i )
                {
                    // Each group except the last has bit 0x80 set to show that more follow; the
                    // last group is masked to 7 bits.
                    tag.tagBytes[i] = (byte) (128 | tag.tagNumber >> 7 * (nBytes - i) & 255);
                }
                tag.tagBytes[nBytes] = (byte) (tag.tagNumber & 127);
            }
        }

        @Override
        public int decode(InputStream is) throws IOException
        {
            int lrTag = super.decode(is);

            // A count of zero means no tag was read, so tagBytes is left as it is.
            if( lrTag != 0 )
            {
                code(this, lrTag);
            }
            return lrTag;
        }
    }

    public int encode(OutputStream os) throws IOException
    {
        return encode(os, true);
    }

    public int decode(InputStream is, boolean withTag) throws IOException
    {
        int nTagBytes = 0;

        weiPassTag tmpTag = new weiPassTag();
        int lrTag;
        if( withTag )
        {
            lrTag = tmpTag.decode(is);
            nTagBytes += lrTag;
        }

        // A first length byte below 0x80 is the length itself. Otherwise its low 7 bits give the
        // number of big-endian length bytes that follow.
        int length = is.read();
        int nLengthBytes = 1;
        if( length == -1 )
        {
            throw new EOFException("Unexpected end of input stream.");
        }

        if( (length & 0x80) == (0x80) )
        {
            int nbytes = length & 0x7f;
            if( nbytes == 0 )
            {
                // 0x80 on its own gives -1, so the sub-item loop does not run and the count check
                // below throws.
                length = -1;
            } else
            {
                // More than four length bytes would not fit in an int.
                if( nbytes > 4 )
                {
                    throw new IOException("Length is out of bound!");
                }

                length = 0;
                for( int i = 0; i < nbytes; i++ )
                {
                    int lTemp = is.read();
                    if( lTemp == -1 )
                    {
                        throw new EOFException("Unexpected end of input stream.");
                    }
                    // Example: 82 01 04 reads two bytes and gives 0x0104 = 260.
                    length |= lTemp << (nbytes - i - 1) * 8;
                }
                nLengthBytes += nbytes;
            }
        }

        int nValueBytes = 0;
        weiPassTag subTag = new weiPassTag();
        LengthPrefixedBytes subValue = new LengthPrefixedBytes();
        // Sub-items are read only to count their bytes, each counted as a tag plus what readFrom
        // reports. A run that goes past length is caught below.
        while( nValueBytes < length )
        {
            int lrSubTag = subTag.decode(is);
            int lrSubValue = subValue.readFrom(is);

            nValueBytes += lrSubTag + lrSubValue;
        }

        if( nValueBytes != length )
        {
            throw new IOException(
                    "Length of set does not match length tag, " +
                            "length tag: " + length + ", actual set length: " +
                            nValueBytes);
        }
        // Total bytes consumed: tag, length and value.
        return nLengthBytes + nTagBytes + nValueBytes;
    }

    // Written back to front: value first, then length, then tag.
    public int encode(OutputStream os, boolean withTag) throws IOException
    {
        int nTagBytes = 0;
        if( code != null )
        {
            // Bytes go out last to first, so a buffer filled in reverse ends up holding them in
            // their original order.
            for( int nValueBytes = code.length - 1; nValueBytes >= 0; nValueBytes-- )
            {
                os.write(code[nValueBytes]);
            }

            if( withTag )
            {
                return code.length + mTag.encode(os);
            } else
            {
                return code.length;
            }
        } else
        {
            LengthPrefixedBytes v = bData;
            int nValueBytes = 0;
            os.write(v.bytes);
            nValueBytes = v.bytes.length;
            if( nValueBytes <= 127 )
            {
                // The short form holds lengths 0..127 in one byte.
                os.write((byte) nValueBytes);
                nValueBytes += 1;
            } else
            {
                int nLengthBytes = 1;
                // Counts the bytes the length needs: 200 needs one, 300 needs two.
                while( nValueBytes > Math.pow(2, nLengthBytes * 8) - 1 )
                {
                    nLengthBytes++;
                }
                for( int i = 0; i < nLengthBytes; i++ )
                {
                    // The least significant byte goes first, then the 0x80|n prefix, so read
                    // forwards 300 becomes 82 01 2C and 200 becomes 81 C8.
                    os.write((nValueBytes >> (i * 8)) & 0xff);
                }
                os.write((0x80 | nLengthBytes));
                nValueBytes += 1 + nLengthBytes;
            }

            nValueBytes += nTagBytes;
            if( withTag )
            {
                // The tag is written last, which puts it first in the finished buffer; its byte
                // count is added to the result.
                return nValueBytes + mTag.encode(os);
            } else
            {
                return nValueBytes;
            }
        }
    }

    public TLVItem(String tag, String data)
    {
        this();

        // The tag and value come from hex strings, and code stays null, so encode builds the
        // length from bData.
        mTag.tagBytes = HexUtil.hexStringToBytes(tag);
        bData = new LengthPrefixedBytes(HexUtil.hexStringToBytes(data));
    }
}
