/*
 * A RatingBar built with the ratingBarStyle attribute whose drawables are set up by a
 * ProgressDrawableHelper; when that helper holds a tile bitmap, measuring sizes the width to one
 * tile per star.
 */
package unnamed;

import androidx.appcompat.widget.ThemeUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.finexuscards.yippiepos.R;

public final class CustomRatingBar extends RatingBar
{

    public CustomRatingBar(Context context, AttributeSet attrs)
    {
        super(context, attrs, R.attr.ratingBarStyle);
        ThemeUtils.checkAppCompatTheme(this, getContext());
        renderer = new ProgressDrawableHelper(this);
        renderer.applyStyle(attrs, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap tileBitmap = renderer.tileBitmap;
        if (tileBitmap != null)
        {
            // Requested width is tile width times star count, resolved against the parent spec;
            // for example a 24-pixel tile and 5 stars ask for 120 pixels, capped by an AT_MOST
            // spec. Height keeps the superclass's result.
            setMeasuredDimension(View.resolveSizeAndState(tileBitmap.getWidth() * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
        }
    }

    public final ProgressDrawableHelper renderer;
}
