package unnamed;

import java.util.regex.Pattern;

/**
 * Passes text that matches the pattern as a whole.
 */
public final class PatternRule implements FormValidator.Rule {
    public final Pattern pattern;
    public final String message;

    public PatternRule(Pattern pattern, String message) {
        this.pattern = pattern;
        this.message = message;
    }

    @Override
    public String check(String text) {
        return pattern.matcher(text).matches() ? null : message;
    }
}
