package unnamed;

/**
 * Void future bound to a channel. Listener methods return this so calls can be chained.
 */
public abstract class ChannelPromise extends CompleteFuture<Void> implements VoidChannelFuture {
   private final Channel channel;

   @Override
   public EventExecutor executor() {
      // With no executor given, the channel's event loop is used, so the constructor's executor
      // may be null.
      EventExecutor executor = super.executor();
      if (executor == null) {
         executor = this.channel().eventLoop();
      }

      return executor;
   }

   @Override
   public VoidChannelFuture addListener(FutureListener<? extends Future2<? super Void>> listener) {
      super.addListener(listener);
      return this;
   }

   @Override
   public VoidChannelFuture removeListener(FutureListener<? extends Future2<? super Void>> listener) {
      super.removeListener(listener);
      return this;
   }

   @Override
   public VoidChannelFuture await() {
      // Returns at once without blocking.
      return this;
   }

   @Override
   public Channel channel() {
      return this.channel;
   }

   @Override
   public Void getNow() {
      // Always null, since the result type is Void.
      return null;
   }

   public ChannelPromise(Channel channel, EventExecutor executor) {
      super(executor);
      // The channel is required. A null channel fails here rather than later in executor().
      this.channel = Preconditions.checkNotNull(channel, "channel");
   }
}
