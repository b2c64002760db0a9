/*
 * Models a two-value era, BCE then CE, as a java.time Era whose number is the constant's position:
 * BCE is 0 and CE is 1. ERA is the only ChronoField it supports, and any other ChronoField throws
 * UnsupportedTemporalTypeException. Fields that are not ChronoFields are handed back to the field
 * itself through getFrom, rangeRefinedBy or isSupportedBy. get reads the long value and checks it
 * against range before narrowing it to an int.
 */
package unnamed;

import java.time.chrono.Era;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalField;
import java.time.temporal.TemporalQueries;
import java.time.temporal.TemporalQuery;
import java.time.temporal.UnsupportedTemporalTypeException;
import java.time.temporal.ValueRange;

public enum CalendarEra implements Era {
    BCE,
    CE;

    @Override
    public int getValue() {
        // The era number is the ordinal, so reordering BCE and CE would change every stored or
        // compared era value.
        return ordinal();
    }

    public int get(TemporalField field) {
        if (field == ChronoField.ERA) {
            return ordinal();
        }
        // Fields other than ERA go through getLong, and the field's range then rejects values that
        // do not fit, throwing instead of truncating.
        return range(field).checkValidIntValue(getLong(field), field);
    }

    public long getLong(TemporalField field) {
        if (field == ChronoField.ERA) {
            return ordinal();
        }
        if (field instanceof ChronoField) {
            throw new UnsupportedTemporalTypeException(StringUtils.concat("Unsupported field: ", field));
        }
        return field.getFrom(this);
    }

    public boolean isSupported(TemporalField field) {
        if (field instanceof ChronoField) {
            return field == ChronoField.ERA;
        }
        return field != null && field.isSupportedBy(this);
    }

    public ValueRange range(TemporalField field) {
        if (field == ChronoField.ERA) {
            return field.range();
        }
        if (field instanceof ChronoField) {
            throw new UnsupportedTemporalTypeException(StringUtils.concat("Unsupported field: ", field));
        }
        return field.rangeRefinedBy(this);
    }

    public <R> R query(TemporalQuery<R> query) {
        if (query == TemporalQueries.precision()) {
            // Precision is reported as ERAS, and the zone, offset, chronology, date and time
            // queries below yield null because an era alone carries none of them.
            return (R) ChronoUnit.ERAS;
        }
        if (query == TemporalQueries.zone() || query == TemporalQueries.offset() || query == TemporalQueries.zoneId() || query == TemporalQueries.chronology() || query == TemporalQueries.localDate() || query == TemporalQueries.localTime()) {
            return null;
        }
        return query.queryFrom(this);
    }

    @Override
    public Temporal adjustInto(Temporal temporal) {
        // Writes 0 or 1 into the target's ERA field, and the target decides whether it accepts
        // that value.
        return temporal.with(ChronoField.ERA, ordinal());
    }
}
