/*
 * Cancellable task tied to a connection whose subclasses process each incoming message in handle.
 */
package unnamed;

public abstract class BaseRequestHandler extends CancellableTask {
    public BaseRequestHandler(ConnectionHolder connection) {
        super(connection);
    }

    public abstract void handle(IncomingMessage message);
}
