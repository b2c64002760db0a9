package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the paths of the contents before it into one, by the modifier's mode: 1 merge (paths
 * side by side), 2 add, 3 subtract, 4 intersect, 5 exclude intersections.
 */
public final class MergePathsContent implements PathProvider {
    public final MergePathsModifier modifier;
    public final List<PathProvider> pathContents = new ArrayList<>();
    public final Path path = new Path();

    public MergePathsContent(MergePathsModifier modifier) {
        this.modifier = modifier;
    }

    @Override
    public String getName() {
        return "MergePaths";
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        pathContents.clear();
        for (Content content : contentsBefore) {
            if (content instanceof PathProvider) {
                pathContents.add((PathProvider) content);
            }
        }
    }

    /** The first path is combined with each of the others in turn. */
    @Override
    public Path getPath() {
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            Path next = pathContents.get(i).getPath();
            if (i == 0 || modifier.mode < 2 || modifier.mode > 5) {
                path.addPath(next);
                continue;
            }
            Path.Op op = modifier.mode == 2 ? Path.Op.UNION : modifier.mode == 3 ? Path.Op.DIFFERENCE
                    : modifier.mode == 4 ? Path.Op.INTERSECT : Path.Op.XOR;
            path.op(next, op);
        }
        return path;
    }
}
