/*
 * Wraps an optional TransformationMethod so that the text it produces is also run through
 * EmojiCompat. Focus changes are only forwarded to the wrapped method.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod delegate;

    public EmojiTransformationMethod(TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        // In the layout editor the text is returned untouched, skipping both the delegate and
        // EmojiCompat.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // Emoji processing over the whole sequence, from 0 to its length, runs only after
        // EmojiCompat has loaded successfully. Before that, or for null text, the delegate's
        // output is returned as is.
        if (charSequence != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            EmojiCompat emoji = EmojiCompat.get();
            charSequence = emoji.process(charSequence, 0, charSequence.length());
        }
        return charSequence;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean focused, int direction, Rect previouslyFocusedRect) {
        // With no delegate, focus changes do nothing.
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, focused, direction, previouslyFocusedRect);
        }
    }
}
