/*
 * Holds a tint list and mode, with flags recording whether each was set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintInfo {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTint;
    public boolean hasTintMode;
}
