/*
 * Wraps a list of locales behind a LocaleListDelegate: the platform LocaleList on API 24 and
 * later, and LegacyLocaleList below that; get, isEmpty, equals, hashCode and toString all defer to
 * that delegate. forLanguageTags splits a comma-separated tag string and passes the parsed locales
 * to forLocales, returning the shared EMPTY instance for null or empty input. LocaleHelper decides
 * whether two locales match by language, script and country, and refuses pseudo-locales.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    public final LocaleListDelegate delegate;

    public LocaleListCompat(LocaleListDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Built by forLocales with no arguments, so it wraps zero locales and is the one instance
     * forLanguageTags returns for null or empty tags.
     */
    public static final LocaleListCompat EMPTY = forLocales();


    public static LocaleListCompat forLocales(Locale... locales) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = Api24Impl.newLocaleList(locales);
            return new LocaleListCompat(new Api24LocaleList(localeList));
        }
        return new LocaleListCompat(new LegacyLocaleList(locales));
    }

    public static LocaleListCompat forLanguageTags(String tags) {
        if (tags == null || tags.isEmpty()) {
            return EMPTY;
        }
        // The -1 limit keeps trailing empty pieces, so "en," yields two tags, the second one
        // empty, and each is parsed by Locale.forLanguageTag.
        String[] tagsStringList = tags.split(",", -1);
        Locale[] localeList = new Locale[tagsStringList.length];
        for (int i = 0; i < localeList.length; i++) {
            localeList[i] = LocaleHelper.forLanguageTag(tagsStringList[i]);
        }
        return forLocales(localeList);
    }

    public Locale get(int index) {
        return delegate.get(index);
    }

    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LocaleListCompat && delegate.equals(((LocaleListCompat) obj).delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }


    public static final class LocaleHelper {
        public static final Locale[] PSEUDO_LOCALES = new Locale[] {
                new Locale("en", "XA"),
                new Locale("ar", "XB")
        };

        public static Locale forLanguageTag(String languageTag) {
            return Locale.forLanguageTag(languageTag);
        }

        /**
         * Equal locales match at once and different languages fail at once; otherwise neither side
         * may be a pseudo-locale. If languageItem has a script, both scripts must agree; if not,
         * languageItem must have no country or the same country. For example en-XA against en-US
         * passes the language test but fails because en-XA is in PSEUDO_LOCALES.
         */
        public static boolean matchesLocale(Locale languageItem, Locale matchingItem) {
            if (languageItem.equals(matchingItem)) {
                return true;
            }
            if (!languageItem.getLanguage().equals(matchingItem.getLanguage())) {
                return false;
            }
            boolean isInputPseudoItem = false;
            for (Locale pseudoItem : PSEUDO_LOCALES) {
                if (pseudoItem.equals(languageItem)) {
                    isInputPseudoItem = true;
                    break;
                }
            }
            if (isInputPseudoItem) {
                return false;
            }
            boolean isLocalePseudoItem = false;
            for (Locale pseudoItem : PSEUDO_LOCALES) {
                if (pseudoItem.equals(matchingItem)) {
                    isLocalePseudoItem = true;
                    break;
                }
            }
            if (isLocalePseudoItem) {
                return false;
            }
            String script = LocaleScripts.scriptOf(languageItem);
            if (script.isEmpty()) {
                String languageCountry = languageItem.getCountry();
                return languageCountry.isEmpty() || languageCountry.equals(matchingItem.getCountry());
            }
            return script.equals(LocaleScripts.scriptOf(matchingItem));
        }
    }

    public static final class Api24Impl {
        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList newLocaleList(Locale...locales) {
            return new LocaleList(locales);
        }
    }
}
