package unnamed;

import java.io.IOException;

/**
 * Opens the content of a data source; getUnchecked() reports I/O failures as IllegalStateException.
 */
public final class UncheckedSource
    implements CompositeHandler
{
    public final DataSource source;
    public UncheckedSource(DataSource source) {
        this.source = source;
    }

    @Override
    public Asn1Object2 getUnchecked() {
        try {
            return open();
        } catch (IOException e) {
            // Only the message is kept; the IOException is not attached as the cause.
            throw new IllegalStateException(e.getMessage());
        }
    }

    @Override
    public Asn1Object2 open() throws IOException {
        // Loads the source again on every call; nothing is cached.
        return new DerEncoder(source.load());
    }
}
