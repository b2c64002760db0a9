/*
 * Runs after the confirmation PIN. It cancels if no PIN was entered; otherwise it resumes the
 * kernel with a fixed TLV string, and ends as DEVICE_ERROR if the kernel refuses. The comparison
 * with the new PIN happens later, in TransListener.onTransReturn.
 */
package unnamed;

import com.jaltedex.smartpos.JalteDexException;

/**
 * class implementation of newPinCallback, for handling new pin entered
 */
public final class PinEnteredCallback implements EmvTransactionHandler.PinCallback {
    public final NewPinCallback newPin;

    public PinEnteredCallback(NewPinCallback newPin) {
        this.newPin = newPin;
    }

    @Override
    public final void run() {
        EmvTransactionHandler emvTransactionHandler = this.newPin.listener.owner;
        if (!emvTransactionHandler.pinReady || !emvTransactionHandler.pinEntered) {
            EmvTransactionHandler.finishWith(emvTransactionHandler, TransactionResult.CANCEL);
            return;
        }
        try {
            EmvTransactionHandler.transProcess.continueTransaction("DF81831706000000001000", emvTransactionHandler.transListener);
        } catch (JalteDexException jalteDexException) {
            String exMessage = jalteDexException.getMessage();
            this.newPin.listener.owner.logger.error("Error onPinEntered: [{}]", exMessage);
            EmvTransactionHandler.finishWith(emvTransactionHandler, TransactionResult.DEVICE_ERROR);
        }
    }
}
