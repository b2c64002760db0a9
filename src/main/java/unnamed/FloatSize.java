package unnamed;

/**
 * A width and a height in floats, e.g. a scale on the x and y axes.
 */
public final class FloatSize {
    public float width;
    public float height;
}
