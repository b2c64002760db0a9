package unnamed;

public final class JsonFieldSet {
    /**
     * Key sets for the "ef" field and for "nm"/"v" name-value pairs. The value fields are null
     * until assigned.
     */
    public static final JsonTokenReader.Options efName = JsonTokenReader.Options.of("ef");
    public static final JsonTokenReader.Options nameValueNames = JsonTokenReader.Options.of("nm", "v");
    public FieldAdapter adapter;
    public FieldValue first;
    public FieldValue second;
    public FieldValue third;
    public FieldValue fourth;
}
