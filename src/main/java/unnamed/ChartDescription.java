package unnamed;

import android.graphics.Paint;

/**
 * Class representing the description label text that can be set to describe the
 * chart that is drawn. It is right-aligned by default.
 */
public final class ChartDescription extends ChartStyle {

    /**
     * the text used in the description
     */
    public final String label;

    /**
     * the text alignment used for the description text
     */
    public final Paint.Align alignment;

    public ChartDescription() {
        super();
        label = "Description Label";
        alignment = Paint.Align.RIGHT;
        // Padding is set in pixels from 8 dp at construction. The label and alignment cannot
        // change afterwards.
        this.padding = Utils.dpToPx(8.0f);
    }
}
