package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the PIN dialog for one PIN of a PIN change (old, new, confirm) on the UI thread. A PIN
 * entered on the pad is turned into the PIN block of the card's PAN; the callback then goes on.
 */
public final class PinRequestTask implements Runnable {
    public final EmvTransactionHandler handler;
    public final Bundle extras;
    public final EmvTransactionHandler.PinCallback callback;

    public PinRequestTask(EmvTransactionHandler handler, Bundle extras, EmvTransactionHandler.PinCallback callback) {
        this.handler = handler;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Intent intent = new Intent().putExtras(extras);
        handler.pendingOp = new PinDialog(handler.activity, intent, new PinDialog.PinResultCallback() {
            @Override
            public final void onResult(int result) {
                if (result == 0) {
                    byte[] outBuffer = new byte[16];
                    int[] outLength = new int[1];
                    handler.pinReady = true;
                    handler.pinEntered = true;
                    EmvTransactionHandler.pinpad.getPinBlock(11, 1, 6, 5, EmvTransactionHandler.getPan(), null, 0, outBuffer, outLength);
                    handler.pinBlock = HexUtil.bytesToHex(outBuffer);
                }
                callback.run();
            }
        });
        handler.pendingOp.showDialog();
    }
}
