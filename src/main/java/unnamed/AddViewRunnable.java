/*
 * Attaches the AlertView held by an AlertHolder to a container when run.
 */
package unnamed;

import android.view.ViewGroup;

public final class AddViewRunnable implements Runnable {
    public final ViewGroup container;
    public final AlertHolder source;

    public AddViewRunnable(ViewGroup container, AlertHolder source) {
        this.container = container;
        this.source = source;
    }

    @Override
    public void run() {
        // The view is read when the runnable runs, not when it is built.
        AlertView view = source.view;
        container.addView(view);
    }
}
