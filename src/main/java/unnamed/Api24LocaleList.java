/*
 * Adapts a platform LocaleList to LocaleListDelegate by forwarding each call to the wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

/**
 * LocaleListDelegate over the platform LocaleList (API 24 and later).
 */
public final class Api24LocaleList implements LocaleListDelegate {
    public final LocaleList localeList;

    public Api24LocaleList(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public boolean isEmpty() {
        return localeList.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another Api24LocaleList over an equal list; hashCode uses the same list,
        // which keeps the two consistent.
        return other instanceof Api24LocaleList && localeList.equals(((Api24LocaleList) other).localeList);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
