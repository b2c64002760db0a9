package unnamed;

/**
 * The card reader service's helper for data commands; posId carries a waiting marker while the
 * service waits for the app's permission.
 */
public final class DataHandler {
    public final MessageHandler owner;
    public Object posId = "";

    public DataHandler(MessageHandler owner) {
        this.owner = owner;
    }
}
