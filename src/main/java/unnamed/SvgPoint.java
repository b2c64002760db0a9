package unnamed;

/** A point of an SVG path, written as x,y. */
public final class SvgPoint {
    public final int x;
    public final int y;

    public SvgPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
