/*
 * Holds an amount of years, months and days, built here only from a day count, and applies it to a
 * Temporal. A zero amount is kept as the shared ZERO instance through ofDays and deserialization,
 * which lets toString detect it by identity.
 */
package unnamed;

import java.io.Serializable;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.util.Objects;
import java.util.regex.Pattern;

public final class Period extends PeriodBase implements Serializable {

    public static final Period ZERO;
    public final int years;

    public final int months;

    public final int days;

    public Period(int days) {
        this.years = 0;
        this.months = 0;
        this.days = days;
    }

    public static Period ofDays(int days) {
        // (days | 0) is just days, so ofDays(0) yields ZERO and ofDays(5) gives a new Period that
        // prints as P5D.
        return (days | 0) == 0 ? ZERO : new Period(days);
    }

    private Object readResolve() {
        return (this.years | this.months | this.days) == 0 ? ZERO : this;
    }

    public final Temporal addTo(Temporal temporal) {
        Temporal result = temporal;
        Objects.requireNonNull(temporal, "temporal");
        int months = this.months;
        int years = this.years;
        if (years != 0) {
            if (months != 0) {
                // Years and months go in as one month count. The count is computed in long via 12L
                // so it cannot overflow int: 1 year and 2 months add 14 months.
                result = temporal.plus((years * 12L) + months, ChronoUnit.MONTHS);
            } else {
                result = temporal.plus(years, ChronoUnit.YEARS);
            }
        } else if (months != 0) {
            result = temporal.plus(months, ChronoUnit.MONTHS);
        }
        int days = this.days;
        // Days are added after the year and month part, so that step is applied first.
        return days != 0 ? result.plus(days, ChronoUnit.DAYS) : result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Period)) {
            return false;
        }
        Period period = (Period) obj;
        return this.years == period.years && this.months == period.months && this.days == period.days;
    }

    @Override
    public final String toString() {
        if (this == ZERO) {
            return "P0D";
        }
        StringBuilder sb = new StringBuilder("P");
        int years = this.years;
        if (years != 0) {
            sb.append(years);
            sb.append('Y');
        }
        int months = this.months;
        if (months != 0) {
            sb.append(months);
            sb.append('M');
        }
        int days = this.days;
        if (days != 0) {
            sb.append(days);
            sb.append('D');
        }
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // The rotations place the fields in different bits: days 1 alone hashes to 65536.
        return ((Integer.rotateLeft(this.months, 8) + this.years) + Integer.rotateLeft(this.days, 16));
    }

    static {
        Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?", Pattern.CASE_INSENSITIVE);
        ZERO = new Period(0);
    }
}
