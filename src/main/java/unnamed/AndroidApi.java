package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Static wrappers around platform calls that need API level 31, so callers must check the device
 * level first.
 */
public final class AndroidApi {
    public static RoundedCorner getRoundedCorner(final WindowInsets w) {
        // Position 1 is RoundedCorner.POSITION_TOP_RIGHT. Returns null when the display has no
        // such corner.
        return w.getRoundedCorner(1);
    }

    public static void setBigPicture(final Notification.BigPictureStyle b, final Icon i) {
        b.bigPicture(i);
    }

    public static void setFlags(final ContentInfo.Builder c, final int f) {
        c.setFlags(f);
    }

    public static void setExtras(final ContentInfo.Builder c, final Bundle b) {
        c.setExtras(b);
    }
}
