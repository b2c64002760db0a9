/*
 * A Netty channel future tied to one non-null channel that acts as already complete: getNow yields
 * null and await returns at once. Listener calls delegate to the superclass and return this for
 * chaining.
 */
package unnamed;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import io.netty.util.concurrent.EventExecutor;
import io.netty.channel.Channel;
import io.netty.util.internal.ObjectUtil;

public abstract class ChannelPromise extends CompleteFuture<Void> implements VoidChannelFuture {
   private final Channel channel;

   @Override
   public EventExecutor executor() {
      EventExecutor executor = super.executor();
      // With no executor held by the superclass, the channel's own event loop serves as the
      // executor.
      if (executor == null) {
         executor = this.channel().eventLoop();
      }

      return executor;
   }

   @Override
   public VoidChannelFuture addListener(GenericFutureListener<? extends Future<? super Void>> listener) {
      super.addListener(listener);
      return this;
   }

   @Override
   public VoidChannelFuture removeListener(GenericFutureListener<? extends Future<? super Void>> listener) {
      super.removeListener(listener);
      return this;
   }

   @Override
   public VoidChannelFuture await() {
      return this;
   }

   @Override
   public Channel channel() {
      return this.channel;
   }

   @Override
   public Void getNow() {
      return null;
   }

   /**
    * A null channel is rejected with a NullPointerException naming "channel".
    */
   public ChannelPromise(Channel channel, EventExecutor executor) {
      super(executor);
      this.channel = ObjectUtil.checkNotNull(channel, "channel");
   }
}
