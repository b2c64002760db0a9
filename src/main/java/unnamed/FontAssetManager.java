/*
 * Takes the AssetManager from the context of the View that serves as a Lottie drawable's callback,
 * and starts with an empty MutablePair, two empty maps and the ".ttf" extension.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.model.MutablePair;

import java.util.HashMap;

public final class FontAssetManager {
    public final AssetManager assets;
    public final MutablePair resourceCache = new MutablePair();
    public final HashMap fontMap = new HashMap();
    public final HashMap textMap = new HashMap();
    public final String fontExtension = ".ttf";

    public FontAssetManager(Drawable.Callback callback) {
        // A callback that is not a View gives no context to reach, so assets stays null once the
        // warning goes to MessageRegistry.
        if (!(callback instanceof View)) {
            MessageRegistry.register("LottieDrawable must be inside of a view for images to work.");
            assets = null;
            return;
        }

        assets = ((View) callback).getContext().getAssets();
    }
}
