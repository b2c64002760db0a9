/*
 * A SeekBar that checks the AppCompat theme and then hands tick-mark styling and drawing to a
 * SeekBarTickHelper built for this view. The drawable-state and draw callbacks each do the base
 * work first and then update or draw the helper's tick mark drawable, so the ticks follow the
 * bar's state.
 */
package unnamed;

import androidx.appcompat.widget.ThemeUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.finexuscards.yippiepos.R;

public final class AppCompatSeekBar extends SeekBar {

    public final SeekBarTickHelper helper;

    public AppCompatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.seekBarStyle);

        ThemeUtils.checkAppCompatTheme(this, getContext());

        this.helper = new SeekBarTickHelper(this);
        this.helper.applyStyle(attrs, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        SeekBarTickHelper tickHelper = this.helper;
        Drawable indicator = tickHelper.tickMark;
        if (indicator != null && indicator.isStateful()) {
            View seekBar = tickHelper.seekBar;

            // setState returns true only when the drawable's look changed, so redrawing is skipped
            // when nothing changed.
            if (indicator.setState(seekBar.getDrawableState())) {
                seekBar.invalidateDrawable(indicator);
            }
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        Drawable indicator = this.helper.tickMark;
        if (indicator != null) {
            indicator.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The tick marks are drawn after the base drawing, so they sit on top of it.
        this.helper.drawTickMarks(canvas);
    }
}
