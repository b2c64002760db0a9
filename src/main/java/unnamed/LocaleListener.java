package unnamed;

/**
 * Told by LocalizationActivity about a language change: onLocaleChanged before the activity is
 * recreated, onLocaleAttached once it runs in the new language.
 */
public interface LocaleListener {
    void onLocaleAttached();

    void onLocaleChanged();
}
