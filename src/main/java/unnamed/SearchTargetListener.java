/*
 * One object implements three listener interfaces around a single untyped target, which each
 * callback casts differently: an Animator started on animation end, a SearchView for window insets
 * and a SearchBar for touch exploration changes. An instance only works for the callback that
 * matches its target's type.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.animation.AnimatableView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.search.SearchView;

public final class SearchTargetListener implements WindowInsetsListener, AnimatableView.Listener, TouchExplorationListener {
    public final Object target;

    public SearchTargetListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onAnimationEnd() {
        ((Animator) this.target).start();
    }

    @Override
    public final androidx.core.view.i onApplyWindowInsets(View view, androidx.core.view.i insets) {
        return SearchView.e((SearchView) this.target, view, insets);
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean z) {
        SearchBar.a((SearchBar) this.target, z);
    }
}
