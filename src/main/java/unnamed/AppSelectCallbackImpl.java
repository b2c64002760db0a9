/*
 * Receives the user's choice from the application list and passes it to the EMV kernel. It then
 * releases the thread that TransListener.requestAppSelection left waiting on the shared latch. The
 * chosen index travels as a one-byte DF818309 TLV, and a kernel failure ends the transaction as
 * DEVICE_ERROR.
 */
package unnamed;

import com.ixnetor.vdec.util.TLV1;
import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.transaction.TransProcess;

import java.util.concurrent.CountDownLatch;

public final class AppSelectCallbackImpl implements ReaderPaymentCallback.SelectionCallback {
    public final TransListener listener;
    public final CountDownLatch latch;

    public AppSelectCallbackImpl(TransListener transListener, CountDownLatch countDownLatch) {
        this.listener = transListener;
        this.latch = countDownLatch;
    }

    @Override
    public final void onSelected(int applicationIndex) {
        // Only the low eight bits of the index fit the one-byte value, so an index above 255
        // wraps.
        TLV1 makeDf818309Object = TLV1.fromData("DF818309", new byte[]{(byte) applicationIndex});
        try {
            TransProcess transProcess = EmvTransactionHandler.transProcess;
            String hexString = HexUtil.bytesToHex(makeDf818309Object.getRawData());
            TransListener transListener = this.listener;
            transProcess.continueTransaction(hexString, transListener.owner.transListener);
        } catch (JalteDexException jalteDexException) {
            this.listener.owner.logger.error("error select app [{}]", jalteDexException.getMessage());
            EmvTransactionHandler.finishWith(this.listener.owner, TransactionResult.DEVICE_ERROR);
        }
        // Runs after both the success path and the failure path; without it the waiting thread
        // would block forever.
        this.latch.countDown();
    }
}
