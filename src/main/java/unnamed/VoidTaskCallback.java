package unnamed;

/**
 * Marker type that only joins these future and completion types for a Void result.
 */
public interface VoidTaskCallback extends ProgressFuture<Void>, VoidChannelFuture, Completable, Cancellable {
}
