package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

/**
 * PopupWindow that also reads the overlap-anchor flag and the background from styled attributes.
 */
public final class AttributedPopupWindow extends PopupWindow {
	public AttributedPopupWindow(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		TypedArray a = context.obtainStyledAttributes(
				attrs, Exceptions.popupWindowAttrs, defStyleAttr, defStyleRes);

		// index 2: overlap anchor flag
		if (a.hasValue(2)) {
			PopupWindowCompat.setOverlapAnchor(this, a.getBoolean(2, false));
		}

		// index 0: popup background; a resource id is inflated from the context
		int bg;
		Drawable background;
		// A non-zero resource id is loaded through Exceptions.getDrawable. Otherwise getDrawable
		// reads the value directly and gives null when the attribute is absent.
		if (a.hasValue(0) && (bg = a.getResourceId(0, 0)) != 0) {
			background = Exceptions.getDrawable(context, bg);
		} else {
			background = a.getDrawable(0);
		}
		setBackgroundDrawable(background);
		// Must come after the last read, since a recycled TypedArray can no longer be used.
		a.recycle();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void update(View anchor, int xoff, int yoff, int width, int height) {
		super.update(anchor, xoff, yoff, width, height);
	}
}
