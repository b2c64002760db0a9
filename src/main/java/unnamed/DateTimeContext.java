/*
 * Wraps a temporal for formatting, applying the formatter's chronology and zone overrides only
 * where they differ from what the temporal already carries. The constructor resolves the effective
 * temporal once, and getLongValue and query then read from it. The public depth counter decides
 * how a missing value is handled: at depth zero it throws, and above zero it yields null.
 */
package unnamed;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.chrono.ChronoLocalDate;
import java.time.chrono.Chronology;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DecimalStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalField;
import java.time.temporal.TemporalQueries;
import java.time.temporal.TemporalQuery;
import java.time.zone.ZoneRules;
import java.time.zone.ZoneRulesException;
import java.util.Locale;
import java.util.Objects;

public final class DateTimeContext {
    public final DecimalStyle decimalStyle;
    public final Locale locale;
    public int depth;
    public final TemporalAccessor temporal;

    public DateTimeContext(TemporalAccessor chainBase, DateTimeFormatter formatter) {
        this.locale = formatter.getLocale();
        this.decimalStyle = formatter.getDecimalStyle();
        Chronology overrideChronology = formatter.getChronology();
        ZoneId overrideZone = formatter.getZone();
        if (overrideChronology == null && overrideZone == null) {
            this.temporal = chainBase;
            return;
        }
        Chronology temporalChronology = chainBase.query(TemporalQueries.chronology());
        ZoneId temporalZone = chainBase.query(TemporalQueries.zone());
        ChronoLocalDate date = null;
        // An override equal to the temporal's own chronology or zone changes nothing, so it is
        // dropped; if both drop out, the temporal is used as is.
        if (Objects.equals(temporalChronology, overrideChronology)) {
            overrideChronology = null;
        }
        if (Objects.equals(temporalZone, overrideZone)) {
            overrideZone = null;
        }
        if (overrideChronology == null && overrideZone == null) {
            this.temporal = chainBase;
            return;
        }
        Chronology effectiveChronology = overrideChronology != null ? overrideChronology : temporalChronology;
        ZoneId effectiveZone = overrideZone != null ? overrideZone : temporalZone;
        // With a zone override and an instant available, the result is a zoned date-time in the
        // effective chronology, falling back to ISO when neither source gives a chronology.
        if (overrideZone != null) {
            if (chainBase.isSupported(ChronoField.INSTANT_SECONDS)) {
                this.temporal = (effectiveChronology != null ? effectiveChronology : IsoChronology.INSTANCE).zonedDateTime(Instant.from(chainBase), overrideZone);
                return;
            }
            // Without an instant, a fixed-offset zone is reduced to its offset so it can be
            // compared with the temporal's own offset; a zone whose rules cannot be loaded is kept
            // unchanged.
            ZoneId normalizedZone;
            try {
                ZoneRules rules = overrideZone.getRules();
                if (rules.isFixedOffset()) {
                    normalizedZone = rules.getOffset(Instant.EPOCH);
                } else {
                    normalizedZone = overrideZone;
                }
            } catch (ZoneRulesException e) {
                normalizedZone = overrideZone;
            }
            ZoneOffset zone = chainBase.query(TemporalQueries.offset());
            // Throws only when the override resolves to an offset and the temporal carries a
            // different one, e.g. an override of +02:00 against a temporal at +01:00.
            if ((normalizedZone instanceof ZoneOffset) && zone != null && !normalizedZone.equals(zone)) {
                throw new DateTimeException("Invalid override zone for temporal: " + overrideZone + " " + chainBase);
            }
        }
        if (overrideChronology != null) {
            // A temporal with an epoch day is converted to a date in the effective chronology.
            // Otherwise, unless the override is ISO and the temporal has no chronology, any
            // date-based field present makes the override invalid, since that field could not be
            // reinterpreted.
            if (chainBase.isSupported(ChronoField.EPOCH_DAY)) {
                date = effectiveChronology.date(chainBase);
            } else if (overrideChronology != IsoChronology.INSTANCE || temporalChronology != null) {
                for (ChronoField field : ChronoField.values()) {
                    if (field.isDateBased() && chainBase.isSupported(field)) {
                        throw new DateTimeException("Invalid override chronology for temporal: " + overrideChronology + " " + chainBase);
                    }
                }
            }
        }
        // date stays null when no chronology override applied or the temporal had no epoch day.
        this.temporal = new OverriddenTemporal(date, chainBase, effectiveChronology, effectiveZone);
    }

    /**
     * Returns null instead of throwing when the field can't be read and depth is above zero.
     */
    public final Long getLongValue(TemporalField temporalField) {
        try {
            return Long.valueOf(this.temporal.getLong(temporalField));
        } catch (DateTimeException e) {
            if (this.depth > 0) {
                return null;
            }
            throw e;
        }
    }

    /**
     * A null query result is an error only at depth zero.
     */
    public final <R> R query(TemporalQuery<R> resultTransformer) {
        R resultMaybe = this.temporal.query(resultTransformer);
        if (resultMaybe == null && this.depth == 0) {
            throw new DateTimeException("Unable to extract value: " + this.temporal.getClass());
        }
        return resultMaybe;
    }

    @Override
    public final String toString() {
        return this.temporal.toString();
    }
}
