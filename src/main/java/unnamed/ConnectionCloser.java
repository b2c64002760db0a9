package unnamed;

import java.util.Hashtable;

/** What an external card reader reports about its connection. */
public interface ConnectionCloser {
    void onConnected();

    void onDisconnected();

    /** The reader's parameters (e.g. its POS id) after it answered a query. */
    void onParams(Hashtable<String, String> params);

    void onError();

    void onOpen();

    void onClosed();
}
