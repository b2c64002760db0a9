/*
 * Draws a white box with a thin grey border sized by the last measurement. onMeasure stores the
 * measured width and height, and onDraw reads them to draw the four edge lines plus a rectangle
 * inset one pixel at the right and bottom. The paint field is reconfigured on every draw with
 * stroke width 1, anti-aliasing and stroke style.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class RulerView extends View {

    public final Paint paint = new Paint();

    public final int strokeWidth;

    public int viewWidth;

    public int viewHeight;

    public RulerView(Context context) {
        super(context, null, 0);
        Paint fillPaint = new Paint();
        this.strokeWidth = 1;
        fillPaint.setColor(Color.parseColor("#000000"));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = this.paint;
        // -1 is the color int with every bit set, which is opaque white, and it clears the whole
        // canvas before the border is drawn.
        canvas.drawColor(-1);
        paint.setColor(Color.parseColor("#a2a6ab"));
        paint.setStrokeWidth(this.strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(0.0f, 0.0f, 0.0f, this.viewHeight, paint);
        canvas.drawLine(this.viewWidth, 0.0f, this.viewWidth, this.viewHeight, paint);
        canvas.drawLine(0.0f, 0.0f, this.viewWidth, 0.0f, paint);
        canvas.drawLine(0.0f, this.viewHeight, this.viewWidth, this.viewHeight, paint);
        // Lines at viewWidth and viewHeight fall one pixel past the last visible column and row,
        // so the rectangle inset by one keeps the right and bottom edges on screen.
        canvas.drawRect(0.0f, 0.0f, this.viewWidth - 1, this.viewHeight - 1, paint);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored here because onDraw reads these fields, so drawing relies on a measure pass
        // having run first.
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
    }
}
