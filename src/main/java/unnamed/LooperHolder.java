/*
 * Holds one Android Looper in a final field set at construction.
 */
package unnamed;

import android.os.Looper;

public final class LooperHolder {
    public final Looper looper;

    public LooperHolder(Looper looper) {
        this.looper = looper;
    }
}
