package unnamed;

import java.util.Locale;

/**
 * The locale list behind a LocaleListCompat.
 */
public interface LocaleListDelegate {
    Locale get(int index);

    boolean isEmpty();
}
