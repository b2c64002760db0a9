/*
 * A Runnable that carries a target object and a long stamp, and when run dispatches on type. Type
 * 0 starts a WaitingCountdownTimer on a kiosk activity, type 1 passes the stamp to a receipt
 * dialog, and any other type clears a ConnectionHolder's connection. The target must be of the
 * class its type expects, or the cast throws a ClassCastException.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityKiosModeBluetooth;
import com.ixnetor.mobey.activity.WaitingCountdownTimer;
import com.ixnetor.mobey.dialog.DialogShowReceipt;

public final class DelayedTask implements Runnable {
    public final long stamp;
    public final Object target;
    public final int type;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ActivityKiosModeBluetooth activity =
                        (ActivityKiosModeBluetooth) this.target;
                long delay = this.stamp;
                int unused = ActivityKiosModeBluetooth.STATE_IDLE;
                // The stamp serves as the timer's delay, and the started timer is kept in the
                // activity's timeoutTimer.
                activity.timeoutTimer = new WaitingCountdownTimer(activity, delay).start();
                return;
            case 1:
                DialogShowReceipt.handleDelayedTask(
                        (DialogShowReceipt) this.target, this.stamp);
                return;
            default:
                ConnectionHolder holder = (ConnectionHolder) this.target;
                long id = this.stamp;
                synchronized (holder.statusRef) {
                    // The connection is cleared and its Netty event loop released only while the
                    // stamp still equals the holder's generation, checked under the statusRef
                    // lock. A task carrying an older generation does nothing.
                    if (id == holder.generation) {
                        holder.connection = null;
                        com.hivemq.client.internal.netty.NettyEventLoopProvider.INSTANCE.releaseEventLoop(holder.settings.getRawNettyExecutor());
                    }
                }
        }
    }

    public DelayedTask(Object target, long stamp, int type) {
        this.type = type;
        this.target = target;
        this.stamp = stamp;
    }
}
