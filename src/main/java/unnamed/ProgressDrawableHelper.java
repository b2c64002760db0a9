/*
 * Rebuilds a ProgressBar's indeterminate and progress drawables from its styled attributes so that
 * bitmap images are drawn as horizontally repeating tiles inside rounded shapes. applyStyle reads
 * both attributes and passes each drawable to tileDrawable. tileDrawable walks DrawableSlot
 * wrappers and LayerDrawable layers recursively and replaces each BitmapDrawable leaf with a
 * shader-filled ShapeDrawable. The first bitmap it converts is kept in tileBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.appcompat.widget.TintTypedArray;

public class ProgressDrawableHelper {

    /**
     * The order matters: applyStyle reads index 0 as the indeterminate drawable and index 1 as the
     * progress drawable.
     */
    public static final int[] TINT_ATTRS = {
        android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable,
    };

    public final ProgressBar progressBar;

    /**
     * Set only by the first BitmapDrawable that tileDrawable converts; later bitmaps never replace
     * it.
     */
    public Bitmap tileBitmap;

    public ProgressDrawableHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void applyStyle(final AttributeSet attrs, final int defStyle) {
        // Resolves both attributes against the bar's theme and defStyle; the array is recycled
        // only after both drawables have been read.
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(progressBar.getContext(), attrs, TINT_ATTRS, defStyle, 0);

        Drawable progressBarDrawable = attributes.getDrawable(0);
        if (progressBarDrawable != null) {
            // Each frame is tiled with orStep true, so bitmap frames come back wrapped in a
            // ClipDrawable; setting level 10000, the maximum, shows the whole frame instead of
            // clipping it away at level 0.
            if (progressBarDrawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) progressBarDrawable;
                final int frameCount = animationDrawable.getNumberOfFrames();
                AnimationDrawable newAnimationDrawable = new AnimationDrawable();
                newAnimationDrawable.setOneShot(animationDrawable.isOneShot());

                for (int j = 0; j < frameCount; j++) {
                    Drawable frame = tileDrawable(animationDrawable.getFrame(j), true);
                    frame.setLevel(10000);
                    newAnimationDrawable.addFrame(frame, animationDrawable.getDuration(j));
                }

                newAnimationDrawable.setLevel(10000);
                progressBarDrawable = newAnimationDrawable;
            }
            progressBar.setIndeterminateDrawable(progressBarDrawable);
        }

        final Drawable progressDrawable = attributes.getDrawable(1);
        if (progressDrawable != null) {
            // The top-level call passes false, so a bare bitmap is not clipped; only progress and
            // secondaryProgress layers inside a LayerDrawable get a ClipDrawable whose width
            // follows the level.
            final Drawable tiledDrawable = tileDrawable(progressDrawable, false);
            progressBar.setProgressDrawable(tiledDrawable);
        }

        attributes.recycle();
    }

    public final Drawable tileDrawable(Drawable drawable, boolean orStep) {
        if (drawable instanceof DrawableSlot) {
            DrawableSlot slot = (DrawableSlot) drawable;
            final Drawable replaceDrawable = slot.getDrawable();
            if (replaceDrawable != null) {
                // The wrapper stays in place with its child swapped for the tiled one, and the
                // same slot object is returned at the end.
                slot.setDrawable(tileDrawable(replaceDrawable, orStep));
            }
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            int N = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];

            for (int i = 0; i < N; i++) {
                int id = background.getId(i);
                outDrawables[i] = tileDrawable(background.getDrawable(i),
                    (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }

            // A new LayerDrawable is built rather than editing the old one; ids are copied so the
            // bar still finds its progress layers, and on API 23+ each layer's gravity, size and
            // insets are copied too.
            LayerDrawable newBg = new LayerDrawable(outDrawables);

            for (int i = 0; i < N; i++) {
                newBg.setId(i, background.getId(i));
                if (Build.VERSION.SDK_INT >= 23) {
                    newBg.setLayerGravity(i, background.getLayerGravity(i));
                    newBg.setLayerWidth(i, background.getLayerWidth(i));
                    newBg.setLayerHeight(i, background.getLayerHeight(i));
                    newBg.setLayerInsetLeft(i, background.getLayerInsetLeft(i));
                    newBg.setLayerInsetRight(i, background.getLayerInsetRight(i));
                    newBg.setLayerInsetTop(i, background.getLayerInsetTop(i));
                    newBg.setLayerInsetBottom(i, background.getLayerInsetBottom(i));
                    newBg.setLayerInsetStart(i, background.getLayerInsetStart(i));
                    newBg.setLayerInsetEnd(i, background.getLayerInsetEnd(i));
                }
            }
            return newBg;
        } else if (drawable instanceof BitmapDrawable) {
            final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (this.tileBitmap == null) {
                this.tileBitmap = tileBitmap;
            }

            // Eight radii of 5 give all four corners a radius of 5 in both x and y.
            final ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null));
            // REPEAT tiles the bitmap along x, while CLAMP repeats its edge pixels along y;
            // copying the source paint's color filter keeps any tint.
            final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.getPaint().setColorFilter(((BitmapDrawable)drawable).getPaint().getColorFilter());
            return (orStep)? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable;
        }

        // Other drawable types pass through unchanged.
        return drawable;
    }
}
