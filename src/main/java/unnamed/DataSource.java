package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.BERTaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.InMemoryRepresentable;

/**
 * The content stream of one constructed ASN.1 object, read object by object. The stream is a
 * LimitedDerInputStream for definite-length content or a LookaheadInputStream for indefinite
 * length; objects read from the indefinite form come out as BER, the others as DER.
 */
public final class DataSource {
    public final InputStream stream;
    public final ASN1StreamParser parser;

    public DataSource(InputStream stream) {
        this.stream = stream;
        this.parser = new ASN1StreamParser(stream);
    }

    /**
     * The next object of the content, or null at its end.
     */
    public ASN1Encodable readObject() throws IOException {
        return this.parser.readObject();
    }

    /**
     * Every remaining object, each loaded into memory.
     */
    public ASN1EncodableVector load() throws IOException {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        ASN1Encodable object;
        while ((object = this.parser.readObject()) != null) {
            vector.add(object instanceof InMemoryRepresentable ? ((InMemoryRepresentable) object).getLoadedObject() : object.toASN1Primitive());
        }
        return vector;
    }

    /**
     * The content as the tagged object it belongs to: primitive content is an implicitly tagged
     * octet string, a single object is tagged explicitly, several are tagged as a sequence.
     */
    public ASN1Primitive readObject(int tagNo, boolean constructed) throws IOException {
        if (!constructed) {
            return new DERTaggedObject(false, tagNo, new DEROctetString(((LimitedDerInputStream) this.stream).readRemaining()));
        }
        ASN1EncodableVector vector = load();
        if (this.stream instanceof LookaheadInputStream) {
            return vector.size() == 1 ? new BERTaggedObject(true, tagNo, vector.get(0)) : new BERTaggedObject(false, tagNo, new BERSequence(vector));
        }
        return vector.size() == 1 ? new DERTaggedObject(true, tagNo, vector.get(0)) : new DERTaggedObject(false, tagNo, new DERSequence(vector));
    }
}
