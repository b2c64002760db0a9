package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * A Lottie content that exposes its shape as an android.graphics.Path.
 */
public interface PathProvider extends Content
{
    Path getPath();
}
