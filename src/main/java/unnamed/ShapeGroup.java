package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ShapeGroup implements ShapeModel {
    public final String name;
    public final List<ShapeModel> shapes;
    public final boolean hidden;

    public ShapeGroup(String name, List<ShapeModel> shapes, boolean hidden) {
        this.name = name;
        this.shapes = shapes;
        this.hidden = hidden;
    }

    @Override
    public final DrawContent createContent(ChartView drawable, LayerModel layer) {
        // Each call builds a new GroupContent over this group.
        return new GroupContent(drawable, layer, this);
    }

    /**
     * hidden is left out of the text. shapes must be non-null here.
     */
    @Override public final String toString() {
        return "ShapeGroup{" +
                "name='" + name + '\'' +
                " Shapes: " + Arrays.toString(shapes.toArray()) +
                '}';
    }
}
