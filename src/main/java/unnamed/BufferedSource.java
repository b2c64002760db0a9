/*
 * Declares a buffered reader that is both a ByteSource and an NIO ReadableByteChannel and exposes
 * its okio Buffer. Reads of a fixed size declare EOFException for input that ends early.
 */
package unnamed;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends ByteSource, ReadableByteChannel {
    /**
     * request returns a boolean, while require, like the fixed-width reads below, declares
     * EOFException.
     */
    boolean request(long byteCount);

    Buffer buffer();

    boolean exhausted();

    void require(long byteCount) throws EOFException;

    byte readByte() throws EOFException;

    short readShort() throws EOFException;

    int readInt() throws EOFException;

    long t() throws EOFException;

    void skip(long byteCount) throws EOFException;

    String readString(Charset charset);

    String g(long byteCount) throws EOFException;

    String n() throws EOFException;

    int select(Options options);

    long p(ByteString bytes);

    ByteString d(long byteCount) throws EOFException;
}
