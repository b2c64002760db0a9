/*
 * Reads header lines from an okio source until a blank line and adds them leniently to okhttp
 * Headers.
 */
package unnamed;

import okhttp3.Headers;
import okio.BufferedSource;

import java.io.IOException;

public final class HeaderReader {

    public long bytesRemaining;
    public final BufferedSource source;

    public HeaderReader(BufferedSource source) {
        this.bytesRemaining = 262144L;
        this.source = source;
    }

    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String readUtf8LineStrict = this.source.readUtf8LineStrict(this.bytesRemaining);
            // The 262144 budget is shared by all lines: after a 100-character line the next may
            // use 262044. readUtf8LineStrict throws once a line exceeds what is left.
            this.bytesRemaining -= readUtf8LineStrict.length();
            if (!(readUtf8LineStrict.length() == 0)) {
                builder.addLenient$okhttp(readUtf8LineStrict);
            } else {
                return builder.build();
            }
        }
    }
}
