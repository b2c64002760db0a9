/*
 * Builds an Intent from the bundle's extras and creates a PinDialog on the handler's activity,
 * with a result listener bound to that handler. The dialog is stored as the handler's pending
 * operation and then shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class PinPadRunnable implements Runnable {
    @Override
    public final void run() {
        EmvTransactionHandler handler = pinPad;
        Intent intent = new Intent().putExtras(this.extras);
        Activity activityContext = handler.activity;
        PinDialog.PinResultCallback listener = new PinPadResultListener(handler);
        // Stored before showing, replacing any dialog reference the handler held before.
        handler.pendingOp = new PinDialog(activityContext, intent, listener);
        handler.pendingOp.showDialog();
    }

    public PinPadRunnable(EmvTransactionHandler emvTransactionHandler, Bundle bundle) {
        super();
        pinPad = emvTransactionHandler;
        extras = bundle;
    }
    public final EmvTransactionHandler pinPad;
    public final Bundle extras;
}
