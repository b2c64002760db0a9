package unnamed;

import java.time.ZoneId;
import java.time.chrono.ChronoLocalDate;
import java.time.chrono.Chronology;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalField;
import java.time.temporal.TemporalQueries;
import java.time.temporal.TemporalQuery;
import java.time.temporal.ValueRange;

/**
 * What DateTimeContext formats when the formatter overrides the chronology or zone: date-based
 * fields come from the date converted into the override chronology (when there is one), all other
 * fields from the original temporal; chronology and zone queries answer the effective ones.
 */
public final class OverriddenTemporal extends AbstractTemporalAccessor {
    public final ChronoLocalDate date;
    public final TemporalAccessor temporal;
    public final Chronology chronology;
    public final ZoneId zone;

    public OverriddenTemporal(ChronoLocalDate date, TemporalAccessor temporal, Chronology chronology, ZoneId zone) {
        this.date = date;
        this.temporal = temporal;
        this.chronology = chronology;
        this.zone = zone;
    }

    @Override
    public boolean isSupported(TemporalField field) {
        if (this.date != null && field.isDateBased()) {
            return this.date.isSupported(field);
        }
        return this.temporal.isSupported(field);
    }

    @Override
    public ValueRange range(TemporalField field) {
        if (this.date != null && field.isDateBased()) {
            return this.date.range(field);
        }
        return this.temporal.range(field);
    }

    @Override
    public long getLong(TemporalField field) {
        if (this.date != null && field.isDateBased()) {
            return this.date.getLong(field);
        }
        return this.temporal.getLong(field);
    }

    @Override
    public <R> R query(TemporalQuery<R> query) {
        if (query == TemporalQueries.chronology()) {
            return (R) this.chronology;
        }
        if (query == TemporalQueries.zoneId()) {
            return (R) this.zone;
        }
        if (query == TemporalQueries.precision()) {
            return this.temporal.query(query);
        }
        return query.queryFrom(this);
    }
}
