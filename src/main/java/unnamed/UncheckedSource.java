/*
 * Adapts a data source to an ASN.1 object by wrapping whatever it loads in a BER sequence; each
 * call loads the source again.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERSequence;

/**
 * Opens the content of a data source; toASN1Primitive() reports I/O failures as IllegalStateException.
 */
public final class UncheckedSource
    implements CompositeHandler
{
    public final DataSource source;
    public UncheckedSource(DataSource source) {
        this.source = source;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        try {
            return getLoadedObject();
        } catch (IOException e) {
            // Only the message is kept, and the original exception is not attached as the cause.
            throw new IllegalStateException(e.getMessage());
        }
    }

    @Override
    public ASN1Primitive getLoadedObject() throws IOException {
        return new BERSequence(source.load());
    }
}
