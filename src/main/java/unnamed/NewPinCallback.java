/*
 * Runs after the new PIN of a PIN change. If a PIN was given, it stores the block and KSN in
 * transData and moves to attempt 3. It then requests the same PIN again and hands over to
 * PinEnteredCallback. Without a PIN the transaction ends as CANCEL.
 */
package unnamed;

/**
 * class implementation for new pin entry
 */
public final class NewPinCallback implements EmvTransactionHandler.PinCallback {
    public final TransListener listener;
    public final String tagList;

    public NewPinCallback(TransListener transListener, String tlvData) {
        this.listener = transListener;
        this.tagList = tlvData;
    }

    @Override
    public final void run() {
        EmvTransactionHandler emvTransactionHandler = this.listener.owner;
        if (!emvTransactionHandler.pinReady || !emvTransactionHandler.pinEntered) {
            EmvTransactionHandler.finishWith(emvTransactionHandler, TransactionResult.CANCEL);
            return;
        }
        // onTransReturn later compares the confirmation PIN block with this NewPINBlk.
        emvTransactionHandler.transData.put("NewPINBlk", emvTransactionHandler.pinBlock);
        emvTransactionHandler.transData.put("NewPINKsn", emvTransactionHandler.pinKsn);
        String pinBlockOldData = emvTransactionHandler.pinBlock;
        // Attempt 3 makes requestPin show the confirmation prompt.
        emvTransactionHandler.pinAttempt = emvTransactionHandler.pinAttempt + 1;
        emvTransactionHandler.pinReady = true;
        emvTransactionHandler.pinEntered = true;
        emvTransactionHandler.transData.put("tagList", this.tagList);
        emvTransactionHandler.transData.put("dataToSend", "");
        emvTransactionHandler.newPinValid = true;
        EmvTransactionHandler.requestPin(emvTransactionHandler, new PinEnteredCallback(this));
    }
}
