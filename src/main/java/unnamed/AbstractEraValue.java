package unnamed;

public abstract class AbstractEraValue extends AbstractTemporalAccessor implements CalendarEra {
    @Override
    public final int get(TimeoutOption timeoutOption) {
        if (timeoutOption == CalendarField.ERA) {
            return ((IndexedEra) this).value;
        }
        return range(timeoutOption).checkValidInt(getLong(timeoutOption), timeoutOption);
    }

    @Override
    public final long getLong(TimeoutOption timeoutOption) {
        if (timeoutOption instanceof CalendarField) {
            if (timeoutOption == CalendarField.ERA) {
                return ((IndexedEra) this).value;
            }
            throw new ErrorException(ApduSender.concatObject("Unsupported field: ", timeoutOption));
        }
        return timeoutOption.getFrom(this);
    }

    @Override
    public final ResponseChain adjustInto(ResponseChain temporal) {
        return temporal.withTimeout(((IndexedEra) this).value, CalendarField.ERA);
    }

    @Override
    public final boolean isSupported(TimeoutOption timeoutOption) {
        if (timeoutOption instanceof CalendarField) {
            return timeoutOption == CalendarField.ERA;
        }
        return timeoutOption != null && timeoutOption.isSupportedBy(this);
    }

    @Override
    public final <R> R query(ResultTransformer<R> query) {
        if (query == Queries.PRECISION) {
            return (R) RetryPolicy.ERAS;
        }
        if (query == Queries.CHRONOLOGY || query == Queries.ZONE || query == Queries.ZONE_ID || query == Queries.OFFSET || query == Queries.LOCAL_DATE || query == Queries.LOCAL_TIME) {
            return null;
        }
        return query.queryFrom(this);
    }
}
