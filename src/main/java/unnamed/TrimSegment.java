package unnamed;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

import java.util.List;

/**
 * A trim-path element of an animation: the visible part of a path runs from start to end percent,
 * shifted by offset degrees; a hidden one trims nothing.
 */
public class TrimSegment implements Content {
    public boolean hidden;
    public FloatKeyframeAnimation start;
    public FloatKeyframeAnimation end;
    public FloatKeyframeAnimation offset;
    public String name;

    /** The trim path's last flag hides it; its three values are animated by the drawable's frame. */
    public TrimSegment(RenderLayer layer, ShapeTrimPath trimPath) {
        this.name = trimPath.name;
        this.hidden = trimPath.mergePaths;
        this.start = (FloatKeyframeAnimation) trimPath.start.createAnimation();
        this.end = (FloatKeyframeAnimation) trimPath.end.createAnimation();
        this.offset = (FloatKeyframeAnimation) trimPath.offset.createAnimation();
    }

    @Override
    public String getName() {
        return name;
    }

    /** A trim path acts on the paths of others and takes no contents of its own. */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    }
}
