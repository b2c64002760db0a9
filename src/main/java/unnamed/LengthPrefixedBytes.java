/*
 * Reads one length-prefixed byte string from a stream into bytes and returns how many stream bytes
 * the header and payload took. The first byte is either the length itself, or, with its high bit
 * set, a count of 1 to 4 big-endian length bytes that follow.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public final class LengthPrefixedBytes implements Serializable {
   public byte[] bytes;

   public LengthPrefixedBytes() {
   }

   public LengthPrefixedBytes(byte[] bytes) {
      this.bytes = bytes;
   }

   @Override
   public final String toString() {
      // Decodes with the platform default charset; bytes must already be set, as the no-arg
      // constructor leaves it null.
      return new String(this.bytes);
   }

   public final int readFrom(InputStream inputStream) throws IOException {
      int length = inputStream.read();
      if(length == -1) {
         throw new EOFException("Unexpected end of input stream.");
      }

      int headerLength = 1;
      // High bit set: the low 7 bits give the number of following length bytes (big-endian)
      if((length & 0x80) != 0) {
         int lengthBytes = length & 0x7f;
         if(lengthBytes == 0) {
            // A header of 0x80 (zero length bytes) is turned into -1 so the check below rejects
            // it.
            length = -1;
         } else {
            if(lengthBytes > 4) {
               throw new IOException("Length is out of bound!");
            }

            length = 0;

            for(int i = 0; i < lengthBytes; ++i) {
               int oneByte = inputStream.read();
               if(oneByte == -1) {
                  throw new EOFException("Unexpected end of input stream.");
               }

               // Example: header 0x82 followed by 0x01 0x2C gives (0x01 << 8) | 0x2C = 300, with
               // headerLength 3. With four length bytes a first byte of 0x80 or more makes length
               // negative, which is rejected below.
               length |= oneByte << (lengthBytes - i - 1) * 8;
            }

            headerLength = 1 + lengthBytes;
         }
      }

      if(length < 0) {
         throw new IOException("Length is out of bound!");
      }

      int consumed = headerLength;
      if(length != 0) {
         int remaining = length;
         // The buffer is capped at 8192 bytes, so a large declared length is not allocated up
         // front; out grows only as bytes actually arrive.
         byte[] chunk = new byte[Math.min(length, 8192)];
         ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);

         do {
            // read may return fewer bytes than asked for, so the loop repeats until remaining
            // reaches zero; end of stream before that throws.
            int read = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
            if(read == -1) {
               throw new EOFException("Unexpected end of input stream.");
            }

            out.write(chunk, 0, read);
            remaining -= read;
         } while(remaining > 0);

         this.bytes = out.toByteArray();
         consumed += length;
      } else {
         this.bytes = new byte[0];
      }

      // For the 300-byte example this returns 3 + 300 = 303.
      return consumed;
   }
}
