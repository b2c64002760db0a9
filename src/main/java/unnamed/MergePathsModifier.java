/*
 * Content factory for a Lottie merge-paths shape. It keeps a merge mode and an enabled flag, and
 * creates MergePathsContent only when the drawable allows merge paths.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;

public final class MergePathsModifier implements ContentFactory {
    public final boolean enabled;
    public final int mode;

    public MergePathsModifier(String name, int mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }

    @Override // unnamed.ContentFactory
    public final Content create(LottieDrawable chartView, RenderLayer contentParams) {
        // When the drawable has merge paths switched off, a warning is registered and null is
        // returned, so callers must handle the missing content.
        if (chartView.isMergePathsEnabledForKitKatAndAbove()) {
            return new MergePathsContent(this);
        }
        MessageRegistry.register("Animation contains merge paths but they are disabled.");
        return null;
    }

    @Override
    public final String toString() {
        // The mode is printed by name through MiscUtils.getMergeModeName instead of as the raw
        // number.
        return "MergePaths{mode=" + MiscUtils.getMergeModeName(this.mode) + "}";
    }
}
