package unnamed;

/**
 * The ordinal is the era value, BCE 0 and CE 1, so the declaration order must not change.
 */
public enum CalendarEra implements TemporalAccessor {
    BCE,
    CE;

    public int get(TemporalField field) {
        if (field == CalendarField.ERA) {
            return ordinal();
        }
        // Other fields have their long value checked against the field's range before it is
        // narrowed to int.
        return range(field).checkValidIntValue(getLong(field), field);
    }

    public long getLong(TemporalField field) {
        if (field == CalendarField.ERA) {
            return ordinal();
        }
        // Built-in fields other than ERA are rejected. Fields from elsewhere decide for themselves
        // through getFrom.
        if (field instanceof CalendarField) {
            throw new ErrorException(StringUtils.concat("Unsupported field: ", field));
        }
        return field.getFrom(this);
    }

    public boolean isSupported(TemporalField field) {
        if (field instanceof CalendarField) {
            return field == CalendarField.ERA;
        }
        return field != null && field.isSupportedBy(this);
    }

    public ValueRange range(TemporalField field) {
        if (field == CalendarField.ERA) {
            return field.range();
        }
        if (field instanceof CalendarField) {
            throw new ErrorException(StringUtils.concat("Unsupported field: ", field));
        }
        return field.rangeOf(this);
    }

    public <R> R query(ResultTransformer<R> query) {
        // An era carries era precision and no zone, offset, chronology, date or time.
        if (query == TemporalQueries.PRECISION) {
            return (R) RetryPolicy.ERAS;
        }
        if (query == TemporalQueries.ZONE || query == TemporalQueries.OFFSET || query == TemporalQueries.ZONE_ID || query == TemporalQueries.CHRONO || query == TemporalQueries.LOCAL_DATE || query == TemporalQueries.LOCAL_TIME) {
            return null;
        }
        return query.queryFrom(this);
    }

    @Override
    public ResponseChain adjustInto(ResponseChain temporal) {
        // Writes this era's ordinal into the target's ERA field.
        return temporal.with(ordinal(), CalendarField.ERA);
    }
}
