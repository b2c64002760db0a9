/*
 * An ASN.1 octet-string parser whose content comes from a DataSource read through
 * SegmentedInputStream. getLoadedObject drains that stream into memory and wraps the bytes as a
 * BEROctetString. toASN1Primitive does the same but rethrows any IOException as an
 * ASN1ParsingException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1OctetStringParser;
import org.bouncycastle.asn1.ASN1ParsingException;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BEROctetString;

public final class StreamBodyConverter implements ASN1OctetStringParser {

    public final DataSource source;

    public StreamBodyConverter(DataSource source) {
        this.source = source;
    }

    @Override
    public ASN1Primitive toASN1Primitive(){
        try {
            return getLoadedObject();
        } catch (IOException e) {
            throw new ASN1ParsingException("IOException converting stream to byte array: " +
                                                e.getMessage(), e);
        }
    }

    @Override
    public ASN1Primitive getLoadedObject() throws IOException{
        InputStream is = getOctetStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int read;
        byte[] data = new byte[1024 * 4];

        // Reads in 4096-byte chunks until read returns a negative value at end of stream.
        while ((read = is.read(data, 0, data.length)) >= 0) {
            baos.write(data, 0, read);
        }

        return new BEROctetString(baos.toByteArray());
    }

    @Override
    public InputStream getOctetStream() {
        // Each call wraps the same source in a new SegmentedInputStream.
        return new SegmentedInputStream(source);
    }
}
