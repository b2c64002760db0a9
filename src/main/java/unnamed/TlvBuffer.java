/*
 * Fixed 30 KiB byte buffer with a fill count, plus static helpers for a BER-style TLV length
 * field. lengthFieldSize reports how many bytes writeLength will use, and the two share the
 * thresholds 128, 256, 65536 and 16777216. toByteArray returns a new array holding the first size
 * bytes.
 */
package unnamed;

import java.nio.charset.Charset;

public final class TlvBuffer
{

  /**
   * 30 * 1024 = 30720 bytes.
   */
  public static final int MAX_SIZE = 30 * 1024;

  static
  {
    Charset.forName("US-ASCII");
  }

  public final byte[] buffer = new byte[MAX_SIZE];

  public int size;

  public TlvBuffer()
  {
    this.size = 0;
  }

  /**
   * Examples: 100 needs 1 byte, 200 needs 2, 300 needs 3, and 70000 needs 4.
   */
  public static int lengthFieldSize(final int length)
  {
    if (length < 128)
    {
      return 1;
    }
    else if (length < 256)
    {
      return 2;
    }
    else if (length < 65536)
    {
      return 3;
    }
    else if (length < 16777216)
    {
      return 4;
    }
    throw new IllegalStateException(MiscUtils.concatStrings("length [", length, "] out of range (0x1000000)"));
  }

  public static void writeLength(final int offset, final int length, final byte[] array)
  {
    if (length < 128)
    {
      array[offset] = (byte) length;
    }
    else if (length < 256)
    {
      array[offset] = (byte) 0x81;
      array[offset + 1] = (byte) length;
    }
    else if (length < 65536)
    {
      array[offset] = (byte) 0x82;
      // Example: 300 is written as 0x82, 0x01, 0x2C.
      array[offset + 1] = (byte) (length / 256);
      array[offset + 2] = (byte) (length % 256);
    }
    else if (length < 16777216)
    {
      array[offset] = (byte) 0x83;
      array[offset + 1] = (byte) (length / (256 * 256));
      // The byte cast keeps only the low eight bits. For example, 0x012345 becomes 0x83, 0x01,
      // 0x23, 0x45.
      array[offset + 2] = (byte) (length / 256);
      array[offset + 3] = (byte) (length % 256);
    }
    else
    {
      throw new IllegalStateException(MiscUtils.concatStrings("length [", length, "] out of range (0x1000000)"));
    }
  }

  public byte[] toByteArray()
  {
    final byte[] out = new byte[this.size];
    System.arraycopy(this.buffer, 0, out, 0, this.size);
    return out;
  }

}
