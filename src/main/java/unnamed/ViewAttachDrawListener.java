/*
 * Keeps itself registered as a pre-draw listener on a view's tree observer only while that view is
 * attached to a window, adding itself on attach and removing itself on detach.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewAttachDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public ViewAttachDrawListener() {
        throw null;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        throw null;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
}
