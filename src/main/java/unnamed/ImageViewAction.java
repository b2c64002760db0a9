/*
 * Image-load action bound to an ImageView. On success it sets the bitmap through ImageUtils, using
 * the requester's context and indicator flag. On failure it stops any running animation and shows
 * the fallback resource or placeholder. Each step does nothing once the target reference no longer
 * yields a view. Cancelling only sets the inherited flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageViewAction extends ImageTarget<ImageView> {
    private final ImageRequest requester;

    public ImageViewAction(ImageRequest requester,
                           ImageView target,
                           ImageCallback callback,
                           String cacheKey) {
        super(requester, target, callback, cacheKey);
        this.requester = requester;
    }

    public final void b(Bitmap bitmap, ImageRequest.LoadedFrom from) {
        if (bitmap == null) {
            // A null bitmap breaks the success contract, so this throws AssertionError instead of
            // returning quietly.
            throw new AssertionError(String.format("Attempted to complete action with no result!\n%s", this));
        }
        ImageView target = (ImageView) targetRef.get();
        // When the view is gone, the result is dropped.
        if (target == null) {
            return;
        }

        ImageRequest requester = this.requester;
        Context context = requester.context;
        boolean indicatorsEnabled = requester.indicatorsEnabled;

        ImageUtils.setBitmap(target, context, bitmap, from, isTransformed, indicatorsEnabled);
    }

    public final void c() {
        ImageView target = (ImageView) targetRef.get();
        if (target == null) {
            return;
        }

        Drawable drawable = target.getDrawable();
        // An animated drawable, such as a running progress placeholder, is stopped before the
        // image is replaced.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }

        // A nonzero fallback resource takes priority over the placeholder; when neither is set,
        // the current drawable stays.
        if (fallbackRes != 0) {
            target.setImageResource(fallbackRes);
        } else if (placeholder != null) {
            target.setImageDrawable(placeholder);
        }
    }

    public final void a() {
        // Only the flag changes; the view is left as it is.
        cancelled = true;
    }
}
