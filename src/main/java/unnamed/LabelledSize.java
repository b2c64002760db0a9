/*
 * A Dimension that also carries a text label; the value and format go to Dimension's constructor.
 */
package unnamed;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public final class LabelledSize extends Dimension {
    public final String label;

    public LabelledSize(float value, String label, Integer format) {
        super(value, format);
        this.label = label;
    }
}
