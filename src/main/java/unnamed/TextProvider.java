package unnamed;

import java.time.format.TextStyle;
import java.time.temporal.TemporalField;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Provides the textual representation of a date-time field.
 */
public abstract class TextProvider {

    /**
     * The singleton instance of the text provider.
     */
    public final static AtomicReference<TextProvider> INSTANCE = new AtomicReference<>();

    /**
     * Gets the text for the given value of a field.
     *
     * @param field the field to get text for
     * @param value the value to get text for
     * @param style the style of text
     * @param locale the locale of the text
     * @return the text
     */
    public abstract String printText(TemporalField field, long value, TextStyle style, Locale locale);

    /**
     * Gets the text entries of a field.
     *
     * @param field the field to get text for
     * @param textStyle the style of text
     * @param locale the locale of the text
     * @return the text Iterator
     */
    public abstract Iterator<Map.Entry<String, Long>> getTextEntries(TemporalField field, TextStyle textStyle,
                                                                     Locale locale);


    //-----------------------------------------------------------------------
    /**
     * Singleton holder class for {@code TextProvider} instance.
     */
    public static final class ProviderHolder {
        public static final TextProvider PROVIDER;
        static {
            DefaultTextProvider textProvider = new DefaultTextProvider();
            AtomicReference<TextProvider> singleton = INSTANCE;
            //
            // Racy single-check: the first provider stored wins and is then
            // used by everyone.
            //
            do {
                // compareAndSet fails only when a provider is already stored, for instance one
                // placed into INSTANCE before this holder was first used.
                if (singleton.compareAndSet(null, textProvider)) {
                    break;
                }
            } while (singleton.get() == null);
            // Reads INSTANCE rather than textProvider, so PROVIDER is whichever provider won,
            // which may not be the default one.
            PROVIDER = singleton.get();
        }
    }

}
