package unnamed;

/**
 * One value of a chart data set, with an optional object carried along (a pie slice keeps its
 * icon's drawable id there).
 */
public class Dimension {
    public float value;
    public Object data;

    public Dimension(float value, Object data) {
        this.value = value;
        this.data = data;
    }
}
