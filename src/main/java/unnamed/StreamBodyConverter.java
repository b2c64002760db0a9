package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamBodyConverter implements OctetStreamParser {

    public final DataSource source;

    public StreamBodyConverter(DataSource source) {
        this.source = source;
    }

    @Override
    public Asn1Object2 readBytesOrThrow(){
        try {
            return readAllBytes();
        } catch (IOException e) {
            throw new DerException("IOException converting stream to byte array: " +
                                                e.getMessage(), e);
        }
    }

    @Override
    public Asn1Object2 readAllBytes() throws IOException{
        InputStream is = openStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int read;
        byte[] data = new byte[1024 * 4];

        while ((read = is.read(data, 0, data.length)) >= 0) {
            baos.write(data, 0, read);
        }

        return new BufferedOctetString(baos.toByteArray());
    }

    @Override
    public InputStream openStream() {
        return new SegmentedInputStream(source);
    }
}
