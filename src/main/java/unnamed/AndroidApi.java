/*
 * Static helpers forwarding to Android calls: the top-right rounded corner of window insets, a
 * big-picture notification icon, and flags and extras on a content-info builder.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class AndroidApi {
    /**
     * Only the top-right corner is queried; other positions are never read here.
     */
    public static RoundedCorner getRoundedCorner(final WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static void setBigPicture(final Notification.BigPictureStyle style, final Icon icon) {
        style.bigPicture(icon);
    }

    public static void setFlags(final ContentInfo.Builder builder, final int flags) {
        builder.setFlags(flags);
    }

    public static void setExtras(final ContentInfo.Builder builder, final Bundle extras) {
        builder.setExtras(extras);
    }
}
