/*
 * Marks the given view as the one whose accessibility node comes before nodeInfo's node in
 * traversal order.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityCompat {
    public static void setTraversalAfterView(View view, AccessibilityNodeInfo nodeInfo) {
        nodeInfo.setTraversalAfter(view);
    }
}
