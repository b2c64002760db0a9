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
    public void onDisconnected(ChannelHandlerContext authentication, ChannelCloseCause channelclosecause)
    {
        cancelTimeout();
    }

    /**
     * cancel(false) lets a timeout that is already running finish. Clearing the field makes a
     * repeat cancel do nothing.
     */
    public final void cancelTimeout()
    {
        if (timeoutFuture != null)
        {
            timeoutFuture.cancel(false);
            timeoutFuture = null;
        }
    }

    public abstract DisconnectType createMessage();

    public abstract String getDescription();

    @Override
    public final void operationComplete(ChannelFuture future)
    {
        future = (ChannelFuture)future;
        // Once context is null, completion neither arms a timeout nor reports errors.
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
        // IOException failures are ignored here, and other causes go to exceptionCaught. A failed
        // future never arms the timeout.
        if (!(throwable instanceof IOException))
        {
            exceptionCaught(context, throwable);
        }
    }

    @Override
    public final void run()
    {
        ChannelHandlerContext authentication = context;
        if (authentication == null)
        {
            return;
        }
        Channel channel = authentication.channel();
        // An active channel gets a reason-coded error from createMessage(). An inactive channel
        // gets only the description.
        if (channel.isActive())
        {
            DisconnectType disconnecttype = createMessage();
            String s = getDescription();
            ChannelErrors.sendReasonError(channel, disconnecttype, s);
            return;
        } else
        {
            String s1 = getDescription();
            ChannelErrors.sendMessageError(channel, s1);
            return;
        }
    }

    public void scheduleTimeout(ChannelHandlerContext authentication)
    {
        Channel channel = authentication.channel();
        long l = timeoutMillis();
        // A timeoutMillis of zero or less disables the timeout entirely.
        if (l > 0L)
        {
            timeoutFuture = channel.eventLoop().schedule(this, l, TimeUnit.MILLISECONDS);
        }
    }

    public abstract long timeoutMillis();

    public ScheduledFuture<?> timeoutFuture;
}
