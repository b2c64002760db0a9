package unnamed;

public abstract class AbstractTemporalAccessor implements ChainBase {
    @Override
    public ValueRange range(final TemporalField field) {
        // A StandardField gives its own range only when supported, and throws otherwise. Any other
        // field computes its range against this object.
        if (field instanceof StandardField) {
            if (this.isSupported(field)) {
                return field.range();
            }
            throw new ErrorException("Unsupported field: " + field);
        }
        else {
            return field.queryFrom(this);
        }
    }
    
    @Override
    public <R> R query(final ResultTransformer<R> query) {
        // This base answers null for zone, chronology and precision. Every other query runs
        // against this object.
        if (query == TemporalQueries.ZONE_ID || query == TemporalQueries.CHRONOLOGY || query == TemporalQueries.PRECISION) {
            return null;
        }
        return query.apply(this);
    }
    
    @Override
    public int get(final TemporalField temporalField) {
        // The long value is checked against the field's range before being returned as an int.
        return this.range(temporalField).checkValidValue(this.getLongValue(temporalField), temporalField);
    }
}
