package unnamed;

import com.jaltedex.smartpos.JalteDexException;

/**
 * Routes the PIN dialog's result back into the handler's EMV transaction: a PIN entered for an
 * online PIN (pinType 1) becomes the PIN block of the card's PAN, 7063 ends the transaction, and
 * every other result lets it go on.
 */
public final class PinPadResultListener implements PinDialog.PinResultCallback {
    public final EmvTransactionHandler pinPad;

    public PinPadResultListener(EmvTransactionHandler pinPad) {
        this.pinPad = pinPad;
    }

    @Override
    public final void onResult(int result) {
        EmvTransactionHandler emvHandler = this.pinPad;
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
                // These flags are set before getPinBlock; the catch below clears them again.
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
            emvHandler.pinReady = false;
            emvHandler.pinEntered = false;
            EmvTransactionHandler.finishWith(emvHandler, TransactionResult.DEVICE_ERROR);
        }
    }
}
