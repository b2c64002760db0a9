package unnamed;

import java.io.FileOutputStream;

/**
 * The swipe head's serial link: the stream commands go out on and the listener that gets what the
 * head sends. Both are set by whoever opens the head's port; until then commands have nowhere to
 * go and every exchange ends empty.
 */
public final class SerialManager {
    public static SerialManager instance;

    public FileOutputStream output;
    public TimeTracker.DataListener listener;
}
