/*
 * Holds a fixed array of locales for LocaleListDelegate. get gives null for an out-of-range index,
 * and equality, hashing and text all follow the array's order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * LocaleListDelegate over an array of locales, for platforms before API 24. Null entries and
 * repeats are dropped.
 */
public final class LegacyLocaleList implements LocaleListDelegate {
    public final Locale[] locales;

    public LegacyLocaleList(Locale... list) {
        ArrayList<Locale> kept = new ArrayList<>();
        // Locale.equals is used to find repeats, and the first copy is kept. For example, [en,
        // null, fr, en] becomes [en, fr].
        for (Locale locale : list) {
            if (locale != null && !kept.contains(locale)) {
                kept.add(locale);
            }
        }
        this.locales = kept.toArray(new Locale[0]);
    }

    @Override
    public Locale get(int index) {
        // An index outside the array gives null instead of throwing.
        return index >= 0 && index < locales.length ? locales[index] : null;
    }

    @Override
    public boolean isEmpty() {
        return locales.length == 0;
    }

    @Override
    public boolean equals(Object other) {
        // The order counts, so [en, fr] does not equal [fr, en].
        return other instanceof LegacyLocaleList && Arrays.equals(locales, ((LegacyLocaleList) other).locales);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(locales);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < locales.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // Each locale is written through its toString, for example en_US, so [en_US,fr] comes
            // out.
            sb.append(locales[i]);
        }
        return sb.append(']').toString();
    }
}
