package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of a shape group, one for each shape the drawable can draw, in the group's order.
 */
public final class GroupContent implements Content {
    public final String name;
    public final List<Content> contents = new ArrayList<>();

    public GroupContent(LottieDrawable drawable, RenderLayer layer, ShapeGroup group) {
        this.name = group.name;
        for (ContentFactory shape : group.shapes) {
            Content content = shape.create(drawable, layer);
            if (content != null) {
                contents.add(content);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /** Each content of the group is told what comes before it: the contents ahead of the group, then its earlier siblings. */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        List<Content> before = new ArrayList<>(contentsBefore);
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).setContents(new ArrayList<>(before), contents.subList(i + 1, contents.size()));
            before.add(contents.get(i));
        }
    }
}
