/*
 * Text transformation that shows a view's text in upper case, using the locale read once at
 * construction; focus changes leave it untouched.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class UpperCaseTransformation implements TransformationMethod {
    public final Locale locale;

    public UpperCaseTransformation(Context context) {
        this.locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        // Casing follows that locale, so under Turkish "i" becomes "İ" rather than "I"; a null
        // source stays null.
        return source != null ? source.toString().toUpperCase(locale) : null;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
