package unnamed;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Hands a typeface to a font callback, posted so that it runs on the callback's handler.
 */
public final class FontCallbackRunnable implements Runnable {
    public final ResourcesCompat.FontCallback callback;

    public final Typeface typeface;

    public FontCallbackRunnable(ResourcesCompat.FontCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        ResourcesCompat.FontCallback fontCallback = this.callback;
        // With no callback set, the typeface is dropped.
        if (fontCallback != null) {
            fontCallback.onFontRetrieved(this.typeface);
        }

    }
}
