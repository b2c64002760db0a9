package unnamed;

/**
 * The language LocalizationActivity starts with, and the one in force now.
 */
public final class LocaleConfig {
    public static final String DEFAULT_LANGUAGE = "en";
    public static String currentLanguage = DEFAULT_LANGUAGE;

    private LocaleConfig() {
    }
}
