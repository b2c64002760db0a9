package unnamed;

import java.util.ArrayList;

public abstract class ChartRendererBase extends ChartStyle {
    public int visibleStart;
    public int visibleEnd;
    public final int maxVisible = 6;
    public float[] values = new float[0];
    public final boolean drawLabels = true;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float offsetZ = 0.0f;
    public ValueFormatter formatter;
    public final ArrayList extraItems = new ArrayList();

    /**
     * Padding, line width and point size are given in dp and converted with Utils.dpToPx.
     */
    public ChartRendererBase() {
        padding = Utils.dpToPx(10.0f);
        lineWidth = Utils.dpToPx(5.0f);
        pointSize = Utils.dpToPx(5.0f);
    }

}
