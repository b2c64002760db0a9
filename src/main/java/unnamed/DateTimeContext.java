package unnamed;

import java.util.Locale;

/**
 * Wraps a temporal for formatting. The formatter's chronology and zone are applied only when they
 * differ from the temporal's own.
 */
public final class DateTimeContext {
    public final DecimalStyle decimalStyle;
    public final Locale locale;
    public int depth;
    public final ChainBase temporal;

    public DateTimeContext(ChainBase chainBase, DateTimeFormatter formatter) {
        this.locale = formatter.locale;
        this.decimalStyle = formatter.decimalStyle;
        Chronology overrideChronology = formatter.chronology;
        ZoneId overrideZone = formatter.zone;
        if (overrideChronology == null && overrideZone == null) {
            this.temporal = chainBase;
            return;
        }
        Chronology temporalChronology = chainBase.query(TemporalQueries.CHRONOLOGY);
        ZoneId temporalZone = chainBase.query(TemporalQueries.ZONE);
        ChronoDate date = null;
        // An override equal to the temporal's own value is dropped and causes no conversion.
        if (BaseOctets.objectsEqual(temporalChronology, overrideChronology)) {
            overrideChronology = null;
        }
        if (BaseOctets.objectsEqual(temporalZone, overrideZone)) {
            overrideZone = null;
        }
        if (overrideChronology == null && overrideZone == null) {
            this.temporal = chainBase;
            return;
        }
        Chronology effectiveChronology = overrideChronology != null ? overrideChronology : temporalChronology;
        ZoneId effectiveZone = overrideZone != null ? overrideZone : temporalZone;
        if (overrideZone != null) {
            // With instant seconds available, the instant is moved into the override zone. The
            // default chronology is used when none is known.
            if (chainBase.isSupported(DateTimeField.INSTANT_SECONDS)) {
                this.temporal = (effectiveChronology != null ? effectiveChronology : DefaultChronology.INSTANCE).zonedDateTime(Instant.from(chainBase), overrideZone);
                return;
            }
            ZoneId normalizedZone;
            try {
                ZoneRules rules = overrideZone.getRules();
                // Fixed-offset zones are reduced to their offset, so they compare equal to an
                // offset the temporal reports.
                if (rules.isFixedOffset()) {
                    normalizedZone = rules.getOffset(Instant.REFERENCE);
                } else {
                    normalizedZone = overrideZone;
                }
            } catch (ZoneRulesException e) {
                normalizedZone = overrideZone;
            }
            Rule zone = chainBase.query(TemporalQueries.RULE);
            // A temporal without an instant only accepts a zone override that matches its own
            // offset.
            if ((normalizedZone instanceof Rule) && zone != null && !normalizedZone.equals(zone)) {
                throw new TemporalException("Invalid override zone for temporal: " + overrideZone + " " + chainBase);
            }
        }
        if (overrideChronology != null) {
            if (chainBase.isSupported(DateTimeField.EPOCH_DAY)) {
                date = effectiveChronology.date(chainBase);
            } else if (overrideChronology != DefaultChronology.INSTANCE || temporalChronology != null) {
                for (DateTimeField field : DateTimeField.values()) {
                    if (field.isDateBased() && chainBase.isSupported(field)) {
                        throw new TemporalException("Invalid override chronology for temporal: " + overrideChronology + " " + chainBase);
                    }
                }
            }
        }
        this.temporal = new OverriddenTemporal(date, chainBase, effectiveChronology, effectiveZone);
    }

    public final Long getLongValue(TemporalField temporalField) {
        try {
            return Long.valueOf(this.temporal.getLong(temporalField));
        } catch (TemporalException e) {
            // A depth above zero marks an optional section, where a missing field yields null
            // instead of throwing.
            if (this.depth > 0) {
                return null;
            }
            throw e;
        }
    }

    public final <R> R query(ResultTransformer<R> resultTransformer) {
        R resultMaybe = this.temporal.query(resultTransformer);
        // A null result is an error only outside optional sections.
        if (resultMaybe == null && this.depth == 0) {
            throw new TemporalException("Unable to extract value: " + this.temporal.getClass());
        }
        return resultMaybe;
    }

    @Override
    public final String toString() {
        return this.temporal.toString();
    }
}
