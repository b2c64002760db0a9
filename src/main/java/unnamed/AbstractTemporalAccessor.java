/*
 * Base TemporalAccessor that derives range, query and get from the subclass's isSupported and
 * getLong. Zone, chronology and precision queries answer null, and get checks each long value
 * against the field's range before narrowing it to int.
 */
package unnamed;

import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalField;
import java.time.temporal.TemporalQueries;
import java.time.temporal.TemporalQuery;
import java.time.temporal.UnsupportedTemporalTypeException;
import java.time.temporal.ValueRange;

public abstract class AbstractTemporalAccessor implements TemporalAccessor {
    @Override
    public ValueRange range(final TemporalField field) {
        // A ChronoField gives its own range only when supported, and throws otherwise. Any other
        // field computes its range against this object.
        if (field instanceof ChronoField) {
            if (this.isSupported(field)) {
                return field.range();
            }
            throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
        else {
            return field.rangeRefinedBy(this);
        }
    }
    
    @Override
    public <R> R query(final TemporalQuery<R> query) {
        // These three queries return null, so this accessor reports no zone, chronology or
        // precision; any other query runs its own queryFrom against this object.
        if (query == TemporalQueries.zoneId() || query == TemporalQueries.chronology() || query == TemporalQueries.precision()) {
            return null;
        }
        return query.queryFrom(this);
    }
    
    @Override
    public int get(final TemporalField temporalField) {
        // Throws DateTimeException when getLong's value lies outside the field's range or outside
        // int.
        return this.range(temporalField).checkValidIntValue(this.getLong(temporalField), temporalField);
    }
}
