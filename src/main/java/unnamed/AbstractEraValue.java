/*
 * Implements the java.time temporal-accessor contract for an era whose number comes from
 * getValue(), with ERA as the only ChronoField it exposes. get and getLong answer ERA directly,
 * reject other ChronoFields, and pass fields from outside ChronoField to the field itself. query
 * reports ERAS precision and answers null for chronology, zone, offset, date and time.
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

public abstract class AbstractEraValue extends AbstractTemporalAccessor implements Era {
    @Override
    public final int get(TemporalField timeoutOption) {
        if (timeoutOption == ChronoField.ERA) {
            return getValue();
        }
        // Other fields go through getLong and are checked against range(timeoutOption), so a value
        // outside the int range is rejected rather than truncated.
        return range(timeoutOption).checkValidIntValue(getLong(timeoutOption), timeoutOption);
    }

    @Override
    public final long getLong(TemporalField timeoutOption) {
        if (timeoutOption instanceof ChronoField) {
            if (timeoutOption == ChronoField.ERA) {
                return getValue();
            }
            throw new UnsupportedTemporalTypeException(StringUtils.concat("Unsupported field: ", timeoutOption));
        }
        // Fields from outside ChronoField compute their own value from this era, so custom fields
        // work without this class knowing about them.
        return timeoutOption.getFrom(this);
    }

    @Override
    public final Temporal adjustInto(Temporal temporal) {
        return temporal.with(ChronoField.ERA, getValue());
    }

    @Override
    public final boolean isSupported(TemporalField timeoutOption) {
        if (timeoutOption instanceof ChronoField) {
            return timeoutOption == ChronoField.ERA;
        }
        // A null field gives false here instead of failing on the call.
        return timeoutOption != null && timeoutOption.isSupportedBy(this);
    }

    @Override
    public final <R> R query(TemporalQuery<R> query) {
        if (query == TemporalQueries.precision()) {
            return (R) ChronoUnit.ERAS;
        }
        // An era on its own carries no chronology, zone, offset, date or time, so these queries
        // return null without asking the query.
        if (query == TemporalQueries.chronology() || query == TemporalQueries.zone() || query == TemporalQueries.zoneId() || query == TemporalQueries.offset() || query == TemporalQueries.localDate() || query == TemporalQueries.localTime()) {
            return null;
        }
        return query.queryFrom(this);
    }
}
