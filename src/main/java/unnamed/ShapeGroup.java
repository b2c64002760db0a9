/*
 * Holds a named, ordered list of child shape factories plus a hidden flag, and builds a
 * GroupContent from itself for a given drawable and layer. toString prints the name and each
 * child's own toString.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;

import java.util.Arrays;
import java.util.List;

public final class ShapeGroup implements ContentFactory {
    public final String name;
    public final List<ContentFactory> shapes;
    public final boolean hidden;

    public ShapeGroup(String name, List<ContentFactory> shapes, boolean hidden) {
        this.name = name;
        this.shapes = shapes;
        this.hidden = hidden;
    }

    @Override
    public final Content create(LottieDrawable drawable, RenderLayer layer) {
        return new GroupContent(drawable, layer, this);
    }

    @Override public final String toString() {
        return "ShapeGroup{" +
                "name='" + name + '\'' +
                " Shapes: " + Arrays.toString(shapes.toArray()) +
                '}';
    }
}
