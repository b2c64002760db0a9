/*
 * Lets any implementer supply a text label together with a Bitmap icon.
 */
package unnamed;

import android.graphics.Bitmap;

public interface LabeledIcon {
   String getLabel();

   Bitmap getIcon();
}
