package unnamed;

/**
 * A highlighted value: its x (the entry index for pie and radar charts), its y and its data set.
 */
public final class Highlight {
    public final float x;
    public final float y;
    public final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
