/*
 * Each static method forwards its arguments to one Android framework call on insets, big-picture
 * notification styles, content info builders or views, and adds no logic of its own.
 */
package unnamed;

import android.app.Notification;
import android.net.Uri;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

public final class ApiLevelHelper {
    public static RoundedCorner getRoundedCorner(WindowInsets insets) {
        // Asks only for position 0, which is RoundedCorner.POSITION_TOP_LEFT; the result can be
        // null when the display reports no rounding there.
        return insets.getRoundedCorner(0);
    }

    public static void setPictureContentDescription(Notification.BigPictureStyle style, CharSequence description) {
        style.setContentDescription(description);
    }

    public static void setShowPictureWhenCollapsed(Notification.BigPictureStyle style, boolean bigPictureWhenCollapsed) {
        style.showBigPictureWhenCollapsed(bigPictureWhenCollapsed);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setReceiveContentListener(View view, String[] mimeTypes) {
        // The listener argument is always null here; only the MIME type array comes from the
        // caller.
        view.setOnReceiveContentListener(mimeTypes, null);
    }
}
