package unnamed;

import java.io.EOFException;

public final class HeaderReader {

    public long bytesRemaining;
    public final BufferedSource source;

    public HeaderReader(BufferedSource source) {
        // A 256 KiB budget (262144 bytes) covers all lines of one header block together.
        this.bytesRemaining = 262144L;
        this.source = source;
    }

    public final HeaderList readHeaders() throws EOFException {
        HeaderList.Builder builder = new HeaderList.Builder();
        while (true) {
            String readUtf8LineStrict = this.source.readUtf8LineStrict(this.bytesRemaining);
            // Every line uses up part of the limit. An empty line ends the block.
            this.bytesRemaining -= readUtf8LineStrict.length();
            if (!(readUtf8LineStrict.length() == 0)) {
                builder.addLine(readUtf8LineStrict);
            } else {
                return builder.build();
            }
        }
    }
}
