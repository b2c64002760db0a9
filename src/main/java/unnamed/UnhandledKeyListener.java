/*
 * Adapts the platform View.OnUnhandledKeyEventListener to a ViewCompat callback, forwarding each
 * unhandled key event and returning the callback's answer on whether it consumed the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {
    public final ViewCompat.OnUnhandledKeyEventListenerCompat callback;

    public UnhandledKeyListener(ViewCompat.OnUnhandledKeyEventListenerCompat callback) {
            this.callback = callback;
    }

    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent event) {
            return this.callback.onUnhandledKeyEvent(view, event);
    }
}
