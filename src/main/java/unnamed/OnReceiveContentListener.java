package unnamed;

import androidx.core.view.ContentInfoCompat;

/**
 * Receives content and returns a ContentInfoCompat result to the caller.
 */
public interface OnReceiveContentListener {

    public abstract ContentInfoCompat onReceiveContent(ContentInfoCompat content);

}
