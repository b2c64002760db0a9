/*
 * Each message handled schedules a fresh empty message one second later, so one initial message
 * keeps a 1000 ms tick going on the looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PeriodicTickHandler extends Handler {
    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        sendMessageDelayed(obtainMessage(), 1000L);
    }

    public PeriodicTickHandler(Looper looper) {
        super(looper);
    }
}
