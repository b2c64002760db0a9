/*
 * Reacts to what the card reader detected. For each card kind it records on the shared
 * EmvTransactionHandler how the card was read, signals with LED and beep, tells the UI through
 * onDisconnected, and resumes the kernel with continueTransaction(null). A read failure becomes an
 * error message to the UI unless the transaction was already cancelled.
 */
package unnamed;

import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.cardreader.EmvCardListener;
import com.jaltedex.smartpos.cardreader.MagCardResponse;
import com.jaltedex.smartpos.cardreader.RfCardResponse;

public final class CardDetectListener implements EmvCardListener {
    public final EmvTransactionHandler owner;

    public CardDetectListener(EmvTransactionHandler emvTransactionHandler) {
        this.owner = emvTransactionHandler;
    }

    @Override
    public final void onIcDetected(String str) {
        owner.logger.info("====onICCardDetected====");
        EmvTransactionHandler.ledSuccess();
        // readMode 1 marks a contact read. TransListener.onTransReturn branches on readMode and
        // getEmvTransInfo branches on inputType, so both are set before the kernel resumes.
        owner.cardMode = ReaderType.ICC;
        owner.readMode = 1;
        EmvTransactionHandler.device.beep(0, 200);
        owner.inputType = "05";
        try {
            this.owner.uiCallback.onDisconnected();
            EmvTransactionHandler.transProcess.continueTransaction(null, this.owner.transListener);
        } catch (JalteDexException jalteDexException) {
            String exMsg = jalteDexException.getMessage();
            owner.logger.error("Error onICCardDetected: [{}]", exMsg);
        }
    }

    /**
     * @see EmvCardListener#onMagCardDetected(MagCardResponse)
     */
    @Override
    public final void onMagCardDetected(MagCardResponse magCardResponse) {
        owner.logger.info("====onMagCardDetected====");
        owner.cardMode = ReaderType.MCR;
        EmvTransactionHandler.ledSuccess();
        EmvTransactionHandler.device.beep(0, 200);
        // A swipe leaves readMode as it was. The tracks and their statuses are kept for
        // handleMagTransaction, which treats status 0 as a good read and checks each track on its
        // own.
        owner.inputType = "00";
        owner.track1Data = magCardResponse.getTrack1Data();
        owner.track2Data = magCardResponse.getTrack2Data();
        owner.track3Data = magCardResponse.getTrack3Data();
        owner.track1Status = magCardResponse.track1Status;
        owner.track2Status = magCardResponse.track2Status;
        owner.track3Status = magCardResponse.track3Status;
        owner.logger.info("track1Len: [{}]  track2Len: [{}] track3Len: [{}] ",
                this.owner.track1Data == null ? 0 : this.owner.track1Data.length,
                this.owner.track2Data == null ? 0 : this.owner.track2Data.length,
                this.owner.track3Data == null ? 0 : this.owner.track3Data.length);
        try {
            this.owner.uiCallback.onDisconnected();
            EmvTransactionHandler.transProcess.continueTransaction(null, this.owner.transListener);
        } catch (JalteDexException jalteDexException) {
            String exMessage = jalteDexException.getMessage();
            owner.logger.error("Error onMagCardDetected: [{}]", exMessage);
        }
    }

    @Override
    public final void onRfCardDetected(RfCardResponse rfCardResponse) {
        owner.logger.info("[{}] onRfCardDetected, Contactless card slot", "P5lAdapter");
        EmvTransactionHandler.ledSuccess();
        owner.cardMode = ReaderType.NFC_ONLINE;
        owner.inputType = "07";
        // readMode 2 sends the online request in onTransReturn down the contactless path, which
        // builds decode data instead of calling the host directly.
        owner.readMode = 2;
        try {
            this.owner.uiCallback.onDisconnected();
            EmvTransactionHandler.transProcess.continueTransaction(null, this.owner.transListener);
        } catch (JalteDexException jalteDexException) {
            String exMessage = jalteDexException.getMessage();
            owner.logger.error("Error onRfCardDetected: [{}]", exMessage);
        }
    }

    /**
     * @see EmvCardListener#onError(int)
     */
    @Override
    public final void onError(int code) {
        owner.logger.error("[{}] onError: Read Card failed [{}]", "P5lAdapter", code);
        // After a cancel the outcome has already been reported, so no second error reaches the UI.
        if (this.owner.result == TransactionResult.CANCEL) {
            return;
        }
        try {
            // Code 13 is reported as TIMEOUT. onTransReturn checks for TIMEOUT so that the cancel
            // which follows a timeout does not send a second result.
            if (code == 13) {
                owner.errorType = TerminalErrorCode.TIMEOUT;
            } else {
                owner.errorType = TerminalErrorCode.UNKNOWN;
            }
            // errorType is set first because message 99 reads it only when the main thread handles
            // the message.
            owner.handler.sendEmptyMessage(99);
            EmvTransactionHandler.device.beep(0, 200);
            EmvTransactionHandler.ledError();
            EmvTransactionHandler.transProcess.endTransaction();
        } catch (JalteDexException jalteDexException) {
            String exMessage = jalteDexException.getMessage();
            owner.logger.error("onError Exception: [{}]", exMessage);
        }
    }
}
