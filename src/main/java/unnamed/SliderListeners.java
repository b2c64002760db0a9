/*
 * Forwards a value change to a slider listener, casting the untyped slider argument to Slider.
 */
package unnamed;

import com.google.android.material.slider.Slider;

public final class SliderListeners {
	public static void dispatchValueChange(Slider.OnChangeListener listener, Object slider, float value, boolean fromUser) {
	      listener.onValueChange((Slider)slider, value, fromUser);
	}
}
