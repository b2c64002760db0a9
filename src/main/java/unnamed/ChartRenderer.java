package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws a chart's data into the content area that transform describes.
 */
public abstract class ChartRenderer {
    public final ChartAnimator animator;
    public final ImageTransform transform;
    public Paint paint;
    public Paint linePaint;
    public final Paint valuePaint;
    public final Path highlightLinePath = new Path();

    public ChartRenderer(ChartAnimator animator, ImageTransform transform) {
        this.animator = animator;
        this.transform = transform;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.rgb(63, 63, 63));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(Utils.dpToPx(9f));
    }

    public abstract void drawData(Canvas canvas);

    /**
     * Draws what lies under the data, such as a radar chart's web.
     */
    public abstract void drawWeb(Canvas canvas);

    public abstract void drawHighlighted(Canvas canvas, Highlight[] highlights);

    public abstract void drawValues(Canvas canvas);
}
