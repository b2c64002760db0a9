/*
 * Records each distinct message string in the static set LogSet.messages. register and
 * registerError both check for the message and add it when absent.
 */
package unnamed;

import java.util.HashSet;

public final class MessageRegistry {

    public static final LogSet instance = new LogSet();

    public static void register(String message) {
        // Works on LogSet's static set, not on the instance field.
        HashSet messages = LogSet.messages;
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    public static void registerError(String message, Throwable throwable) {
        HashSet messages = LogSet.messages;
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    // Calling this triggers the static initialisation of the registry.
    public static void ensureInitialized() {
    }
}
