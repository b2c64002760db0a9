package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;

/**
 * A shape element as parsed from an animation; create makes the content that draws it in a layer,
 * or null when the drawable can't draw it.
 */
public interface ContentFactory {
    Content create(LottieDrawable drawable, RenderLayer layer);
}
