/*
 * Base for a single image load: holds the loader, the request, a key and a weak reference to the
 * target object. The weak reference is registered on the loader's reference queue and carries a
 * back-pointer to its ImageTarget, so a reference taken from that queue identifies its target.
 * Subclasses receive the loaded bitmap and the prepare-load signal.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class ImageTarget<T> {
    public final ImageLoader request;
    public final ImageRequest callback;
    public final TargetReference targetRef;
    public final int placeholderRes;
    public final Drawable placeholder;
    public final String key;
    public final int errorRes;
    public final int fallbackRes;
    public final Object tag;
    public final boolean isTransformed;
    /**
     * These two flags are mutable; cancel only sets cancelled and does nothing else.
     */
    public boolean loaded;
    public boolean cancelled;

    public ImageTarget(final ImageLoader request, final Object target, final ImageRequest callback, final String key) {
        this.request = request;
        this.callback = callback;
        // No weak reference is created when the target is null, so getTarget then returns null.
        this.targetRef = target == null ? null : new TargetReference<>(this, target, request.referenceQueue);
        // Placeholder, error and fallback values are fixed at 0 or null, and tag is the instance
        // itself.
        this.placeholderRes = 0;
        this.errorRes = 0;
        this.isTransformed = false;
        this.fallbackRes = 0;
        this.placeholder = null;
        this.key = key;
        this.tag = this;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public final T getTarget() {
        // Also returns null once the referent has been garbage-collected.
        return (this.targetRef == null) ? null : (T)this.targetRef.get();
    }

    public abstract void onBitmapLoaded(final Bitmap bitmap, final ImageLoader.Source source);

    public abstract void onPrepareLoad();

    public static final class TargetReference<M> extends WeakReference<M>
    {
        public final ImageTarget target;
        
        public TargetReference(final ImageTarget target, final M referent, final ReferenceQueue<? super M> referenceQueue) {
            super(referent, referenceQueue);
            this.target = target;
        }
    }
}
