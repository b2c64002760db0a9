package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltedex.smartpos.JalteDexException;

/**
 * Shows the PIN dialog and routes its result back into the EMV transaction. The dialog is kept on
 * the handler as pendingOp.
 */
public final class PinPadRunnable implements Runnable {
    @Override
    public final void run() {
        EmvTransactionHandler handler = pinPad;
        Intent intent = new Intent().putExtras(this.extras);
        Activity activityContext = handler.activity;
        PinDialog.PinResultCallback listener = new PinDialog.PinResultCallback() {
            @Override
            public final void onResult(int result) {
                EmvTransactionHandler emvHandler = PinPadRunnable.this.pinPad;
                TransListener callback = emvHandler.transListener;
                try {
                    // A PIN block is built only for result 0 with pinType 1. Result 7063 ends the
                    // transaction. Every other result, including 0 with another pin type,
                    // continues the transaction without a block.
                    if (result == 0 && emvHandler.pinType == 1) {
                        // build the PIN block for the card's PAN, then resume the transaction
                        byte[] outBuffer = new byte[16];
                        int[] outLength = new int[1];
                        String pan = EmvTransactionHandler.getPan();
                        // These flags are set before getPinBlock, so they stay true even if that
                        // call throws.
                        emvHandler.pinReady = true;
                        emvHandler.pinEntered = true;
                        EmvTransactionHandler.pinpad.getPinBlock(11, 1, 6, 5, pan, null, 0, outBuffer, outLength);
                        HexUtil.bytesToHex(outBuffer);
                        emvHandler.pinBlock = HexUtil.bytesToHex(outBuffer);
                        EmvTransactionHandler.transProcess.continueTransaction(null, callback);
                    } else if (result == 7063) {
                        EmvTransactionHandler.transProcess.endTransaction();
                    } else {
                        EmvTransactionHandler.transProcess.continueTransaction(null, callback);
                    }
                } catch (JalteDexException e) {
                    String message = e.getMessage();
                    emvHandler.logger.error("Error handlePinPad result: [{}]", message);
                }
            }
        };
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
