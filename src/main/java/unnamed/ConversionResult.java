package unnamed;

/** What a Converter makes of a character sequence. */
public final class ConversionResult {
}
