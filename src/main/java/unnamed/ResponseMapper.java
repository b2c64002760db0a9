package unnamed;

/**
 * A reply layout with a block of fields, first..last in the layout's order, that repeats once per
 * entry (one per acquirer, product, service, ...).
 */
public final class ResponseMapper extends ResponseSpec {
    public final String first;
    public final String last;

    public ResponseMapper(FieldSpec[] fields, String first, String last) {
        super(fields);
        this.first = first;
        this.last = last;
    }

    /**
     * The names of the repeating block, from first to last inclusive.
     */
    @Override
    public String[] descriptor() {
        int from = -1;
        int to = -1;
        for (int i = 0; i < fields.length; i++) {
            if (from < 0 && fields[i].name.equals(first)) {
                from = i;
            }
            if (fields[i].name.equals(last)) {
                to = i;
            }
        }
        if (from < 0 || to < from) {
            return new String[0];
        }
        String[] names = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            names[i - from] = fields[i].name;
        }
        return names;
    }
}
