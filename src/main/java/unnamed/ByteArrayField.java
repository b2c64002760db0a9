package unnamed;

import java.io.IOException;

public final class ByteArrayField extends TaggedBytes {
  // writes the identifier (application class, constructed when set), the length
  // and then the raw content bytes
  @Override
  public final void encode(DerOutputStream output) throws IOException {
    output.writeTag(constructed ? 0x60 : 0x40, tag);
    byte[] content = this.content;
    // The length comes from the same array written next, so an empty array writes length 0 and no
    // content.
    output.writeLength(content.length);
    output.stream.write(content);
  }

  public ByteArrayField(byte[] content, int tag, boolean constructed) {
    super(content, tag, constructed);
  }
}
