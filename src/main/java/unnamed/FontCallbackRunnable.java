package unnamed;

import android.graphics.Typeface;

/**
 * Hands a typeface to a listener's font callback. The callback field must hold a
 * FontLoader.Listener, or the cast throws.
 */
public final class FontCallbackRunnable implements Runnable {
    public final BaseOctets callback;

    public final Typeface typeface;

    public FontCallbackRunnable(BaseOctets callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        FontResources.FontCallback fontCallback = ((FontLoader.Listener)this.callback).fontCallback;
        // With no callback set, the typeface is dropped.
        if (fontCallback != null) {
            fontCallback.onFontRetrieved(this.typeface);
        }

    }
}
