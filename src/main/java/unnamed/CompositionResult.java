/*
 * Holds either a loaded Lottie composition or the error that stopped it loading. Each constructor
 * sets one field and leaves the other null.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;

import java.util.Arrays;

public final class CompositionResult<V> {
    public final Throwable error;
    public final V value;

    public CompositionResult(LottieComposition chartData) {
        this.value = (V) chartData;
        this.error = null;
    }

    public CompositionResult(Throwable error) {
        this.error = error;
        this.value = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompositionResult)) {
            return false;
        }
        CompositionResult other = (CompositionResult) obj;
        V v = this.value;
        if (v != null && v.equals(other.value)) {
            return true;
        }
        Throwable error = this.error;
        // Two results match when their values are equal, or when both errors print the same
        // toString. Two results with a null value and a null error are unequal unless they are the
        // same object.
        return (error == null || other.error == null || !error.toString().equals(other.error.toString())) ? false : true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.value, this.error == null ? null : this.error.toString()});
    }
}
