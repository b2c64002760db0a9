/*
 * Bundles several unrelated single-method callbacks into one class, and only the transition
 * callback looks at `kind`. The other methods ignore `kind`: they create a new `BufferChannel`,
 * hand a corner size or a `Context` to static helpers, or return a converted value unchanged.
 */
package unnamed;

import android.content.Context;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class CompositeAdapter implements
        FlingTracker.Callbacks, androidx.transition.f.j, ShapeAppearanceModel.CornerSizeUnaryOperator,
        LibraryVersionComponent.VersionExtractor, Converter2, ReportHandler {
    public final int kind;

    public CompositeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Channel newChannel() {
        return new BufferChannel();
    }

    @Override
    public final void a(androidx.transition.f.i listener, androidx.transition.f transition, boolean z) {
        // A `kind` of 1 forwards a start event along with `z`. Any other value, 0 included,
        // forwards a pause and drops `z`.
        switch (kind) {
            case 1:
                listener.onTransitionStart(transition, z);
                return;
            default:
                listener.onTransitionPause(transition);
                return;
        }
    }

    @Override
    public final CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.b(cornerSize);
    }

    @Override
    public final Object apply(Object o) {
        // Any input that is not a `ConvertedValue` throws `ClassCastException` here. Otherwise the
        // same object is returned untouched.
        final ConvertedValue value = (ConvertedValue) o;
        // Reading the shared config makes sure the registry is initialized
        final ConversionConfig config = ConverterRegistry.defaultConfig;
        return value;
    }

    @Override
    public final String extract(Object o) {
        // A non-`Context` argument fails on this cast before the helper is reached.
        return FirebaseCommonRegistrar.c((Context) o);
    }
}
