/*
 * Era for the Buddhist calendar with two constants, BEFORE_BE and BE, whose era value is the
 * ordinal (0 and 1). ChronoField.ERA is the only ChronoField it supports, and any other
 * ChronoField throws UnsupportedTemporalTypeException. Fields outside ChronoField decide support,
 * range and value themselves. Queries answer ERAS for precision and null for chronology, zone,
 * offset, date and time.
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

public enum BuddhistEra implements Era {
    BEFORE_BE,
    BE;

    @Override
    public int getValue() {
        return ordinal();
    }

    @Override
    public final int get(final TemporalField field) {
        // ERA is answered straight from the ordinal; any other field goes through getLong and is
        // then checked against range, so unsupported fields throw from one of those two calls.
        return field == ChronoField.ERA ? ordinal() : range(field).checkValidIntValue(getLong(field), field);
    }

    @Override
    public final boolean isSupported(TemporalField field) {
        if (field instanceof ChronoField) {
            return field == ChronoField.ERA;
        }
        // A null field is reported unsupported here rather than throwing.
        return field != null && field.isSupportedBy(this);
    }

    @Override
    public final ValueRange range(TemporalField field) {
        if (field == ChronoField.ERA) {
            return field.range();
        } else if (field instanceof ChronoField) {
            throw new UnsupportedTemporalTypeException(StringUtils.concat("Unsupported field: ", field));
        }
        return field.rangeRefinedBy(this);
    }

    @Override
    public final Temporal adjustInto(Temporal temporal) {
        // Sets ERA on the target to this constant's ordinal; for example, BE writes 1.
        return temporal.with(ChronoField.ERA, ordinal());
    }

    @Override
    public final long getLong(TemporalField field) {
        if (field == ChronoField.ERA) {
            return ordinal();
        } else if (field instanceof ChronoField) {
            throw new UnsupportedTemporalTypeException(StringUtils.concat("Unsupported field: ", field));
        }
        return field.getFrom(this);
    }

    @Override
    public final <R> R query(final TemporalQuery<R> query) {
        if (query == TemporalQueries.precision()) {
            return (R) ChronoUnit.ERAS;
        }
        if (query == TemporalQueries.chronology() || query == TemporalQueries.zone() || query == TemporalQueries.zoneId()
                || query == TemporalQueries.offset() || query == TemporalQueries.localDate()
                || query == TemporalQueries.localTime()) {
            return null;
        }
        // Queries not handled above get to compute their own answer from this era.
        return query.queryFrom(this);
    }

    // Serialized through a proxy object tagged with type 8.
    private Object writeReplace() {
        return new SerializedForm((byte) 8, this);
    }
}
