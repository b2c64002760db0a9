package unnamed;

/**
 * Receives content and returns a ReceivedContent result to the caller.
 */
public interface OnReceiveContentListener {

    public abstract ReceivedContent onReceiveContent(ReceivedContent content);

}
