package unnamed;

import java.text.DateFormatSymbols;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalField;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The text provider used unless another one was installed first: month, day-of-week, AM/PM and
 * era names from the locale's DateFormatSymbols (narrow text is the first letter of the full one).
 * Other fields have no text.
 */
public final class DefaultTextProvider extends TextProvider {

    @Override
    public String printText(TemporalField field, long value, TextStyle style, Locale locale) {
        Map<Long, String> texts = texts(field, style, locale);
        return texts != null ? texts.get(value) : null;
    }

    @Override
    public Iterator<Map.Entry<String, Long>> getTextEntries(TemporalField field, TextStyle textStyle, Locale locale) {
        Map<Long, String> texts = texts(field, textStyle, locale);
        if (texts == null) {
            return null;
        }
        List<Map.Entry<String, Long>> entries = new ArrayList<>();
        for (Map.Entry<Long, String> entry : texts.entrySet()) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(entry.getValue(), entry.getKey()));
        }
        // Longest text first, so that a parser tries "September" before "Sep".
        entries.sort((a, b) -> b.getKey().length() - a.getKey().length());
        return entries.iterator();
    }

    private static Map<Long, String> texts(TemporalField field, TextStyle style, Locale locale) {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        boolean isShort = style.asNormal() == TextStyle.SHORT;
        String[] names;
        if (field == ChronoField.MONTH_OF_YEAR) {
            names = isShort ? symbols.getShortMonths() : symbols.getMonths();
        } else if (field == ChronoField.DAY_OF_WEEK) {
            names = isShort ? symbols.getShortWeekdays() : symbols.getWeekdays();
        } else if (field == ChronoField.AMPM_OF_DAY) {
            names = symbols.getAmPmStrings();
        } else if (field == ChronoField.ERA) {
            names = symbols.getEras();
        } else {
            return null;
        }
        Map<Long, String> texts = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (name == null || name.isEmpty()) {
                continue;
            }
            if (style.asNormal() == TextStyle.NARROW) {
                name = name.substring(0, 1);
            }
            // Months are indexed from 0 (January, value 1); weekdays by Calendar.SUNDAY (1) to
            // SATURDAY (7), where the field counts Monday as 1.
            long value = field == ChronoField.MONTH_OF_YEAR ? i + 1 : field == ChronoField.DAY_OF_WEEK ? (i + 5) % 7 + 1 : i;
            texts.put(value, name);
        }
        return texts;
    }
}
