package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {
    public final androidx.core.view.g.m callback;

    public UnhandledKeyListener(androidx.core.view.g.m callback) {
            this.callback = callback;
    }

    /**
     * The view and event are not passed on. Whatever callback.a() returns decides whether the
     * event counts as handled.
     */
    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent event) {
            return this.callback.a();
    }
}
