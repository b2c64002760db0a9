package unnamed;

import android.graphics.Path;

/**
 * A RenderElement that exposes its shape as an android.graphics.Path.
 */
public interface PathProvider extends RenderElement
{
    Path getPath();
}
