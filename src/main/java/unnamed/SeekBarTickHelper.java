/*
 * Extends a SeekBar's progress-drawable styling to read a thumb, a tick-mark drawable and a
 * tick-mark tint from styled attributes. The tint is applied to a mutated, wrapped copy of the
 * tick mark. drawTickMarks then paints max + 1 copies of that drawable, evenly spaced across the
 * padded width and centred vertically.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;

import com.finexuscards.yippiepos.R;

public final class SeekBarTickHelper extends ProgressDrawableHelper {

    public final SeekBar seekBar;
    public Drawable tickMark;
    public ColorStateList tickMarkTintList = null;
    public PorterDuff.Mode tickMarkTintMode = null;
    public boolean hasTickMarkTintMode = false;
    public boolean hasTickMarkTintList = false;

    public SeekBarTickHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public final void applyStyle(AttributeSet attrs, int defStyleAttr) {
        super.applyStyle(attrs, defStyleAttr);

        SeekBar view = seekBar;
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(
                view.getContext(), attrs, Exceptions.appCompatSeekBarAttrs, defStyleAttr, 0);
        androidx.core.view.ViewCompat.saveAttributeDataForStyleable(
                seekBar,
                seekBar.getContext(),
                Exceptions.appCompatSeekBarAttrs,
                attrs,
                attributes.getWrappedTypeArray(),
                defStyleAttr,
                0);
        // Attribute indexes here are positions in Exceptions.appCompatSeekBarAttrs: 0 is the
        // thumb, 1 the tick mark, 2 the tint list and 3 the tint mode. A thumb is replaced only
        // when one is given.
        Drawable drawable = attributes.getDrawable(0);
        if (drawable != null) {
            seekBar.setThumb(drawable);
        }
        Drawable newTickMark = attributes.getDrawableIfKnown(1);
        Drawable previousTickMark = tickMark;
        // Clearing the old drawable's callback stops it from invalidating the SeekBar once it is
        // no longer drawn.
        if (previousTickMark != null) {
            previousTickMark.setCallback(null);
        }
        tickMark = newTickMark;
        if (newTickMark != null) {
            newTickMark.setCallback(seekBar);
            DrawableCompat.setLayoutDirection(newTickMark, seekBar.getLayoutDirection());
            if (newTickMark.isStateful()) {
                newTickMark.setState(seekBar.getDrawableState());
            }
            // Tinting here uses whatever tint flags are already set. The call at the end repeats
            // it after the tint attributes below have been read.
            applyTickMarkTint();
        }
        seekBar.invalidate();
        // parseTintMode falls back to the current mode when the stored int is not a known mode.
        if (attributes.hasValue(3)) {
            this.tickMarkTintMode =
                    DrawableUtils.parseTintMode(attributes.getInt(3, -1), this.tickMarkTintMode);
            this.hasTickMarkTintMode = true;
        }
        if (attributes.hasValue(2)) {
            this.tickMarkTintList = attributes.getColorStateList(2);
            this.hasTickMarkTintList = true;
        }
        attributes.recycle();
        applyTickMarkTint();
    }

    public final void applyTickMarkTint() {
        Drawable drawable = this.tickMark;
        if (drawable != null && (hasTickMarkTintList || hasTickMarkTintMode)) {
            // mutate keeps the tint from reaching other drawables that share this one's constant
            // state. The wrapper replaces the field, and state is synced again afterwards so a
            // stateful tint list resolves for the current view state.
            this.tickMark = DrawableCompat.wrap(drawable.mutate());
            if (hasTickMarkTintList) {
                DrawableCompat.setTintList(this.tickMark, this.tickMarkTintList);
            }
            if (hasTickMarkTintMode) {
                DrawableCompat.setTintMode(
                        this.tickMark, this.tickMarkTintMode);
            }
            if (this.tickMark.isStateful()) {
                this.tickMark.setState(seekBar.getDrawableState());
            }
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        if (tickMark != null) {
            SeekBar seekBar = this.seekBar;
            int max = seekBar.getMax();
            if (max > 1) {
                int intrinsicWidth = tickMark.getIntrinsicWidth();
                int intrinsicHeight = tickMark.getIntrinsicHeight();
                // Drawables without an intrinsic size report a negative value, so they get 2 by 2
                // bounds centred on the origin.
                int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                int halfHeight = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
                tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                // With width 200, padding 10 on each side and max 4, spacing is 45, so ticks land
                // at x = 10, 55, 100, 145 and 190. A max of 0 or 1 draws nothing. restoreToCount
                // undoes every translate made in the loop.
                float spacing = (float) (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / max;
                int save = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                for (int i = 0; i <= max; i++) {
                    tickMark.draw(canvas);
                    canvas.translate(spacing, 0.0f);
                }
                canvas.restoreToCount(save);
            }
        }
    }
}
