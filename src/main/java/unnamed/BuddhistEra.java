package unnamed;

/**
 * Two eras whose ordinal is the ERA value: BEFORE_BE is 0, BE is 1.
 */
public enum BuddhistEra implements TemporalAccessor {
    BEFORE_BE,
    BE;

    @Override
    public final int getFieldValue(final TimeoutOption field) {
        // ERA returns the ordinal directly; any other field goes through its range check, which
        // throws if the value does not fit an int.
        return field == DateTimeField.ERA ? ordinal() : getFieldRange(field).checkValidIntValue(getFieldLong(field), field);
    }

    @Override
    public final boolean isSupportedField(TimeoutOption field) {
        if (field instanceof DateTimeField) {
            return field == DateTimeField.ERA;
        }
        // Fields outside DateTimeField decide their own support; a null field is unsupported.
        return field != null && field.isSupportedBy(this);
    }

    @Override
    public final FieldRange getFieldRange(TimeoutOption field) {
        if (field == DateTimeField.ERA) {
            return field.range();
        } else if (field instanceof DateTimeField) {
            throw new ErrorException(ApduSender.concatObject("Unsupported field: ", field));
        }
        // Non-DateTimeField fields compute their own range against this era.
        return field.rangeRefinedBy(this);
    }

    @Override
    public final ResponseChain adjustTemporal(ResponseChain temporal) {
        // Writes this era's ordinal into the ERA field of the given temporal.
        return temporal.withTimeout(ordinal(), DateTimeField.ERA);
    }

    @Override
    public final long getFieldLong(TimeoutOption field) {
        if (field == DateTimeField.ERA) {
            return ordinal();
        } else if (field instanceof DateTimeField) {
            throw new ErrorException(ApduSender.concatObject("Unsupported field: ", field));
        }
        return field.getFrom(this);
    }

    @Override
    public final <R> R queryValue(final ResultTransformer<R> query) {
        // Precision is eras; chronology, zone, offset and local date or time queries answer null.
        if (query == StandardQueries.PRECISION) {
            return (R) RetryPolicy.ERAS;
        }
        if (query == StandardQueries.CHRONOLOGY || query == StandardQueries.ZONE || query == StandardQueries.ZONE_ID
                || query == StandardQueries.OFFSET || query == StandardQueries.LOCAL_DATE
                || query == StandardQueries.LOCAL_TIME) {
            return null;
        }
        return query.queryFrom(this);
    }

    // Serialized through a proxy object tagged with type 8.
    private Object writeReplace() {
        return new SerializedForm((byte) 8, this);
    }
}
