package unnamed;

/** Child slot of a ParserState. */
public final class ParserStateChild {
}
