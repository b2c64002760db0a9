/*
 * Starts one card transaction for the owning handler when run. It launches terminal initialization
 * on a new thread if the owner has not started, then sets the interaction points. It builds a hex
 * TLV string from the owner's amounts, the calendar's date and time, and an incremented echo
 * counter. Finally it advances and stores key serial numbers and calls startTransaction with the
 * owner's listener.
 */
package unnamed;

import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.transaction.TransOption;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;

public final class TransInitTask implements Runnable {
    public final EmvTransactionHandler owner;
    public final byte[] interactionPoints;
    public final SimpleDateFormat dateFormat;
    public final Calendar calendar;
    public final SimpleDateFormat timeFormat;

    public TransInitTask(EmvTransactionHandler owner, byte[] interactionPoints, SimpleDateFormat dateFormat, Calendar calendar, SimpleDateFormat timeFormat) {
        this.owner = owner;
        this.interactionPoints = interactionPoints;
        this.dateFormat = dateFormat;
        this.calendar = calendar;
        this.timeFormat = timeFormat;
    }

    @Override
    public void run() {
        Logger logger = owner.logger;
        // Terminal initialization runs on its own thread and is not awaited, so this run continues
        // at once.
        if (!owner.started) {
            ApiResultHolder terminalInitStatus = new ApiResultHolder<>();
            new Thread(new TerminalInitTask(owner, terminalInitStatus)).start();
        }
        try {
            EmvTransactionHandler.transProcess.setInteractionPoints(interactionPoints, interactionPoints.length);
        } catch (JalteDexException e) {
            logger.error("setInteractionsPoints failed: [{}]", e.getMessage());
        }

        // transData is cleared so that no data from an earlier transaction remains while this one
        // starts.
        owner.transData = null;
        Thread current = Thread.currentThread();
        String threadName = current.getName();
        long threadId = current.getId();

        // Incremented before use, so each run sends a new value: 7 becomes 8 and is written as
        // 9F4104 followed by 00000008.
        owner.statusEchoCode++;
        StringBuilder transInitDataTlvListBuilder = new StringBuilder();
        transInitDataTlvListBuilder.append(String.format("9C01%02d", 0));
        // Each part is a hex tag and length followed by a zero-padded value; an amount of 1500
        // gives 9F0206000000001500.
        transInitDataTlvListBuilder.append(String.format("9F0206%012d", owner.amount));
        transInitDataTlvListBuilder.append("9A03").append(dateFormat.format(calendar.getTime()));
        transInitDataTlvListBuilder.append("9F2103").append(timeFormat.format(calendar.getTime()));
        transInitDataTlvListBuilder.append(String.format("9F0306%012d", owner.otherAmount));
        transInitDataTlvListBuilder.append(String.format("9F4104%08d", owner.statusEchoCode));
        transInitDataTlvListBuilder.append("5F2A0204589F1A020458");
        String transInitDataTlvList = transInitDataTlvListBuilder.toString();
        logger.info("transInitDataTlvList: " + transInitDataTlvList);

        TransOption transOption = new TransOption.TransOptionBuilder()
                .setMaxWaitingMs(owner.timeoutMs)
                .setForceOnline(false)
                .setSkipPinVerification(false)
                .setSupportSeePhoneStartTransAgain(false)
                .build();
        try {
            logger.info("[{}] doTrade, maxWaitingMs: [{}]", "P5lAdapter", transOption.maxWaitingMs);
            EmvTransactionHandler.keyManager.setKeySetIdentifier("Finexus_Key");
            // Serial numbers for indexes 12, 11 and 13 are advanced before 12 and 11 are read, so
            // the owner stores the advanced values.
            EmvTransactionHandler.keyManager.dukptIncreaseKsn(12);
            EmvTransactionHandler.keyManager.dukptIncreaseKsn(11);
            EmvTransactionHandler.keyManager.dukptIncreaseKsn(13);
            owner.ccdKsn = EmvTransactionHandler.keyManager.dukptGetKsn(12);
            owner.pinKsn = EmvTransactionHandler.keyManager.dukptGetKsn(11);
            EmvTransactionHandler.transProcess.startTransaction(transOption, transInitDataTlvList, owner.transListener);
        } catch (JalteDexException e) {
            logger.error("doTrade: [{}]", e.getMessage());
            // Any JalteDexException from key handling or startTransaction lands here. The result is
            // marked failed and message 3 is posted.
            owner.result = TransactionResult.FAILED_KSN_LOWBAT;
            owner.handler.sendEmptyMessage(3);
        }
    }

}
