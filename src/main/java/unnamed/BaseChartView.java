/*
 * Holds the chart data together with a description, an animator and an image transform. On each
 * size change, the transform's sourceRect is set to the view's bounds minus its padding.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that shows chart data inside its content area.
 */
public abstract class BaseChartView<T extends ChartData> extends View {
    public T data;
    public final ChartDescription description;
    public final ChartAnimator animator = new ChartAnimator();
    public final ImageTransform transform = new ImageTransform();

    public BaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.init(context);
        description = new ChartDescription();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ChartDescription getDescription() {
        return description;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 400x300 view with padding 10 on every side gives left 10, top 10, right
        // 390 and bottom 290.
        transform.sourceRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }
}
