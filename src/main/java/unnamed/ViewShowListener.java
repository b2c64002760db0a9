/*
 * Animation listener that makes a holder's content view visible when the animation starts. When it
 * ends, it restores full opacity and detaches and drops the holder's fade animator.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewShowListener extends BaseDialog {

	public final LayoutHost holder;

	public ViewShowListener(final LayoutHost holder) {
		this.holder = holder;
	}

	@Override
	public final void onAnimationStart() {
		holder.contentView.setVisibility(View.VISIBLE);
		if (holder.contentView.getParent() instanceof View) {
			final View viewParent = (View) holder.contentView.getParent();
			final WeakHashMap<View, ViewAnimator> animators = androidx.core.view.g.a_4;
			androidx.core.view.g.c.c(viewParent);
		}
	}

	@Override
	public final void onAnimationEnd() {
		holder.contentView.setAlpha(1.0f);
		// Clears the listener before the field is nulled, so this object no longer receives
		// callbacks from that animator.
		holder.fadeAnimator.setListener(null);
		holder.fadeAnimator = null;
	}
}
