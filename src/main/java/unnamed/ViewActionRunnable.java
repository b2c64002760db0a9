/*
 * Runnable that applies one of two actions to a view, chosen by an int: 0 calls BottomAppBar.a on
 * the view, and any other value calls ViewCallbacks.handle.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class ViewActionRunnable implements Runnable {
    public final int action;
    public final View view;

    public ViewActionRunnable(int n, View view) {
        this.action = n;
        this.view = view;
    }

    @Override
    public final void run() {
        // Any value other than 0 takes the default branch.
        int i = this.action;
        View view = this.view;
        switch (i) {
            case 0:
                BottomAppBar.a(view);
                return;
            default:
                ViewCallbacks.handle(view);
                return;
        }
    }
}
