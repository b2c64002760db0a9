package unnamed;

public interface VoidChannelFuture extends Future2<Void> {
    Channel channel();

    /**
     * Returns whether this is a void future.
     */
    boolean isVoid();

    /**
     * Returns this type so chained calls stay typed as VoidChannelFuture.
     */
    VoidChannelFuture addListener(FutureListener<? extends Future2<? super Void>> listener);
}
