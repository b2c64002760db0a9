/*
 * Gives every transition the same stored rectangle as its epicenter; later changes to that Rect
 * object show.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

public final class FixedEpicenterCallback extends Transition.EpicenterCallback {
	public final Rect bounds;

	public FixedEpicenterCallback(Rect bounds) {
		this.bounds = bounds;
	}

	@Override
	public Rect onGetEpicenter(Transition transition) {
		return this.bounds;
	}
}
