package unnamed;

/**
 * One value on a spoke of a radar chart.
 */
public final class RadarEntry extends Dimension {
    public RadarEntry(float value) {
        super(value, null);
    }
}
