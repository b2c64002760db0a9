package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.Closeable;
import java.io.IOException;

/**
 * Streaming JSON reader of the animation parsers, over lottie's own JsonReader. peek gives the
 * token as an int: 1 begin array, 2 end array, 3 begin object, 4 end object, 5 name, 6 string,
 * 7 number, 8 boolean, 9 null, 10 end of document.
 */
public final class JsonTokenReader implements Closeable {
    public final JsonReader reader;

    public JsonTokenReader(JsonReader reader) {
        this.reader = reader;
    }

    public int peek() throws IOException {
        return reader.peek().ordinal() + 1;
    }

    public void beginArray() throws IOException {
        reader.beginArray();
    }

    public void endArray() throws IOException {
        reader.endArray();
    }

    public void beginObject() throws IOException {
        reader.beginObject();
    }

    public void endObject() throws IOException {
        reader.endObject();
    }

    public boolean hasNext() throws IOException {
        return reader.hasNext();
    }

    public boolean nextBoolean() throws IOException {
        return reader.nextBoolean();
    }

    public double nextDouble() throws IOException {
        return reader.nextDouble();
    }

    public int selectName(Options options) throws IOException {
        return reader.selectName(options.options);
    }

    public void skipName() throws IOException {
        reader.skipName();
    }

    public void skipValue() throws IOException {
        reader.skipValue();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    /**
     * Names to match with selectName; the index of the matching name is returned.
     */
    public static final class Options {
        public final JsonReader.Options options;

        private Options(JsonReader.Options options) {
            this.options = options;
        }

        public static Options of(String... names) {
            return new Options(JsonReader.Options.of(names));
        }
    }
}
