/*
 * A clickable text span that passes its tap on to an accessibility node. On a click it puts its
 * own span id into a Bundle and asks the stored node to perform the stored action with that
 * Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickSpan extends ClickableSpan {
   public final int accessibilityId;
   public final AccessibilityNodeInfoCompat owner;
   public final int actionId;

   public AccessibilityClickSpan(int accessibilityId, AccessibilityNodeInfoCompat owner, int actionId) {
      this.accessibilityId = accessibilityId;
      this.owner = owner;
      this.actionId = actionId;
   }

   @Override
   public void onClick(View view) {
      Bundle arguments = new Bundle();
      // The id travels in the action arguments, so spans that share one owner and actionId can
      // only be told apart by this value.
      arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.accessibilityId);
      this.owner.performAction(this.actionId, arguments);
   }
}
