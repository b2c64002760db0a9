package unnamed;

import com.airbnb.lottie.LottieComposition;

import java.util.Arrays;

/**
 * Holds either a value or an error; each constructor sets exactly one of them and leaves the other
 * null.
 */
public final class Result2<V> {
    public final Throwable error;
    public final V value;

    public Result2(LottieComposition chartData) {
        this.value = (V) chartData;
        this.error = null;
    }

    public Result2(Throwable error) {
        this.error = error;
        this.value = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Result2)) {
            return false;
        }
        Result2 result2 = (Result2) obj;
        V v = this.value;
        if (v != null && v.equals(result2.value)) {
            return true;
        }
        Throwable error = this.error;
        // Errors compare by their toString text, so two separate exceptions with the same class
        // and message are equal.
        return (error == null || result2.error == null || !error.toString().equals(result2.error.toString())) ? false : true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.value, this.error == null ? null : this.error.toString()});
    }
}
