package unnamed;

/**
 * The field layout of one host reply, in the order the host sends the fields.
 */
public abstract class ResponseSpec {
    public final FieldSpec[] fields;

    public ResponseSpec(FieldSpec[] fields) {
        this.fields = fields;
    }

    /**
     * The names of the fields that may repeat in the reply; a reply holding one of them once gives
     * a plain value, more than once an array. A layout without such fields has none.
     */
    public String[] descriptor() {
        return new String[0];
    }
}
