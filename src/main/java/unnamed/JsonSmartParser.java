/*
 * Parses a JSON string into an object using one JsonParserCore, which is created on first use and
 * kept in delegate for later calls. Each call loads the string into that parser and reads one
 * value with the shared codec. When the parser is set to check trailing data, it then rejects any
 * input left after skipping spaces.
 */
package unnamed;

import java.io.IOException;

public final class JsonSmartParser {
    public JsonParserCore delegate;

    static {
        System.getProperty("JSON_SMART_SIMPLE");
    }

    public final Object parse(String str) throws ParseException2 {
        Codec codec;
        if (this.delegate == null) {
            this.delegate = new JsonParserCore(640);
        }
        JsonParserCore jSONParser = this.delegate;
        codec = (Codec) JsonValueWriter.BUFFER_POOL.codec;
        SoundEntry soundEntry = codec.base;
        jSONParser.input = str;
        jSONParser.length = str.length();
        jSONParser.position = -1;
        Object obj;
        try {
            jSONParser.readFirst();
            obj = jSONParser.readValue(codec);
            if (jSONParser.checkTrailingData) {
                // Spaces are skipped here only if the parser has not already skipped them after
                // the value.
                if (!jSONParser.trailingSpaceSkipped) {
                    jSONParser.skipSpaces();
                }
                // 26 marks the end of the input
                if (jSONParser.current != 26) {
                    // The error reports a position one before the parser's current one, together
                    // with the offending character.
                    throw new ParseException2(jSONParser.position - 1, 1, Character.valueOf(jSONParser.current));
                }
            }
        } catch (IOException e) {
            // Read errors are rethrown as ParseException2 carrying the position reached.
            throw new ParseException2(e, jSONParser.position);
        }
        // The buffers are released only after a successful parse; a thrown exception leaves them
        // set.
        jSONParser.valueBuffer = null;
        jSONParser.keyBuffer = null;
        return obj;
    }
}
