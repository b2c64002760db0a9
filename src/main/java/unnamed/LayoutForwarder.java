/*
 * Implements ContentFrameLayout.a and keeps the LayoutHost it was built with in a final field.
 */
package unnamed;

import androidx.appcompat.widget.ContentFrameLayout;

public final class LayoutForwarder implements ContentFrameLayout.a {
  public final LayoutHost target;

  public LayoutForwarder(LayoutHost layoutHost) {
    target = layoutHost;
  }
}
