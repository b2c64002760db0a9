/*
 * Declares a holder that stores and returns one Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableSlot {

	void setDrawable(Drawable value);
	
	Drawable getDrawable();
	
}
