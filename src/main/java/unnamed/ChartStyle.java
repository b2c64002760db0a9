/*
 * Abstract base for style settings; a new instance starts enabled, with line width and point size
 * 5 and padding set to Utils.dpToPx(10.0F).
 */
package unnamed;

public abstract class ChartStyle {
    public final int color = -16777216;
    public boolean enabled;
    public float lineWidth;
    public float pointSize;
    public float padding;

    public ChartStyle() {
        this.enabled = true;
        this.lineWidth = 5.0F;
        this.pointSize = 5.0F;
        float dp = Utils.dpToPx(10.0F);
        this.padding = dp;
    }
}
