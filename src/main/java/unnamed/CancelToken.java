package unnamed;

/**
 * A cancel flag that may be shared by several holders.
 */
public interface CancelToken {
    boolean isCancelled();

    void cancel();
}
