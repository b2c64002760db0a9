/*
 * Holds reader options for the key "ef" and for the keys "nm" and "v", plus one color and four
 * float Lottie animatable values that callers fill in.
 */
package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

public final class JsonFieldSet {
    public static final JsonTokenReader.Options efName = JsonTokenReader.Options.of("ef");
    public static final JsonTokenReader.Options nameValueNames = JsonTokenReader.Options.of("nm", "v");
    public AnimatableColorValue adapter;
    public AnimatableFloatValue first;
    public AnimatableFloatValue second;
    public AnimatableFloatValue third;
    public AnimatableFloatValue fourth;
}
