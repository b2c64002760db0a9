/*
 * Base for Netty handlers that enforce a timeout after an operation: when the channel future it
 * listens to completes successfully, it schedules itself on the channel's event loop for
 * timeoutMillis. When the timer fires while a context is still set, an active channel is reported
 * through ChannelErrors with the subclass's DisconnectType and description, an inactive one with
 * the description only. A disconnect cancels any pending timer.
 */
package unnamed;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.concurrent.ScheduledFuture;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public abstract class ScheduledTimeoutTask extends ConnectionAwareHandler
    implements Runnable, ChannelFutureListener
{

    public ScheduledTimeoutTask()
    {
    }

    @Override
    public void onDisconnected(ChannelHandlerContext ctx, ChannelCloseCause cause)
    {
        cancelTimeout();
    }

    public final void cancelTimeout()
    {
        if (timeoutFuture != null)
        {
            // cancel(false) does not interrupt a running task, and clearing the field lets a later
            // schedule start fresh.
            timeoutFuture.cancel(false);
            timeoutFuture = null;
        }
    }

    public abstract DisconnectType createMessage();

    public abstract String getDescription();

    @Override
    public final void operationComplete(ChannelFuture future)
    {
        if (context == null)
        {
            return;
        }
        Throwable throwable = future.cause();
        if (throwable == null)
        {
            scheduleTimeout(context);
            return;
        }
        // IOException failures are dropped here; any other failure goes to exceptionCaught.
        if (!(throwable instanceof IOException))
        {
            exceptionCaught(context, throwable);
        }
    }

    @Override
    public final void run()
    {
        ChannelHandlerContext ctx = context;
        if (ctx == null)
        {
            return;
        }
        Channel channel = ctx.channel();
        if (channel.isActive())
        {
            DisconnectType disconnectType = createMessage();
            String description = getDescription();
            ChannelErrors.sendReasonError(channel, disconnectType, description);
            return;
        } else
        {
            String description = getDescription();
            ChannelErrors.sendMessageError(channel, description);
            return;
        }
    }

    public void scheduleTimeout(ChannelHandlerContext ctx)
    {
        Channel channel = ctx.channel();
        long timeout = timeoutMillis();
        // A zero or negative timeout disables the timer; for example, a timeoutMillis of 0
        // schedules nothing.
        if (timeout > 0L)
        {
            // The new future replaces any earlier one in the field without cancelling it.
            timeoutFuture = channel.eventLoop().schedule(this, timeout, TimeUnit.MILLISECONDS);
        }
    }

    public abstract long timeoutMillis();

    public ScheduledFuture<?> timeoutFuture;
}
