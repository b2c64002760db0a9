/*
 * ASN.1 primitive that holds raw content bytes, encodes them in DER with tag value 21, and
 * compares and hashes by byte content.
 */
package unnamed;

import java.io.IOException;

public final class OctetStringValue extends Asn1Primitive {
   public final byte[] bytes;

   public OctetStringValue(byte[] bytes) {
      // Input goes through ArrayUtils.copyBytes before being stored.
      this.bytes = ArrayUtils.copyBytes(bytes);
   }

   @Override
   public final boolean asn1Equals(Asn1Primitive other) {
      if (!(other instanceof OctetStringValue)) {
         return false;
      } else {
         OctetStringValue otherValue = (OctetStringValue)other;
         // Equality depends only on byte content, matching hashCode below.
         return ArrayUtils.equalBytes(this.bytes, otherValue.bytes);
      }
   }

   @Override
   public final void encode(DerOutputStream dos) throws IOException {
      // The tag and bytes are handed to the stream, which writes the tag, length and content that
      // encodedLength sizes.
      dos.writeEncoded(21, this.bytes);
   }

   @Override
   public final int encodedLength() {
      byte[] content = this.bytes;
      // tag byte + length field + content
      return DerLength.encodedLengthSize(content.length) + 1 + content.length;
   }

   @Override
   public final int hashCode() {
      return ArrayUtils.hashBytes(this.bytes);
   }

   @Override
   public final boolean isConstructed() {
      return false;
   }
}
