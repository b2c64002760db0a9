/*
 * Returns null when the whole text matches Android's email pattern, otherwise the message given at
 * construction.
 */
package unnamed;

import android.util.Patterns;

/**
 * Passes an e-mail address.
 */
public final class EmailRule implements FormValidator.Rule {
    public final String message;

    public EmailRule(String message) {
        this.message = message;
    }

    @Override
    public String check(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches() ? null : message;
    }
}
