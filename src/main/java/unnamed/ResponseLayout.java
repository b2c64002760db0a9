package unnamed;

/**
 * A reply layout whose fields each come once.
 */
public final class ResponseLayout extends ResponseSpec {
    public ResponseLayout(FieldSpec[] fields) {
        super(fields);
    }
}
